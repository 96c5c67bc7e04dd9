/*
 * Builds a transparent title bar from the same title_layout that TitleLayout uses, caching the
 * title, the left and right icons and their containers. Its show calls set a fixed icon and make
 * the matching container visible without hiding anything. The extra names at the end forward to
 * showBack and getLeftContainer.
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

public class TitleLayout3 extends FrameLayout
{
    private TextView titleText;

    private ImageView leftIcon;

    private ImageView rightIcon;

    private ImageView titleIcon;

    private LinearLayout leftContainer;

    private LinearLayout rightContainer;

    private RelativeLayout placeholder;

    private InterceptTouchEventRelativeLayout rootLayout;

    public TitleLayout3(Context context)
    {
        super(context);
        initViews();
    }

    public TitleLayout3(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public TitleLayout3(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        final LayoutInflater inflater =
                        (LayoutInflater) getContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
        // This is the same layout resource as TitleLayout, so the same IDs resolve here; it is
        // inflated without a parent.
        addView(inflater.inflate(R.layout.title_layout, null));
        titleText = (TextView) this.findViewById(R.id.TextView_Title_Center_Text);
        leftIcon = (ImageView) this.findViewById(R.id.ImageView_Title_Left);
        rightIcon = (ImageView) this.findViewById(R.id.ImageView_Title_Right);
        titleIcon = (ImageView) this.findViewById(R.id.ImageView_Title_Icon);
        leftContainer = (LinearLayout) this.findViewById(R.id.LinearLayout_Title_Left);
        rightContainer = (LinearLayout) this.findViewById(R.id.LinearLayout_Title_Right);
        placeholder = (RelativeLayout) this.findViewById(R.id.RelativeLayout_Title_Place);
        rootLayout = (InterceptTouchEventRelativeLayout) this.findViewById(R.id.title_layout);
        // Colour 0 is fully transparent, so whatever lies behind the bar shows through.
        rootLayout.setBackgroundColor(0);
    }

    /**
     * 左侧显示返回图标.
     */
    public final void showBack()
    {
        // The back icon is set as the image, not as a background as in TitleLayout2.
        leftIcon.setImageResource(R.drawable.icon_back);
        leftContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题.
     * @param titleId titleId
     */
    public final void setTitle(int titleId)
    {
        titleText.setText(titleId);
    }

    /**
     * 右侧显示列表图标.
     */
    public final void showFpList()
    {
        // Shows the right container with the list icon; the title text is left as it was.
        rightIcon.setImageResource(R.drawable.icon_fp_list);
        rightContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 获得左侧容器.
     * @return LinearLayout
     */
    public final LinearLayout getLeftContainer()
    {
        // Returns the live container, so listeners set on it act on the bar.
        return leftContainer;
    }

    /**
     * 获得右侧容器.
     * @return LinearLayout
     */
    public final LinearLayout getRightContainer()
    {
        return rightContainer;
    }


    public final void showBackView() { showBack(); }
    public final LinearLayout getBackView() { return getLeftContainer(); }
}
