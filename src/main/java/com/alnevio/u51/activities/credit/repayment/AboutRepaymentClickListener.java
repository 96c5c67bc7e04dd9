/*
 * Click handler that opens AboutActivity with a "type" extra holding a title chosen from the host
 * activity's payType.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.content.Intent;
import android.view.View;

final class AboutRepaymentClickListener implements View.OnClickListener
{
    final RepaymentActivity activity;

    AboutRepaymentClickListener( RepaymentActivity activity )
    {
        this.activity = activity;
    }

    public final void onClick( View view )
    {
        // The default is the same string the "alipay" branch sets, so every payType except
        // "fuyou_pay" gets it, null included; equals is called on the literal, so a null payType
        // does not throw.
        String title = "关于支付宝还款";
        if ( "alipay".equals( activity.payType ) )
        {
            title = "关于支付宝还款";
        }
        else if ( "fuyou_pay".equals( activity.payType ) )
        {
            title = "关于富友还款";
        }
        Intent intent = new Intent( activity, AboutActivity.class );
        intent.putExtra( "type", title );
        activity.startActivity( intent );
    }
}
