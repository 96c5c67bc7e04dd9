/*
 * Inflates the title bar layout into this FrameLayout and caches its child views by id once, at
 * construction. The setters fill in the fixed title text, the left button background and the right
 * menu icon, and each setter also makes its container visible. The container getters hand out the
 * same LinearLayout instances, and the short methods at the end forward to those getters and
 * setters under other names.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;

public class SafeboxTitleLayout extends FrameLayout {

    private TextView titleText;

    private TextView leftButton;

    private ImageView rightIcon1;
    private ImageView rightIcon2;
    private ImageView titleIcon;

    private LinearLayout leftContainer;
    private LinearLayout rightContainer1;
    private LinearLayout rightContainer2;
    private RelativeLayout titlePlace;

    private InterceptTouchEventRelativeLayout titleLayout;

    public SafeboxTitleLayout(final Context context) {
        super(context);
        initViews();
    }

    public SafeboxTitleLayout(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SafeboxTitleLayout(final Context context,
            final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the inflated root's layout_* attributes are not applied; addView then
        // gives the view default FrameLayout params.
        addView(layoutInflater.inflate(R.layout.title_savebox_layout, null));
        // findViewById searches this view's descendants, so these lookups only work after the
        // addView above. Each cast requires the layout to use that exact view type.
        titleText = (TextView) findViewById(R.id.TextView_Title_Center_Text);
        leftButton = (TextView) findViewById(R.id.Button_Title_Left);
        rightIcon1 = (ImageView) findViewById(R.id.ImageView_Title_Right1);
        rightIcon2 = (ImageView) findViewById(R.id.ImageView_Title_Right2);
        titleIcon = (ImageView) findViewById(R.id.ImageView_Title_Icon);
        leftContainer = (LinearLayout) findViewById(R.id.LinearLayout_Title_Left);
        rightContainer1 = (LinearLayout) findViewById(R.id.LinearLayout_Title_Right1);
        rightContainer2 = (LinearLayout) findViewById(R.id.LinearLayout_Title_Right2);
        titlePlace = (RelativeLayout) findViewById(R.id.RelativeLayout_Title_Place);
        titleLayout = (InterceptTouchEventRelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.title_background_color));
    }

    /**
     * Always shows the same string resource; there is no way to pass custom text.
     */
    public final void setTitle() {
        titleText.setText(R.string.safebox_title);
    }

    /**
     * res is a drawable resource id. The left container is shown as a side effect.
     */
    public final void setLeftButtonBackground(final int res) {
        leftButton.setBackgroundResource(res);
        leftContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Always uses the fixed "more" icon and reveals the first right container.
     */
    public final void showRightMenu() {
        rightIcon1.setImageResource(R.drawable.icon_menu_more);
        rightContainer1.setVisibility(View.VISIBLE);
    }

    public final LinearLayout getLeftContainer() {
        return leftContainer;
    }

    public final LinearLayout getRightContainer1() {
        return rightContainer1;
    }

    // The safebox screens reach the bar's sides under these names.
    public final LinearLayout getLeftButton() { return leftContainer; }
    /**
     * Returns the container, not a button view, so it matches getRightContainer1.
     */
    public final LinearLayout getRightButton() { return rightContainer1; }
    /**
     * Only shows the container; unlike setLeftIcon, it sets no background.
     */
    public final void showLeftButton() { leftContainer.setVisibility(View.VISIBLE); }
    public final void showRightButton() { showRightMenu(); }
    public final void setLeftIcon(int res) { setLeftButtonBackground(res); }
}
