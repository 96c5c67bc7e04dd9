/*
 * Builds the "more" screen with three fixed top entries (personal center, settings, forum) and a
 * grid of menu items supplied by MenuGridAdapter, then routes each tap. Most taps are reported to
 * LogManager with page code "P011", an action code, the profile's user id (or null) and the
 * holder's keyword, and many also go to EventTracker. A tap then adds a fragment, pops back to one
 * already present under the same tag, or starts an activity. Grid items are routed by their type
 * number 1 to 12, and activity launches other than type 12 require a loaded profile and otherwise
 * do nothing after logging. The finance-check, vehicle-violation and pang-licai items also clear
 * their new-function flag, post event 43 and redraw the grid.
 */
package com.alnevio.u51.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldatec.housingfund.activity.GjjMainActivity;
import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.commservice.CommServiceActivity;
import com.alnevio.u51.activities.commservice.ForumActivity;
import com.alnevio.u51.activities.commservice.PangLiCaiActivity;
import com.alnevio.u51.activities.commservice.UrlBuilder;
import com.alnevio.u51.activities.commservice.VehicleViolationActivity;
import com.alnevio.u51.activities.ebankservice.BankServiceMainFragment;
import com.alnevio.u51.activities.finance.full.FullFinanceInputFragment;
import com.alnevio.u51.activities.safebox.fragment.SafeboxFragment;
import com.alnevio.u51.activities.setting.GesturePwdActivity;
import com.alnevio.u51.activities.setting.SettingFragment;
import com.alnevio.u51.activities.setting.loginaccount.MyPersonalCenterFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.NewFuncPrefs;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.torrizo.banka.data.KeyValueStore;

