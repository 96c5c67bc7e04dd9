/*
 * Hosts CreditAnnualFeeListFragment and passes it ub_id and a comma-separated card string as
 * fragment arguments. Both values come from the launch extras, or from saved state when the extras
 * give no card string. onSaveInstanceState stores them back only when that string is non-empty.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alnevio.u51.R;

public class CreditAnnualFeeListActivity extends FragmentActivity
{
    private final String logTag = "CreditAnnualFeeActivity";
    private long ubId;
    private String originalCards;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            ubId = bundle.getLong("ub_id");
            // The key is spelled "orignal_card" here, in onSaveInstanceState and in the fragment,
            // and all three must match.
            originalCards = bundle.getString("orignal_card");
        }
        if (TextUtils.isEmpty(originalCards) && savedInstanceState != null)
        {
            // ub_id is replaced together with the card string, because the two are saved as a
            // pair.
            ubId = savedInstanceState.getLong("ub_id");
            originalCards = savedInstanceState.getString("orignal_card");
        }
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CreditAnnualFeeListFragment annualFeeFragment = new CreditAnnualFeeListFragment();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("orignal_card", originalCards);
        fragmentArgs.putLong("ub_id", ubId);
        
        annualFeeFragment.setArguments(fragmentArgs);
        // If a fragment was restored under this tag, it is kept and the new instance is discarded.
        // The restored fragment keeps the arguments it was first given.
        if (fragmentManager.findFragmentByTag("annual_fee_list") == null)
        {
            transaction.add(R.id.FrameLayout_Main_Fragment, annualFeeFragment, "annual_fee_list");
        }
        transaction.commit();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(originalCards))
        {
            outState.putString("orignal_card", originalCards);
            outState.putLong("ub_id", ubId);
        }
    }
}
