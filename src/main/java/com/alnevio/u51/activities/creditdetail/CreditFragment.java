/*
 * Shows one credit card's detail screen: a header bound by CreditCardBinder sits above a
 * three-page ViewPager (flow, bill, more), and a tab indicator slides under three equal-width
 * tabs. onCreate resolves the card's line id and display flags from the arguments or from saved
 * state. onCreateView loads the card by that id, binds the title and header, attaches a global
 * layout listener and starts ParentCategoryClickListener to look up the bank login config.
 * setupViewPager attaches the pager, whose pages read shared fields such as headerHeight, pageCode
 * and the cached child fragments. onAction uses the loginType and accountType that the background
 * lookup wrote back.
 */
package com.alnevio.u51.activities.creditdetail;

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
import com.alnevio.u51.activities.ebank.AddUserDataCommonFragment;
import com.alnevio.u51.bank.refresh.EbankImportManager;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.core.ModelLoader;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.OperatorPrecedence;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ScrollLinearLayout;

import java.util.Map;

public class CreditFragment extends BaseFragment implements View.OnClickListener, CardActionListener {

    View rootView;
    View titleLayout;
    ViewPager viewPager;
    private ImageView selectedLine;
    ScrollLinearLayout headerContainer;

    private int screenWidth;

    private int tabWidth;

    CreditPagerAdapter pagerAdapter;

    boolean initialized;

