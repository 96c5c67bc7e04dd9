package com.alnevio.u51.activities.safebox;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.safebox.fragment.SafeboxCardNumFragment;

/**
 * 输入卡号: 承载 SafeboxCardNumFragment, extras (cardNo) 作为其参数, 结果经 setResult 返回。
 */
public class SafeboxCardNumActivity extends BaseFragmentActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        if (getSupportFragmentManager().findFragmentByTag("card_num") != null) {
            return;
        }
        SafeboxCardNumFragment fragment = new SafeboxCardNumFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.FrameLayout_Main_Fragment, fragment, "card_num");
        transaction.commit();
    }
}
