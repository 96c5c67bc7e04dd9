/*
 * Builds a title bar by inflating title_layout_cash_account into this FrameLayout and looking up
 * its left and right button areas and its two switch tabs. The tabs' selection follows the mode
 * value: 1 selects expandSwitch and 2 selects incomeSwitch. Their click listeners,
 * FirstTabClickListener and SecondTabClickListener, each receive this bar. showBackButton and
 * showDoneButton set a fixed icon and reveal their side's area. The left and right click listener
 * setters only store the listener.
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

public class TitleLayoutCashAccount extends FrameLayout {
    /**
     * @field titleLayout 标题区域布局
     */
    private InterceptTouchEventRelativeLayout titleLayout;
    /**
     * @field leftLayout 左侧按钮区域布局
     */
    private LinearLayout leftLayout;
    /**
     * @field rightLayout 右侧按钮区域布局
     */
    private LinearLayout rightLayout;
    /**
     * @field placeLayout 中间占位区域布局
     */
    private RelativeLayout placeLayout;
    /**
     * @field showBackButton 左侧区域返回按钮
     */
    private ImageView showBackButton;
    /**
     * @field showDoneButton 右侧区域完成按钮
     */
    private ImageView showDoneButton;

    private TextView expandSwitch;
    private TextView incomeSwitch;

    /**
     * Starts at 1, which matches the selection made by setMode(1) in init.
     */
    private int mode = 1;

    View.OnClickListener leftClickListener;
    View.OnClickListener rightClickListener;

    /**
     * Every constructor ends in init, so the child views exist as soon as construction returns.
     */
    public TitleLayoutCashAccount(Context context) {
        super(context);
        init();
    }

    public TitleLayoutCashAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleLayoutCashAccount(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * @Title: init
     * @Description: 初始化标题栏布局
     */
    private void init() {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added, so the findViewById calls below
        // find the ids only because addView has already run.
        View view = vi.inflate(R.layout.title_layout_cash_account, null);
        this.addView(view);
        showBackButton = (ImageView) findViewById(R.id.ImageView_Title_Left);
        showDoneButton = (ImageView) findViewById(R.id.ImageView_Title_Right);
        leftLayout = (LinearLayout) findViewById(R.id.LinearLayout_Title_Left);
        rightLayout = (LinearLayout) findViewById(R.id.LinearLayout_Title_Right);
        placeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Title_Place);

        expandSwitch = (TextView) findViewById(R.id.switchExpand);
        incomeSwitch = (TextView) findViewById(R.id.switchIncome);

        // This call must come after the two switch lookups, because setMode uses both views.
        setMode(1);
        // The cast requires the layout's title_layout view to be an
        // InterceptTouchEventRelativeLayout.
        titleLayout = (InterceptTouchEventRelativeLayout) findViewById(R.id.title_layout);
        expandSwitch.setOnClickListener(new FirstTabClickListener(this));
        incomeSwitch.setOnClickListener(new SecondTabClickListener(this));
    }

    /**
     * @Title: showBackButton
     * @Description: 展示默认返回按钮
     */
    public final void showBackButton() {
        showBackButton.setImageResource(R.drawable.icon_back);
        leftLayout.setVisibility(View.VISIBLE);
    }

    public final void setMode(int mode) {
        this.mode = mode;
        // Values other than 1 and 2 are stored but leave both selected states as they were.
        if (mode == 1) {
            expandSwitch.setSelected(true);
            incomeSwitch.setSelected(false);
        } else if (mode == 2) {
            expandSwitch.setSelected(false);
            incomeSwitch.setSelected(true);
        }
    }

    /**
     * @param leftOnClickListener
     * @Title: setLeftClickListener
     * @Description: 设置占位区左侧按钮点击监听
     */
    public final void setLeftClickListener(OnClickListener leftOnClickListener) {
        // Only stores the listener, in the package-visible leftClickListener field.
        this.leftClickListener = leftOnClickListener;
    }

    /**
     * @Title: showDoneButton
     * @Description: 展示默认完成按钮
     */
    public final void showDoneButton() {
        showDoneButton.setImageResource(R.drawable.icon_done);
        rightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * @param rightOnClickListener
     * @Title: setRightClickListener
     * @Description: 设置占位区右侧按钮点击监听
     */
    public final void setRightClickListener(OnClickListener rightOnClickListener) {
        // Only stores the listener, in the package-visible rightClickListener field.
        this.rightClickListener = rightOnClickListener;
    }

    /**
     * @Title: getLeftLayout
     * @Description: 获取左侧布局
     * @return: LinearLayout
     */
    public final LinearLayout getLeftLayout() {
        return leftLayout;
    }

    /**
     * @Title: getRightLayout
     * @Description: 获取右侧布局
     * @return: LinearLayout
     */
    public final LinearLayout getRightLayout() {
        return rightLayout;
    }

    public final int getMode()
    {
        return mode;
    }

    /** The bill kind shown, expense or income: the bar's mode. */
    public final int getBillStatus() { return getMode(); }
}
