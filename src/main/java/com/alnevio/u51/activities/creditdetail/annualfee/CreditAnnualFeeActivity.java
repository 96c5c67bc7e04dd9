/*
 * Hosts the annual-fee entry screen. onCreate takes the credit card from the launch extras, or
 * from saved state when the extras lack it, and hands it to a CreditAnnualFeeFragment, reusing the
 * fragment tagged "add_cards" when the fragment manager already has one. onSaveInstanceState
 * writes the card back under the same "credit_card" key, so a recreated activity can find it
 * again. Each creation also logs a page event for the current user.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.log.LogManager;

public class CreditAnnualFeeActivity extends FragmentActivity
{
    private final String logTag = "CreditAnnualFeeActivity";
    private CreditCard creditCard;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        Bundle bundle = getIntent().getExtras();
        
        if (bundle != null)
        {
            creditCard = (CreditCard) bundle.get("credit_card");
        }
        
        if (creditCard == null && savedInstanceState != null)
        {
            creditCard = (CreditCard) savedInstanceState.getSerializable("credit_card");
        }
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        CreditAnnualFeeFragment restoredFragment = (CreditAnnualFeeFragment) fragmentManager.findFragmentByTag("add_cards");
        if (restoredFragment != null)
        {
            // The framework rebuilds a restored fragment without its plain creditCard field, so
            // the card is passed to it again here.
            restoredFragment.setCreditCard(creditCard);
        }
        else
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            CreditAnnualFeeFragment annualFeeFragment = new CreditAnnualFeeFragment();
            annualFeeFragment.setCreditCard(creditCard);
            transaction.add(R.id.FrameLayout_Main_Fragment, annualFeeFragment, "add_cards");
            transaction.commit();
        }
        
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // The user id is null when no profile is loaded; the event is logged either way.
        LogManager.getInstance().logEvent(userInfo != null ? userInfo.getUserId() : null, AppDataHolder.getInstance().getKeyword(), "P031", "A0001");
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
        // Nothing is saved for a null card, so a recreated activity then relies on the launch
        // extras alone.
        if (creditCard != null)
        {
            outState.putSerializable("credit_card", creditCard);
        }
    }
}
