/*
 * Takes each finished gesture drawing as a list of point indices, joins it into a string, and
 * drives the gesture activity's state from its funcType and drawCount fields. Type 0 sets a new
 * pattern by drawing it twice; type 1 checks the stored pattern, then takes a new one twice; type
 * 2 checks the stored pattern and turns off the lock chosen by closeType; type 3 unlocks and
 * counts down pwdRetryLimit on failure. Each step writes its hint into hintView, and the set,
 * change and close flows save through AccountPrefs, post event 4 and finish the activity. Any
 * other funcType value does nothing.
 */
package com.alnevio.u51.activities.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.setting.loginaccount.LogoutTask;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ListLoadListener;

import java.util.Iterator;
import java.util.List;

final class GesturePwdCompleteListener
    implements ListLoadListener
{

    /**
     * All state between drawings lives in this activity (funcType, drawCount, firstPwd, closeType,
     * pwdRetryLimit); the listener keeps none of its own.
     */
    final GesturePwdActivity activity;

    GesturePwdCompleteListener(GesturePwdActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onListLoaded(List list)
    {
        // Drawn points joined as a comma separated string
        String drawnPwd;
        if(list != null)
        {
            // Each point is written with a leading comma, and the first comma is removed
            // afterwards: points 1, 4, 7, 8 give ",1,4,7,8" and then "1,4,7,8". An empty list
            // leaves an empty string.
            StringBuffer stringbuffer = new StringBuffer();
            Iterator iterator = list.iterator();
            while(iterator.hasNext())
            {
                Integer integer = (Integer)iterator.next();
                stringbuffer.append(",");
                stringbuffer.append(integer);
            }
            // Without this check an empty list would call deleteCharAt(0) on an empty buffer and
            // throw.
            if(stringbuffer.length() > 0)
            {
                stringbuffer.deleteCharAt(0);
            }
            stringbuffer.toString();
            drawnPwd = stringbuffer.toString();
        } else
        {
            // drawnPwd stays null here. Every drawnPwd.equals call below runs only after
            // isValidPattern(drawnPwd) has accepted it.
            drawnPwd = null;
        }
        // Type 0, new pattern: drawCount 0 means the first drawing, any other value the confirming
        // one.
        if(activity.funcType == 0)
        {
            if(activity.drawCount == 0)
            {
                // A drawing that isValidPattern rejects keeps drawCount at 0, so the user simply
                // draws the first pattern again.
                if(GesturePwdActivity.isValidPattern(drawnPwd))
                {
                    // The first drawing is held in the activity and shown on the small preview
                    // lock until a second drawing confirms it.
                    activity.firstPwd = drawnPwd;
                    activity.smallLockView.setSelectedPoints(list);
                    activity.hintView.setText(R.string.pls_draw_pwd_again);
                    activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                    activity.drawCount = 1;
                } else
                {
                    activity.hintView.setText(R.string.pls_conn_four_point_at_least);
                    activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                }
            } else
            if(GesturePwdActivity.isValidPattern(drawnPwd))
            {
                // Both drawings must give the same joined string; firstPwd was set on the same
                // step that moved drawCount to 1.
                if(activity.firstPwd.equals(drawnPwd))
                {
                    // Saving turns on both the app-open and the safebox locks. Event 4 with a
                    // bundle is what PwdSettingResultListener and SettingResultListener react to
                    // by refreshing.
                    AccountPrefs.saveGesturePwd(activity, drawnPwd);
                    AccountPrefs.setOpenAppGesture(activity, true);
                    AccountPrefs.setSafeboxGesture(activity, true);
                    UiUtils.showToast(activity, true, R.string.pwd_set_success);
                    EventDispatcher eventdispatcher = AppDataHolder.getInstance().getEventDispatcher();
                    Bundle bundle = new Bundle();
                    bundle.putInt("functionType", 0);
                    eventdispatcher.postEvent(4, bundle, null);
                    activity.finish();
                } else
                {
                    // A mismatch keeps drawCount as it is, so the next drawing is compared with
                    // the same firstPwd again.
                    activity.hintView.setText(R.string.repeat_pwd_is_wrong);
                    activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                }
            } else
            {
                activity.hintView.setText(R.string.repeat_pwd_is_wrong);
                activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
            }
        } else
        if(activity.funcType == 1)
        {
            if(activity.drawCount == 0)
            {
                if(GesturePwdActivity.isValidPattern(drawnPwd))
                {
                    // The call is made on drawnPwd, so a null stored pattern simply fails the
                    // match.
                    if(drawnPwd.equals(AccountPrefs.getGesturePwdIfEnabled(activity)))
                    {
                        activity.hintView.setText(R.string.pls_draw_new_pwd);
                        activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                        activity.drawCount = 1;
                    } else
                    {
                        // Unlike type 3, wrong drawings here are not counted and never lead to a
                        // logout.
                        activity.hintView.setText(R.string.old_pwd_is_wrong);
                        activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                    }
                } else
                {
                    activity.hintView.setText(R.string.old_pwd_is_wrong);
                    activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                }
            } else
            if(activity.drawCount == 1)
            {
                if(GesturePwdActivity.isValidPattern(drawnPwd))
                {
                    activity.firstPwd = drawnPwd;
                    activity.smallLockView.setSelectedPoints(list);
                    activity.hintView.setText(R.string.pls_draw_pwd_again);
                    activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                    activity.drawCount = 2;
                } else
                {
                    activity.hintView.setText(R.string.pls_conn_four_point_at_least);
                    activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                }
            } else
            if(GesturePwdActivity.isValidPattern(drawnPwd))
            {
                // Only the stored pattern changes; the open-app and safebox flags keep their
                // values, and the event carries functionType 2.
                if(activity.firstPwd.equals(drawnPwd))
                {
                    AccountPrefs.saveGesturePwd(activity, drawnPwd);
                    UiUtils.showToast(activity, true, R.string.pwd_set_success);
                    EventDispatcher eventdispatcher = AppDataHolder.getInstance().getEventDispatcher();
                    Bundle bundle = new Bundle();
                    bundle.putInt("functionType", 2);
                    eventdispatcher.postEvent(4, bundle, null);
                    activity.finish();
                } else
                {
                    activity.hintView.setText(R.string.repeat_pwd_is_wrong);
                    activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                }
            } else
            {
                activity.hintView.setText(R.string.repeat_pwd_is_wrong);
                activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
            }
        } else
        if(activity.funcType == 2)
        {
            if(GesturePwdActivity.isValidPattern(drawnPwd))
            {
                if(drawnPwd.equals(AccountPrefs.getGesturePwdIfEnabled(activity)))
                {
                    // Both flags are read before the change so that the selected one can be
                    // flipped.
                    boolean appLockOpen = AccountPrefs.isAppGestureOpen(activity);
                    boolean safeboxLockOpen = AccountPrefs.isSafeboxGestureOpen(activity);
                    UiUtils.showToast(activity, true, R.string.pwd_has_close);
                    // closeType picks which flag flips; with None neither changes, yet the toast,
                    // the event and finish still happen.
                    if(activity.closeType != PwdLockMode.None)
                    {
                        if(activity.closeType == PwdLockMode.OpenApp)
                            AccountPrefs.setOpenAppGesture(activity, !appLockOpen);
                        else
                        if(activity.closeType == PwdLockMode.OpenSafeBox)
                        {
                            Context context = activity;
                            boolean safeboxLockNew;
                            // safeboxLockNew is just !safeboxLockOpen, the same toggle as the OpenApp branch.
                            if(!safeboxLockOpen)
                                safeboxLockNew = true;
                            else
                                safeboxLockNew = false;
                            AccountPrefs.setSafeboxGesture(context, safeboxLockNew);
                        }
                    }
                    // The flags are read again after the toggle: closing OpenApp while the safebox
                    // lock is already off leaves both off, so the pattern is overwritten with an
                    // empty string.
                    boolean appLockOpenNow = AccountPrefs.isAppGestureOpen(activity);
                    // No lock left in use: drop the stored pattern
                    if(!appLockOpenNow && !AccountPrefs.isSafeboxGestureOpen(activity))
                    {
                        AccountPrefs.saveGesturePwd(activity, "");
                    }
                    EventDispatcher eventdispatcher = AppDataHolder.getInstance().getEventDispatcher();
                    Bundle bundle = new Bundle();
                    bundle.putInt("functionType", 1);
                    eventdispatcher.postEvent(4, bundle, null);
                    activity.finish();
                } else
                {
                    activity.hintView.setText(R.string.old_pwd_is_wrong);
                    activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                }
            } else
            {
                activity.hintView.setText(R.string.old_pwd_is_wrong);
                activity.hintView.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
            }
        } else
        if(activity.funcType == 3)
        {
            if(GesturePwdActivity.isValidPattern(drawnPwd))
            {
                if(drawnPwd.equals(AccountPrefs.getGesturePwdIfEnabled(activity)))
                {
                    AppDataHolder.getInstance().setTimestamp(System.currentTimeMillis());
                    Bundle bundle = activity.getIntent().getExtras();
                    Uri uri = activity.getIntent().getData();
                    // When MainActivity.activityState is nonzero and no data Uri came in, the
                    // existing main screen is kept: the activity only finishes, after posting
                    // event 0x29 if addSafeBox is set. Otherwise MainActivity is started with the
                    // incoming extras, the Uri and is_from_pwd set to true.
                    if(MainActivity.activityState != 0 && uri == null)
                    {
                        if(activity.addSafeBox)
                        {
                            AppDataHolder.getInstance().getEventDispatcher().postEvent(0x29, null, null);
                        }
                    } else
                    {
                        Intent intent = new Intent(activity, MainActivity.class);
                        if(bundle != null)
                            intent.putExtras(bundle);
                        intent.putExtra("is_from_pwd", true);
                        if(uri != null)
                            intent.setData(uri);
                        activity.startActivity(intent);
                    }
                    activity.finish();
                } else
                {
                    // Each wrong drawing lowers pwdRetryLimit by one and shows the count left in
                    // red; with 5 left, five failures bring it to 0.
                    activity.pwdRetryLimit = -1 + activity.pwdRetryLimit;
                    activity.hintView.setText(activity.getResources().getString(R.string.pwd_left_count, new Object[] {
                        (new StringBuilder()).append("").append(activity.pwdRetryLimit).toString()
                    }));
                    activity.hintView.setTextColor(activity.getResources().getColor(R.color.money_color_red));
                    // At 0 the code posts event 22 and runs LogoutTask with the activity's
                    // loginListener, which closes the screen when the logout ends.
                    if(activity.pwdRetryLimit == 0)
                    {
                        AppDataHolder.getInstance().getEventDispatcher().postEvent(22, null, null);
                        LogoutTask logouttask = new LogoutTask(activity);
                        logouttask.setLogoutListener(activity.loginListener);
                        logouttask.execute(new Void[] {null});
                    }
                }
            } else
            {
                // A drawing that isValidPattern rejects costs a retry in the same way as a wrong
                // one.
                activity.pwdRetryLimit = -1 + activity.pwdRetryLimit;
                activity.hintView.setText(activity.getResources().getString(R.string.pwd_left_count, new Object[] {
                    (new StringBuilder()).append("").append(activity.pwdRetryLimit).toString()
                }));
                activity.hintView.setTextColor(activity.getResources().getColor(R.color.money_color_red));
                if(activity.pwdRetryLimit == 0)
                {
                    AppDataHolder.getInstance().getEventDispatcher().postEvent(22, null, null);
                    LogoutTask logouttask = new LogoutTask(activity);
                    logouttask.setLogoutListener(activity.loginListener);
                    logouttask.execute(new Void[] {null});
                }
            }
        }
    }
}
