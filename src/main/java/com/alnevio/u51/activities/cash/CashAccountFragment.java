/*
 * Drives the cash bookkeeping screen. onCreateView inflates the layout, splits the category list
 * into outgoing and incoming parents plus a cache of children for each parent, builds the 4x4
 * amount keypad and the paged shortcut grid, and starts location updates when the network is up.
 * The amount expression lives in amountText; appendInput and the helper listeners change it, and
 * each change refreshes cashInputView. The keypad and the shortcut pager share one area and swap
 * visibility through toggleInputGrid. onDoneClick reads the amount, date, tag, selected category
 * and location state and hands them to SubmitCashTask.
 */
package com.alnevio.u51.activities.cash;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.CategoryIconMapper;
import com.alnevio.u51.data.db.dao.CategoryDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.location.LocationCallback;
import com.alnevio.u51.location.BaiduLocationManager;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.Calculator;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.TitleLayoutCashAccount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashAccountFragment extends BaseFragment implements View.OnClickListener, LocationCallback {
    /**
     * When true, taps on the amount area neither open nor close the keypad.
     */
    boolean amountLocked = false;
    /**
     * Current amount expression shown after the currency sign, e.g. "12+3". onDoneClick parses it
     * as a plain double, so text that still holds an operator is rejected on submit.
     */
    String amountText = "0";
    String addressText; // 详细地址
    /**
     * Once true, onLocation ignores further fixes. It is set by the first accepted fix or by a
     * manual address edit, so typed text is not replaced by a later fix.
     */
    private boolean locationFixed;
    private boolean ignoreAddressChange; // 程序设置地址栏文字时不视为手动输入
    /**
     * Sent as "1" or "0" in the submit parameters; it is reset to false when the keypad is built.
     */
    protected boolean flagged = false;
    /**
     * Recomputed from findOperatorIndex at the end of each appendInput call.
     */
    boolean hasOperator = false;// 当前输入是否包含运算符

    private View selectCategoryView, handleCategoryView;
    boolean categoryShown = false; // 类别面板是否展开
    boolean inputGridShown = false; // （输入金额）
    boolean handleCategoryShown = false;

    private ViewPager categoryPager;
    private LinearLayout dotsLayout;
    GridLayout inputGrid;
    private TextView categoryNameView;
    private ImageView categoryIcon;
    ListView parentListView;
    ParentCategoryAdapter parentAdapter;
    ListView subListView;
    SubCategoryAdapter subAdapter;
    private View amountSelectView;
    TextView cashInputView;
    EditText tagEdit;
    protected TextView hintView;
    protected String dateText;
    private ScrollView scrollView;
    private EditText addressEdit;// 增加地址选择
    boolean locationEnabled = true;

    private View addressLayout;
    /**
     * Coordinates of the accepted fix; they stay 0.0 until onLocation accepts one.
     */
    double latitude, longitude;
    String userAccountId;
    TextView dateView;
    private ImageView locationIcon;

    private List commonOutCategories;
    List inCategories;
    /**
     * Keyed by each record's getPeriodCount value and holding every record with that value, so key
     * 0 also holds the top-level records.
     */
    private SparseArray subCategoriesByParent; // 二级类别缓存

    // 常用类别名称，与categoryIdRanges一一对应
    private static final String[] categoryNames = new String[] {
        "公交", "早饭", "午饭", "晚饭", "买零食", "买水果", "停车费", "游戏充值", "打车", "理发", "打球订场地"
    };
    // 常用类别对应的一级类别ID和二级类别ID
    final static int[][] categoryIdRanges = new int[][] {
        { 23, 108 }, { 1, 2 }, { 1, 2 }, { 1, 2 }, { 15, 16 }, { 15, 16 }, { 32, 36 }, { 8, 14 }, { 23, 108 },
        { 23, 29 }, { 8, 12 }
    };
    /**
     * Image of keypad cell 3; KeypadTouchListener toggles its selected state.
     */
    ImageView atmIcon;

    // 输入键盘的标签，4x4
    static final String[] keypadLabels = new String[] {
        "1", "2", "3", "atm", "4", "5", "6", "+", "7", "8", "9", "删除", "C", "0", ".", "完成"
    };
    static final String[] keypadLabelsAlt = new String[] {
        "1", "2", "3", "atm", "4", "5", "6", "+", "7", "8", "9", "删除", "取消", "0", ".", "="
    };
    static final String[] operatorSymbols = new String[] {
        "1", "2", "3", "×", "4", "5", "÷", "+", "7", "8", "9", "−", "取消", "0", ".", "="
    };
    private int screenWidth;
    View rootView;
    /**
     * Height given to categoryPager. initInputGrid first sets it to the keypad's height, and the
     * global layout listener later refits it to the laid-out views.
     */
    int pagerHeight;

    private Animation.AnimationListener categoryAnimListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation arg0) {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            categoryShown = !categoryShown;
            if (!categoryShown) {
                categoryPanel.setVisibility(View.INVISIBLE);
            }
        }
    };

    private AdapterView.OnItemClickListener parentItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            parentAdapter.setSelectedPosition(position);
            loadSubCategories(parentAdapter.getSelectedId());
            subAdapter.setSelectedPosition(-1);
            updateCategoryDisplay();
        }
    };

    private AdapterView.OnItemClickListener subItemListener = new com.alnevio.u51.activities.cash.GridItemClickListener(this);

    TitleLayoutCashAccount titleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.fragment_cash_account, null);

        // Runs once, after the first layout pass when view positions are known, and fits the pager
        // into the space between the category title and the dot row.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older releases use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Example: a dot row whose top is at 900 px and a title whose bottom is at 300 px
                // give 600 px.
                pagerHeight = dotsLayout.getTop() - rootView.findViewById(R.id.TextView_Select_Category).getBottom();
                View topSelectImageView = rootView.findViewById(R.id.ImageView_Select_Category);
                // Without the image view the pager keeps the keypad-based height from
                // initInputGrid.
                if(topSelectImageView == null)
                {
                    return;
                }
                if (null != topSelectImageView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)

                {
                    // Subtracted only when a positive height remains, e.g. 600 - 80 gives 520.
                    if (pagerHeight > topSelectImageView.getHeight()) {
                        pagerHeight -= topSelectImageView.getHeight();
                    }
                }
                categoryPager.getLayoutParams().height = pagerHeight;
                categoryPager.requestLayout();
            }
        });

        // Requires the host to have stored a profile first, as CashAccountActivity does before
        // super.onCreate.
        userAccountId = AppDataHolder.getInstance().getProfile().getUserId();
        categoryPanel = rootView.findViewById(R.id.LinearLayout_Cash_Categoty);
        selectCategoryView = rootView.findViewById(R.id.LinearLayout_Cash_Select_Category);
        handleCategoryView = rootView.findViewById(R.id.LinearLayout_Handle_Select_Category);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        categoryNameView = (TextView) rootView.findViewById(R.id.TextView_Category_Name);
        categoryIcon = (ImageView) rootView.findViewById(R.id.ImageView_Category_Icon);

        parentListView = (ListView) rootView.findViewById(R.id.HorizontalListView_Parent_Category);
        subListView = (ListView) rootView.findViewById(R.id.HorizontalListView_Sub_Category);
        amountSelectView = rootView.findViewById(R.id.LinearLayout_Cash_Select_Amount);
        selectCategoryView.setOnClickListener(this);
        handleCategoryView.setOnClickListener(this);
        amountSelectView.setOnClickListener(this);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Stays hidden until the category header is tapped; showCategoryPanel makes it visible
        // again.
        categoryPanel.setVisibility(View.INVISIBLE);

        // 按记账和收账分类
        List list = AppDataHolder.getInstance().getCategoryList();
        // Falls back to the database when the shared holder has no cached list.
        if (list == null || list.isEmpty()) {
            list = CategoryDao.getAllCategories(getActivity());
        }
        List _commonOutCategories = new ArrayList();
        List _inCategories = new ArrayList();
        // A null list leaves both parent lists empty and the child cache null.
        if (list != null) {
            for (Iterator it = list.iterator(); it.hasNext();) {
                RepaymentRecord category = (RepaymentRecord) it.next();
                // 缓存二级类别
                if (subCategoriesByParent == null) {
                    subCategoriesByParent = new SparseArray();
                }
                // Appends the record to the bucket for its getPeriodCount value, creating the
                // bucket on first use.
                List subCategories = (List) subCategoriesByParent.get(category.getPeriodCount());
                if (subCategories == null) {
                    subCategories = new ArrayList();
                }
                subCategories.add(category);
                subCategoriesByParent.put(category.getPeriodCount(), subCategories);

                // 一级类别
                if (category.getStatus() == BillDirection.OUT.getCode()) {
                    // Outgoing parents need getPeriodCount 0 and getOverdueDays 1, while incoming
                    // parents in the else branch need only getPeriodCount 0. Records with any
                    // other status are cached but never listed as parents.
                    if (category.getPeriodCount() == 0 && category.getOverdueDays() == 1) {
                        _commonOutCategories.add(category);
                    }
                } else if (category.getStatus() == BillDirection.IN.getCode()) {
                    if (category.getPeriodCount() == 0) {
                        _inCategories.add(category);
                    }
                }
            }
        }

        this.commonOutCategories = _commonOutCategories;
        this.inCategories = _inCategories;

        parentAdapter = new ParentCategoryAdapter(getActivity());
        subAdapter = new SubCategoryAdapter(getActivity());
        parentListView.setAdapter(parentAdapter);
        subListView.setAdapter(subAdapter);
        // Needs both adapters attached and the lists built, because it fills them with the
        // outgoing set.
        initCategories();
        parentListView.setOnItemClickListener(new CashAccountItemClickListener(this));
        subListView.setOnItemClickListener(subItemListener);
        cashInputView = (TextView) rootView.findViewById(R.id.TextView_Cash_Input);

        addressEdit = (EditText) rootView.findViewById(R.id.TextView_Address);
        addressEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputedText = s.toString();
                // Only user edits count here. setLocationEnabled fences its writes with
                // ignoreAddressChange, and onLocation sets addressText before writing the field,
                // so its text compares equal. A real edit sets locationFixed so that later fixes
                // leave it alone.
                if (!ignoreAddressChange && !inputedText.equals(addressText)) {
                    locationFixed = true;
                    addressText = inputedText;
                }
            }
        });
        addressLayout = rootView.findViewById(R.id.LinearLayout_Address);

        locationIcon = (ImageView) rootView.findViewById(R.id.ImageView_Cash_Location);
        // Restores the saved on/off choice, which defaults to on; setLocationEnabled then writes
        // it back and sets up the address field to match.
        locationEnabled = PrefsHelper.getBoolean2(getActivity(), "common", "cash_location", true);
        setLocationEnabled(locationEnabled);
        locationIcon.setOnClickListener(this);

        tagEdit = (EditText) rootView.findViewById(R.id.EditText_Cash_Tag);
        dateView = (TextView) rootView.findViewById(R.id.TextView_Cash_DatePicker);
        dateText = DateUtils.getToday();
        dateView.setText(dateText);
        dateView.setOnClickListener(this);

        initInputGrid();
        initCategoryPager(); // 置于initInputGrid()之后，需要pagerHeight变量

        titleLayout = (TitleLayoutCashAccount) rootView.findViewById(R.id.TitleLayout_Cash);
        titleLayout.showBackButton();
        cashInputView.setTextColor(getResources().getColor(R.color.money_color_red));// 字体变为红色（默认为红色）
        // The back area closes the hosting activity.
        titleLayout.getLeftLayout().setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                getActivity().finish();
            }
        });
        // Switches the lists to the outgoing set and the amount colour to red.
        titleLayout.setLeftClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                initCategories();
                cashInputView.setTextColor(getResources().getColor(R.color.money_color_red));
            }
        });
        // Switches the lists to the incoming set and the amount colour to green.
        titleLayout.setRightClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                loadInCategories();
                cashInputView.setTextColor(getResources().getColor(R.color.money_color_green));
            }
        });
        titleLayout.showDoneButton();

        // The done area submits the entry through onDoneClick.
        titleLayout.getRightLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onDoneClick();
            }
        });

        // Without a network no listener is registered, so the address and coordinates stay unset
        // unless the user types an address.
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            BaiduLocationManager locationManager = BaiduLocationManager.getInstance(getActivity());
            locationManager.addListener(this);
            // The manager is started and then asked for a fix; results come back through
            // onLocation.
            locationManager.start();
            locationManager.requestLocation();
        }

        return rootView;
    }

    /**
     * 校验金额后提交本条记账
     */
    void onDoneClick() {
        // Parsing rather than evaluating means text like "12.5" is accepted, while "3+" throws
        // NumberFormatException and leads to the invalid-amount toast.
        double amount = 0.0;
        boolean parsed = false;
        try {
            amount = Double.parseDouble(amountText);
            parsed = true;
        } catch (NumberFormatException e) {}
        if (parsed) {
            // Zero and negative values, e.g. the "0" left after a clear, stop here with a toast.
            if (amount <= 0.0) {
                UiUtils.showToast(getActivity(), true, R.string.amount_greater_zero);
            } else {
                UserInfo userInfo = AppDataHolder.getInstance().getProfile();
                // Without a profile nothing is sent and no message is shown.
                if (userInfo != null) {
                    String userId = userInfo.getUserId();
                    String token = userInfo.getToken();
                    String date = dateText;
                    String amountValue = amountText;
                    int billStatus = titleLayout.getBillStatus();
                    if (billStatus == 1) {
                        amountValue = amountText;
                    } else if (billStatus == 2) {
                        amountValue = amountText;
                    }
                    String tag = tagEdit.getText().toString();
                    // A selected child category wins; an id of 0 from the sub adapter falls back
                    // to the parent's id.
                    String categoryId = String.valueOf(subAdapter.getSelectedId() != 0 ? subAdapter.getSelectedId()
                            : parentAdapter.getSelectedId());
                    String longitudeText = "" + longitude;
                    String latitudeText = "" + latitude;
                    String address = addressText;
                    // With location off, the coordinates and address go out as empty strings
                    // instead of the last fix.
                    if (!locationEnabled) {
                        longitudeText = "";
                        latitudeText = "";
                        address = "";
                    }
                    String flag = flagged ? "1" : "0";
                    // Eleven positional strings in this order; the tenth is always empty.
                    new SubmitCashTask(this).execute(new String[] { userId, token, date, amountValue, tag,
                            categoryId, longitudeText, latitudeText, address, "", flag });
                }
            }
        } else {
            UiUtils.showToast(getActivity(), false, R.string.amount_uncorrect);
        }
    }

    /**
     * Marks only the dot at index select, so an index outside the row leaves all dots unselected.
     */
    void updateDotSelection(int select) {
        int count = dotsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imgview = (ImageView) dotsLayout.getChildAt(i);
            if (select == i) {
                imgview.setSelected(true);
            } else {
                imgview.setSelected(false);
            }
        }
    }

    /**
     * 按一级类别ID和二级类别ID选中对应类别
     */
    void selectCategory(int[] ids) {
        if (parentAdapter != null) {
            int position = parentAdapter.findPositionById(ids[0]);
            parentListView.setSelection(position);
            parentAdapter.setSelectedPosition(position);
        }
        if (subAdapter != null) {
            // The child list for ids[0] has to be loaded before ids[1] can be looked up in it.
            loadSubCategories(ids[0]);
            int position = subAdapter.findPositionById(ids[1]);
            subListView.setSelection(position);
            subAdapter.setSelectedPosition(position);
        }
        updateCategoryDisplay();
    }

    private void initCategoryPager() {
        categoryPager = (ViewPager) rootView.findViewById(R.id.ViewPager_Category_Common_Use);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Selectd_Dot);
        // Uses the keypad-based height from initInputGrid until the layout pass sets the fitted
        // one.
        categoryPager.getLayoutParams().height = pagerHeight;
        int colNum = 4;// 列
        int rowNum = 3;// 行
        // Each page has 12 cells, so 11 names give ceil(11 / 12) = 1 page; a 13th name would give
        // 2.
        int pagerCount = (int) Math.ceil((categoryNames.length * 1.0f / rowNum / colNum));
        // 可分为多少页
        List viewList = new ArrayList();
        for (int p = 0; p < pagerCount; p++) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View pagerView = inflater.inflate(R.layout.item_cash_common_category, null);

            // 添加圆点
            View dotsView = inflater.inflate(R.layout.imgview_dot, null);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.rightMargin = 15;
            // One dot per page, in page order, which is the index updateDotSelection uses.
            dotsLayout.addView(dotsView, mLayoutParams);
            for (int row = 0; row < rowNum; row++) {
                for (int col = 0; col < colNum; col++) {
                    // 确认位置
                    if (p * rowNum * colNum + row * colNum + col < categoryNames.length) {
                        // The global index is p*12 + row*4 + col, and cells at or past the name
                        // count get no text or listener, e.g. the twelfth cell of page 0. Views
                        // are found by resource names with a 1-based suffix within the page: row
                        // 2, col 1 gives LinearLayout_Common_Category10.
                        View cell = pagerView.findViewById(DeviceUtils.getResourceId(getActivity().getApplicationContext(), "LinearLayout_Common_Category" + (row * colNum + col + 1), "id", getActivity().getPackageName()));
                        int cellId = DeviceUtils.getResourceId(
                                        getActivity().getApplicationContext(),
                                        "TextView_Common_Category" + (row * colNum + col + 1),
                                        "id",
                                        getActivity().getPackageName());
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
                        params.weight = 1;// 走到这里的只能是可以点击的
                        TextView textView = (TextView) cell.findViewById(cellId);
                        cell.setLayoutParams(params);
                        textView.setTextSize(16);
                        textView.setText(categoryNames[p * rowNum * colNum + row * colNum + col]);
                        cell.setOnClickListener(categoryClickListener);
                        // CellPagerClickListener parses this suffix back into an index into
                        // categoryIdRanges; e.g. index 4 maps to {15, 16}.
                        cell.setTag("cellViewPager" + (p * rowNum * colNum + row * colNum + col));

                    }
                }
            }
            viewList.add(pagerView);
        }

        // The first dot starts selected to match page 0; onPageSelected updates it for later
        // pages.
        updateDotSelection(0);
        CashPagerAdapter pagerAdapter = new CashPagerAdapter(this, viewList);
        categoryPager.setAdapter(pagerAdapter);
        categoryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                updateDotSelection(position);
            }
        });
    }

    private void initInputGrid() {
        inputGrid = (GridLayout) rootView.findViewById(R.id.Gridlayout_Input_Num);
        inputContentView = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Input_Content);
        inputContentView.setOnClickListener(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Four key rows of screenWidth / 6 each, so the pager first matches the keypad's height.
        // The division happens first: a 1080 px screen gives 180 * 4 = 720.
        pagerHeight = screenWidth / 6 * 4;
        for (int i = 0; i < keypadLabels.length; i++) {
            View cell = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cell_grid_cash, null);
            ImageView img_view_cell = ((ImageView) cell.findViewById(R.id.ImageView_Cell));
            TextView txtview_cell = ((TextView) cell.findViewById(R.id.TextView_Cell));
            cell.setBackgroundResource(R.drawable.btn_cell_gridlayout);
            // KeypadClickListener reads the key index from this tag.
            cell.setTag("gridlayoutcell" + i);
            cell.setOnClickListener(new KeypadClickListener(this));
            if (i == 7) {
                // Only the "+" key (index 7), which KeypadClickListener skips, gets the listener
                // that appends the operator under the finger (not the nested long-press one).
                cell.setOnTouchListener(new com.alnevio.u51.activities.cash.KeypadTouchListener(this));
            }
            // 特殊标记
            if (i == 3) {// flag(atm)
                // Logs each time the keypad is built, not on a tap.
                LogManager.getInstance().logEvent(userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0103");
                              
                img_view_cell.setImageResource(R.drawable.btn_cash_atm);
                img_view_cell.setSelected(false);
                // The flag starts off, together with the unselected image.
                flagged = false;
                atmIcon = img_view_cell;
            } else if (i == 11) {// DEL
                img_view_cell.setImageResource(R.drawable.cash_icon_delete);
            } else if (i == 12) {// C

            } else if (i == 15) {// OK
                txtview_cell.setTextSize(23);
                ColorStateList txtcolor = getResources().getColorStateList(
                        R.color.btn_cell_gridlayout_text_done_selected);
                if (txtcolor != null) {
                    txtview_cell.setTextColor(txtcolor);
                }
                cell.setBackgroundResource(R.drawable.btn_cell_gridlayout_done);
            }

            if (i == 3 || i == 11) {
                // 图片按钮不设置文字
            } else {
                txtview_cell.setText(keypadLabels[i]);
            }
            // Key i sits at row i / 4 and column i % 4; e.g. key 7 goes to row 1, column 3.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 4);
            GridLayout.Spec colSpec = GridLayout.spec(i % 4);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, colSpec);
            layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
            // Each key is a quarter of the screen wide and a sixth of the screen width tall.
            layoutParams.width = screenWidth / 4;
            layoutParams.height = screenWidth / 6;
            cell.setLayoutParams(layoutParams);
            // The margins are set on the same params object that is passed to addView below, so
            // they still take effect after setLayoutParams.
            layoutParams.topMargin = 2;
            layoutParams.rightMargin = 2;
            inputGrid.addView(cell, layoutParams);
        }
        // The keypad starts hidden; toggleInputGrid swaps it with the pager.
        inputGrid.setVisibility(View.INVISIBLE);
    }

    View categoryPanel;
    LinearLayout inputContentView;

    /**
     * Returns the first operator position, or 0 when there is none, so an operator at position 0
     * reads the same as none. Example: "12+3" gives 2 and "45" gives 0.
     */
    final int findOperatorIndex() {
        for (int i = 0; i < amountText.length(); i++) {
            boolean isOperator = "+−×÷/*".indexOf(amountText.charAt(i)) != -1;
            if (isOperator) {
                return i;
            }
        }
        return 0;
    }

    /**
     * On the first letter or infinity sign the amount is reset to "0". The return value comes from
     * a second find on the original text, so it is true only if another such character follows the
     * first: "5atm#" is reset and returns true, while "5a" is reset and returns false.
     */
    final boolean hasInvalidInput() {
        // 含字母或无穷大时将金额重置为0
        Pattern pattern = Pattern.compile("[A-Za-z∞]");
        Matcher matcher = pattern.matcher(amountText);
        if (matcher.find()) {
            amountText = "0";
        }
        return matcher.find();
    }

    private View.OnClickListener keyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag().equals("gridlayoutcell3")) {// atm
                return;
            }
            String amountStrTemp = amountText;

            // update
            String ts = ((TextView) v.findViewById(R.id.TextView_Cell)).getText().toString();
            if (atmIcon.isSelected()) {
                String tsTemp = operatorSymbols[keypadLabels.length - 1];
                if (tsTemp.length() > 1) {
                    ts = tsTemp.substring(1);
                }
            }
            // 判断输入
            if (ts != null) {
                if (ts.equals("取消") || ts.equals("clr") || ts.equals("C")) {
                    amountStrTemp = "0";
                    hasOperator = false;
                } else if (ts.equals("删除") || ts.equals("del")) {
                    if (amountText.length() == 1) {
                        amountStrTemp = "0";
                    } else {
                        amountStrTemp = amountStrTemp.substring(0, amountStrTemp.length() - 1);
                    }
                    // 检查剩余字符确定还有没有运算符
                    if (findOperatorIndex() == 0) {
                        hasOperator = false;
                    } else {
                        hasOperator = true;
                    }
                } else if (ts.equals("完成") || ts.equals("OK")) {
                    toggleInputGrid();
                    // 完成的时候
                    if (hasInvalidInput()) {
                        amountText = "0";
                    }
                    return;
                } else {
                    if ((!hasOperator && amountStrTemp.equals("0"))) {
                        amountStrTemp = (atmIcon.isSelected() ? "" : "")
                                + ((TextView) v.findViewById(R.id.TextView_Cell)).getText().toString();
                    } else {
                        // 预先“对上一过程求值”
                        if (hasOperator && amountStrTemp.length() - 1 == findOperatorIndex()) {
                            amountStrTemp += "0";
                        }
                        amountStrTemp = (atmIcon.isSelected() ? "" : "")
                                + amountStrTemp
                                + ((TextView) v.findViewById(R.id.TextView_Cell)).getText().toString();
                    }

                    if (((atmIcon.isSelected() ? "" : "")
                            + ((TextView) v.findViewById(R.id.TextView_Cell)).getText().toString()).equals("+")) {
                        hasOperator = true;
                    }
                }
            }
            // 实时计算每输入
            Calculator.evaluate(amountStrTemp);
            amountText = Calculator.formatResult();
            cashInputView.setText("￥" + amountText);
            return;
        }
    };
    private View.OnClickListener categoryClickListener = new com.alnevio.u51.activities.cash.CellPagerClickListener(this);

    /**
     * Without a cache the sub list gets an empty list. With a cache that has no entry for
     * parentId, setData receives null.
     */
    final void loadSubCategories(int parentId) {
        List subCategories = null;
        if (subCategoriesByParent != null) {
            subCategories = (List) subCategoriesByParent.get(parentId);
        } else {
            subCategories = new ArrayList();
        }
        subAdapter.setData(subCategories);
    }

    /**
     * Shows the outgoing parents, loads the children of the first one by its getRecordId, then
     * selects parent 0 and no child. With an empty set the sub list keeps its previous data.
     */
    final void initCategories() {
        parentAdapter.setData(commonOutCategories);
        if (commonOutCategories != null && commonOutCategories.size() > 0) {
            int parentId = ((RepaymentRecord) commonOutCategories.get(0)).getRecordId();
            loadSubCategories(parentId);
        }
        parentAdapter.setSelectedPosition(0);
        subAdapter.setSelectedPosition(-1);
        updateCategoryDisplay();
    }

    /**
     * Same steps as initCategories, applied to the incoming set.
     */
    void loadInCategories() {
        parentAdapter.setData(inCategories);
        if (inCategories != null && inCategories.size() > 0) {
            int parentId = ((RepaymentRecord) inCategories.get(0)).getRecordId();
            loadSubCategories(parentId);
        }
        parentAdapter.setSelectedPosition(0);
        subAdapter.setSelectedPosition(-1);
        updateCategoryDisplay();
    }

    final void showCategoryPanel() {
        UiUtils.hideKeyboard(getActivity(), tagEdit);
        // Slides from one panel height above its place down into it over 300 ms; the panel is made
        // visible first so the motion can be seen.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        categoryPanel.setVisibility(View.VISIBLE);
        anim.setDuration(300);
        anim.setAnimationListener(new ToggleAnimationListener(this));
        categoryPanel.startAnimation(anim);
    }

    /**
     * Slides up out of view. ToggleAnimationListener hides the panel after the animation, so it stays
     * visible while moving.
     */
    final void hideCategoryPanel() {
        // Moves from its place to one panel height above.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        anim.setDuration(300);
        anim.setAnimationListener(new ToggleAnimationListener(this));
        categoryPanel.startAnimation(anim);
    }

    /**
     * The label is the parent name, plus "-" and the child name when a child is selected, e.g.
     * "A-B". The icon follows the parent id only.
     */
    final void updateCategoryDisplay() {
        String category = null;
        int id = 0;
        if (parentAdapter != null) {
            category = parentAdapter.getSelectedName();
            id = parentAdapter.getSelectedId();
        }
        String categoryChild = null;
        if (subAdapter != null) {
            categoryChild = subAdapter.getSelectedName();
            subAdapter.getSelectedId();
        }
        String text = category;
        if (text == null) {
            text = null;
        }
        if (categoryChild != null) {
            text += "-" + categoryChild;
        }
        // An empty label replaces null when nothing is selected.
        if (text == null) {
            text = "";
        }
        categoryNameView.setText(text);
        int drawable = CategoryIconMapper.getCategoryIcon(id);
        categoryIcon.setImageResource(drawable);
    }

    final void showInputGrid() {
        UiUtils.hideKeyboard(getActivity(), tagEdit);
        // On API levels above 11 the keypad slides up from one height below over 300 ms; older
        // levels swap the views at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            // Made visible before the animation so it is drawn while it slides.
            inputGrid.setVisibility(View.VISIBLE);
            anim.setDuration(300);
            anim.setAnimationListener(new PanelAnimationListener(this));
            inputGrid.startAnimation(anim);
        } else {
            toggleInputGrid();
        }
    }

    private Animation.AnimationListener gridAnimListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation arg0) {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            toggleInputGrid();
        }
    };

    /**
     * The keypad and the pager with its dots share one area. Each call shows one side and hides
     * the other, so calls have to alternate in step with inputGridShown.
     */
    final void toggleInputGrid() {
        inputGridShown = !inputGridShown;
        if (inputGridShown) {
            categoryPager.setVisibility(View.INVISIBLE);
            inputGrid.setVisibility(View.VISIBLE);
            dotsLayout.setVisibility(View.INVISIBLE);
        } else {
            categoryPager.setVisibility(View.VISIBLE);
            inputGrid.setVisibility(View.INVISIBLE);
            dotsLayout.setVisibility(View.VISIBLE);
        }
    }

    final void refreshAmountText() {
        cashInputView.setText("￥" + amountText);
    }

    /**
     * Saves the choice under "common"/"cash_location". ignoreAddressChange brackets the setText
     * calls so the text watcher neither sets locationFixed nor copies the disabled placeholder
     * into addressText, which onDoneClick would later submit.
     */
    private void setLocationEnabled(boolean isEnable) {
        locationEnabled = isEnable;
        PrefsHelper.putBoolean2(getActivity(), "common", "cash_location", locationEnabled);
        ignoreAddressChange = true;
        if (locationEnabled) {
            // Turning location back on restores the last known address text.
            addressEdit.setText(addressText);
            addressEdit.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark));
            locationIcon.setSelected(true);
            addressEdit.setEnabled(true);
        } else {
            addressEdit.setTextColor(getActivity().getResources().getColor(R.color.text_color_gray));
            addressEdit.setText(R.string.location_no_use);
            locationIcon.setSelected(false);
            addressEdit.setEnabled(false);
        }
        ignoreAddressChange = false;
    }

    @Override
    public final void onLocation(double latitude, double longitude, String addressText) {
        // Applies only the first fix, and no fix at all after a manual edit. Coordinates and
        // address are stored even while location is off, but the field is updated only when it is
        // on.
        if (!locationFixed) {
            locationFixed = true;
            this.addressText = addressText;
            this.longitude = longitude;
            this.latitude = latitude;
            if (locationEnabled) {
                addressEdit.setText(this.addressText);
                locationIcon.setSelected(true);
            }
            AppDataHolder appDataHolder = AppDataHolder.getInstance();
            // The shared holder receives the longitude through setAmount and the latitude through
            // setBalance.
            appDataHolder.setAmount(longitude);
            appDataHolder.setBalance(latitude);
        }
    }

    /**
     * 从输入数字键盘追加输入
     * @param num 数字
     */
    public final void appendInput(String num){
        // When hasInvalidInput reports true, nothing is appended, but the display is still
        // refreshed below.
        if (!hasInvalidInput()) {
            // 找到运算符的位置
            int findOperatorIndex = findOperatorIndex();
            // A digit or point is appended as it is. An operator with an operand after it is
            // evaluated first, then num is appended.
            if (num.matches("[0-9.]")) {
                amountText += num;
            } else if (findOperatorIndex != 0 && findOperatorIndex < amountText.length() - 1) {
                // 预先“对上一过程求值”
                new Calculator();
                Calculator.evaluate(amountText);
                amountText = Calculator.formatResult();
                amountText += num;
            } else if (amountText.length() - 1 == findOperatorIndex && findOperatorIndex != 0) {
                // 连续运算
                amountText = amountText.subSequence(0, findOperatorIndex) + num;
            } else {
                // Reached when there is no operator, or only one at position 0, e.g. "12" and "+"
                // gives "12+". The branch above replaces a trailing operator instead, e.g. "12+"
                // and "−" gives "12−".
                amountText += num;
            }

            // 检查剩余字符确定还有没有运算符
            if (findOperatorIndex() == 0) {
                hasOperator = false;
            } else {
                hasOperator = true;
            }
        }
        // Runs on every path, so the field matches amountText even after a reset.
        refreshAmountText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LinearLayout_Cash_Select_Amount:// 输入金额
            case R.id.LinearLayout_Input_Content:
                LogManager.getInstance().logEvent(userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0101");
                // While the category panel is open, a tap on the amount area only closes it.
                if (categoryShown) {
                    hideCategoryPanel();
                } else {
                    UiUtils.hideKeyboard(getActivity(), tagEdit);
                    if (!amountLocked) {
                        if (!inputGridShown) {
                            showInputGrid();
                        } else {
                            UiUtils.hideKeyboard(getActivity(), tagEdit);
                            // Closing slides the keypad down by its own height. The pager and dots
                            // are shown first so they are visible under it, and
                            // PanelAnimationListener is called when the slide ends.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                        Animation.RELATIVE_TO_SELF, 1);
                                inputGrid.setVisibility(View.VISIBLE);
                                categoryPager.setVisibility(View.VISIBLE);
                                dotsLayout.setVisibility(View.VISIBLE);
                                anim.setDuration(300);
                                anim.setAnimationListener(new PanelAnimationListener(this));
                                inputGrid.startAnimation(anim);
                            } else {
                                toggleInputGrid();
                            }
                        }
                    }

                }
                break;
            case R.id.ImageView_Cash_Location:// 点击开启或关闭地址栏
                locationEnabled = !locationEnabled;
                setLocationEnabled(locationEnabled);
                break;
            case R.id.TextView_Cash_DatePicker:
                // dateText is split on "-" into year, month and day; any part that fails to parse
                // stays 0.
                String[] dateString = dateText.split("-");
                int[] date = new int[3];
                for (int i = 0; i < date.length; i++) {
                    if (dateString[i] != null) {
                        try {
                            date[i] = Integer.parseInt(dateString[i]);
                        } catch (NumberFormatException e) {}
                    }
                }
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePickerDialog months are 0-based, so monthOfYear + 1 is written,
                        // padded to two digits: 2 becomes "03", and a day of 5 becomes "05".
                        String month = (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "";
                        String day = (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                        dateText = year + "-" + month + "-" + day;
                        dateView.setText(dateText);
                    }
                }, date[0], date[1] - 1, date[2]);
                dialog.show();
                break;
            case R.id.LinearLayout_Handle_Select_Category:
                // This header only closes the panel; it never opens it.
                if (!handleCategoryShown) {
                    if (categoryShown) {
                        hideCategoryPanel();
                    }
                }
                break;
            case R.id.LinearLayout_Cash_Select_Category:// 账本记账（选择记账类型）
                LogManager.getInstance().logEvent(userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0100");
                if (!handleCategoryShown) {
                    if (!categoryShown) {
                        showCategoryPanel();
                    } else {
                        hideCategoryPanel();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pages are built up front and reused: instantiateItem adds the stored view, destroyItem
     * removes it, and the view itself serves as the key object, hence the identity check.
     */
    private class CashPagerAdapter extends PagerAdapter {

        List views;

        public CashPagerAdapter(CashAccountFragment cashAccountFragment, List viewList) {
            views = viewList;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = (View) views.get(position);
            container.addView(v);
            return v;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the location manager so it stops calling onLocation on a destroyed
        // fragment; this step is skipped when the fragment is already detached.
        if (getActivity() != null) {
            BaiduLocationManager.getInstance(getActivity()).removeListener(this);
        }
    }

    /**
     * Selects the clicked child, refreshes the label and icon, then logs an event chosen by
     * position 0 to 11; any other position is only selected.
     */
    private static class GridItemClickListener implements AdapterView.OnItemClickListener {

        GridItemClickListener(CashAccountFragment fragment) {
            this.fragment = fragment;
        }

        private CashAccountFragment fragment;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            fragment.subAdapter.setSelectedPosition(position);
            fragment.updateCategoryDisplay();
            switch (position) {
                case 0:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0201");
                            
                    break;
                case 1:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0202");
                    
                    break;
                case 2:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0203");
                    
                    break;
                case 3:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0204");
                    
                    break;
                case 4:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0205");
                    
                    break;
                case 5:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0206");
            
                    break;
                case 6:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0207");
                    
                    break;
                case 7:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0208");
                    break;
                case 8:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0209");
                    break;
                case 9:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0210");
            
                    break;
                case 10:
                	LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0211");
                    
                    break;
                case 11:
                	LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0212");
                    
                    break;
            }
        }
    }

    private static class CellPagerClickListener implements View.OnClickListener {

        CellPagerClickListener(CashAccountFragment fragment) {
            this.fragment = fragment;
        }

        private CashAccountFragment fragment;

        @Override
        public void onClick(View v) {
            // A tag of "cellViewPager4" yields index 4, which picks categoryIdRanges[4], i.e.
            // parent 15 and child 16.
            int parentPos = Integer.parseInt(((String) v.getTag()).substring("cellViewPager".length()));

            // 按名字对应的类别
            fragment.selectCategory(categoryIdRanges[parentPos]);
            // The event is chosen by the cell's resource id, which encodes the cell's position
            // within its page.
            switch (v.getId()) {
                case R.id.LinearLayout_Common_Category1:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0301");

                	break;
                case R.id.LinearLayout_Common_Category2:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0302");
                	
                	break;
                case R.id.LinearLayout_Common_Category3:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0303");
                	
                	break;
                case R.id.LinearLayout_Common_Category4:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0304");
                	
                	break;
                case R.id.LinearLayout_Common_Category5:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0305");
                	
                	break;
                case R.id.LinearLayout_Common_Category6:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0306");
                	
                	break;
                case R.id.LinearLayout_Common_Category7:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0307");
                	
                	break;
                case R.id.LinearLayout_Common_Category8:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0308");
                	
                	break;
                case R.id.LinearLayout_Common_Category9:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0309");
                	
                	break;
                case R.id.LinearLayout_Common_Category10:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0310");
                	
                	break;
                case R.id.LinearLayout_Common_Category11:
                    LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0311");
                	
                	break;
                default:
                    break;
            }
        }
    }

    /**
     * On the view it is attached to, a press held for 1000 ms appends "atm#" through appendInput,
     * while releasing earlier may switch on the image of keypad cell 3.
     */
    private static class KeypadTouchListener implements View.OnTouchListener {

        KeypadTouchListener(CashAccountFragment fragment) {
            this.fragment = fragment;
        }

        private CashAccountFragment fragment;
        Handler h;
        Runnable r;
        boolean longClicked;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    longClicked = false;
                    // Created in onTouch on the UI thread, so the delayed runnable runs on that
                    // thread too.
                    h = new Handler();
                    r = new Runnable() {

                        @Override
                        public void run() {
                            fragment.appendInput("atm#");
                            longClicked = true;
                        }
                    };
                    h.postDelayed(r, 1000);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancels a pending long press; if the runnable already ran, longClicked is
                    // true.
                    if (r != null) {
                        h.removeCallbacks(r);
                    }
                    // A short press turns the image on when it was off; a long press, or any press
                    // while it is on, turns it off. Example: off plus a short press gives on, and
                    // on plus a short press gives off.
                    if (!longClicked && !fragment.atmIcon.isSelected()) {
                        fragment.atmIcon.setSelected(true);
                    } else {
                        fragment.atmIcon.setSelected(false);
                    }
                    break;
            }
            // Returning false leaves the event to the view's own handling, so its click listener
            // still fires.
            return false;
        }
    }
}