public class MoreFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView = null;
    private GridView menuGrid;
    private MenuGridAdapter menuAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes the three top entries by view id; the profile and holder are read once, before the
     * branch.
     */
    @Override
    public void onClick(View v) {
        AppDataHolder holder = AppDataHolder.getInstance();
        UserInfo userInfo = holder.getProfile();

        // 个人中心
        if (v.getId() == R.id.LinearLayout_More_Personal_Center) {
            EventTracker.trackEvent(getActivity(), "setting_login_account");
            // The user id is null when no profile is loaded; the event is still logged.
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0048");
            addFragment(new MyPersonalCenterFragment(), "my_personal_center", "my_personal_center");
        }
        // 设置
        else if (v.getId() == R.id.LinearLayout_More_Setting) {
            EventTracker.trackEvent(getActivity(), "bottom_menu_setting");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0049");

            // Find-or-pop keeps a single SettingFragment: if one is already registered under the
            // tag, popBackStack with flag 0 returns to the entry named "tag_setting" and removes
            // only entries above it instead of adding a second copy.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment fm1 = fm.findFragmentByTag("tag_setting");
            if (fm1 == null) {
                addFragment(new SettingFragment(), "tag_setting", "tag_setting");
            } else {
                fm.popBackStack("tag_setting", 0);
            }
        }
        else if (v.getId() == R.id.LinearLayout_More_Forum) {
            EventTracker.trackEvent(getActivity(), "bottom_menu_forum");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0050");
            // Reads the profile again; with no profile the tap is logged but the forum does not
            // open. The forum receives from_type 1 plus the user id and token.
            UserInfo u =  AppDataHolder.getInstance().getProfile();

            if (u != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ForumActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("uid", u.getUserId());
                intent.putExtra("token", u.getToken());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied here.
        rootView = inflater.inflate(R.layout.fragment_more, null);

        rootView.findViewById(R.id.LinearLayout_More_Personal_Center).setOnClickListener(this);
        rootView.findViewById(R.id.LinearLayout_More_Setting).setOnClickListener(this);
        rootView.findViewById(R.id.LinearLayout_More_Forum).setOnClickListener(this);

        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.LinearLayout_More_TopMenu);
        // The cast assumes the top menu's parent in the layout is a RelativeLayout; any other
        // parent type makes this throw ClassCastException.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // With no params yet, a match-parent width is used and the height is set just below.
        if (param == null) {
            param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        }
        // Height is one third of the screen width in pixels, e.g. a 1080 px wide screen gives a
        // 360 px tall top menu.
        param.height = getResources().getDisplayMetrics().widthPixels / 3;
        layout.setLayoutParams(param);

        menuGrid = (GridView) rootView.findViewById(R.id.GridView_More_Menu);

        // The adapter supplies MenuGridItem objects, and taps on them come to onItemClick.
        menuAdapter = new MenuGridAdapter(getActivity());
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(this);
        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // A null item at the tapped position is ignored without logging.
        MenuGridItem menuItem = (MenuGridItem) parent.getItemAtPosition(position);
        if (menuItem == null) {
            return;
        }
        AppDataHolder holder = AppDataHolder.getInstance();
        UserInfo userInfo = holder.getProfile();

        // Bank service uses the same find-or-pop pattern under "tag_banklist_service" so only one
        // instance sits on the back stack.
        if (menuItem.type == 1) {
            EventTracker.trackEvent(getActivity(), "bottom_menu_bankservice");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0053");

            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment fm1 = fm.findFragmentByTag("tag_banklist_service");
            if (fm1 == null) {
                addFragment(new BankServiceMainFragment(), "tag_banklist_service", "tag_banklist_service");
            } else {
                fm.popBackStack("tag_banklist_service", 0);
            }
        }

        else if (menuItem.type == 2) {
            EventTracker.trackEvent(getActivity(), "bottom_menu_safebox");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0052");

            // If a safebox gesture password is stored (non-blank), the gesture screen opens first
            // with func_type 3 and add_safe_box true; only with no password is SafeboxFragment
            // shown or popped back to directly.
            if (!StringFormatUtil.isBlank(AccountPrefs.getSafeboxGesturePwd(getActivity()))) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), GesturePwdActivity.class);
                intent.putExtra("func_type", 3);
                intent.putExtra("add_safe_box", true);
                startActivity(intent);
            } else {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Fragment fm1 = fm.findFragmentByTag("tag_safebox");
                if (fm1 == null) {
                    addFragment(new SafeboxFragment(), "tag_safebox", "tag_safebox");
                } else {
                    fm.popBackStack("tag_safebox", 0);
                }
            }
        }

        else if (menuItem.type == 3) {
            EventTracker.trackEvent(getActivity(), "bottom_menu_tel_bill");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0057");

            // Here the current user key is saved to KeyValueStore only when a profile exists, and
            // the launch also carries back_key_finish 1, which no other branch sets.
            if (userInfo != null) {
                String currentUserId = UserInfoDao.getCurrentUserKey(getActivity());
                KeyValueStore.putString(getActivity(), "CurrentUserInfo", currentUserId);

                Intent intent = new Intent();
                intent.setClass(getActivity(), CommServiceActivity.class);
                intent.putExtra("back_key_finish", 1);
                intent.putExtra("from_type", 1);
                // The page URL gets the user id and token added by UrlBuilder before
                // CommServiceActivity loads it.
                intent.putExtra("key_url", UrlBuilder.buildUrlWithParams("https://www.service.example/import/tel.html", getActivity(), userInfo.getUserId(), userInfo.getToken()));
                startActivity(intent);
            }
        }

        else if (menuItem.type == 4) {
            EventTracker.trackEvent(getActivity(), "bottom_menu_51banka");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0054");

            // Unlike type 3, the current user key is written before the profile check, so it is
            // saved even when nothing opens.
            String currentUserId = UserInfoDao.getCurrentUserKey(getActivity());
            KeyValueStore.putString(getActivity(), "CurrentUserInfo", currentUserId);

            if (userInfo != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommServiceActivity.class);
                intent.putExtra("from_type", 1);
                // The URL comes from UrlBuilder.buildBksUrl with the user id and token rather than
                // from a fixed address.
                intent.putExtra("key_url", UrlBuilder.buildBksUrl(getActivity(), userInfo.getUserId(), userInfo.getToken()));
                startActivity(intent);
            }
        }

        else if (menuItem.type == 5) {
            EventTracker.trackEvent(getActivity(), "bottom_menu_51loan");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0055");

            // Key saved before the profile check, as in type 4; the loan URL is built from user id
            // and token.
            String currentUserId = UserInfoDao.getCurrentUserKey(getActivity());
            KeyValueStore.putString(getActivity(), "CurrentUserInfo", currentUserId);

            if (userInfo != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommServiceActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("key_url", UrlBuilder.buildLoanUrl(getActivity(), userInfo.getUserId(), userInfo.getToken()));
                startActivity(intent);
            }
        }

        // Converts the profile into the housing-fund library's own UserInfo holding only the user
        // id and the U51 channel, passed as the "accountInfo" extra; the token is not passed.
        if (menuItem.type == 6) {
            EventTracker.trackEvent(getActivity(), "bottom_menu_gjj_query");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0059");

            if (userInfo != null) {
                Intent intent = new Intent(getActivity(), GjjMainActivity.class);
                com.jaldatec.housingfund.account.UserInfo user = new com.jaldatec.housingfund.account.UserInfo();
                user.setUid(userInfo.getUserId());
                user.setAppId(com.jaldatec.housingfund.account.Channel.U51);
                intent.putExtra("accountInfo", user);
                startActivity(intent);
            }
        }

        else if (menuItem.type == 7) {
            // 征信查询
            EventTracker.trackEvent(getActivity(), "bottom_menu_zhengxing");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0058");

            // Key saved before the profile check; the credit URL is built from user id and token.
            String currentUserId = UserInfoDao.getCurrentUserKey(getActivity());
            KeyValueStore.putString(getActivity(), "CurrentUserInfo", currentUserId);

            if (userInfo != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommServiceActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("key_url", UrlBuilder.buildCreditUrl(getActivity(), userInfo.getUserId(), userInfo.getToken()));
                startActivity(intent);
            }
        }

        else if (menuItem.type == 8) {
            // 金融核查
            EventTracker.trackEvent(getActivity(), "service_finance_check");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0080");

            // While the finance-check new-function flag is still on, it is turned off, event 43 is
            // posted and the grid is redrawn so the item's marker disappears; later taps skip this
            // block.
            if (NewFuncPrefs.isFinanceCheckEnabled(getActivity())) {
                PrefsHelper.putBoolean2(getActivity(), "new_func", "finance_check", false);
                AppDataHolder.getInstance().getEventDispatcher().postEvent(43, null, null);

                if (menuAdapter != null) {
                    menuAdapter.notifyDataSetChanged();
                }
            }

            // The finance input fragment is added whether or not a profile is loaded.
            addFragment(new FullFinanceInputFragment(), FullFinanceInputFragment.TAG, FullFinanceInputFragment.TAG);
        }

        else if (menuItem.type == 9) {
            EventTracker.trackEvent(getActivity(), "service_improve_balance");
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0081");
            // Key saved before the profile check; the fixed billing page gets user id and token
            // added by UrlBuilder.
            String currentUserId = UserInfoDao.getCurrentUserKey(getActivity());
            KeyValueStore.putString(getActivity(), "CurrentUserInfo", currentUserId);

            if (userInfo != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommServiceActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("key_url", UrlBuilder.buildUrlWithParams("https://www.billing.example/www_te/index.htm", getActivity(), userInfo.getUserId(), userInfo.getToken()));
                startActivity(intent);
            }
        }

        else if (menuItem.type == 10) {
            // 交通违章
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0051");

            // 清除红点提示
            if (NewFuncPrefs.isVehicleViolationEnabled(getActivity())) {
                // Clears the vehicle-violation flag once, posts event 43 and redraws the grid, as
                // for type 8.
                PrefsHelper.putBoolean2(getActivity(), "new_func", "vehicle_violation", false);
                AppDataHolder.getInstance().getEventDispatcher().postEvent(43, null, null);

                if (menuAdapter != null) {
                    menuAdapter.notifyDataSetChanged();
                }
            }

            // Needs a profile; only from_type 1 and the user id are passed, with no token.
            if (userInfo != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), VehicleViolationActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("uid", userInfo.getUserId());
                startActivity(intent);
            }
        }

        else if (menuItem.type == 11) {
            // 租房宝
            LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, holder.getKeyword(), "P011", "A0056");

            // Needs a profile; the activity receives the user id and the profile's getAddress()
            // value under the extra named "mobile".
            if (userInfo != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), com.caltetix.web.MainActivity.class);
                intent.putExtra("userid", userInfo.getUserId());
                intent.putExtra("mobile", userInfo.getAddress());
                startActivity(intent);
            }
        }

        else if (menuItem.type == 12) {
            // 胖理财
            if (NewFuncPrefs.isPangLicaiEnabled(getActivity())) {
                PrefsHelper.putBoolean2(getActivity(), "new_func", "pang_licai", false);
                AppDataHolder.getInstance().getEventDispatcher().postEvent(43, null, null);

                if (menuAdapter != null) {
                    menuAdapter.notifyDataSetChanged();
                }
            }

            // This item logs nothing and opens its activity even without a profile.
            Intent intent = new Intent();
            intent.setClass(getActivity(), PangLiCaiActivity.class);
            startActivity(intent);
        }
    }
}
