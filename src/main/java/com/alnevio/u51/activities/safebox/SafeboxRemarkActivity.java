package com.alnevio.u51.activities.safebox;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.safebox.fragment.SafeboxCardRemarkFragment;

/**
 * 填写备注: 承载 SafeboxCardRemarkFragment, extras (remark) 作为其参数。
 */
public class SafeboxRemarkActivity extends BaseFragmentActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        if (getSupportFragmentManager().findFragmentByTag("card_remark") != null) {
            return;
        }
        SafeboxCardRemarkFragment fragment = new SafeboxCardRemarkFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.FrameLayout_Main_Fragment, fragment, "card_remark");
        transaction.commit();
    }
}
