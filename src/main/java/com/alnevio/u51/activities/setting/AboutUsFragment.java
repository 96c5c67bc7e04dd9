/*
 * Builds the about screen and routes taps on its rows. onCreateView inflates the layout, sets a
 * title bar with a back action, and registers this fragment as the click handler for every row. It
 * also fills in the user id, the installed version, the update status and a grid of recommended
 * apps. onClick switches on the tapped view's id: the version row may start a download service,
 * and other rows open help, the user agreement, a web page, a social profile or the dialer. One
 * row copies an account name to the clipboard and shows a dialog.
 */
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

public class AboutUsFragment extends BaseFragment
	implements android.view.View.OnClickListener
{

	private View rootView;

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.RelativeLayout_About_Us_Version)
		{
			String newVersion = AccountPrefs.getNewVersion(getActivity());
			String installedVersion = DeviceUtils.getAppVersionName(getActivity());
			// Acts only when the stored new version is newer than the installed one; otherwise the
			// tap does nothing.
			if (DeviceUtils.isVersionNewer(newVersion, installedVersion))
			{
				// The update details are stored as JSON. The download URL comes from its path key
				// and is passed to DownloadApkService as download_url.
				String updateInfo = PrefsHelper.getString2(getActivity(), "account",
					"update_info", null);
				try
				{
					JSONObject jsonobject = new JSONObject(updateInfo);
					// Without a path key nothing is started, and a JSONException is caught below
					// and only printed.
					if (jsonobject.has("path"))
					{
						String downloadUrl = jsonobject.getString("path");
						Intent intent = new Intent();
						intent.setClass(getActivity(), DownloadApkService.class);
						intent.putExtra("download_url", downloadUrl);
						getActivity().startService(intent);
					}
				}
				catch (JSONException jsonexception)
				{
					jsonexception.printStackTrace();
				}
			}
		}
		else if (view.getId() == R.id.RelativeLayout_About_Us_Help)
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), UserHelpControlActivity.class);
			startActivity(intent);
		}
		else if (view.getId() == R.id.RelativeLayout_About_Us_User_Agreement)
		{
			// Starts the agreement screen only while the fragment is attached.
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
				// Opens the page with an implicit VIEW intent, leaving the choice of app to the
				// system.
				Uri uri = Uri.parse("https://www.company.example");
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				getActivity().startActivity(intent);
			}
		}
		else if (view.getId() == R.id.RelativeLayout_About_Us_Weixin)
		{
			// Obtains the API object for the app id, then calls a on it with the same id.
			com.tencent.mm.sdk.openapi.b wechatapi = com.tencent.mm.sdk.openapi.e.a(getActivity(), "YOUR_WECHAT_APP_ID");
			wechatapi.a("YOUR_WECHAT_APP_ID");
			((ClipboardManager)getActivity().getSystemService("clipboard")).setText("example_official_account");
			// The boolean from a() picks the dialog. True offers a button handled by
			// WechatShareDialogListener; false shows a notice with only an OK button.
			if (wechatapi.a())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.is_open_weixin);
				builder.setMessage(R.string.weixn_has_copy_open_search);
				builder.setNegativeButton(R.string.cancel, null);
				builder.setPositiveButton(R.string.open_weixin, new WechatShareDialogListener(this, wechatapi));
				builder.create().show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.weixin_has_copy);
				builder.setPositiveButton(R.string.ok, null);
				builder.create().show();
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
		rootView = layoutinflater.inflate(R.layout.fragment_about_us, null);
		TitleLayout titlelayout = (TitleLayout) rootView
			.findViewById(R.id.TitleLayout_About_Us);
		titlelayout.setTitle(R.string.about_u51);
		titlelayout.setLeftIcon(R.drawable.icon_back);
		// Back in the title bar is handled by AboutUsBackListener, not by onClick.
		titlelayout.getLeftContainer().setOnClickListener(
			new AboutUsBackListener(this));
		// All eight rows share onClick, which tells them apart by view id.
		rootView.findViewById(R.id.RelativeLayout_About_Us_Version).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_Help).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_User_Agreement).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_Web_Version).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_Weixin).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_Weibo).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_QQ).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_About_Us_Phone).setOnClickListener(this);
		UserInfo userinfo = AppDataHolder.getInstance().getProfile();
		TextView uidView = (TextView) rootView
			.findViewById(R.id.TextView_About_Us_Uid);
		// A fixed label followed by the profile's user id.
		String uidText = (new StringBuilder("UID\uFF1A")).append(userinfo.getUserId()).toString();
		uidView.setText(uidText);
		TextView versionCodeView = (TextView) rootView
			.findViewById(R.id.TextView_About_Us_Version_Code);
		// The version label keeps its laid-out text when the fragment has no activity.
		if (getActivity() != null)
		{
			String versionText = (new StringBuilder("V")).append(DeviceUtils.getAppVersionName(getActivity())).toString();
			versionCodeView.setText(versionText);
		}
		String newVersion = AccountPrefs.getNewVersion(getActivity());
		String installedVersion = DeviceUtils.getAppVersionName(getActivity());
		TextView versionStateView = (TextView) rootView
			.findViewById(R.id.TextView_About_Us_Version);
		// Uses the same check as the version row in onClick, so the status text and the tap agree.
		// An available update shows a message containing newVersion; otherwise a fixed text is
		// shown.
		if (DeviceUtils.isVersionNewer(newVersion, installedVersion))
		{
			versionStateView.setText((new StringBuilder("\u6700\u65B0\u7248\u4E3A")).append(newVersion).append("\u70B9\u51FB\u66F4\u65B0").toString());
		}
		else
		{
			versionStateView.setText("\u5DF2\u662F\u6700\u65B0\u7248");
		}
		GridView gridview = (GridView) rootView
			.findViewById(R.id.GridView_About_Us_Recommend_App);
		// The adapter and the item click listener both take this fragment, so taps on the grid are
		// handled outside onClick.
		gridview.setAdapter(new RecommendAppAdapter(this, getActivity()));
		gridview.setOnItemClickListener(new AboutUsAppClickListener(this));
		return rootView;
	}
}
