package com.alnevio.u51.activities.safebox;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.safebox.fragment.SafeboxCardTypeFragment;

/**
 * 选择卡片类别: 承载 SafeboxCardTypeFragment, extras (isCredit) 作为其参数。
 */
public class SafeboxCardTypeActivity extends BaseFragmentActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        if (getSupportFragmentManager().findFragmentByTag("card_type") != null) {
            return;
        }
        SafeboxCardTypeFragment fragment = new SafeboxCardTypeFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.FrameLayout_Main_Fragment, fragment, "card_type");
        transaction.commit();
    }
}
