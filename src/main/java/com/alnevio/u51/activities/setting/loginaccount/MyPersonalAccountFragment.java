/*
 * Shows the login accounts bound to the signed-in user and starts binding, rebinding or unbinding
 * for a chosen entry. The list is first drawn from the cached summary map, or from unbound
 * defaults, and then refreshed by BindAccountTask. The static helpers let that task and the
 * listeners redraw the list, or reload it without a loading indicator. Mobile and 51 binding open
 * BindMobileFragment or BindU51Fragment with a change flag taken from the current entry, while the
 * other two types log in through the Tencent and Weibo SDKs. Results arriving in onActivityResult
 * trigger another reload.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserBindInfo;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.TitleLayout;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人绑定快速登录列表.
 * 
 */
public class MyPersonalAccountFragment extends BaseFragment implements View.OnClickListener {

  private View rootView;
  Map  bindAccounts;

  UserInfo currentUser;
  /**
   * Time of the last tap on the login account row, used with clickCount to detect a second tap
   * within two seconds.
   */
  private long      lastClickTime;
  private int clickCount;
  BindAccountAdapter adapter;
  /**
   * Created once with the fragment and attached again to the list each time showAccountList runs.
   */
  private AdapterView.OnItemClickListener itemClickListener = new AccountItemClickListener(this);

  // 四个用户绑定类型的解除绑定提示文本内容
  private static final int [] disbindAlertIds= new int[]{R.string.mobile_disbind_alert,R.string.qq_disbind_alert
      ,R.string.weibo_disbind_alert,R.string.u51_disbind_alert};

  // 腾讯SDK
  private Tencent             tencentApi;

  // SDK微博认证对象
  private com.sina.weibo.sdk.a.b     weiboAuth;
  private com.sina.weibo.sdk.a.a.a_2 weiboSsoHandler;

  // 是否有任一账号类型已绑定
  static boolean hasBoundAccount(Map map) {
    // Scans accountTypes in order and stops at the first entry that exists and is bound; a null
    // map or missing entries give false.
    if (map != null) {
      for (String type : AppConstants.accountTypes) {
        UserBindInfo bindInfo = (UserBindInfo) map.get(type);
        if (bindInfo != null && bindInfo.isBind()) {
          return true;
        }
      }
    }
    return false;
  }

  // 返回第一个已绑定的账号信息
  static UserBindInfo findBoundAccount(Map map) {
    // Uses the same scan as hasBoundAccount, so the result is the bound entry whose type comes
    // first in accountTypes, or null.
    if (map != null) {
      for (String type : AppConstants.accountTypes) {
        UserBindInfo bindInfo = (UserBindInfo) map.get(type);
        if (bindInfo != null && bindInfo.isBind()) {
          return bindInfo;
        }
      }
    }
    return null;
  }

  static void refreshAccountList(MyPersonalAccountFragment fragment, Map map) {
    fragment.showAccountList(map);
  }

  static void reloadAccountInfo(MyPersonalAccountFragment fragment) {
    // Reloads without the loading indicator.
    fragment.fetchAccountInfo(false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_my_personal_account, null);
    currentUser = AppDataHolder.getInstance().getProfile();
    TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_My_account);
    titleLayout.setTitle(R.string.setting_my_account_binding_account);
    titleLayout.setLeftIcon(R.drawable.icon_back);
    titleLayout.getLeftContainer().setOnClickListener(new PersonalAccountClickListener(this));

