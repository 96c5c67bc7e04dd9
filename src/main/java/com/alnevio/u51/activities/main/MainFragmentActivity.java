/*
 * Runs a main screen with four bottom tabs, each a fragment hosted in one container and switched
 * by hiding the others and showing or adding the chosen one. The fragments are added with fixed
 * tags, so after the activity is recreated onCreate finds them again and restores the saved tab
 * index before calling switchTab. Back presses first go to any fragment on the back stack, then
 * return to the first tab, then need a second press within two seconds to finish. A status bar
 * above the bottom menu shows sync text driven by event-dispatcher listeners and a handler.
 * Subclasses fill in the rest through initContent, which onCreate calls last.
 */
package com.alnevio.u51.activities.main;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.account.AccountListFragment;
import com.alnevio.u51.activities.setting.loginaccount.LogoutListener;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.core.StringBundleListener;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.NewFuncPrefs;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;

public abstract class MainFragmentActivity extends BaseFragmentActivity {
    TextView             newAddCountView;
    // 状态提示条
    RelativeLayout       stateLayout;
    TextView             stateTextView;
    ProgressBar          stateProgressBar;
    ImageView            stateCancelView;

    /**
     * Bound to this activity at construction; sendStateMessage posts status text through it.
     */
    protected MainActivityHandler handler             = new MainActivityHandler(this);

    boolean              pendingTabSwitch             = false;
    /**
     * Set to 1 by the first back press on the first tab and never reset to 0, so later presses
     * only compare against lastBackPressTime.
     */
    private int          backPressCount               = 0;
    private long         lastBackPressTime            = 0L;
    /**
     * True between onSaveInstanceState and the next onResume; switchTab does nothing while it is
     * set, so no fragment transaction starts after the state has been saved.
     */
    private boolean      inBackground                 = false;
    boolean              bottomMenuHidden             = false;

    /**
     * Starts at -1 so the first switchTab call never returns early on the equality check, even for
     * tab 0.
     */
    int                  currentTab                   = -1;

    // Tab项
    private TextView[]   tabTextViews;
    /**
     * Indices 0 to 3 match the tab numbers used by switchTab and reportTabView.
     */
    private ImageView[]  tabImageViews;
    LogManager           statistics                   = LogManager.getInstance();

    boolean              tabInitialized               = false;

    private OverviewFragment    overviewFragment;
    private AccountListFragment accountListFragment;
    private AnalyzeFragment      analyzeFragment;
    private MoreFragment         moreFragment;

    // 底部Tab点击事件监听
    private View.OnClickListener   tabClickListener     = new MainTabClickListener(this);
    
    // 一些其它监听器
    View.OnClickListener           clickListener        = new MainActionClickListener(this);
    /**
     * The listeners below are built during construction with this activity, so they exist before
     * onCreate registers syncListener and syncStateListener.
     */
    LogoutListener                 loginAccountListener = new LogoffCallback(this);
    private BundleListener         syncListener         = new MainActivityEventHandler(this);
    private StringBundleListener   syncStateListener    = new SyncStatusHandler(this);

