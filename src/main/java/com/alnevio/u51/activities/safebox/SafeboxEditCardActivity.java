package com.alnevio.u51.activities.safebox;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.safebox.fragment.SafeboxEditCardFragment;

/**
 * 卡片详情与编辑: 承载 SafeboxEditCardFragment, 调用方的 extras (safeboxCard, isCacheCard) 作为其参数。
 */
public class SafeboxEditCardActivity extends BaseFragmentActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        if (getSupportFragmentManager().findFragmentByTag("edit_card") != null) {
            return;
        }
        SafeboxEditCardFragment fragment = new SafeboxEditCardFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.FrameLayout_Main_Fragment, fragment, "edit_card");
        transaction.commit();
    }
}
