/*
 * The constructor used sets exactly one of the two host screens, and that choice drives every
 * later step: who owns the progress dialog and whether it can be cancelled, and what onPostExecute
 * does with the result. The server call is a single AlipayBillApi.markAlipayReturn. The only state
 * the task holds for itself is the progress dialog, which onPreExecute creates and onPostExecute
 * dismisses.
 */
package com.alnevio.u51.activities.credit.repayment;

import com.alnevio.u51.core.BackgroundTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.util.ByteEncoder;
import com.alnevio.u51.activities.safebox.util.MessageUtils;
import com.alnevio.u51.alipay.AlipayBillApi;
import com.alnevio.u51.data.model.alipay.AlipayOrder;
import com.alnevio.u51.data.model.alipay.AlipayOrderCreate;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.util.UrlUtils;

/**
 * Creates the repayment order on the server in the background. From the repayment screen it then
 * opens Alipay with the order; from the quick-pay screen (FuyouPayActivity) it starts FuyouPayTask
 * with the order's trade number.
 * Arguments, in order: bill create time, card status, bank code, issuer, amount, token, user id.
 */
final class CreateBillTask extends BackgroundTask
{
    /**
     * Repayment screen; it is null when the task is built from FuyouPayActivity. onPostExecute
     * uses it only after the payActivity branch has returned.
     */
    final RepaymentActivity activity;
    /** 快捷支付页; 从还款页创建时为 null。 */
    final FuyouPayActivity payActivity;
    private Dialog progressDialog;
    
    CreateBillTask(RepaymentActivity activity)
    {
        this.activity = activity;
        this.payActivity = null;
    }

    CreateBillTask(FuyouPayActivity activity)
    {
        this.activity = null;
        this.payActivity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] objects)
    {
        // The cast works because every caller passes a String[] to execute. Arguments are read by
        // fixed position 0–6, so fewer than seven would throw ArrayIndexOutOfBoundsException.
        String[] parametre = (String[]) objects;
        return AlipayBillApi.markAlipayReturn(parametre[0], parametre[1],
                parametre[2], parametre[3], parametre[4], parametre[5],
                parametre[6]);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // One host is always non-null, so the dialog has an owner, and its title and message come
        // from that host's resources.
        android.app.Activity host = activity != null ? activity : payActivity;
        progressDialog = ProgressDialog.show(host,
                host.getString(R.string.credit_bill_alert),
                host.getString(R.string.credit_bill_create_bill));
        if (payActivity != null) {
            // Not cancelable, so back cannot dismiss it while the quick-pay order is created.
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        AlipayOrderCreate orderCreate = (AlipayOrderCreate) result;
        
        super.onPostExecute(result);

        // 消除alert
        try {
            // Any exception from dismiss is swallowed, so the order result below is still handled.
            progressDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
        
        // Quick pay handles its own null, error and success cases and must return here, because
        // activity is null on this path.
        if (payActivity != null) {
            startQuickPay(orderCreate);
            return;
        }

        if (orderCreate == null) {
            MessageUtils.showMessage(activity,
                    activity.getString(R.string.network_error));
        } else {
            orderCreate.toString();
            
            // Code 0 means the order was created; any other code shows the server's message
            // instead.
            if (orderCreate.getCode() == 0) {
                Intent intent = new Intent();
                // 出账成功，打开支付宝还款界面
                AlipayOrder tradeOrder = orderCreate.getTradeOrder();
                
                // 组装还款回调url
                StringBuilder sb = new StringBuilder();
                // Builds the link handed back to Alipay. For example, trade number T1, bill create
                // time 100 and open time 200 end the link with tradeNo=T1&billId=100&ubId=200.
                sb.append("u51://startapp?appId=09999999&sourceId=alipay&");
                sb.append("tradeNo=").append(tradeOrder.getTradeNo()).append("&");
                sb.append("billId=").append(activity.bill.getCreateTime()).append("&");
                sb.append("ubId=").append(activity.bill.getOpenTime());
                String returnUrl = sb.toString();
                
                // 编码
                String encoded = ByteEncoder.encode(returnUrl.getBytes());
                String callback = "callback:" + encoded;
                
                // The bank logo is URL-encoded once and reused for both the userName and
                // holderName slots.
                String bankLogo = UrlUtils.encode(activity.bill.getBankLogo());
                String url = "alipays://platformapi/startapp?appId=09999999" +
                		"&sourceId=YOUR_SOURCE_ID" +
                		"&clientVersion=%s" +
                		"&outTradeNo=%s" +
                		"&cardNumberType=TAIL" +
                		"&cardNumber=%s" +
                		"&amount=%s" +
                		"&userName=%s" +
                		"&bankMark=%s" +
                		"&returnUrl=%s" +
                		"&repayAmount=%s" +
                		"&holderName=%s" +
                		"&actionType=repayment";
                
                // The nine %s slots are filled in order: a fixed client version, trade number,
                // card number, amount, encoded bank logo, bank mark, the ByteEncoder output passed
                // through UrlUtils.encode again, the amount again as repayAmount, and the bank
                // logo again.
                intent.setData(Uri.parse(String.format(url,
                        "5.2.0.0307",
                        tradeOrder.getTradeNo(),
                        tradeOrder.getCardNo(),
                        tradeOrder.getAmount(),
                        bankLogo,
                        tradeOrder.getBankMark(),
                        UrlUtils.encode(encoded),
                        tradeOrder.getAmount(),
                        bankLogo)));
                
                // The intent carries only this alipays URI. RepaymentActivity checked that the
                // scheme resolves before it started the task.
                activity.startActivity(intent);
            } else {
                // 出账失败
                MessageUtils.showMessage(activity, orderCreate.getMsg());
            }
        }
    }

    /** Quick pay: a created order is paid through FuyouPayTask, else the error is shown. */
    private void startQuickPay(AlipayOrderCreate alipayOrderCreate)
    {
        if (alipayOrderCreate == null) {
            UiUtils.showToast(payActivity, true, payActivity.getString(R.string.network_error));
            return;
        }

        // Success needs both code 0 and a trade order. Code 0 without a trade order falls through
        // to the error toast with the server message.
        if (alipayOrderCreate.getCode() == 0 && alipayOrderCreate.getTradeOrder() != null) {
            AlipayOrder alipayOrder = alipayOrderCreate.getTradeOrder();

            // FuyouPayTask receives eleven positional strings. The new order's trade number goes
            // tenth, between the payment amount and a trailing "0"; the other values come from the
            // quick-pay screen's fields.
            new FuyouPayTask(payActivity).execute(new String[]{
                    payActivity.currentUser.getUserId(), payActivity.currentUser.getToken(), payActivity.depositCardNo,
                    payActivity.username, payActivity.identityNo,payActivity.teleNo, "0",
                    payActivity.creditCardNo, payActivity.paymentMoney, alipayOrder.getTradeNo(), "0"
            });
        } else {
            UiUtils.showToast(payActivity, true, alipayOrderCreate.getMsg());
        }
    }
}
