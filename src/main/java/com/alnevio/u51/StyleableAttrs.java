package com.alnevio.u51;

/**
 * The custom widgets' attribute tables (res/values/attrs.xml), under the names the widgets read
 * them by. Each table lists its attributes in the index order that its widget reads.
 */
public final class StyleableAttrs {
    public static final int[] ArcTabLinearLayout = R.styleable.ArcTabLinearLayout;
    public static final int[] CIRCLE_COLOR_VIEW = R.styleable.CircleColorView;
    public static final int[] CIRCLE_PATH_ANIMATION_BAR = R.styleable.CirclePathAnimationBar;
    public static final int[] FinanceAgeTextView = R.styleable.FinanceAgeTextView;
    public static final int[] FinancePersonRankView = R.styleable.FinancePersonRankView;
    public static final int[] FinanceStepLayout = R.styleable.FinanceStepLayout;
    public static final int[] HistoryBillBarChartView = R.styleable.HistoryBillBarChartView;
    public static final int[] InvestEarningView = R.styleable.InvestEarningView;
    public static final int[] LOCK_VIEW = R.styleable.LockView;
    public static final int[] progressViewAttrs = R.styleable.ProgressView;
    public static final int[] SeekBar = R.styleable.SeekBar;
    public static final int[] SegmentedGroup = R.styleable.SegmentedGroup;
    public static final int[] SmallLockView = R.styleable.SmallLockView;
    public static final int[] SwipeDownLayout = R.styleable.SwipeDownLayout;
    public static final int[] SwitchButton = R.styleable.SwitchButton;
    public static final int[] TasksCompletedView = R.styleable.TasksCompletedView;
    public static final int[] TriangleView = R.styleable.TriangleView;

    private StyleableAttrs() {
    }
}