    // 更新新增条目的个数显示
    void refreshNewAddCount() {
        UserInfo user = AppDataHolder.getInstance().getProfile();
        // Without a profile the query uses the user id "0".
        int count = ShoppingSheetDao.countNotUpdated(getApplicationContext(), (user != null ? user.getUserId() : "0"));
        if (count > 0) {
            newAddCountView.setVisibility(View.VISIBLE);
            newAddCountView.setText(count + "");
        }
        else {
            // INVISIBLE rather than GONE, so the badge keeps its place in the layout.
            newAddCountView.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 切换底部标签
     * 
     * @param newTab
     *            目标标签序号
     * @param afterBackStackEntryPopup
     *            是否先清空回退栈
     */
    void switchTab(int newTab, boolean afterBackStackEntryPopup) {
        // Returning here also skips the back stack pop asked for by the caller.
        if (inBackground) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = 0;
        if (afterBackStackEntryPopup) {
            // Read before popping; a non-zero value later stops the tab view from being reported.
            backStackCount = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
                if (entry != null) {
                    // The loop stops at the first non-null entry, usually index 0, and the
                    // inclusive pop removes that entry and every entry above it. With three
                    // entries, for example, all three go and the tab container shows again.
                    fragmentManager.popBackStack(entry.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
                }
            }
        }

        // This check runs after the pop, so choosing the tab already shown still clears the back
        // stack.
        if (currentTab == newTab) {
            return;
        }

        currentTab = newTab;

        FragmentTransaction trans = fragmentManager.beginTransaction();
        // Each fragment other than the target is hidden, not removed, so it keeps its state for
        // when its tab is shown again.
        if (newTab != 0 && overviewFragment != null) {
            trans.hide(overviewFragment);
        }
        if (newTab != 1 && accountListFragment != null) {
            trans.hide(accountListFragment);
        }
        if (newTab != 2 && analyzeFragment != null) {
            trans.hide(analyzeFragment);
        }
        if (newTab != 3 && moreFragment != null) {
            trans.hide(moreFragment);
        }

        if (currentTab == 0) {
            if (overviewFragment == null) {
                overviewFragment = new OverviewFragment();
                // The tag must match the lookup in onCreate; otherwise a recreated activity would
                // add a second copy of the fragment.
                trans.add(R.id.FrameLayout_Main_Fragment, overviewFragment, "tab_home_page");
            }
            else {
                trans.show(overviewFragment);
            }
        }
        else if (currentTab == 1) {
            if (accountListFragment == null) {
                accountListFragment = new AccountListFragment();
                trans.add(R.id.FrameLayout_Main_Fragment, accountListFragment, "tab_account_list");
            }
            else {
                trans.show(accountListFragment);
            }
        }
        else if (currentTab == 2) {
            if (analyzeFragment == null) {
                analyzeFragment = new AnalyzeFragment();
                trans.add(R.id.FrameLayout_Main_Fragment, analyzeFragment, "tab_analyze");
            }
            else {
                trans.show(analyzeFragment);
            }
        }
        else if (currentTab == 3) {
            if (moreFragment == null) {
                moreFragment = new MoreFragment();
                trans.add(R.id.FrameLayout_Main_Fragment, moreFragment, "tab_more");
            }
            else {
                trans.show(moreFragment);
            }
        }
        // Allows the commit even when the state has already been saved, in which case this change
        // can be lost.
        trans.commitAllowingStateLoss();
        // For example, switchTab(2, true) with an empty back stack logs the analyze tab view; if
        // three entries were popped first, nothing is logged.
        if (backStackCount == 0) {
            reportTabView(currentTab);
        }

        // The selected tab gets one text colour and every other tab the second colour; the icons
        // below follow the same rule, one pair of drawables per tab.
        for (int i = 0; i < tabImageViews.length; i++) {
            if (i == currentTab) {
                tabTextViews[i].setTextColor(0xFF61ACF8);
            }
            else {
                tabTextViews[i].setTextColor(0xFF979797);
            }
        }
        tabImageViews[0].setImageResource(currentTab == 0 ? R.drawable.tab_overview_selected
                : R.drawable.tab_overview_normal);
        tabImageViews[1].setImageResource(currentTab == 1 ? R.drawable.tab_account_selected
                : R.drawable.tab_account_normal);
        tabImageViews[2].setImageResource(currentTab == 2 ? R.drawable.tab_analyze_selected
                : R.drawable.tab_analyze_normal);
        tabImageViews[3]
                .setImageResource(currentTab == 3 ? R.drawable.tab_more_selected : R.drawable.tab_more_normal);
    }

    /**隐藏状态提示条*/
    static void hideStateBar(MainFragmentActivity activity) {
        // Only the layout and text are hidden; the progress bar and cancel icon keep their
        // visibility until showStateMessage or showStateCancel sets it again.
        activity.stateLayout.setVisibility(View.GONE);
        activity.stateTextView.setVisibility(View.GONE);
    }

    /**
     * 显示或隐藏底部菜单，并调整状态提示条的位置
     * @param state 非0时隐藏底部菜单
     */
    static void setBottomMenuState(MainFragmentActivity activity, int state) {
        boolean display = true;
        // Any non-zero state hides the menu; 0 shows it.
        activity.bottomMenuHidden = state != 0;
        if (activity.bottomMenuHidden) {
            display = false;
        }
        String msg = "displayBottomMenu : " + display;
        View bottomMenu = activity.findViewById(R.id.LinearLayout_Main_Tab_Bottom);
        if (display) {
            // An animation still running on the menu loses its listener and is cleared, so it
            // cannot change the menu after it is shown.
            Animation animation = bottomMenu.getAnimation();
            if (animation != null) {
                animation.setAnimationListener(null);
            }
            bottomMenu.clearAnimation();
            // The status bar layout is changed only when the visibility really changes, so
            // repeated calls with the same state do no layout work.
            if (bottomMenu.getVisibility() != View.VISIBLE) {
                bottomMenu.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.stateLayout
                        .getLayoutParams();
                // With the menu visible the status bar sits just above it, and the rule that
                // pinned it to the parent's bottom is removed.
                params.addRule(RelativeLayout.ABOVE, R.id.LinearLayout_Main_Tab_Bottom);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                activity.stateLayout.setLayoutParams(params);
            }
        }
        else if (bottomMenu.getVisibility() != View.GONE) {
            bottomMenu.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.stateLayout
                    .getLayoutParams();
            if (params != null) {
                // With the menu gone, the rule anchoring the status bar above it is cleared and
                // the bar pins to the parent's bottom instead.
                params.addRule(RelativeLayout.ABOVE, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                activity.stateLayout.setLayoutParams(params);
            }
        }
    }

    /**在状态提示条中显示文字和加载进度*/
    static void showStateMessage(MainFragmentActivity activity, String text) {
        // Shows the bar in its loading form: text and spinner visible, close icon hidden.
        activity.stateLayout.setVisibility(View.VISIBLE);
        activity.stateTextView.setVisibility(View.VISIBLE);
        activity.stateProgressBar.setVisibility(View.VISIBLE);
        activity.stateCancelView.setVisibility(View.GONE);
        activity.stateTextView.setText(text);
        String msg = "display str " + text;
    }
    
    /**更新新功能提示*/
    final void updateNewIcon() {
        View newImgView = this.findViewById(R.id.ImageView_Main_Tab_New);
        // The icon is visible when at least one of the three preferences is enabled, and invisible
        // only when all three are off.
        if (!NewFuncPrefs.isVehicleViolationEnabled(this) && !NewFuncPrefs.isFinanceCheckEnabled(this)
                && !NewFuncPrefs.isPangLicaiEnabled(this)) {
            newImgView.setVisibility(View.INVISIBLE);
        }
        else {
            newImgView.setVisibility(View.VISIBLE);
        }
    }

    /**状态提示条停止加载，显示关闭按钮*/
    static void showStateCancel(MainFragmentActivity activity) {
        // Swaps the spinner for the close icon; the text stays as it was.
        activity.stateProgressBar.setVisibility(View.GONE);
        activity.stateCancelView.setVisibility(View.VISIBLE);
    }

    /**通过handler发送状态文字*/
    static void sendStateMessage(MainFragmentActivity activity, String text) {
        // The text travels as the obj of a message with code 101, so the handler applies it later
        // on its own thread.
        Message message = activity.handler.obtainMessage(101);
        message.obj = text;
        activity.handler.sendMessage(message);
    }

    /**弹出退出演示的确认对话框*/
    static void showExitDemoDialog(MainFragmentActivity activity) {
        ButtonDialog dialog = new ButtonDialog(activity);
        dialog.setMessage(R.string.are_you_sure_exit_demo);
        dialog.setLeftButtonText(R.string.cancel);
        // Each button listener gets both the activity and the dialog it belongs to.
        dialog.setLeftButtonListener(new ExitDialogDismissListener(activity, dialog));
        dialog.setRightButtonText(R.string.ok);
        dialog.setRightButtonListener(new ClearAccountClickListener(activity, dialog));
        dialog.show();
    }

    /**
     * 子类可根据实际情况初始化Activity内容
     * @param savedInstanceState may be null
     */
    public abstract void initContent(Bundle savedInstanceState);

   
    @Override
    public void onBackPressed() {
        // An empty back stack means a tab fragment is showing; otherwise the topmost back stack
        // entry decides what happens.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            // From any other tab, Back goes to the first tab and clears the back stack instead of
            // leaving.
            if (currentTab != 0) {
                switchTab(0, true);
            }
            else {
                // 连续两次点击返回键，退出
                if (backPressCount == 0) {
                    backPressCount++;
                    UiUtils.showToast(MainFragmentActivity.this, false, R.string.press_again_to_exit);
                    lastBackPressTime = System.currentTimeMillis();
                }
                else if (backPressCount == 1) {
                    long timeDiff = System.currentTimeMillis() - lastBackPressTime;
                    // For example, a press 1500 ms after the last toast finishes the activity,
                    // while one 3000 ms after shows the toast again and restarts the two-second
                    // window.
                    if (timeDiff < 2000) {
                        MainFragmentActivity.this.finish();
                    }
                    else {
                        backPressCount = 1;
                        UiUtils.showToast(this, false, R.string.press_again_to_exit);
                        lastBackPressTime = System.currentTimeMillis();
                    }
                }
            }
        }
        else if (count > 0) {
            FragmentManager manager = getSupportFragmentManager();
            BackStackEntry lastEntry = manager.getBackStackEntryAt(count - 1);
            // The entry name is used as the fragment tag; a null entry or a blank name makes the
            // press do nothing.
            if (lastEntry != null && !StringFormatUtil.isBlank(lastEntry.getName())) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(lastEntry.getName());
                // A BaseFragment handles the press itself through goBack; any other fragment falls
                // back to the default pop.
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).goBack();
                }
                else {
                    super.onBackPressed();
                }
            }
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        // Marks the shared app data as loaded.
        AppDataHolder.getInstance().setLoaded(true);
        UserInfo user = AppDataHolder.getInstance().getProfile();

        View exitBtn = findViewById(R.id.Button_Exit_Demo);
        // The exit button shows only for a profile whose user id is "3"; for all other users, and
        // when there is no profile, it is removed.
        if (user != null && "3".equals(user.getUserId())) {
            exitBtn.setVisibility(View.VISIBLE);
            exitBtn.setOnClickListener(clickListener);
        }
        else {
            exitBtn.setVisibility(View.GONE);
        }

        tabTextViews = new TextView[4];
        tabImageViews = new ImageView[4];
        int[] textIds = { R.id.TextView_Main_Tab_Overview, R.id.TextView_Main_Tab_Account,
                R.id.TextView_Main_Tab_Analyze, R.id.TextView_Main_Tab_More };
        int[] imageIds = { R.id.ImageView_Main_Tab_Overview, R.id.ImageView_Main_Tab_Account,
                R.id.ImageView_Main_Tab_Analyze, R.id.ImageView_Main_Tab_More };
        for (int i = 0; i < textIds.length; i++) {
            tabTextViews[i] = (TextView) findViewById(textIds[i]);
        }
        for (int i = 0; i < imageIds.length; i++) {
            tabImageViews[i] = (ImageView) findViewById(imageIds[i]);
        }

        findViewById(R.id.LinearLayout_Main_Tab_Overview).setOnClickListener(tabClickListener);
        findViewById(R.id.LinearLayout_Main_Tab_Account).setOnClickListener(tabClickListener);
        findViewById(R.id.LinearLayout_Main_Tab_Analyze).setOnClickListener(tabClickListener);
        findViewById(R.id.LinearLayout_Main_Tab_More).setOnClickListener(tabClickListener);
        // A fifth area shares the same tab listener, though it has no slot in the tab arrays.
        findViewById(R.id.LinearLayout_Main_Tab_Fp).setOnClickListener(tabClickListener);

        newAddCountView = (TextView) findViewById(R.id.TextView_Main_Tab_New_Add_Count);
        refreshNewAddCount();
        updateNewIcon();

        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackChangeListener(this));

