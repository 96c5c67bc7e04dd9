/*
 * Shows a cash bill's amount, account, date, category, tags, description and address, and
 * registers one shared click listener on each editable row and on the error-report text. Results
 * come back through onActivityResult with request codes 100 to 104. Each one writes the new value
 * into the in-memory bill, updates its row and sets one of the isEdit flags; refreshSheet sets the
 * time flag, and isEditBaoxiao is public. When the view is destroyed and any flag is set, the
 * flags and the bill are posted as event 18 through the app's EventDispatcher. The bill is loaded
 * in onCreateView, and the fragment pops itself when no profile is logged in or no row matches.
 */
package com.alnevio.u51.activities.cash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.item.Entry;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;

public class EditCashSheetFragment extends BaseFragment {
    
    /** 根视图 */
    View rootView;
    
    /** 账单ID */
    long billId;

    /** 金额 */
    TextView amountView;

    /** 卡名 */
    TextView bankNameView;

    /** 日期 */
    TextView timeView;

    /** 分类 */
    TextView categoryView;

    /** 事件 */
    TextView eventView;

    /** 说明 */
    TextView descriptionView;

    /** 交易地址 */
    private TextView addressView;

    /** 是否修改了分类 */
    private boolean isEditCategory;

    /** 是否修改了说明 */
    private boolean isEditRemark;

    /** 是否修改了事件 */
    private boolean isEditEvent;

    /** 是否修改了报销 */
    public boolean isEditBaoxiao;

    /** 是否修改了交易地址 */
    private boolean isEditAddress;

    /** 是否修改了交易金额 */
    private boolean isEditAmount;

    /** 是否修改了交易时间 */
    boolean isEditTime;

    /** 账单 */
    ShoppingSheetInfo bill;

    /** 账单ID */
    int shoppingSheetId;

    /** 点击事件监听器 */
    private View.OnClickListener itemClickListener = new SheetFieldClickListener(this);

    /** LoadingView */
    private LoadingLayout loadingLayout;

    /** 交易时间已改 */
    final void refreshSheet() {
        // This only marks the time as edited so that onDestroyView reports it; the displayed date
        // is not redrawn here.
        isEditTime = true;
    }

    /** 根据选中状态设置复选框背景 */
    static void updateCheckBox(EditCashSheetFragment fragment, boolean checked) {
        ((ImageView) fragment.rootView.findViewById(R.id.ImageView_Check_Box))
                .setBackgroundResource(checked ? R.drawable.checkbox_white_pressed_bg : R.drawable.checkbox_white_normal_bg);
    }

