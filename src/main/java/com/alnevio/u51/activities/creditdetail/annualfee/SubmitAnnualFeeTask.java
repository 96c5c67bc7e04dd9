/*
 * Saves a card's annual-fee settings from CreditAnnualFeeFragment. onPreExecute shows a progress
 * dialog and captures the application context. The background step calls CardApi.saveAnnualInfo
 * and, on success, writes the form values into the local UserCard row and fetches the card's new
 * rate and term into the result field. onPostExecute reports the outcome; on full success it posts
 * event 31, which AnnualFeeRefreshListener reacts to by reloading, and then finishes the activity.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import com.alnevio.u51.core.BackgroundTask;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.util.MessageUtils;
import com.alnevio.u51.api.userbank.CardApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.DateUtils;
import com.alnevio.u51.data.db.bill.UserCard;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.model.credit.CreditId;
import com.alnevio.u51.data.model.credit.CreditRate;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

import org.json.JSONObject;

final class SubmitAnnualFeeTask extends BackgroundTask {

    final CreditAnnualFeeFragment fragment;
    
    private Dialog progressDialog;
    private Context context;
    private CreditRate result;
    
    SubmitAnnualFeeTask(CreditAnnualFeeFragment fragment) {
        this.fragment = fragment;
    }
    
    private CreditId submitAnnualFee(String... params) {
        String userId = params[0];
        String ubId = params[1];
        String token = params[2];
        CreditId creditId = CardApi.saveAnnualInfo(ubId, userId, token);
        if (creditId != null && creditId.getCode() == 0) {
            // context is set only in onPreExecute, and only when the fragment had an activity;
            // without it there is no local write and no status fetch, so result stays null and
            // onPostExecute shows a network error even though the save succeeded.
            if (context != null) {
                String annualFeeDate = fragment.getDateText();
                String annualFeeTimes = fragment.getCountText();
                String annualFeeAmount = fragment.getAmountText();
                try {
                    // An empty count field or amount field is stored and sent as "0".
                    if(MessageUtils.isEmpty(annualFeeTimes)) {
                        annualFeeTimes = "0";
                    }
                    
                    if(MessageUtils.isEmpty(annualFeeAmount)) {
                        annualFeeAmount = "0";
                    }
                    
                    // The remark is wrapped in a JSON object under "remark" and stored in the
                    // secret_info column.
                    JSONObject json = new JSONObject();
                    json.put("remark", fragment.getRemarkText());
                    // store the annual fee settings on the local card record
                    ContentResolver contentResolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("annual_fee_auto_id", Long.valueOf(creditId.getId()));
                    values.put("annual_date", annualFeeDate);
                    values.put("annual_amount", annualFeeAmount);
                    values.put("annual_times", annualFeeTimes);
                    values.put("secret_info", json.toString());
                    values.put("is_set_annual_fee", "1");
                    // Only the row whose auto_id equals the fragment's cardId is updated; any
                    // exception here is printed, and the status fetch below still runs.
                    contentResolver.update(UserCard.contentUri, values, "auto_id = " + fragment.cardId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                String dateStr;
                // Dates of four or more characters go through DateUtils.getDateFromMonthDay;
                // shorter or null values are passed unchanged.
                if (annualFeeDate != null && annualFeeDate.length() >= 4) {
                    dateStr = DateUtils.getDateFromMonthDay(annualFeeDate);
                } else {
                    dateStr = annualFeeDate;
                }
                
                result = CardApi.fetchCardStatus(userId, ubId, fragment.creditCard.getCardNum(), 
                        "" + fragment.creditCard.getBankId(), annualFeeTimes, annualFeeAmount, dateStr);
                // The new rate and term are written to the local row only when the status code is
                // 0.
                if (result != null && result.getCode() == 0) {
                    CardDao.updateCurrentAmount(context, fragment.cardId, "" + result.getRate(), "" + result.getTerm());
                }
            }
        }
        return creditId;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return submitAnnualFee((String[]) params);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.getActivity() != null) {
            progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
            context = fragment.getActivity().getApplicationContext();
        }
    }
    
    @Override
    protected final void onPostExecute(Object _result) {
        CreditId param = (CreditId) _result;
        super.onPostExecute(param);
        // The dialog is dismissed before the activity check, so it closes even when the fragment
        // is detached.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        
        if (fragment.getActivity() == null) return;

        if (param == null) {
            UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
            return;
        }
        
        // A save code other than 0 shows the server's message. Code 0 with no status response
        // shows a network error. A status code other than 0 shows the status message, and a null
        // message is shown as empty text.
        if (param.getCode() == 0) {
            if (result == null) {
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
                return;
            } 
            
            if (result.getCode() == 0) {
                AppDataHolder.getInstance().getEventDispatcher().postEvent(31, (Bundle) null, (Object) null);
                fragment.getActivity().finish();
            } else {
                UiUtils.showToast(fragment.getActivity(), true, StringFormatUtil.nullToEmpty(result.getMessage()));
            }
        } else {
            UiUtils.showToast(fragment.getActivity(), true, StringFormatUtil.nullToEmpty(param.getMessage()));
        }
    }
}
