package com.alnevio.u51.activities.credit.repayment;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.alnevio.u51.R;
import com.alnevio.u51.alipay.AlipayBillApi;
import com.alnevio.u51.data.model.alipay.AlipayOrder;
import com.alnevio.u51.data.model.alipay.AlipayOrderCreate;
import com.alnevio.u51.util.UiUtils;

/**
 * Function:创建快捷支付订单task
 */
final class CreateBillTask extends com.c.a.a.e.a.a_2 {

    /**
     * Creates the trade order and, on success, starts FuyouPayTask with its trade number.
     */
    final FuyouPayActivity activity;

    CreateBillTask(FuyouPayActivity activity) {
        this.activity = activity;
    }

    private Dialog progressDialog;

    @Override
    protected Object a(Object[] params) {
        String[] array = (String[]) params;
        return AlipayBillApi.markAlipayReturn(array[0], array[1], array[2], array[3], array[4], array[5], array[6]);
    }

    @Override
    protected void a() {
        super.a();
        progressDialog = ProgressDialog.show(activity, activity.getString(R.string.credit_bill_alert),
                activity.getString(R.string.credit_bill_create_bill));
        // Not cancelable, so back cannot dismiss it while the order is created.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void a(Object result) {
        AlipayOrderCreate alipayOrderCreate = (AlipayOrderCreate) result;
        super.a(alipayOrderCreate);

        // Any exception from dismiss is ignored, so the result is still handled.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }

        if (alipayOrderCreate == null) {
            UiUtils.showToast(activity, true, activity.getString(R.string.network_error));
            return;
        }

        // Code 0 without a trade order falls through to the server message.
        if (alipayOrderCreate.getCode() == 0 && alipayOrderCreate.getTradeOrder() != null) {
            AlipayOrder alipayOrder = alipayOrderCreate.getTradeOrder();

            // Eleven strings in FuyouPayTask's order. Positions 6 and 10 are always "0".
            new FuyouPayTask(activity).b(new String[]{
                    activity.currentUser.getUserId(), activity.currentUser.getToken(), activity.depositCardNo,
                    activity.username, activity.identityNo,activity.teleNo, "0",
                    activity.creditCardNo, activity.paymentMoney, alipayOrder.getTradeNo(), "0"
            });
        } else {
            UiUtils.showToast(activity, true, alipayOrderCreate.getMsg());
        }
    }
}
