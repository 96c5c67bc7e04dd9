/*
 * Builds a second title bar from title_layout2, with a left button and two right icon slots. Its
 * show calls set a fixed title, image or background and make the matching container visible. None
 * of them hides anything, so a slot stays shown once shown. Unlike TitleLayout, the background
 * colour goes on this frame itself.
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

public class TitleLayout2 extends FrameLayout
{
    private TextView titleText;

    private TextView leftButton;

    private ImageView rightIcon;

    private ImageView rightIcon2;

    private LinearLayout leftContainer;

    private LinearLayout rightContainer;

    private LinearLayout rightContainer2;

    private RelativeLayout placeholder;

    private ImageView titleIcon;

    public TitleLayout2(Context context)
    {
        super(context);
        initViews();
    }

    public TitleLayout2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public TitleLayout2(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        final LayoutInflater inflater =
                        (LayoutInflater) getContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the XML root's layout_ attributes are not applied.
        addView(inflater.inflate(R.layout.title_layout2, null));
        titleText = (TextView) this.findViewById(R.id.TextView_Title_Center_Text);
        // The left control is a TextView, and its background carries the back icon.
        leftButton = (TextView) this.findViewById(R.id.Button_Title_Left);
        rightIcon = (ImageView) this.findViewById(R.id.ImageView_Title_Right);
        rightIcon2 = (ImageView) this.findViewById(R.id.ImageView_Title_Right2);
        titleIcon = (ImageView) this.findViewById(R.id.ImageView_Title_Icon);
        leftContainer = (LinearLayout) this.findViewById(R.id.LinearLayout_Title_Left);
        rightContainer = (LinearLayout) this.findViewById(R.id.LinearLayout_Title_Right);
        rightContainer2 = (LinearLayout) this.findViewById(R.id.LinearLayout_Title_Right2);
        placeholder = (RelativeLayout) this.findViewById(R.id.RelativeLayout_Title_Place);
        // The colour is applied to this frame, not to an inner root.
        setBackgroundColor(getResources().getColor(
                        R.color.title_background_color));
    }

    /**
     * 设置标题为最近账单.
     */
    public final void showRecentBillTitle()
    {
        titleText.setText(R.string.recent_bill);
    }

    /**
     * 左侧显示返回图标.
     */
    public final void showLeftBack()
    {
        leftButton.setBackgroundResource(R.drawable.icon_back);
        leftContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示更多菜单按钮.
     */
    public final void showMoreMenu()
    {
        // Fills the first right slot; showFreeInterest uses the second, so both can be visible
        // together.
        rightIcon.setImageResource(R.drawable.icon_menu_more);
        rightContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示免息按钮.
     */
    public final void showFreeInterest()
    {
        rightIcon2.setImageResource(R.drawable.icon_free_interest);
        rightContainer2.setVisibility(View.VISIBLE);
    }

    /**
     * 获得左侧容器
     */
    public final LinearLayout getLeftContainer()
    {
        // The returned containers are the live views, so callers can attach listeners to them.
        return leftContainer;
    }

    /**
     * 获得右侧容器
     */
    public final LinearLayout getRightContainer()
    {
        return rightContainer;
    }

    /**
     * 获得右侧容器2
     */
    public final LinearLayout getRightContainer2()
    {
        return rightContainer2;
    }

}