    // Without a profile only the title bar is set up; no list is shown and nothing is fetched.
    if (currentUser == null) {
      return rootView;
    }
    bindAccounts = AppDataHolder.getInstance().getSummaryMap();
    // 获取不到绑定信息时,为每种账号类型生成未绑定的默认信息
    if (bindAccounts == null) {
      bindAccounts = new HashMap<String, UserBindInfo>();
      for (int i = 0; i < AppConstants.accountTypes.length; i++) {
        UserBindInfo bindInfo =  new UserBindInfo();
        bindInfo.setAppName(AppConstants.accountTypes[i]);
        bindInfo.setNickName("");
        bindInfo.setBind(false);
        bindInfo.setOutId("");
        bindAccounts.put(bindInfo.getAppName(), bindInfo);
      }
    }
    UserInfo userInfo = currentUser;
    // The cached or default entries are shown immediately, then fresh data is requested with a
    // loading indicator.
    showAccountList(bindAccounts);
    fetchAccountInfo(true);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // 关闭界面时发送事件通知
    AppDataHolder.getInstance().getEventDispatcher().postEvent(29, (Bundle) null, (Object) null);
  }

  /**
   * 获取绑定快速登录账户信息
   */
  private void fetchAccountInfo(boolean showLoading) {
    // Nothing is requested without a profile; a null id or token is sent as an empty string.
    if (currentUser != null) {
      new BindAccountTask(this,showLoading).execute(new String[] {
          currentUser.getUserId() != null ? currentUser.getUserId() : "", 
          currentUser.getToken() != null ? currentUser.getToken() : ""});
    }
  }

  /**
   * 显示绑定账户列表
   */
  private void showAccountList(Map bindAccounts) {
    ListView listView = (ListView) rootView
        .findViewById(R.id.ListView_My_accout);
    // Each call builds a new adapter and replaces the field, so a refresh swaps the whole list
    // content instead of updating the old adapter.
    adapter = new BindAccountAdapter(getActivity(),bindAccounts);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(itemClickListener);
  }
  
  /**
   * 展示提示对话框.
   */
  public final void showBindOptionsDialog(final int index) {
    final Dialog dialog = new Dialog(getActivity(), R.style.Custom_Dialog);
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View contentView = inflater.inflate(R.layout.dialog_unbingorbingother, null, false);
    TextView bindTV = (TextView) contentView.findViewById(R.id.textview_bindingother);
    TextView unbindTV = (TextView) contentView.findViewById(R.id.textview_unbing);
    dialog.setContentView(contentView);

    // index picks the label from AppConstants.accountLabels for both row texts; each of the three
    // rows gets a listener holding this dialog.
    bindTV.setText(getString(R.string.setting_my_account_bindingother,getString(AppConstants.accountLabels[index])));
    unbindTV.setText(getString(R.string.setting_my_account_unbinding,getString(AppConstants.accountLabels[index])));
    contentView.findViewById(R.id.linearlayout_bingother).setOnClickListener(new DeleteAccountListener(this, index, dialog));
    contentView.findViewById(R.id.linearlayout_unbing).setOnClickListener(new UnbindAccountListener(this, dialog, index));
    contentView.findViewById(R.id.linearlayout_cancel).setOnClickListener(new CloseDialogListener(this, dialog));

    dialog.show();
  }

  /**
   * 点击绑定相应的账户进行绑定
   * @param colomn
   *          账户类型
   */
  public final void startBinding(final int colomn){
    // The value selects the account type: 0 and 3 push binding fragments, 1 and 2 start SDK
    // logins, and any other value does nothing.
    switch (colomn) {
    case 0: { // mobile
      BindMobileFragment bindMobileFragment = new BindMobileFragment();
      UserBindInfo bindInfo = null;
      if (bindAccounts != null) {
        bindInfo = (UserBindInfo) bindAccounts.get(AppConstants.accountTypes[0]);
      }
      // A missing entry counts as unbound, which opens the fragment in bind mode; request code 100
      // registers this fragment as its target.
      boolean changeBindMobile = bindInfo != null ? bindInfo.isBind() : false;
      Bundle data = new Bundle();
      data.putBoolean("bind_change_mobile", changeBindMobile);
      bindMobileFragment.setArguments(data);
      bindMobileFragment.setTargetFragment(MyPersonalAccountFragment.this, 100);
      addFragment(bindMobileFragment, "mobile_binding", "mobile_binding");
      break;
    }
      case 1: {
        // The Tencent instance is created on first use and reused afterwards; the scope string
        // lists the permissions requested at login.
        if (tencentApi == null) {
          tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
        }
        tencentApi.login(getActivity(),"get_user_info,get_simple_userinfo,get_user_profile,add_share" ,
                new TencentAuthListener(this, (byte) 0));
        
        break;
      }
    case 2: {
      // The Weibo objects are built only on the first tap, guarded by the handler field being
      // null.
      if (weiboSsoHandler == null) {
        // 最后一个参数为授权时申请的权限
        weiboAuth = new com.sina.weibo.sdk.a.b(
          getActivity(), "YOUR_WEIBO_APP_KEY", "http://www.app.example/service/user/sinalogin.ashx", 
          "email,direct_messages_read,direct_messages_write,friendships_groups_read,"+
          "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"+
          "invitation_write");
        weiboSsoHandler = new com.sina.weibo.sdk.a.a.a_2(getActivity(), weiboAuth);
      }
      weiboSsoHandler.a(new WeiboAuthListener(this));
      break;
    }
    case 3: {
      UserBindInfo bindInfo = null;
      if (bindAccounts != null) {
        bindInfo = (UserBindInfo) bindAccounts.get(AppConstants.accountTypes[3]);
      }
      boolean changeU51Account = bindInfo != null ? bindInfo.isBind() : false;
      BindU51Fragment u51BindFragment = new BindU51Fragment();
      Bundle data = new Bundle();
      data.putBoolean("bind_change_U51", changeU51Account);
      u51BindFragment.setArguments(data);
      u51BindFragment.setTargetFragment(MyPersonalAccountFragment.this, 100);
      addFragment(u51BindFragment, "u51_binding", "u51_binding");
      break;
    }
    default:
      // ignore
      break;

    }
  }

  /**
   * 显示确定解绑的对话框
   * @param index 账号索引
   */
  public final void showConfirmBindDialog(final int index) {
    ButtonDialog altDialog = new ButtonDialog(getActivity());
    // index selects one of the four alert texts in disbindAlertIds, so it must be 0 to 3.
    altDialog.setMessage(disbindAlertIds[index]);
    altDialog.setTitle(R.string.hint);
    altDialog.setCancelable(false);
    altDialog.setRightButtonText(R.string.sure_bind);
    ChooseOptionListener optionListener = new ChooseOptionListener(this, altDialog, index);
    altDialog.setRightButtonListener(optionListener);
    altDialog.setLeftButtonText(R.string.cancel);
    DismissWidgetListener optionListener2 = new DismissWidgetListener(this, altDialog);
    altDialog.setLeftButtonListener(optionListener2);
    altDialog.show();
  }

  /**
   * 微博授权结果在此处理,之后重新获取绑定信息
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Every result is forwarded to the Weibo handler once it exists, then the list is reloaded
    // without a loading indicator, whatever the request code.
    if (weiboSsoHandler != null) {
      weiboSsoHandler.a(requestCode, resultCode, data);
    }

    if (tencentApi != null) {
      Tencent tencent = tencentApi;
    } 
    
    fetchAccountInfo(false);
  }

  @Override
  public void onClick(View v) {
    // 连续点击登录账号栏时显示uid
    if (v.getId() == R.id.RelativeLayout_My_Account_Login_Account) {
      // A first tap sets clickCount to 1; a second tap within 2000 ms shows the uid toast, while a
      // later one only resets the count. For example, taps at 0 and 1500 ms show the toast, but
      // taps at 0 and 2500 ms do not, and the next tap starts over.
      long tempTime = System.currentTimeMillis();
      if (clickCount <= 0) {
        if (tempTime - lastClickTime > 2000L) {
          clickCount = 0;
        }
        clickCount++;
      } else {
        // 双击事件,弹出uid
        if (tempTime - lastClickTime > 2000L) {
          clickCount = 0;
        } else {
          clickCount = 0;
          UserInfo userInfo= AppDataHolder.getInstance().getProfile();
          UiUtils.showToast(getActivity(), true, "uid:"+userInfo.getUserId());
        }
      }
      lastClickTime = tempTime;
    }
  }
}