    CreditDetailBillFragment billFragment;
    CreditDetailFlowFragment flowFragment;
    CreditDetailMoreFragment moreFragment;
    long lineId;
    int headerHeight;
    int scrollState;
    int outType;
    boolean hasNewTrade;
    int showFlow = 0;
    String pageCode = "P028";
    LoanRecord creditCard;
    CreditCardBinder headerController;
    private ParentCategoryClickListener cardLoadTask;
    /**
     * loginType starts at -1 and accountType at 0 until ParentCategoryClickListener writes the
     * matched values; onAction and the more page pass whatever values are present at that moment.
     */
    int accountType, loginType = -1;
    /**
     * Added to the event dispatcher at the end of onCreateView and removed in onDestroyView, so it
     * is attached only while this fragment's view exists.
     */
    private BundleListener dataListener = new DataLoadCallback(this);
    EbankImportManager tracker;
    UserInfo userInfo;

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new CreditLayoutListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            lineId = args.getLong("line_id");
            outType = args.getInt("out_type");
            hasNewTrade = args.getBoolean("has_new_trade");
            showFlow = args.getInt("show_flow");
        }
        if (savedInstanceState != null) {
            // Saved state fills these fields only when no line id came from the arguments, for
            // example when there are no arguments or they lack line_id. It falls back to the
            // values written in onSaveInstanceState.
            if (lineId == 0) {
                lineId = savedInstanceState.getLong("line_id");
                outType = savedInstanceState.getInt("out_type");
                hasNewTrade = savedInstanceState.getBoolean("has_new_trade");
                showFlow = savedInstanceState.getInt("show_flow");
            }
        }
        userInfo = AppDataHolder.getInstance().getProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_credit_detail_new, null);
        // Every later step dereferences creditCard, so when no bill exists for lineId the fragment
        // pops itself and returns the bare inflated view with no listeners or header.
        creditCard = ModelLoader.loadBill(getActivity(), lineId);
        if (creditCard == null) {
            popFragment();
            return rootView;
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The integer division happens before the scaling: a 1080-pixel screen gives 1080 / 3 =
        // 360, and 360 * 0.6 = 216 pixels for the indicator.
        tabWidth = (int) (screenWidth / 3 * 0.6);
        titleLayout = rootView.findViewById(R.id.TitleLayout_Credit);
        TextView textView = (TextView) rootView.findViewById(R.id.TextView_Title_Center_Text);
        String bankName = creditCard.getCode();
        // The title prefers the card code and falls back to the extra's name; a name that is still
        // null is shown as empty text.
        if (StringFormatUtil.isBlank(bankName)) {
            if (creditCard.getExtra() != null) {
                bankName = creditCard.getExtra().getName();
            }
        }
        textView.setText(this.getString(R.string.title_bank_credit, StringFormatUtil.nullToEmpty(bankName)));
        rootView.findViewById(R.id.LinearLayout_Title_Left)
                .setOnClickListener(new ReloadClickListener(this));
        rootView.findViewById(R.id.LinearLayout_Title_Right)
                .setOnClickListener(new ConfigClickListener(this));
        viewPager = (ViewPager) rootView.findViewById(R.id.ViewPager_Credit_Detail);
        viewPager.setId(R.id.ViewPager_Credit_Detail);
        headerContainer = (ScrollLinearLayout) rootView.findViewById(R.id.LinearLayout_Credit_Header_Container);
        selectedLine = (ImageView) rootView.findViewById(R.id.ImageView_Credit_Tab_SelectedLine);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedLine.getLayoutParams();
        if (params != null) {
            params.width = tabWidth;
        }
        headerController = new CreditCardBinder(getActivity(), this, creditCard, headerContainer);
        headerController.bindViews();

        // A failure to attach the layout listener is only printed, so the screen still opens
        // without it.
        try {
            headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView.findViewById(R.id.ImageView_Credit_Tab_Flow).setOnClickListener(this);
        rootView.findViewById(R.id.ImageView_Credit_Tab_Bill).setOnClickListener(this);
        rootView.findViewById(R.id.ImageView_Credit_Tab_More).setOnClickListener(this);
        // A fresh local copy of the profile; without one the background lookup is not started,
        // leaving loginType at -1 and accountType at 0.
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo != null) {
            cardLoadTask = new ParentCategoryClickListener(this, getActivity().getApplicationContext(),
                    userInfo.getUserId(), creditCard.getType());
            cardLoadTask.execute(new Void[0]);
        }
        AppDataHolder.getInstance().getEventDispatcher().addListener(dataListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().removeListener(dataListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases any wake lock the import tracker holds once the fragment leaves the foreground;
        // tracker stays null until something assigns it.
        if (tracker != null) {
            tracker.releaseWakeLock();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // These are the same four keys that onCreate reads back when the arguments give no
            // line id.
            outState.putLong("line_id", lineId);
            outState.putInt("out_type", outType);
            outState.putBoolean("has_new_trade", hasNewTrade);
            outState.putInt("show_flow", showFlow);
        }
    }

    @Override
    public void onClick(View view) {
        // A tab tap logs its event even for the current tab, then changes page only when the
        // target differs. Indexes 0, 1 and 2 match the flow, bill and more pages of
        // CreditPagerAdapter.
        int current = viewPager.getCurrentItem();
        if (view.getId() == R.id.ImageView_Credit_Tab_Flow) {
            logTabEvent("A0095");
            if (current == 0) {
                return;
            }
            viewPager.setCurrentItem(0, true);
        } else if (view.getId() == R.id.ImageView_Credit_Tab_Bill) {
            logTabEvent("A0097");
            if (current == 1) {
                return;
            }
            viewPager.setCurrentItem(1, true);
        } else if (view.getId() == R.id.ImageView_Credit_Tab_More) {
            logTabEvent("A0096");
            if (current == 2) {
                return;
            }
            viewPager.setCurrentItem(2, true);
        }

    }

    @Override
    public void onAction() {
        // Opens the add-login screen for this card's bank, passing a UserSetConfig filled the same
        // way ParentCategoryClickListener fills the more page's config.
        logTabEvent("A0088");
        AddUserDataCommonFragment fragment = new AddUserDataCommonFragment();
        Bundle data = new Bundle();
        data.putInt("bank_id", creditCard.getType());
        data.putInt("page_code", OperatorPrecedence.getPrecedence(creditCard.getType()));
        data.putInt("from_type", 2000);
        String bankName = null;
        // bankName stays null when no item map exists, and becomes empty when the map holds no
        // record for the card's type.
        Map map = AppDataHolder.getInstance().getItemMap();
        if (map != null) {
            AccountRecord accountRecord = (AccountRecord) map.get(creditCard.getType());
            bankName = accountRecord != null ? accountRecord.getTitle() : "";
        }
        data.putString("bank_name", bankName);
        UserSetConfig config = new UserSetConfig();
        // Both values come from the background lookup; before it finishes they are still -1 and 0.
        config.setLoginType(loginType);
        config.setRefreshInterval(accountType);
        CreditCardDetail creditDetail = creditCard.getDetail();
        // A card without detail sends an empty issuer token.
        config.setToken(creditDetail == null ? "" : creditDetail.getIssuer());
        config.setRetryCount(AccountType.CREDIT.getId());
        config.setLastSyncTime(creditCard.getStartTime());
        config.setAccountName(creditCard.getNumber());
        data.putParcelable("user_set_config", config);
        fragment.setArguments(data);
        addFragment(fragment, "add_user_data_common", "add_user_data_common");
    }

    /**
     * Each tab owns a third of the screen, and the indicator is centered in that third. With a
     * 1080-pixel screen and a 216-pixel indicator, the left margin is 72, 432 or 792 for index 0,
     * 1 or 2, each with its own color. Any other index only reapplies the width.
     */
    final void updateTabIndicator(int currentIndex) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedLine.getLayoutParams();
        if (params != null) {
            params.width = tabWidth;
            if (currentIndex == 0) {
                params.leftMargin = (screenWidth / 3 - tabWidth) / 2;
                selectedLine.setBackgroundColor(0xFFFF7701);
            } else if (currentIndex == 1) {
                params.leftMargin = (screenWidth / 3) + (screenWidth / 3 - tabWidth) / 2;
                selectedLine.setBackgroundColor(0xFFA37DFF);
            } else if (currentIndex == 2) {
                params.leftMargin = (screenWidth / 3) * 2 + (screenWidth / 3 - tabWidth) / 2;
                selectedLine.setBackgroundColor(0xFF76BA41);
            }
            selectedLine.setLayoutParams(params);
        }

    }

    private void logTabEvent(String eventCode) {
        // Events are logged only when a profile was found in onCreate.
        if (userInfo != null) {
            LogManager.getInstance().logEvent(userInfo.getUserId(),
                    AppDataHolder.getInstance().getKeyword(),
                    pageCode, eventCode);
        }
    }

    /**
     * Sets the initialized flag and always returns true.
     */
    static boolean markInitialized(CreditFragment fragment) {
        fragment.initialized = true;
        return true;
    }

    // A zero offset shows the title bar transparent, any other value translucent
    static void updateTitleBackground(CreditFragment fragment, int offset) {
        if (offset == 0) {
            fragment.titleLayout.setBackgroundResource(R.drawable.credit_title_bg_transparent);
        } else {
            fragment.titleLayout.setBackgroundResource(R.drawable.credit_title_bg_transluscent);
        }
    }

    /**
     * Attaches the adapter, the page-change listener and the starting page. The pages copy
     * headerHeight and the other shared fields when they are first built, so those fields need
     * their values before the pager creates its pages.
     */
    static void setupViewPager(CreditFragment fragment) {
        fragment.pagerAdapter = new CreditPagerAdapter(fragment, fragment.getChildFragmentManager());
        fragment.viewPager.setAdapter(fragment.pagerAdapter);
        // A limit of 3 covers all three pages, so none is torn down while swiping between them.
        fragment.viewPager.setOffscreenPageLimit(3);
        fragment.viewPager.setOnPageChangeListener(new PageChangeListener(fragment));
        int position;
        // A show_flow of 0 opens the flow page at index 0, and any other value opens the bill page
        // at index 1. The indicator is moved first so it matches the chosen page.
        if (fragment.showFlow == 0) {
            position = 0;
        } else {
            position = 1;
        }
        fragment.updateTabIndicator(position);
        fragment.viewPager.setCurrentItem(position);
    }

}
