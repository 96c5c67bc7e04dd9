package com.alnevio.u51.activities.safebox;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.safebox.fragment.SafeboxCardholderFragment;

/**
 * 输入持卡人: 承载 SafeboxCardholderFragment, extras (cardHolder) 作为其参数。
 */
public class SafeboxCardholderActivity extends BaseFragmentActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        if (getSupportFragmentManager().findFragmentByTag("card_holder") != null) {
            return;
        }
        SafeboxCardholderFragment fragment = new SafeboxCardholderFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.FrameLayout_Main_Fragment, fragment, "card_holder");
        transaction.commit();
    }
}
