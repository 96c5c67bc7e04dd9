package com.alnevio.u51.activities.safebox;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.ebankservice.BankServiceFragment;

/**
 * 联系银行: 承载银行客服页 BankServiceFragment; 调用方的 bankId/bankName 交给它的 bank_id/bank_name 参数。
 */
public class SafeboxContactBankActivity extends BaseFragmentActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        if (getSupportFragmentManager().findFragmentByTag("contact_bank") != null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putInt("bank_id", getIntent().getIntExtra("bankId", 0));
        arguments.putString("bank_name", getIntent().getStringExtra("bankName"));
        BankServiceFragment fragment = new BankServiceFragment();
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.FrameLayout_Main_Fragment, fragment, "contact_bank");
        transaction.commit();
    }
}