    /**
     * Turns a comma-separated string of tag ids into their titles joined by "、". Each title is
     * added with a leading separator, and the first character is deleted at the end; for example,
     * "3,7" with titles A and B builds "、A、B" and shows "A、B". Blank input, or ids none of which
     * are in the tag map, show "- -". Integer.valueOf throws NumberFormatException on a piece that
     * is not a number.
     */
    private static void showTagNames(String bankTag, TextView eventView) {
        StringBuffer strBuffer = new StringBuffer();
        if (!StringFormatUtil.isBlank(bankTag)) {
            // 拆分多标签
            String[] tags = bankTag.split(",");
            if (tags != null) {
                SparseArray mMap = AppDataHolder.getInstance().getTagMap();
                for (String t : tags) {
                    if (!StringFormatUtil.isBlank(t) && mMap != null) {
                        Entry tmpEntry = (Entry) mMap.get(Integer.valueOf(t));
                        if (tmpEntry != null) {
                            strBuffer.append("、").append(tmpEntry.getTitle());
                        }
                    }
                }
            }
            if (strBuffer.length() == 0) {
                strBuffer.append("- -");
            } else {
                strBuffer.deleteCharAt(0);
            }
        } else {
            strBuffer.append("- -");
        }
        eventView.setText(strBuffer.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 修改描述
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The description row and the bill are both updated, and the flag is set even when
            // bill is null.
            String newDesc = data.getStringExtra("description");
            String logText = "Description : " + newDesc;
            TextView desc = (TextView) rootView.findViewById(R.id.TextView_Edit_Description);
            desc.setText(newDesc);
            if (bill != null) {
                bill.setDescription(newDesc);
            }

            isEditRemark = true;
            //修改事件
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The tags come back as the same comma-separated id string that showTagNames parses.
            String newTag = data.getStringExtra("tags");
            if (bill != null) {
                bill.setTag(newTag);
            }

            TextView event = (TextView) rootView.findViewById(R.id.TextView_Edit_Event);
            showTagNames(newTag, event);
            isEditEvent = true;
            //修改分类
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // A missing extra gives 0, which leaves the bill and its row unchanged but still sets
            // isEditCategory below.
            int cateId = data.getIntExtra("cate_id", 0);
            if (cateId != 0 && bill != null) {
                bill.setCategoryId(cateId);
                SparseArray mMap = AppDataHolder.getInstance().getCategoryMap();
                if (mMap != null) {
                    RepaymentRecord tmpItem = (RepaymentRecord) mMap.get(cateId);
                    // The bill's category info is replaced together with the category id, so both
                    // describe the same category.
                    bill.setCategoryInfo(tmpItem);

                    TextView category = (TextView) rootView.findViewById(R.id.TextView_Edit_Category);
                    category.setText(tmpItem.getRepayTitle());
                }
            }
            isEditCategory = true;
            //修改交易地址
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            String newAddr = data.getStringExtra("address");
            String logText = "address : " + newAddr;
            TextView address = (TextView) rootView.findViewById(R.id.TextView_Edit_Address);
            address.setText(newAddr);
            if (bill != null) {
                bill.setTransAddr(newAddr);
            }
            isEditAddress = true;
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            // The amount defaults to 0 when the extra is absent. The check for "- -" reads the
            // bill's amount before setAmountMoney replaces it further down, and the minus sign
            // follows the bill's ioType, not the sign of newAmount.
            double newAmount = data.getDoubleExtra("amount", 0);
            String logText = "amount : " + newAmount;
            if (bill.getAmountMoney() == 0) {
                TextView amount = (TextView) rootView.findViewById(R.id.TextView_Edit_Amount);
                amount.setText("- -");
            } else {
                // Thousands are grouped here, unlike in the amount editor. For example, 1234567.5
                // on an outgoing bill shows the currency symbol, then "-", then 1,234,567.50.
                DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");
                StringBuffer buffer = new StringBuffer();
                buffer.append(Currency.getSymbol(1));
                if (bill.getIoType() == BillDirection.OUT.getCode()) {
                    buffer.append("-");
                }
                buffer.append(formatter.format(Math.abs(newAmount)));
                TextView amount = (TextView) rootView.findViewById(R.id.TextView_Edit_Amount);
                amount.setText(buffer.toString());
            }
            if (bill != null) {
                bill.setAmountMoney(newAmount);
            }
            isEditAmount = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            shoppingSheetId = bundle.getInt("shopping_sheet_id");
        }
        // The saved state is used only when the arguments gave 0.
        if (shoppingSheetId == 0 && savedInstanceState != null) {
            shoppingSheetId = savedInstanceState.getInt("shopping_sheet_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_cash_sheet, null);

        /** 登陆账户 */
        UserInfo loginUser = AppDataHolder.getInstance().getProfile();
        if (loginUser != null) {
            bill = ShoppingSheetDao.getById(getActivity(), shoppingSheetId);
        }

        // Returning early skips every view lookup and listener below, so the rows stay empty and
        // cannot be clicked.
        if (bill == null) {
            popFragment();
            return rootView;
        }

        // 设置账单ID
        billId = bill.getCostId();

        // 顶部标题
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Edit_Bill);
        titleLayout.setTitle(R.string.account_detail);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new SheetCancelClickListener(this));
        titleLayout.setRightIcon(R.drawable.icon_delete);
        titleLayout.getRightContainer().setOnClickListener(new SheetDeleteClickListener(this));

        // LoadingView
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout);
        // The loading overlay starts hidden.
        loadingLayout.setVisibility(View.GONE);

