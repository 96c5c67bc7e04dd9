// Stand-in for the card payment screen of the payment SDK (payment services are not rebuilt): it
// takes tradeNo and payType, charges nothing and returns at once with result 88888, the code the
// web bridge waits for, umpResultCode "1001" and umpResultMessage "未支付" (always unpaid).
package com.dallanex.creditcard.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DallanexActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("tradeNo", getIntent().getStringExtra("tradeNo"));
        data.putExtra("umpResultCode", "1001");
        data.putExtra("umpResultMessage", "未支付");
        setResult(88888, data);
        finish();
    }
}
