/*
 * Performs a login through UserApi in the background while a progress dialog is shown, then
 * installs the returned profile. doInBackground makes the network call; on code 0 it saves the
 * user as an experience user, clears cached user data and sets the first-finance-download flag to
 * false. onPostExecute dismisses the dialog and takes one of two paths. It either installs the
 * profile, reloads the overview fragment and posts event 25, or it shows a toast for the failure.
 */
package com.alnevio.u51.activities.main;

import android.app.Dialog;
import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserDetailResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.CommonPrefs;
import com.alnevio.u51.util.UiUtils;

final class FetchDataTask extends BackgroundTask {
    final OverviewFragment fragment;
    private Context context;
    private Dialog progressDialog;

    public FetchDataTask(OverviewFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        UserDetailResponse responseResult = null;
        // With a null context no request is made and null is returned, which onPostExecute reports
        // as a network error.
        if (context != null) {
            String userName = "";
            String password = "";
            responseResult = UserApi.login(context, userName, password);
            // Local storage is only changed for a non-null response with code 0. Any other
            // response is returned as is, so onPostExecute can pick the matching message.
            if (responseResult != null && responseResult.getCode() == 0) {
                UserInfoDao.saveExperienceUser(context, responseResult.getFrom());
                new UserDataCache(context).clearAll();
                CommonPrefs.setFirstDownloadFinance(context, false);
            }
        }
        return responseResult;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is only created while the fragment is attached; otherwise progressDialog
        // stays null, and onPostExecute checks for that before dismissing.
        if (fragment.getActivity() != null) {
            progressDialog = UiUtils.showProgress(fragment.getActivity(),
                    0, R.string.getting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        UserDetailResponse responseResult = (UserDetailResponse) result;
        super.onPostExecute(responseResult);
        // If the fragment has been detached by the time the task ends, the result is dropped
        // entirely, including every toast.
        if (fragment.getActivity() != null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Null means no response was received and shows a network error. A nonzero code shows
            // the server's message, or the generic login-failure text when that message is null.
            if (responseResult == null) {
                UiUtils.showToast(fragment.getActivity(), 
                        true, R.string.network_error);
            } else if (responseResult.getCode() == 0) {
                UiUtils.hideKeyboard(fragment.getActivity());
                UserInfo userInfo = responseResult.getUserInfo();
                if (userInfo != null) {
                    // The holder is cleared before the new profile is set. Event 25 is posted
                    // after the fragment reload, and AnalyzeEventListener answers it by hiding the
                    // refresh view and showing the no-account view.
                    AppDataHolder.getInstance().clear();
                    AppDataHolder.getInstance().setProfile(userInfo);
                    OverviewFragment.resetAndReload(fragment, fragment.getActivity().getApplicationContext());
                    AppDataHolder.getInstance().getEventDispatcher()
                            .postEvent(25, null, null);
                } else {
                    UiUtils.showToast(fragment.getActivity(), 
                            true, R.string.login_fail);
                }
            } else {
                String message = responseResult.getMessage();
                if (message == null) {
                    message = fragment.getString(R.string.login_fail);
                }
                UiUtils.showToast(fragment.getActivity(), 
                        true, message);
            }
        }
    }
}
