package com.alnevio.u51.activities.safebox.backup;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.safebox.backup.SafeboxBackupFragment;

/**
 * 保险箱云备份与恢复: 承载 SafeboxBackupFragment。
 */
public class SafeboxBackupActivity extends BaseFragmentActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        if (getSupportFragmentManager().findFragmentByTag("backup") != null) {
            return;
        }
        SafeboxBackupFragment fragment = new SafeboxBackupFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.FrameLayout_Main_Fragment, fragment, "backup");
        transaction.commit();
    }
}
