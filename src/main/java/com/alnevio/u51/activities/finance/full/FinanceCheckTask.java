/*
 * Submits the finance inputs, then uses the auto id that the submit returns to fetch the check
 * result, and applies the outcome to the check fragment in onPostExecute. On a zero code, the
 * result fields are copied into the fragment's financeData and FinanceCheckDelayThread plays the
 * scan before the result is shown. Any other outcome shows a toast.
 */
package com.alnevio.u51.activities.finance.full;

import com.alnevio.u51.R;
import com.alnevio.u51.api.lifecondition.LifeConditionApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.finance.FinanceCheckData;
import com.alnevio.u51.data.model.finance.FinanceCheckDataResponse;
import com.alnevio.u51.data.model.finance.FinanceCheckResultResponse;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.util.UiUtils;

final class FinanceCheckTask extends BackgroundTask {
    final FullFinanceCheckFragment fragment;

    FinanceCheckTask(FullFinanceCheckFragment fullFinanceCheckFragment) {
        fragment = fullFinanceCheckFragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String token = params[0].toString();
        String id = params[1].toString();
        FinanceInfo financeInfo = (FinanceInfo) params[2];
        FinanceCheckDataResponse submit = LifeConditionApi.submitInputs(token, id, financeInfo);
        if (submit == null || submit.getCode() != 0) {
            return null;
        }
        FinanceCheckData data = submit.getData();
        if (data != null) {
            // The auto id is turned into a string by appending an empty string, so 42 becomes
            // "42".
            return LifeConditionApi.fetchTestResult(token, id, data.getAutoId() + "");
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        FinanceCheckResultResponse response = (FinanceCheckResultResponse) result;
        super.onPostExecute(response);
        if (fragment.getActivity() != null) {
            if (response != null) {
                // Level, sex, age, invest and the ranks are copied and saved before the delay thread reads
                // them to pick the result image. The scan still runs when there is no result body.
                if (response.getCode() == 0) {
                    if (!(response == null || response.getResult() == null)) {
                        fragment.financeData.setLevel(response.getResult().getLevel());
                        fragment.financeData.setGender(response.getResult().getSex());
                        fragment.financeData.setAgeGroup(response.getResult().getAge());
                        fragment.financeData.setInvest(response.getResult().getInvest());
                        fragment.financeData.setIncomeRankRatio(response.getResult().getIncomePercent());
                        fragment.financeData.setExpenseRankRatio(response.getResult().getOutcomePercent());
                        fragment.financeData.setBalanceRankRatio(response.getResult().getRiskPercent());
                        fragment.saveFinanceData();
                    }
                    new FinanceCheckDelayThread(this).start();
                    return;
                }
                UiUtils.showToast(fragment.getActivity(), false, fragment.getString(R.string.finance_check_error));
                return;
            }
            UiUtils.showToast(fragment.getActivity(), false, fragment.getString(R.string.network_error));
            fragment.popFragment();
        }
    }
}
