/*
 * OK-button handler for the forgotten-pattern dialog: it closes the dialog and starts
 * LoginActivity for a result with request code 1, marks the launch with is_from_pwd, and passes
 * the current user id when a profile is loaded.
 */
package com.alnevio.u51.activities.setting;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.login.LoginActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.ButtonDialog;

final class LoginAgainListener
    implements android.view.View.OnClickListener
{

    final GesturePwdClickListener parent;
    final ButtonDialog dialog;

    @Override
    final public void onClick(View view)
    {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(parent.activity, LoginActivity.class);
        intent.putExtra("is_from_pwd", true);
        UserInfo userinfo = AppDataHolder.getInstance().getProfile();
        // Without a loaded profile the login screen opens with no user_id extra.
        if(userinfo != null)
        {
            intent.putExtra("user_id", userinfo.getUserId());
        }
        parent.activity.startActivityForResult(intent, 1);
    }

    LoginAgainListener(GesturePwdClickListener gesturepwdclicklistener, ButtonDialog buttondialog)
    {
        parent = gesturepwdclicklistener;
        dialog = buttondialog;
    }
}
