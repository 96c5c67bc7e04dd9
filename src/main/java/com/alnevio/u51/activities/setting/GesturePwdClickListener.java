/*
 * Handles clicks on the gesture password screen by view id. The forgot-pattern link opens a
 * ButtonDialog whose left button (DismissDialogListener) only closes it and whose right button
 * (LoginAgainListener) starts a fresh login. The cash account row opens CashAccountActivity, and
 * any other id is ignored.
 */
package com.alnevio.u51.activities.setting;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.cash.CashAccountActivity;
import com.alnevio.u51.widget.ButtonDialog;

final class GesturePwdClickListener implements View.OnClickListener
{
    /**
     * Both dialog listeners reach the activity through this field, which they use to start
     * screens.
     */
    final GesturePwdActivity activity;

    GesturePwdClickListener(GesturePwdActivity gesturepwdactivity)
    {
        activity = gesturepwdactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(view.getId() == R.id.TextView_Pwd_Forget)
        {
            ButtonDialog buttondialog = new ButtonDialog(activity);
            buttondialog.setTitle(R.string.hint);
            buttondialog.setMessage(R.string.forget_pwd_login_again);
            buttondialog.setLeftButtonText(R.string.cancel);
            buttondialog.setLeftButtonListener(new DismissDialogListener(this, buttondialog));
            buttondialog.setRightButtonText(R.string.ok);
            buttondialog.setRightButtonListener(new LoginAgainListener(this, buttondialog));
            buttondialog.show();
        } else
        if(view.getId() == R.id.LinearLayout_Pwd_Cash_Account)
        {
            Intent intent = new Intent();
            intent.setClass(activity, CashAccountActivity.class);
            activity.startActivity(intent);
        }
    }
}
