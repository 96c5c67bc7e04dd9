/*
 * Builds a title bar by inflating title_layout into this frame and caching its children, then
 * offers calls that set the centre title and fill the left and right slots. Each slot holds a text
 * and an icon. The show and set calls make the chosen one visible, hide the other and show the
 * slot's container, so a slot displays one at a time. The containers and the placeholder are
 * handed out so callers can attach behaviour or content. Every constructor runs the same
 * initViews.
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

public class TitleLayout extends FrameLayout
{
    private TextView titleText;

    private ImageView leftIcon;

    private ImageView rightIcon;

    private TextView leftText;

    private TextView rightText;

    private ImageView titleIcon;

    private LinearLayout leftContainer;

    private LinearLayout rightContainer;

    private RelativeLayout placeholder;

    private InterceptTouchEventRelativeLayout rootLayout;

    public TitleLayout(Context context)
    {
        super(context);
        initViews();
    }

    public TitleLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        LayoutInflater inflater =
                        (LayoutInflater) getContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout_ attributes on the XML root are not applied; addView
        // then gives it this frame's default layout params.
        addView(inflater.inflate(R.layout.title_layout, null));
        // The casts require these IDs in the layout to be these view types; a mismatch fails here,
        // during construction.
        titleText = (TextView) this.findViewById(R.id.TextView_Title_Center_Text);
        leftIcon = (ImageView) this.findViewById(R.id.ImageView_Title_Left);
        rightIcon = (ImageView) this.findViewById(R.id.ImageView_Title_Right);
        leftText = (TextView) this.findViewById(R.id.TextView_Title_Left_Text);
        rightText = (TextView) this.findViewById(R.id.TextView_Title_Right_Text);
        titleIcon = (ImageView) this.findViewById(R.id.ImageView_Title_Icon);
        leftContainer = (LinearLayout) this.findViewById(R.id.LinearLayout_Title_Left);
        rightContainer = (LinearLayout) this.findViewById(R.id.LinearLayout_Title_Right);
        placeholder = (RelativeLayout) this.findViewById(R.id.RelativeLayout_Title_Place);
        // The bar colour is painted on this inner root, which is the view setRootBackground later
        // changes.
        rootLayout = (InterceptTouchEventRelativeLayout) this.findViewById(R.id.title_layout);
        rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.title_background_color));
    }

    /**
     * 标题上指向下箭头图标
     */
    public final void showArrowDown()
    {
        // Only the background is set; the icon's visibility stays as the layout defines it.
        titleIcon.setBackgroundResource(R.drawable.icon_arrow_down_light);
    }

    /**
     * 设置标题
     * @param titleId 标题资源id
     */
    public final void setTitle(int titleId)
    {
        titleText.setText(titleId);
    }

    /**
     * 设置标题
     * @param title 标题
     */
    public final void setTitle(String title)
    {
        titleText.setText(title);
    }

    /**
     * 左侧取消文字
     */
    public final void showLeftCancel()
    {
        // Shows the cancel text and hides the left icon, the reverse of setLeftIcon.
        leftText.setText(R.string.cancel);
        leftContainer.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.GONE);
    }

    /**
     * 左侧图标
     * @param resourceId 图标资源id
     */
    public final void setLeftIcon(int resourceId)
    {
        // Shows the icon and hides the left text, so any earlier showLeftCancel text disappears.
        leftIcon.setImageResource(resourceId);
        leftIcon.setVisibility(View.VISIBLE);
        leftContainer.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
    }

    /**
     * 右侧文字
     * @param text 文字
     */
    public final void setRightText(String  text)
    {
        // Shows the given text on the right and hides the right icon; showSelectAll does the same
        // with a fixed string.
        rightText.setText(text);
        rightContainer.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * 右侧全部选择
     */
    public final void showSelectAll()
    {
        rightText.setText(R.string.select_all);
        rightContainer.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
    }

    /**
     * 右侧图标
     * @param resourceId 图标资源id
     */
    public final void setRightIcon(int resourceId)
    {
        // Icon form of the right slot: the right text is hidden.
        rightIcon.setImageResource(resourceId);
        rightIcon.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
    }

    /**
     * 获得左侧容器
     */
    public final LinearLayout getLeftContainer()
    {
        // Returns the live container, so listeners or changes on it apply directly to the bar.
        return leftContainer;
    }

    /**
     * 设置头部背景颜色
     * @param color 颜色
     */
    public final void setRootBackground(int color)
    {
        rootLayout.setBackgroundColor(color);
    }

    /**
     * 获得右侧容器
     */
    public final LinearLayout getRightContainer()
    {
        return rightContainer;
    }

    /**
     * 获得头部占位符容器
     */
    public final RelativeLayout getPlaceholder()
    {
        return placeholder;
    }

    // The screens reach the bar's sides under these names as well.
    public final LinearLayout getLeftButton() { return getLeftContainer(); }
    public final LinearLayout getBackView() { return getLeftContainer(); }
    public final LinearLayout getRightButton() { return getRightContainer(); }
    /**
     * All three left setters end in setLeftIcon, so each also hides the left text.
     */
    public final void setLeftButton(int resourceId) { setLeftIcon(resourceId); }
    public final void setLeftButtonIcon(int resourceId) { setLeftIcon(resourceId); }
    public final void setBackIcon(int resourceId) { setLeftIcon(resourceId); }
    public final void setRightButton(int resourceId) { setRightIcon(resourceId); }
}
