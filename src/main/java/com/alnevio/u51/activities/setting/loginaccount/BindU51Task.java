/*
 * Binds the current user to the account type at index 4 (label accountLabels[3]) for
 * BindU51Fragment, off the UI thread. onPreExecute shows a non-cancelable progress dialog, and
 * doInBackground hands six string parameters to UserApi.bindThirdPartyAccount. onPostExecute
 * closes the dialog, saves any returned token, toasts the outcome and, on success, asks the
 * fragment to show its bind-success dialog. Only progressDialog is passed from the pre step to the
 * post step.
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
 * BindU51Fragment后台绑定账号的task
 *
 */
final class BindU51Task extends BackgroundTask {

    /**
     * progressDialog
     */
    private Dialog progressDialog;

    /**
     * bindType
     */
    private Integer bindType = 4;

    final BindU51Fragment fragment;

    /**
     * BindU51Task 构造函数
     *
     * @param frag BindU51Fragment
     */
    public BindU51Task(BindU51Fragment frag) {
        this.fragment = frag;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Expects at least six entries, read by position as name, password, third-party id, access
        // token, expiry and channel id; each must be a String or null, else the cast throws.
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
        // bindType is never reassigned from 4 in this class, so only the case 4 branch runs,
        // giving account_binding with accountLabels[3]. The other cases carry the same mapping as
        // BindTask: even values bind, odd values unbind.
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
        // Made non-cancelable so the user cannot leave the dialog before the request ends.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected final void onPostExecute(Object result) {
        UserBindOrUnBindResponse response = (UserBindOrUnBindResponse) result;

        super.onPostExecute(response);

        // The dismiss is wrapped because the dialog's window may no longer be attached when the
        // result comes back; the null check covers the case where onPreExecute returned early.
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
        // Null means no response object came back and is shown as a network error; a non-zero code
        // shows the server's message instead.
        if (response == null) {
            UiUtils.showToast(
                    this.fragment.getActivity(), true, R.string.network_error);
        } else if (response.getCode() == 0) {
            String info = "";
            // Again only case 4 applies, so the toast becomes account_bind_success with
            // accountLabels[3].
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
            // The stored token is replaced only when the response carries a non-blank one and the
            // fragment has a current user. The user is then saved as JSON so the persisted copy
            // holds the new token.
            if (!StringFormatUtil.isBlank(response.getToken())
                    && this.fragment.currentUser != null) {
                this.fragment.currentUser.setToken(response.getToken());
                UserInfoDao.saveCurrentUser(this.fragment.getActivity()
                                .getApplicationContext(),
                        UserApi.userToJson(this.fragment.currentUser));
            }
            UiUtils.showToast(this.fragment.getActivity(), true, info);
            // Runs only on success, after the toast, in place of the account reload that BindTask
            // performs.
            BindU51Fragment.showBindSuccessDialog(this.fragment);
        } else {
            UiUtils.showToast(
                    this.fragment.getActivity(), true, response.getMessage());
        }
    }

}
