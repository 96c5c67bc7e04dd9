package com.alnevio.u51.activities;

import android.app.Activity;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the screens that run without a session (log in, register, password help) and of
 * U51Activity, which adds the session and gesture-lock checks. It reports the page's pauses and
 * resumes to the analytics agents, like BaseFragmentActivity.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }
}
