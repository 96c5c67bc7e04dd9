/*
 * Runs one bind or unbind request for a third-party login account off the UI thread and reports
 * the result on MyPersonalAccountFragment. The caller fixes bindType at construction and passes
 * six strings to execute. onPreExecute shows a non-cancelable progress dialog worded from
 * bindType, and doInBackground hands everything to UserApi.bindThirdPartyAccount. onPostExecute
 * closes the dialog, stores any new token in the fragment's currentUser and the user database,
 * toasts the outcome and reloads account info on success. The dialog field is the only state
 * carried from the pre step to the post step.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserBindOrUnBindResponse;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

/**
 * MyPersonalAccountFragment后台绑定账号的task
 *
 */
final class BindTask extends BackgroundTask {

    /**
     * progressDialog
     */
    private Dialog progressDialog;

    /**
     * bindType
     */
    private Integer bindType;

    final MyPersonalAccountFragment fragment;

    /**
     * BindTask 构造函数
     *
     * @param frag MyPersonalAccountFragment
     * @param type bindType
     */
    public BindTask(MyPersonalAccountFragment frag, int type) {
        this.fragment = frag;
        this.bindType = type;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params must hold at least six entries in this order; each is cast to String, so null
        // entries pass through but any other type throws ClassCastException. Callers in this
        // package put the user id and token first and fill unused slots with null.
        String name = (String) params[0];
        String pwd = (String) params[1];
        String thirdId = (String) params[2];
        String accessToken = (String) params[3];
        String expire = (String) params[4];
        String channelId = (String) params[5];

        return UserApi.bindThirdPartyAccount(
                name, pwd, bindType, thirdId, accessToken, expire, channelId);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // When detached, no dialog is created. onPostExecute dismisses only a dialog that was
        // created here.
        if (fragment.getActivity() == null) {
            return;
        }
        String info = "";
        // Even bindType values pick the binding text and odd values the unbinding text, and each
        // pair shares a label: 0/1 use accountLabels[1], 2/3 use [2], 4/5 use [3]. For example, 3
        // yields account_unbinding filled with accountLabels[2]. Any other value leaves the
        // message empty.
        switch (bindType) {
            case 0:
                info = this.fragment.getString(R.string.account_binding,
                        this.fragment.getString(AppConstants.accountLabels[1]));
                break;

            case 1:
                info = this.fragment.getString(R.string.account_unbinding,
                        this.fragment.getString(AppConstants.accountLabels[1]));
                break;

            case 2:
                info = this.fragment.getString(R.string.account_binding,
                        this.fragment.getString(AppConstants.accountLabels[2]));
                break;

            case 3:
                info = this.fragment.getString(R.string.account_unbinding,
                        this.fragment.getString(AppConstants.accountLabels[2]));
                break;

            case 4:
                info = this.fragment.getString(R.string.account_binding,
                        this.fragment.getString(AppConstants.accountLabels[3]));
                break;

            case 5:
                info = this.fragment.getString(R.string.account_unbinding,
                        this.fragment.getString(AppConstants.accountLabels[3]));
                break;

            default:
                break;

        }
        progressDialog = ProgressDialog.show(
                this.fragment.getActivity(), null, info);
        // Not cancelable, so the back key cannot close it while the request runs; onPostExecute is
        // what closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected final void onPostExecute(Object result) {
        UserBindOrUnBindResponse response = (UserBindOrUnBindResponse) result;

        super.onPostExecute(response);

        // Dismissing is guarded because the dialog's window may already be gone by the time the
        // result arrives.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When detached, this returns before the result handling below.
        if (this.fragment.getActivity() == null) {
            return;
        }
        // A null result is reported as a network error, code 0 counts as success, and any other
        // code shows the server's own message.
        if (response == null) {
            UiUtils.showToast(
                    this.fragment.getActivity(), true, R.string.network_error);
        } else if (response.getCode() == 0) {
            String info = "";
            // Same mapping as in onPreExecute, but with the success texts.
            switch (bindType) {
                case 0:
                    info = this.fragment.getString(
                            R.string.account_bind_success,
                            this.fragment.getString(AppConstants.accountLabels[1]));
                    break;

                case 1:
                    info = this.fragment.getString(
                            R.string.account_unbind_success,
                            this.fragment.getString(AppConstants.accountLabels[1]));
                    break;

                case 2:
                    info = this.fragment.getString(
                            R.string.account_bind_success,
                            this.fragment.getString(AppConstants.accountLabels[2]));
                    break;

                case 3:
                    info = this.fragment.getString(
                            R.string.account_unbind_success,
                            this.fragment.getString(AppConstants.accountLabels[2]));
                    break;

                case 4:
                    info = this.fragment.getString(
                            R.string.account_bind_success,
                            this.fragment.getString(AppConstants.accountLabels[3]));
                    break;

                case 5:
                    info = this.fragment.getString(
                            R.string.account_unbind_success,
                            this.fragment.getString(AppConstants.accountLabels[3]));
                    break;

                default:
                    break;

            }
            // A blank token leaves the stored one in place. Otherwise the new token replaces
            // currentUser's token, and the whole user is rewritten as JSON through UserInfoDao so
            // later reads get it.
            if (!StringFormatUtil.isBlank(response.getToken())
                    && this.fragment.currentUser != null) {
                this.fragment.currentUser.setToken(response.getToken());
                UserInfoDao.saveCurrentUser(this.fragment.getActivity()
                                .getApplicationContext(),
                        UserApi.userToJson(this.fragment.currentUser));
            }
            UiUtils.showToast(this.fragment.getActivity(), true, info);
            // Reached only on success, after the token is saved and the toast is shown.
            MyPersonalAccountFragment.reloadAccountInfo(this.fragment);
        } else {
            UiUtils.showToast(this.fragment.getActivity(), true, response.getMessage());
        }
    }

}
