/*
 * Base fragment that pushes and pops fragments in the host activity's main frame container. On
 * creation it restores the user profile from the database when AppDataHolder has none, and pops
 * the top back-stack entry if there is still no profile. A flag is set in onSaveInstanceState and
 * cleared in onResume; while it is set, addFragment and popFragment do nothing. Both methods also
 * need an attached activity, and both hide the soft keyboard after the switch. Page start and end
 * are reported to the analytics agent under the runtime subclass's simple name.
 */
package com.alnevio.u51.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.UiUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    /**
     * True from onSaveInstanceState until the next onResume, so no back-stack change is attempted
     * after the activity has saved its state.
     */
    private boolean isStateSaved = false;

    /**
     * Reads the shared AppDataHolder singleton; the result is null when no session could be
     * restored.
     */
    public static UserInfo getCurrentUser() {
        UserInfo currentUser = AppDataHolder.getInstance().getProfile();
        return currentUser;
    }

    public final void addFragment(Fragment fragment, String fragmentTag,
                                  String backStackStateName) {
        if (!isStateSaved && getActivity() != null) {
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();
            // Adds rather than replaces, so the previous fragment stays in the container
            // underneath; the back-stack entry lets popFragment undo exactly this step.
            transaction.add(R.id.FrameLayout_Main_Fragment, fragment, fragmentTag);
            transaction.addToBackStack(backStackStateName);
            // Does not throw even if state gets saved between the flag check above and this
            // commit.
            transaction.commitAllowingStateLoss();
            // 切掉Fragment时要隐藏软键盘
            UiUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Overridable back action; by default it pops the top back-stack entry.
     */
    public void goBack() {
        popFragment();
    }

    public final void popFragment() {
        if (!isStateSaved && getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
            // 切掉Fragment时要隐藏软键盘
            UiUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // if session not loaded try to reload from database
        if (!AppDataHolder.getInstance().hasProfile() && getActivity() != null) {
            // The stored user key string is parsed into a UserInfo. A null result is still stored
            // in the holder, but reload runs only for a non-null user.
            String dbUserInfo = UserInfoDao
                    .getCurrentUserKey(getActivity().getApplicationContext());
            UserInfo userInfo = UserApi.parseUser(dbUserInfo);
            AppDataHolder.getInstance().setProfile(userInfo);
            if (userInfo != null) {
                AppDataHolder.getInstance().reload(getActivity());
            }
        }
        // session is invalid, pop this fragment
        if (AppDataHolder.getInstance().getProfile() == null) {
            // Runs inside onCreate under the same state-saved and attached-activity checks as any
            // other pop, removing whatever entry is on top of the activity's back stack.
            popFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keyed by the runtime class name, so each subclass is tracked as its own page without
        // extra code.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Re-enables fragment transactions once the fragment is interactive again.
        isStateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isStateSaved = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