        // The account row shows the cash account title, with "(ATM)" appended only when the bill's
        // installment value is 1.
        if (bill != null) {
            // 金额
            amountView = (TextView) rootView.findViewById(R.id.TextView_Edit_Amount);
            // 卡名
            bankNameView = (TextView) rootView.findViewById(R.id.TextView_Edit_BankName);
            // 日期
            timeView = (TextView) rootView.findViewById(R.id.TextView_Edit_Time);
            // 分类
            categoryView = (TextView) rootView.findViewById(R.id.TextView_Edit_Category);
            // 事件
            eventView = (TextView) rootView.findViewById(R.id.TextView_Edit_Event);
            // 描述
            descriptionView = (TextView) rootView.findViewById(R.id.TextView_Edit_Description);
            // 交易地址
            addressView = (TextView) rootView.findViewById(R.id.TextView_Edit_Address);

            // 现金用不到卡名，显示为“现金账户”
            bankNameView.setText(getResources().getString(R.string.cash_account_title) + (bill.getInstallment() == 1 ? "(ATM)" : ""));

            // A zero amount shows "- -"; any other amount shows the currency symbol, "-" for
            // outgoing bills, and the grouped absolute value, so -1500 shows as the symbol
            // followed by -1,500.00. Both branches color the text by ioType.
            if (bill.getAmountMoney() == 0) {
                amountView.setText("- -");
                amountView.setTextColor(StringFormatUtil.moneyColor(getActivity(), bill.getIoType()));
            } else {
                DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");
                StringBuffer buffer = new StringBuffer();
                buffer.append(Currency.getSymbol(1));
                if (bill.getIoType() == BillDirection.OUT.getCode()) {
                    buffer.append("-");
                }
                buffer.append(formatter.format(Math.abs(bill.getAmountMoney())));
                amountView.setText(buffer.toString());
                amountView.setTextColor(StringFormatUtil.moneyColor(getActivity(), bill.getIoType()));
            }
            String payDate = bill.getPayDate();
            timeView.setText(DateUtils.toSlashDate(payDate));

            SparseArray mMap = AppDataHolder.getInstance().getCategoryMap();
            int categoryId = bill.getCategoryId();
            RepaymentRecord tmp = null;
            if (mMap != null) {
                // An id that is missing from the map shows "- -" on the category row.
                tmp = (RepaymentRecord) mMap.get(categoryId, null);
            }
            categoryView.setText((null != tmp) ? tmp.getRepayTitle() : "- -");
            // Category info is refreshed from the category map. It becomes null when the category id
            // is not in the map.
            bill.setCategoryInfo(tmp);
            // Tags and description go through the same blank check, so empty values show the same
            // "- -" placeholder.
            showTagNames(bill.getTag(), eventView);
            String mark = bill.getDescription();
            descriptionView.setText(StringFormatUtil.isBlank(mark) ? "- -" : mark);

            String address = bill.getTransAddr();
            addressView.setText(StringFormatUtil.isBlank(address) ? "- -" : address);

            // 分类条目的点击监听
            rootView.findViewById(R.id.RelativeLayout_Edit_Category).setOnClickListener(itemClickListener);
            // 事件条目的点击监听
            rootView.findViewById(R.id.RelativeLayout_Edit_Event).setOnClickListener(itemClickListener);
            // 描述(说明)条目的点击监听
            rootView.findViewById(R.id.RelativeLayout_Edit_Description).setOnClickListener(itemClickListener);
            // 交易地址条目的点击监听
            rootView.findViewById(R.id.RelativeLayout_Edit_Address).setOnClickListener(itemClickListener);
            // 金额条目的点击监听
            rootView.findViewById(R.id.RelativeLayout_Edit_Amount).setOnClickListener(itemClickListener);
            // 日期条目的点击监听
            rootView.findViewById(R.id.RelativeLayout_Edit_Time).setOnClickListener(itemClickListener);
            // 上报错误的点击监听
            rootView.findViewById(R.id.TextView_error_report).setOnClickListener(itemClickListener);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nothing is posted unless at least one field changed. The flags are not written by
        // onSaveInstanceState, so a recreated fragment starts with them all false.
        if (isEditCategory ||
                isEditRemark ||
                isEditEvent ||
                isEditAddress ||
                isEditAmount ||
                isEditTime ||
                isEditBaoxiao) {
            EventDispatcher eventDispatcher = AppDataHolder.getInstance().getEventDispatcher();

            // Every flag goes into the bundle, whether true or false, so a receiver can tell
            // exactly which fields changed.
            Bundle data = new Bundle();
            data.putBoolean("isEditCategory", isEditCategory);
            data.putBoolean("isEditRemark", isEditRemark);
            data.putBoolean("isEditEvent", isEditEvent);
            data.putBoolean("isEditAddress", isEditAddress);
            data.putBoolean("isEditAmount", isEditAmount);
            data.putBoolean("isEditTime", isEditTime);
            data.putBoolean("isEditBaoxiao", isEditBaoxiao);

            // The in-memory bill, carrying all the edits made above, travels with the event.
            eventDispatcher.postEvent(18, data, bill);

        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putLong("shopping_sheet_id", shoppingSheetId);
    }
}
