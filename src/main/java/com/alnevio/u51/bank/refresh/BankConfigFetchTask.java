/*
 * Loads the bank account config for an import in the background while a progress dialog is up. On
 * the main thread it then either starts a BankImportTask or sends the user back to the data-entry
 * page. doInBackground keeps its six parameters in fields, and onPostExecute reads them later for
 * the fragment bundle and the import arguments. On success it writes accountNo, bankName and
 * session into the shared EbankImportManager.
 */
package com.alnevio.u51.bank.refresh;

import android.app.Dialog;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.ebank.AddUserDataCommonFragment;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.api.bankcmd.BankEngineApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.data.model.ebank.BankAccountHolder;
import com.alnevio.u51.util.OperatorPrecedence;
import com.alnevio.u51.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the bank account config, then registers the manager with EbankImportRegistry and starts
 * the BankImportTask. It expects an Integer bankId and an Integer bankType, followed by account,
 * password, userName and session strings.
 */
final class BankConfigFetchTask extends BackgroundTask {
    private String userName;
    private String account;
    private Dialog progressDialog;
    private int bankType;
    private String password;
    private int bankId;
    final EbankImportManager host;
    private String session;

    BankConfigFetchTask(EbankImportManager ebankImportManager) {
        this.host = ebankImportManager;
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final Object doInBackground(Object[] params) {
        // The casts fix the call contract: params[0] and params[1] must be Integer and params[2]
        // to params[5] must be String, or a ClassCastException ends the task. Fewer than six
        // entries throws ArrayIndexOutOfBoundsException.
        this.bankId = ((Integer) params[0]).intValue();
        this.bankType = ((Integer) params[1]).intValue();
        this.account = (String) params[2];
        this.password = (String) params[3];
        this.userName = (String) params[4];
        this.session = (String) params[5];
        BankAccountHolder bankAccountHolder = null;
        // Up to three calls are made. The first code-0 holder is returned, and a cancel after a
        // failure returns null. Otherwise the last failed holder, possibly null, reaches
        // onPostExecute.
        for (int i = 0; i < 3; i++) {
            // The ids go over as text, so a bankId of 12 and a bankType of 3 are sent as "12" and
            // "3". The last argument is "0" on every call.
            bankAccountHolder = BankEngineApi.autoLoadBank(this.userName, this.session, "" + this.bankId, this.account, "" + this.bankType, this.password, "0");
            if (bankAccountHolder == null || bankAccountHolder.getCode() != 0) {
                if (isCancelled()) {
                    return null;
                }
            } else {
                return bankAccountHolder;
            }
        }
        return bankAccountHolder;
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final void onPreExecute() {
        super.onPreExecute();
        // With no context no dialog is created, and onPostExecute skips the dismiss because
        // progressDialog stays null.
        if (this.host.context != null) {
            this.progressDialog = UiUtils.showProgress(this.host.context, 0, R.string.add_ebank_start_import);
            this.progressDialog.show();
        }
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final void onPostExecute(Object result) {
        BankAccountHolder bankAccountHolder = (BankAccountHolder) result;
        super.onPostExecute(bankAccountHolder);
        // The dismiss comes before any result check, so the dialog closes for success, failure and
        // null results alike.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (this.host.context != null && bankAccountHolder != null && bankAccountHolder.getCode() == 0) {
            if (bankAccountHolder.getCode() == 0) {
                BankAccountConfig config = bankAccountHolder.getConfig();
                if (config != null) {
                    // Concatenating with "" turns a null login account or null params into the
                    // text "null", so these strings are never null.
                    String loginAccount = "" + config.getLoginAccount();
                    String loginParams = "" + config.getLoginParams();
                    this.host.accountNo = "" + config.getAccountNo();
                    // bankName is the four config values joined with no separator; for example,
                    // code "ABC", type 1, account "a" and card type 2 give "ABC1a2".
                    this.host.bankName = config.getBankCode() + config.getBankType() + loginAccount + config.getCardType();
                    try {
                        JSONObject jSONObject = new JSONObject(loginParams);
                        // A VerifyCode entry is blanked before the params are used. If the JSON
                        // does not parse, loginParams is passed on unchanged.
                        if (jSONObject.has("VerifyCode")) {
                            jSONObject.put("VerifyCode", "");
                            loginParams = jSONObject.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // When EbankImportRegistry refuses the task, no import starts and no message is
                    // shown.
                    if (EbankImportRegistry.getInstance().addTask(this.host.context, this.host)) {
                        // The run arguments are accountNo, userName, the session string and
                        // deviceId. The session string is this task's own field, not host.session,
                        // which is being replaced by the new BankImportTask.
                        this.host.session = new BankImportTask(this.host.context, this.host.bankName, loginAccount, loginParams, "", this.host.maskPrefix);
                        this.host.session.setListener(this.host.verifyListener);
                        this.host.session.executeOnExecutor(BankImportTask.EXECUTOR, new String[]{this.host.accountNo, this.userName, this.session, this.host.deviceId});
                    }
                }
            }
        } else if (this.host.context != null) {
            // A non-null holder with a non-zero code removes the manager from EbankImportRegistry.
            // It then reopens AddUserDataCommonFragment for the same bank id, with from_type 2000
            // and the host's maskPrefix as bank_name.
            if (bankAccountHolder != null) {
                EbankImportRegistry.getInstance().removeTask(this.host);
                AddUserDataCommonFragment addUserDataCommonFragment = new AddUserDataCommonFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("bank_id", this.bankId);
                bundle.putInt("page_code", OperatorPrecedence.getPrecedence(this.bankId));
                bundle.putInt("from_type", 2000);
                bundle.putString("bank_name", this.host.maskPrefix);
                bundle.putParcelable("user_set_config", this.host.userSetConfig);
                addUserDataCommonFragment.setArguments(bundle);
                // The fragment is shown only when the context is a MainActivity, but the toast
                // below appears either way.
                if (this.host.context instanceof MainActivity) {
                    ((MainActivity) this.host.context).addFragment(addUserDataCommonFragment, "add_user_data_common", "add_user_data_common");
                }
                UiUtils.showToast(this.host.context, false, R.string.no_account_info);
            } else {
                // A null holder only shows the network error; unlike the non-zero case, the
                // manager is not removed from EbankImportRegistry here.
                UiUtils.showToast(this.host.context, false, R.string.network_error);
            }
        }
    }
}