        // 恢复已有的Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // These lookups must run before switchTab so fragments kept after recreation are shown
        // instead of added again; when nothing was kept they are null and switchTab creates them.
        overviewFragment = (OverviewFragment) fragmentManager.findFragmentByTag("tab_home_page");
        accountListFragment = (AccountListFragment) fragmentManager.findFragmentByTag("tab_account_list");
        analyzeFragment = (AnalyzeFragment) fragmentManager.findFragmentByTag("tab_analyze");
        moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("tab_more");

        // A missing key in a saved bundle reads as 0, the first tab.
        int defaultTab = savedInstanceState != null ? savedInstanceState.getInt("tab_index") : 0;
        // Passing true clears any back stack kept over recreation.
        switchTab(defaultTab, true);

        EventDispatcher dispatcher = AppDataHolder.getInstance().getEventDispatcher();
        // Registered here and removed in onDestroy, so the dispatcher stops calling into this
        // activity once it is destroyed.
        dispatcher.addListener(syncListener);
        dispatcher.addStringListener(syncStateListener);

        // 初始化状态提示条
        stateLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Main_State);
        stateTextView = (TextView) findViewById(R.id.TextView_Main_State);
        stateProgressBar = (ProgressBar) findViewById(R.id.ProgressBar_Main_State_Loading);
        stateCancelView = (ImageView) findViewById(R.id.ImageView_Main_Cancel);
        stateLayout.setOnClickListener(clickListener);
        stateCancelView.setOnClickListener(clickListener);

        // Runs last, so subclasses see all tab views, fragments and listeners already set up.
        initContent(savedInstanceState);
        
        String msg = "back stack count = " + getSupportFragmentManager().getBackStackEntryCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both removals pair with the registrations in onCreate.
        AppDataHolder.getInstance().getEventDispatcher().removeListener(syncListener);
        AppDataHolder.getInstance().getEventDispatcher().removeStringListener(syncStateListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When coming back to the screen, the view shown again is logged: the top back stack entry
        // or the current tab.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BackStackEntry lastEntry = fragmentManager.getBackStackEntryAt(backStackCount - 1);
            // Only entry names starting with "P" are logged, as event codes with the same "A0001"
            // value used by reportTabView; other names log nothing.
            if (lastEntry != null && !StringFormatUtil.isBlank(lastEntry.getName())
                    && lastEntry.getName().startsWith("P")) {
                String msg = "main activity back stack + " + lastEntry.getName();
                AppDataHolder dataHolder = AppDataHolder.getInstance();
                UserInfo user = dataHolder.getProfile();
                LogManager.getInstance()
                        .logEvent((user != null ? user.getUserId() : null), dataHolder.getKeyword(), lastEntry.getName(),
                                "A0001");
            }
        }
        else {
            String msg = "main activity tab " + currentTab;
            reportTabView(currentTab);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables switchTab once the activity is in the foreground again.
        inBackground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is set before the tab index is saved; switchTab ignores calls until onResume
        // clears it.
        inBackground = true;
        // onCreate reads this key back to restore the selected tab.
        outState.putInt("tab_index", currentTab);
    }

    /**
     * 统计底部导航栏当前选中的选项卡
     * @param currentTab 选项卡序号
     */
    static void reportTabView(int currentTab) {
        AppDataHolder dataHolder = AppDataHolder.getInstance();
        UserInfo user = dataHolder.getProfile();
        String eventCode = null;
        // Tabs 0 to 3 map to codes P008 to P011; any other index logs with a null event code.
        if (currentTab == 0) {
            eventCode = "P008";
        }
        else if (currentTab == 1) {
            eventCode = "P009";
        }
        else if (currentTab == 2) {
            eventCode = "P010";
        }
        else if (currentTab == 3) {
            eventCode = "P011";
        }

        // The user id is null when there is no profile.
        LogManager.getInstance().logEvent((user != null ? user.getUserId() : null), dataHolder.getKeyword(), eventCode,
                "A0001");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
