/*
 * Shows the about screen with its layout and title and closes when the action bar's home button is
 * pressed.
 */
package com.jaldatec.housingfund.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.Strings;

public class AboutActivity extends BaseActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView( LayoutIds.about );

        initBackButton();
        
        setTitle( Strings.aboutTitle );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true allows the menu to be shown, though no items are added to it.
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean rc = false;

    	// Handle item selection
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Closing this activity returns to the one that opened it.
                finish();
                rc = true;
                break;
                
            default:
            	// Any other item is passed to the base class, and its result is returned.
            	rc = super.onOptionsItemSelected(item);
            	break;
        }
        
        return( rc );
    }
    

}
