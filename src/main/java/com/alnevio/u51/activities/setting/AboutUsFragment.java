package com.alnevio.u51.activities.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.useragreement.UserAgreementActivity;
import com.alnevio.u51.activities.useragreement.UserHelpControlActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.service.DownloadApkService;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.widget.TitleLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * About page. Every row is routed through onClick by view id, and each id must also be registered
 * in onCreateView.
 */
public class AboutUsFragment extends BaseFragment
	implements android.view.View.OnClickListener
{

	private View rootView;

	@Override
	public void onClick(View view)
	{
		// Tapping the version row does nothing unless the stored newer version compares higher
		// than the installed one.
		if (view.getId() == R.id.RelativeLayout_About_Us_Version)
		{
			String s = AccountPrefs.getNewVersion(getActivity());
			String s1 = DeviceUtils.getAppVersionName(getActivity());
			if (DeviceUtils.isVersionNewer(s, s1))
			{
				// update_info is a saved JSON string. Only its "path" field is used, as the
				// download URL for DownloadApkService.
				String s2 = PrefsHelper.getString2(getActivity(), "account",
					"update_info", null);
				try
				{
					JSONObject jsonobject = new JSONObject(s2);
					if (jsonobject.has("path"))
					{
						String s3 = jsonobject.getString("path");
						Intent intent2 = new Intent();
						intent2.setClass(getActivity(), DownloadApkService.class);
						intent2.putExtra("download_url", s3);
						getActivity().startService(intent2);
					}
				}
				catch (JSONException jsonexception)
				{
					// Malformed update_info skips the download without telling the user.
					jsonexception.printStackTrace();
				}
			}
		}
		else if (view.getId() == R.id.RelativeLayout_About_Us_Help)
		{
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), UserHelpControlActivity.class);
			startActivity(intent1);
		}
		else if (view.getId() == R.id.RelativeLayout_About_Us_User_Agreement)
		{
			// Guards against a detached fragment before starting an activity.
			if (getActivity() != null)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserAgreementActivity.class);
				getActivity().startActivity(intent);
			}
		}
		else if (view.getId() == R.id.RelativeLayout_About_Us_Web_Version)
		{
			if (getActivity() != null)
			{
				Uri uri = Uri.parse("https://www.company.example");
				Intent intent3 = new Intent("android.intent.action.VIEW", uri);
				getActivity().startActivity(intent3);
			}
		}
		else if (view.getId() == R.id.RelativeLayout_About_Us_Weixin)
		{
			// The text is copied to the clipboard before either dialog, so both dialogs follow the
			// copy.
			com.tencent.mm.sdk.openapi.b wechatapi = com.tencent.mm.sdk.openapi.e.a(getActivity(), "YOUR_WECHAT_APP_ID");
			wechatapi.a("YOUR_WECHAT_APP_ID");
			((ClipboardManager)getActivity().getSystemService("clipboard")).setText("example_official_account");
			if (wechatapi.a())
			{
				AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
				builder2.setTitle(R.string.is_open_weixin);
				builder2.setMessage(R.string.weixn_has_copy_open_search);
				builder2.setNegativeButton(R.string.cancel, null);
				// This object is handed to WechatShareDialogListener for the positive button.
				builder2.setPositiveButton(R.string.open_weixin, new WechatShareDialogListener(this, wechatapi));
				builder2.create().show();
			}
			else
			{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
				builder1.setMessage(R.string.weixin_has_copy);
				builder1.setPositiveButton(R.string.ok, null);
				builder1.create().show();
			}
		}
		else if (view.getId() == R.id.RelativeLayout_About_Us_Weibo)
		{
			DeviceUtils.openUri(getActivity(), "http://weibo.com/u/1000000000");
		}
		else if (view.getId() == R.id.RelativeLayout_About_Us_QQ)
		{
			// the QQ entry has no action
		}
		else if (view.getId() == R.id.RelativeLayout_About_Us_Phone)
		{
			DeviceUtils.dialPhone(getActivity(), "000-00000000");
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater,
		ViewGroup viewgroup, Bundle bundle)
	{
		// Inflated without a parent, so layout params on the XML root are ignored.
		rootView = layoutinflater.inflate(R.layout.fragment_about_us, null);
		TitleLayout titlelayout = (TitleLayout) rootView
			.findViewById(R.id.TitleLayout_About_Us);
		titlelayout.setTitle(R.string.about_u51);
		titlelayout.setLeftIcon(R.drawable.icon_back);
		titlelayout.getLeftContainer().setOnClickListener(
			new AboutUsBackListener(this));
		rootView.findViewById(R.id.RelativeLayout_About_Us_Version).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_Help).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_User_Agreement).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_Web_Version).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_Weixin).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_Weibo).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_QQ).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_Phone).setOnClickListener(this);
		// Needs a profile to be loaded; a null here fails at getUserId below.
		UserInfo userinfo = AppDataHolder.getInstance().getProfile();
		TextView textview = (TextView) rootView
			.findViewById(R.id.TextView_About_Us_Uid);
		String s = (new StringBuilder("UID\uFF1A")).append(userinfo.getUserId()).toString();
		textview.setText(s);
		TextView textview1 = (TextView) rootView
			.findViewById(R.id.TextView_About_Us_Version_Code);
		if (getActivity() != null)
		{
			String s5 = (new StringBuilder("V")).append(DeviceUtils.getAppVersionName(getActivity())).toString();
			textview1.setText(s5);
		}
		// Uses the same comparison as the version row click, so the label matches what a tap will
		// do.
		String s1 = AccountPrefs.getNewVersion(getActivity());
		String s2 = DeviceUtils.getAppVersionName(getActivity());
		TextView textview2 = (TextView) rootView
			.findViewById(R.id.TextView_About_Us_Version);
		if (DeviceUtils.isVersionNewer(s1, s2))
		{
			textview2.setText((new StringBuilder("\u6700\u65B0\u7248\u4E3A")).append(s1).append("\u70B9\u51FB\u66F4\u65B0").toString());
		}
		else
		{
			textview2.setText("\u5DF2\u662F\u6700\u65B0\u7248");
		}
		// Recommended apps grid, with taps handled by AboutUsAppClickListener.
		GridView gridview = (GridView) rootView
			.findViewById(R.id.GridView_About_Us_Recommend_App);
		gridview.setAdapter(new RecommendAppAdapter(this, getActivity()));
		gridview.setOnItemClickListener(new AboutUsAppClickListener(this));
		return rootView;
	}
}
