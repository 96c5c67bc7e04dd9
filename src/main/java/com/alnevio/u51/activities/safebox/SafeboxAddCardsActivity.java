package com.alnevio.u51.activities.safebox;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.safebox.fragment.SafeboxAddCardsFragment;

public class SafeboxAddCardsActivity extends BaseFragmentActivity {
    private final String tag = "SafeboxAddCardsActivity";
    private boolean showCardIntent = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // A missing extra reads as false, and the same key is reused in the fragment's arguments.
        showCardIntent = getIntent().getBooleanExtra("isShowCardIntent", false);
        String message = " onCreate isShowCardIntent" + showCardIntent;
        // After a recreation the fragment manager has restored the fragment already.
        if (getSupportFragmentManager().findFragmentByTag("add_cards") != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SafeboxAddCardsFragment fragment = new SafeboxAddCardsFragment();
        
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowCardIntent" , showCardIntent);
        // The arguments have to be set before the transaction is committed, so that the fragment
        // can read them during its own lifecycle.
        fragment.setArguments(bundle);
        transaction.add(R.id.FrameLayout_Main_Fragment, fragment, "add_cards");
        transaction.commit();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }
}
