/*
 * Base screen for the app's activities. It puts each layout under a shared title bar, sends back
 * presses and touches to a dialog overlay while that overlay is visible, and adds itself to the
 * app service's handler list while resumed. setTitle, initBackButton and setPage look up views
 * that setContentView inflates, so they work only after it has run. onEvent and onNotify are empty
 * hooks for subclasses to override.
 */
package com.jaldatec.housingfund.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.Dimens;
import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.bridge.ApiAction;
import com.jaldatec.housingfund.bridge.BridgeEventListener;
import com.jaldatec.housingfund.overlay.DialogHelper;
import com.jaldatec.housingfund.view.GjjLinearLayout;

public class BaseActivity extends Activity implements BridgeEventListener
{
    /**
     * Set by setPage; null hides the action button.
     */
    protected AddAccountListener page;
    private MessageHandler helper;
    /**
     * When false and no overlay is visible, touches are not dispatched at all.
     */
    private boolean touchEnabled = true;

    /**
     * A non-null page shows the action button, hides its placeholder and attaches a click
     * listener.
     */
    public final void setPage(AddAccountListener page)
    {
        this.page = page;
        View actions=findViewById(ResourceIds.actionButton);
        if (page == null)
            actions.setVisibility(View.GONE);
        else
        {
            actions.setVisibility(View.VISIBLE);
            findViewById(ResourceIds.actionPlaceholder).setVisibility(View.GONE);
            actions.setOnClickListener(new ActionClickListener(this));
        }
    }

    @Override
    public void onEvent(ApiAction action, String data, Object obj)
    {

    }

    public void onNotify(String sender, Object data)
    {

    }

    public final void setTouchEnabled(boolean enabled)
    {
        this.touchEnabled=enabled;
    }

    public boolean isSearchEnabled()
    {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Pressing back while the overlay is visible hides the overlay and consumes the key.
        // Otherwise the default handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            View progress=findViewById(ResourceIds.dialogOverlay);
            if(progress!=null&&progress.getVisibility()==View.VISIBLE)
            {
                DialogHelper.hide(this);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Stays false when touches are disabled, so the event is reported as not consumed.
        boolean result=false;
        View progress=findViewById(ResourceIds.dialogOverlay);
        if(progress!=null&&progress.getVisibility()==View.VISIBLE)
        {
            // hand the touch to the overlay, shifted into the content area's coordinates
            MotionEvent copy = MotionEvent.obtain(event);
            int[] pos=new int[2];
            View content=findViewById(ResourceIds.contentRoot);
            content.getLocationInWindow(pos);
            // For example, if the content root starts 120 px down the window, a touch at y 300
            // reaches the overlay at y 180.
            copy.offsetLocation(0, -pos[1]);
            result=progress.dispatchTouchEvent(copy);
        }
        else if (touchEnabled)
            result=super.dispatchTouchEvent(event);
        return result;
    }

    public final void initHelper()
    {
        helper=new MessageHandler(this);
    }

    public final void initBackButton()
    {
        ViewGroup back=(ViewGroup)findViewById(ResourceIds.backButton);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new FinishIfIdleClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate so that it governs every view inflated
        // afterwards.
        setTheme(Dimens.marginSmall);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Registration is paired: onResume adds this activity, and onPause and onDestroy remove
        // it.
        AppState.getService().removeHandle(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AppState.getService().removeHandle(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppState.getService().addHandler(this);
    }

    @Override
    public void setContentView(int layoutResId)
    {
        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.setMargins(0, 0, 0, 0);
        RelativeLayout allContent = new RelativeLayout(this);
        allContent.setId(ResourceIds.contentRoot);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup content = (ViewGroup) inflater.inflate(layoutResId, null);
        GjjLinearLayout startLayout = new GjjLinearLayout(this);
        startLayout.addView(content, p);
        allContent.addView(startLayout, p);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Calls the two-argument overload, not this override, so there is no recursion.
        setContentView(layout, p);
        inflater.inflate(LayoutIds.titleBarLayout, layout);
        layout.addView(allContent, p);
        TextView title = (TextView) findViewById(ResourceIds.titleText);
        // The title bar starts with the activity's current title.
        title.setText(getTitle());
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // titleText exists only after setContentView, so calling this earlier would find no view.
        TextView tv = (TextView) findViewById(ResourceIds.titleText);
        tv.setText(title);
        super.setTitle(title);
    }
}
