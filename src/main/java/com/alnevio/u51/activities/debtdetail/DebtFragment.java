/*
 * Shows one non-credit bill line, either an Alipay line or a debit line, chosen by outType. The
 * screen has a header of account data and a two-page ViewPager for transactions and more options.
 * onCreate reads the line id, type and new-trade flag from the arguments or from saved state.
 * onCreateView loads the line, fills the header and registers HeaderLayoutListener; that listener
 * measures the title and header once and only then calls initViewPager. Tab clicks and page
 * changes move the underline and the title background. A DebtConfigTask is started for the bank.
 * The add-user action builds a UserSetConfig for AddUserDataCommonFragment.
 */
package com.alnevio.u51.activities.debtdetail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.creditdetail.CreditDetailFlowFragment;
import com.alnevio.u51.activities.ebank.AddUserDataCommonFragment;
import com.alnevio.u51.bank.refresh.EbankImportManager;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.ProductCodeMapper;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.db.dao.alipay.BillLineStore;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.OperatorPrecedence;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ScrollLinearLayout;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Implements OnAddUserListener so the more page can route its add-user item here, and
 * View.OnClickListener for the two tab images registered in onCreateView.
 */
public class DebtFragment extends BaseFragment implements View.OnClickListener,
    OnAddUserListener {

    /**
     * Inflated root; HeaderLayoutListener looks up the title layout in it to read its height.
     */
    View rootView; 
    /**
     * 头部布局
     */
    ScrollLinearLayout headerContainer; 

    /**
     * Underline for the selected tab; updateTabIndicator sets its width to tabWidth and centres it
     * under tab 0 or tab 1.
     */
    private ImageView tabSelectedLine;

    /**
     * 明细项卡片
     */
    CreditDetailFlowFragment flowFragment;

    /**
     * 更多项卡片
     */
    DebtDetailMoreFragment moreFragment;

    /**
     * 适配器
     */
    DebtPagerAdapter pagerAdapter;

    /**
     * 账单行ID
     */
    long lineId;

    /**
     * 账单类型，即出账类型
     */
    int outType;

    /**
     * 是否有最新的交易
     */
    boolean hasNewTrade;

    /**
     * 债务信息
     */
    DebitBillLineInfo debtInfo;

    /**
     * 支付宝信息
     */
    AlipayBillLineInfo alipayInfo;

    /**
     * 后台任务
     */
    private DebtConfigTask configTask;

    /**
     * 信用卡对应的银行编号
     */
    int userBankId;

    /**
     * 标题栏高度
     */
    int titleHeight;

    /**
     * 头部栏高度
     */
    int headerHeight;

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * Tab 项的宽度
     */
    private int tabWidth;

    /**
     * 头部布局（标题、Tab 按钮、头部背景）
     */
    View titleLayout;

    /**
     * 是否已经计算过了头部布局的尺寸
     */
    boolean headerMeasured;

    /**
     * When set, onPause releases its wake lock.
     */
    EbankImportManager autoRefresher;

    /**
     * 用户配置
     */
    UserInfo userConfig;

    /**
     * 登陆类型
     */
    int userSetType = -1;
    
    /**
     * 统计路径
     */
    private String pageRef = "";
    
    /**
     * 当前选项卡的页面编号，用于统计。
     */
    String pageCode = "P027";

    /**
     * 视图
     */
    ViewPager viewPager;

    /**
     * 回调
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new HeaderLayoutListener(this);

    /**
     * 更新 Tab 标签
     * 
     * @param paramInt
     *            序号
     */
    final void updateTabIndicator(int paramInt) {
        // The two tabs split the screen width, so the underline is centred inside the half that
        // belongs to the chosen tab.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabSelectedLine
            .getLayoutParams();
        // Without layout params the call does nothing.
        if (layoutParams != null) {
            layoutParams.width = tabWidth;

            // With screenWidth 1080, tabWidth is 216, so tab 0 gets margin (540 - 216) / 2 = 162
            // and tab 1 gets 540 + 162 = 702.
            if (paramInt == 0) {
                layoutParams.leftMargin = (screenWidth / 2 - tabWidth) / 2;
                tabSelectedLine.setBackgroundColor(0xffff7701);
            } else if (paramInt == 1) {
                layoutParams.leftMargin = screenWidth / 2
                    + (screenWidth / 2 - tabWidth) / 2;
                tabSelectedLine.setBackgroundColor(0xff76ba41);
            }

            // An index other than 0 or 1 still gets the width but keeps the old margin and colour.
            tabSelectedLine.setLayoutParams(layoutParams);
        }
    }

    /**
     * 标记头部尺寸已计算
     */
    static boolean markHeaderMeasured(DebtFragment fragment) {
        // Sets the flag HeaderLayoutListener checks, so its measurement and initViewPager run only
        // on the first layout; that caller ignores the returned value.
        fragment.headerMeasured = true;
        return true;
    }

    /**
     * 显示用户数据录入界面
     */
    final void showAddUserDataFragment() {
        // 固定统计：添加账户
        if (userConfig != null) {
            // Logged only when onCreate found a profile; pageCode is P026 or P027 depending on the
            // line type set in onCreateView.
            LogManager.getInstance().logEvent(userConfig.getUserId(),
                AppDataHolder.getInstance().getKeyword(), pageCode, "A0088");
        }

        // Alipay wins when both lines exist, and bank id 0 is sent when neither does; the fixed 55
        // matches the id onCreateView passes to the config task.
        int bankIdTemp = 0;
        if (alipayInfo != null) {
            // 支付宝
            bankIdTemp = 55;
        } else if (debtInfo != null) {
            bankIdTemp = debtInfo.getBankId();
        }

        // 添加用户数据录入栏
        AddUserDataCommonFragment addUserDataFragment = new AddUserDataCommonFragment();
        Bundle bundle = new Bundle();

        // 对应的银行编号
        bundle.putInt("bank_id", bankIdTemp);

        // 页面编号
        bundle.putInt("page_code", OperatorPrecedence.getPrecedence(bankIdTemp));

        // 来源类型
        bundle.putInt("from_type", 2000);

        // 银行名称
        String bankNameTemp = null;
        Map<Integer, AccountRecord> bankMap = AppDataHolder.getInstance()
            .getItemMap();
        // A null item map leaves the name null, while a map without this id gives an empty string.
        if (bankMap != null) {
            AccountRecord record = bankMap.get(bankIdTemp);
            bankNameTemp = record != null ? record.getTitle() : "";
        }
        bundle.putString("bank_name", bankNameTemp);

        // 用户设置配置项
        UserSetConfig userSetConfig = new UserSetConfig();
        // userSetType and userBankId keep their defaults of -1 and 0 unless something assigns them
        // before this runs.
        userSetConfig.setLoginType(this.userSetType); // 登陆类型
        userSetConfig.setRefreshInterval(this.userBankId);

        // Account, name, type id and line id come from whichever line was loaded, Alipay first;
        // with neither, the config carries only the two values set above.
        if (alipayInfo != null) {
            // 如果由来自支付宝的信息，则设置支付宝的登陆参数
            userSetConfig.setToken(alipayInfo.getAccount());
            userSetConfig.setAccountName(alipayInfo.getUserName());

            // 账户类型
            userSetConfig.setRetryCount(AccountType.ALIPAY.getId());

            userSetConfig.setLastSyncTime(alipayInfo.getLineId());
        } else if (debtInfo != null) {
            // 借记卡
            userSetConfig.setToken(debtInfo.getCardNums());
            userSetConfig.setAccountName(debtInfo.getNameOnBill());

            // 账户类型
            userSetConfig.setRetryCount(AccountType.DEBIT.getId());

            userSetConfig.setLastSyncTime(debtInfo.getLineId());
        }

        bundle.putParcelable("user_set_config", userSetConfig);
        addUserDataFragment.setArguments(bundle);
        // The product code for the bank id serves as both the fragment name and its tag.
        String pageLabel = ProductCodeMapper.getProductCode(bankIdTemp);
        addFragment(addUserDataFragment, pageLabel, pageLabel);
    }

    /**
     * 根据选中页切换标题栏背景
     */
    static void updateTitleBackground(DebtFragment fragment, int position) {
        // Position 0 (the flow page) gets the transparent background and any other page the
        // translucent one, the same two drawables the more page switches between while scrolling.
        if (position == 0) {
            fragment.titleLayout.setBackgroundResource(R.drawable.credit_title_bg_transparent);
        } else {
            fragment.titleLayout.setBackgroundResource(R.drawable.credit_title_bg_transluscent);
        }
    }

    /**
     * 获取到头部高度之后再初始化 ViewPager
     */
    static void initViewPager(DebtFragment fragment) {
        // Called by HeaderLayoutListener after titleHeight and headerHeight are stored, so the
        // adapter and its pages are created only after the header is measured.
        fragment.pagerAdapter = new DebtPagerAdapter(fragment,
            fragment.getChildFragmentManager());
        fragment.viewPager.setAdapter(fragment.pagerAdapter);

        // The limit of 3 is larger than the two pages, so neither page is destroyed when
        // switching.
        fragment.viewPager.setOffscreenPageLimit(3);

        fragment.viewPager.setOnPageChangeListener(new DebtPageChangeListener(fragment));

        // Places the underline for page 0 directly instead of waiting for the page-change
        // listener.
        fragment.updateTabIndicator(0);
        fragment.viewPager.setCurrentItem(0);
    }

    /**
     * 添加新用户。即跳转到用户录入资料页
     */
    @Override
    public final void onAddUserRequested() {
        showAddUserDataFragment();
    }

    @Override
    public void onClick(View paramView) {
        // Each tab logs its event when a profile exists. The page switches, with animation, only
        // if another page is showing; tapping the current tab only logs.
        int index = viewPager.getCurrentItem();
        if (paramView.getId() == R.id.ImageView_Debt_Tab_Flow) {
            // 固定统计：交易流水
            if (userConfig != null) {
                LogManager.getInstance().logEvent(userConfig.getUserId(),
                    AppDataHolder.getInstance().getKeyword(), pageCode, "A0095");
            }

            if (index != 0) {
                viewPager.setCurrentItem(0, true);
            }
        } else if (paramView.getId() == R.id.ImageView_Debt_Tab_More) {
            // 固定统计：更多
            if (userConfig != null) {
                LogManager.getInstance().logEvent(userConfig.getUserId(),
                    AppDataHolder.getInstance().getKeyword(), pageCode, "A0096");
            }

            if (index != 1) {
                viewPager.setCurrentItem(1, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read first; saved state is used only while lineId is still 0, so a line id
        // of 0 in the arguments also falls back to the saved values.
        Bundle arguments = getArguments();
        if (arguments != null) {
            lineId = arguments.getLong("line_id");
            outType = arguments.getInt("out_type");
            hasNewTrade = arguments.getBoolean("has_new_trade");
        }

        if (savedInstanceState != null && lineId == 0L) {
            lineId = savedInstanceState.getLong("line_id");
            outType = savedInstanceState.getInt("out_type");
            hasNewTrade = savedInstanceState.getBoolean("has_new_trade");
        }

        // Profile read once here; every event log in this class checks it for null.
        userConfig = AppDataHolder.getInstance().getProfile();
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
        ViewGroup paramViewGroup, Bundle paramBundle) {
        // Inflated without a parent; onCreateView returns this view on every path, even when the
        // line is missing.
        rootView = paramLayoutInflater.inflate(R.layout.fragment_debt_detail_new,
            null); 

        // 首先初始化各种数据信息
        if (outType == AccountType.ALIPAY.getId()) {
            /**
             * 如果是支付宝的账单信息，从支付宝行表中取对应的数据
             */
            alipayInfo = BillLineStore.getBillLineById(getActivity(), lineId);
            // A missing line pops the fragment and returns early, so the header, listeners and
            // config task are never set up.
            if (alipayInfo == null) {
                // 直接返回
                popFragment();
                return rootView; 
            } 
        } else {
            // Every non-Alipay type is read as a debit line from the bill2 store by the same line
            // id.
            debtInfo = com.alnevio.u51.data.db.bill2.BillLineStore.getLine(getActivity(), lineId);
            if (debtInfo == null) {
                // 直接返回
                popFragment();
                return rootView; 
            } 
        } 

        screenWidth = getResources().getDisplayMetrics().widthPixels; 
        // Integer division happens first: 1080 px gives 1080 / 3 = 360, and 360 * 0.6 = 216.
        tabWidth = (int) (((double) (screenWidth / 3)) * 0.6);

        titleLayout = rootView.findViewById(R.id.TitleLayout_Debt);
        TextView titleCenterTextView = (TextView) rootView
            .findViewById(R.id.TextView_Title_Center_Text);
        // Alipay and bank id 58 both switch pageCode to P026; other banks keep P027, which later
        // tab and add-user events log.
        if (outType == AccountType.ALIPAY.getId()) {
            titleCenterTextView.setText(R.string.alipay);
            pageCode = "P026";
        } else if (debtInfo != null) {
            if (debtInfo.getBankId() == 58) {
                titleCenterTextView.setText(R.string.tenpay);
                pageCode = "P026";
            } else {
                // 对于借记卡类型，标题显示银行名称
                AccountRecord accountRecord = null;
                // The title falls back to an empty bank name when the item map or its entry is
                // missing.
                Map<Integer, AccountRecord> cardMap = AppDataHolder
                    .getInstance().getItemMap();
                if (cardMap != null) {
                    accountRecord = cardMap.get(debtInfo.getBankId());
                }

                String bankTitle = accountRecord != null ? accountRecord
                    .getTitle() : null;
                titleCenterTextView
                    .setText(getString(R.string.title_debt_card_detail,
                        StringFormatUtil.nullToEmpty(bankTitle)));
            }
        }

        // 回退按钮
        rootView.findViewById(R.id.LinearLayout_Title_Left).setOnClickListener(
            new BackClickListener(this));

        // 按钮
        rootView.findViewById(R.id.LinearLayout_Title_Right).setOnClickListener(
            new DebtActionListener(this));

        viewPager = (ViewPager) rootView
            .findViewById(R.id.ViewPager_Debt_Detail);

        headerContainer = (ScrollLinearLayout) rootView
            .findViewById(R.id.LinearLayout_Debt_Header_Container);
        tabSelectedLine = (ImageView) rootView
            .findViewById(R.id.ImageView_Debt_Tab_SelectedLine);
        // 更新页面选中 Tab 页宽度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabSelectedLine
            .getLayoutParams();
        // Only the width is set now; margin and colour come from updateTabIndicator once the pager
        // is built.
        if (layoutParams != null) {
            layoutParams.width = tabWidth;
        }

        // 头部栏的视图
        ImageView bankIconImageView = (ImageView) headerContainer
            .findViewById(R.id.ImageView_Debt_Bank_Icon);// 银行图标
        TextView headerNameTextView = (TextView) headerContainer
            .findViewById(R.id.TextView_Debt_NameOnCard); // 姓名
        TextView headerCardNoTextView = (TextView) headerContainer
            .findViewById(R.id.TextView_Debt_CardNo); // 卡号
        TextView headerSyncTimeTextView = (TextView) headerContainer
            .findViewById(R.id.TextView_Debt_SyncTime); // 同步时间
        TextView headerBalanceTextView = (TextView) headerContainer
            .findViewById(R.id.TextView_Debt_Balance); // 余额

        if (outType == AccountType.ALIPAY.getId()) {
            /**
             * 支付宝
             */
            if (alipayInfo != null) {
                bankIconImageView
                    .setBackgroundResource(R.drawable.bank_icon_zfb);

                // 姓名
                headerNameTextView.setText(alipayInfo.getUserName());

                // 卡号
                headerCardNoTextView.setText(alipayInfo.getMaskAccount());

                // 同步时间
                headerSyncTimeTextView.setText(DateUtils
                    .formatTimeAgoFromString(alipayInfo.getLastModifyTime())
                    + "同步");

                // 余额
                DecimalFormat decimelFormat = new DecimalFormat(
                    "###,###,###,##0.00");
                // Both balances use grouping and two decimals, e.g. 1234567.5 shows as
                // 1,234,567.50; the debit branch uses the same pattern with a ￥ prefix.
                headerBalanceTextView.setText(getString(
                    R.string.alipay_remaining_balance,
                    decimelFormat.format(alipayInfo.getBalance()),
                    decimelFormat.format(alipayInfo.getYebBalance())));
            }
        } else {
            // 借记卡
            if (debtInfo != null) {
                bankIconImageView.setBackgroundResource(BankIconMapper
                    .getBankIcon(debtInfo.getBankId()));

                // 姓名
                headerNameTextView.setText(debtInfo.getNameOnBill());

                // 卡号
                int bankId = debtInfo.getBankId();
                headerCardNoTextView.setText(debtInfo.getMaskedCardNums());

                // 同步时间
                headerSyncTimeTextView.setText(DateUtils
                    .formatTimeAgoFromString(debtInfo.getLastModifyTime())
                    + "同步");

                // 余额
                headerBalanceTextView.setText(getString(R.string.remain_balance,
                    new DecimalFormat("￥###,###,###,##0.00")
                        .format(debtInfo.getBalance())));
            }
        }

        // This listener is what eventually builds the pager; an exception while registering it is
        // only printed.
        try {
            headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 流水
        rootView.findViewById(R.id.ImageView_Debt_Tab_Flow).setOnClickListener(this);

        // 更多
        rootView.findViewById(R.id.ImageView_Debt_Tab_More).setOnClickListener(this);

        // The config task starts only when a profile exists. Its bank id is chosen as in
        // showAddUserDataFragment but with the debit line checked first; only one line is loaded,
        // so the order does not change the result.
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo != null) {
            // 获取用户银行配置
            int bankId = 0;
            if (debtInfo != null) {
                bankId = debtInfo.getBankId();
            } else if (alipayInfo != null) {
                bankId = 55;
            }

            configTask = new DebtConfigTask(this,
                getActivity().getApplicationContext(), userInfo.getUserId(),
                bankId);
            configTask.execute(new Void[0]);
        }

        return rootView; 
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The wake lock is released on each pause whenever an auto refresher exists.
        if (autoRefresher != null) {
            autoRefresher.releaseWakeLock();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys match the argument keys, so onCreate restores them under the same names.
        if (outState != null) {
            outState.putLong("line_id", lineId);
            outState.putInt("out_type", outType);
            outState.putBoolean("has_new_trade", hasNewTrade);
        }
    }
}
