/*
 * Runs the two-step finance check off the main thread: it submits the user's answers, then fetches
 * the test result for the record the server created. The worker step stores checkData on the
 * fragment. The completion step stores checkResult and starts ScanDelayThread, which reads both
 * fields to pick the result image. A rejected result shows an error toast and keeps the screen
 * open; a missing result also closes it.
 */
package com.alnevio.u51.activities.finance;

import com.alnevio.u51.R;
import com.alnevio.u51.api.lifecondition.LifeConditionApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.finance.FinanceCheckDataResponse;
import com.alnevio.u51.data.model.finance.FinanceCheckResultResponse;
import com.alnevio.u51.util.UiUtils;

final class FinanceCheckTask extends BackgroundTask {
    final SimpleFinanceCheckFragment fragment;

    FinanceCheckTask(SimpleFinanceCheckFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Expects a String array of at least eight values in this order: user id, token, sex, age
     * section, invest preference, deposit, monthly income, monthly outcome.
     */
    protected final Object doInBackground(Object params[]) {
        String values[] = (String[]) params;
        String userId = values[0];
        String token = values[1];
        String sex = values[2];
        String ageSection = values[3];
        String investPreference = values[4];
        String deposit = values[5];
        String monthIncome = values[6];
        String monthOutcome = values[7];
        FinanceCheckDataResponse financecheckdataresponse = LifeConditionApi.submitCondition(userId, token, sex, ageSection, investPreference, deposit,
                monthIncome, monthOutcome);

        // A code of 0 marks success. A null response or any other code makes the method return
        // null, and onPostExecute treats null as a network error.
        if (financecheckdataresponse != null && financecheckdataresponse.getCode() == 0) {
            fragment.checkData = financecheckdataresponse.getData();

            if (fragment.checkData != null) {
                // The result request is keyed by the auto id of the record just submitted, which
                // the StringBuilder turns into a string.
                return LifeConditionApi.fetchTestResult(userId, token, (new StringBuilder()).append(
                        financecheckdataresponse.getData().getAutoId()).toString());
            }
        }
        return null;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    protected final void onPostExecute(Object result) {
        FinanceCheckResultResponse financecheckresultresponse = (FinanceCheckResultResponse) result;
        super.onPostExecute(financecheckresultresponse);

        // All UI work is skipped once the fragment has no activity, because the toast and
        // getString both rely on it.
        if (fragment.getActivity() != null) {

            if (financecheckresultresponse != null) {

                // Only code 0 keeps the result and continues to the scan animation; any other code
                // leaves this screen open with an error toast.
                if (financecheckresultresponse.getCode() == 0) {
                    fragment.checkResult = financecheckresultresponse.getResult();
                    (new ScanDelayThread(this)).start();
                } else {
                    UiUtils.showToast(fragment.getActivity(), false, fragment.getString(
                            R.string.finance_check_error));
                }

            } else {
                // A null result covers a failed submit, a submit with no data and a failed fetch,
                // so all of them show the network error and close the screen.
                UiUtils.showToast(fragment.getActivity(), false, fragment
                        .getString(R.string.network_error));
                fragment.popFragment();
            }
        }
    }
}
