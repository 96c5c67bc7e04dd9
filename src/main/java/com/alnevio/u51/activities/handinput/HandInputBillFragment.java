/*
 * Lets the user create or edit a manually entered recurring bill: name, amount, cycle, start date
 * and remark. onCreate reads the edit flag, bill id, name and a default period in months from the
 * arguments, and onCreateView then either loads the stored bill (edit mode) or starts a
 * LoadBillsTask, before filling the three summary views. Name and cycle are chosen in child
 * fragments that target this one and report back through onActivityResult with request codes 1 and
 * 2; code 3 carries a loan amount. submitBill checks the fields in a fixed order and passes them
 * to EditBillTask or SubmitBillTask, while in edit mode the bottom button deletes the bill
 * instead.
 */
package com.alnevio.u51.activities.handinput;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * 手动输入账单
 */
public class HandInputBillFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Summary views that updateNameView, updateCycleView and updateStartDateView rewrite from the
     * fields below; totalPeriod 9999 is the unset value, and 1 makes the cycle view show the
     * no-cycle text.
     */
    private TextView nameText;
    private TextView cycleText;
    private TextView startDateText;
    View rootView;
    // 账单名称
    String billName;
    // 账单周期数
    int period = 0;
    // 期数类型，0代表月，1代表年
    int periodType = 0;
    // 总期数
    private int totalPeriod = 9999;
    // 账单开始时间
    String startDate;
    // 账单备注
    EditText remarkEdit;
    // 账单金额
    EditText amountEdit;
    // 金额删除或计算器图标
    ImageView amountActionIcon;
    // 删除备注图标
    ImageView remarkDeleteIcon;
    // 账单类型
    int billType = 1;
    LinearLayout handInputLayout;
    // 是否是编辑账单，0表示新建账单，1表示编辑账单
    int editMode;
    // 账单编号
    private long billId;
    // 账单产品
    private ProductItem bill;

    /**
     * Added to the app event dispatcher in onCreateView and removed in onDestroyView, so
     * registration follows the view's lifetime.
     */
    private BundleListener accountListener = new BillEventListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            editMode = args.getInt("is_edit");
            billId = args.getLong("bill_id");
            billName = args.getString("name");
            // 存储的是月份,需要区分用户输入的类型
            int defaultPeriod = args.getInt("default_period");
            // The argument is a count of months, and any multiple of 12 is shown in years: 24
            // gives period 2 with periodType 1, while 3 gives period 3 with periodType 0. A
            // missing key reads as 0, which passes the test and leaves period 0, so the cycle
            // still shows as unset.
            if (defaultPeriod % 12 == 0) {
                period = defaultPeriod / 12;
                periodType = 1;
            } else {
                period = defaultPeriod;
                periodType = 0;
            }
        }

        // Saved state is used only when the arguments gave no bill id; only the edit flag and the
        // id are saved, so the name and period come from the arguments again.
        if (billId == 0 && savedInstanceState != null) {
            editMode = savedInstanceState.getInt("is_edit");
            billId = savedInstanceState.getLong("bill_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hand_input_bill, null);
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Hand_Input);
        // Edit mode shows a cancel icon, the edit title and a done button; a new bill shows a back
        // icon and no done button.
        if (editMode == 1) {
            titleLayout.setLeftIcon(R.drawable.icon_cancel);
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.setTitle(R.string.title_edit_bill);
        } else {
            titleLayout.setLeftIcon(R.drawable.icon_back);
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.setTitle(R.string.hand_input_bill_title);
        }
        titleLayout.getLeftContainer().setOnClickListener(new HandInputBillBackClickListener(this));

        if (editMode == 1) {
            titleLayout.setRightIcon(R.drawable.icon_done);
            titleLayout.getRightContainer().setOnClickListener(new HandInputBillDoneClickListener(this));
        }
        rootView.findViewById(R.id.LinearLayout_HandInput_Name).setOnClickListener(this);
        rootView.findViewById(R.id.LinearLayout_HandInput_Cycle).setOnClickListener(this);
        rootView.findViewById(R.id.LinearLayout_HandInput_StartDate).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.Button_HandInput_Submit)).setOnClickListener(this);

        nameText = (TextView) rootView.findViewById(R.id.TextView_HandInput_Name);
        amountEdit = (EditText) rootView.findViewById(R.id.EditText_HandInput_Amount);
        cycleText = (TextView) rootView.findViewById(R.id.TextView_HandInput_Cycle);
        remarkEdit = (EditText) rootView.findViewById(R.id.EditText_HandInput_Remark);
        startDateText = (TextView) rootView.findViewById(R.id.TextView_HandInput_StartDate);
        remarkDeleteIcon = (ImageView) rootView.findViewById(R.id.ImageView_HandInput_Remark_Delete);
        remarkDeleteIcon.setOnClickListener(new ClearFirstFieldClickListener(this));
        remarkEdit.setOnFocusChangeListener(new FirstFieldFocusListener(this));
        remarkEdit.addTextChangedListener(new FirstFieldTextWatcher(this));
        amountActionIcon = (ImageView) rootView.findViewById(R.id.ImageView_HandInput_Amount_DeleteOrCalc);
        // The same layout params are adjusted differently in each branch and then written back to
        // the icon.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) amountActionIcon.getLayoutParams();
        // 如果选择的账单是房屋贷款，则变成计算器
        if ("房屋贷款".equals(billName)) {
            // For the mortgage category the icon opens a loan calculator and is 15dp wide,
            // converted to pixels with the screen's display metrics; the amount field then gets no
            // clear-on-focus or text watchers.
            amountActionIcon.setImageResource(R.drawable.icon_calc);
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getActivity().getResources()
                    .getDisplayMetrics());
            amountActionIcon.setPadding(0, 0, 0, 0);
            amountActionIcon.setLayoutParams(lp);
            amountActionIcon.setVisibility(View.VISIBLE);
            amountActionIcon.setOnClickListener(new OpenLoanFragmentClickListener(this));
        } else {
            // For every other category the icon clears the amount, both right margins are zeroed,
            // and focus and text listeners drive the icon.
            amountActionIcon.setOnClickListener(new ClearSecondFieldClickListener(this));
            LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) amountEdit.getLayoutParams();
            editParams.rightMargin = 0;
            amountEdit.setLayoutParams(editParams);
            lp.rightMargin = 0;
            amountActionIcon.setLayoutParams(lp);
            amountEdit.setOnFocusChangeListener(new SecondFieldFocusListener(this));
            amountEdit.addTextChangedListener(new SecondFieldTextWatcher(this));
        }

        // The stored bill's fields map onto this form as subtitle to name, quantity to period,
        // sort to periodType, ordinal to totalPeriod, rank to billType, link to startDate and
        // image to remark. submitBill writes them back with the same mapping, so both places must
        // change together.
        if (editMode == 1 && billId != 0) {
            bill = BillAlertDao.findAlert(getActivity(), billId);
            if (bill != null) {
                billName = bill.getSubtitle();
                period = bill.getQuantity();
                periodType = bill.getSort();
                totalPeriod = bill.getOrdinal();
                billType = bill.getRank();
                startDate = bill.getLink();
                remarkEdit.setText(bill.getImage());
                // Two decimals are always shown, for example 1234.5 becomes "1234.50".
                DecimalFormat df = new DecimalFormat("#0.00");
                amountEdit.setText(df.format(bill.getPrice()));
                // A loaded bill hides the hint and turns the submit button into a red delete
                // button; onClick also chooses delete only when bill is non-null.
                rootView.findViewById(R.id.TextView_HandInput_Hint).setVisibility(View.GONE);

                Button btn = (Button) rootView.findViewById(R.id.Button_HandInput_Submit);
                btn.setBackgroundResource(R.drawable.btn_deep_red);
                btn.setText(R.string.delete);
            }
        } else {
            // With no profile nothing is loaded and the form stays empty.
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            if (userInfo != null) {
                new LoadBillsTask(this, getActivity().getApplicationContext(), userInfo.getUserId())
                        .execute((Void) null);
            }
        }

        // These run after the stored bill is copied into the fields, so edit mode shows the saved
        // values.
        updateNameView();
        updateCycleView();
        updateStartDateView();

        AppDataHolder.getInstance().getEventDispatcher().addListener(accountListener);
        // quick 用户未设置手势密码时提醒设置
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // Users whose getFrom is "quick" get this prompt only while it has not been shown yet and
        // no app gesture password is stored.
        if (userInfo != null && "quick".equals(userInfo.getFrom())) {
            if (!AccountPrefs.isShowGestureOnce(getActivity())
                    && StringFormatUtil.isBlank(AccountPrefs.getAppGesturePwd(getActivity()))) {
                ButtonDialog gestureDialog = new ButtonDialog(getActivity());
                gestureDialog.setTitle(R.string.hint);
                gestureDialog.setMessage(R.string.remind_set_gesture_pwd);
                gestureDialog.setLeftButtonText(R.string.cancel);
                gestureDialog.setRightButtonText(R.string.ok);
                gestureDialog.setLeftButtonListener(new BillCancelClickListener(this, gestureDialog));
                gestureDialog.setRightButtonListener(new BillGestureClickListener(this, gestureDialog));
                gestureDialog.show();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().removeListener(accountListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the edit flag and the bill id survive recreation; typed amounts and remarks are not
        // stored here.
        super.onSaveInstanceState(outState);
        outState.putInt("is_edit", editMode);
        outState.putLong("bill_id", billId);
    }

    /** 清空账单名称 (类别)。 */
    final void resetCategory() {
        billName = null;
    }

    /** 账单类型回到默认。 */
    final void resetLoanCode() {
        billType = 1;
    }

    /** 周期回到未设置。 */
    final void resetCycle() {
        // These match the field initialisers, so after a reset updateCycleView shows empty text
        // and submitBill rejects the missing period.
        period = 0;
        periodType = 0;
        totalPeriod = 9999;
    }

    /** 本页不记录银行, 无需清空。 */
    final void resetBank() {
    }

    final void updateNameView() {
        nameText.setText(billName);
    }

    final void updateCycleView() {
        // Checked first because a total of 1 marks a one-off bill, whatever period and periodType
        // hold.
        if (totalPeriod == 1) {
            cycleText.setText(R.string.no_cycle);
            return;
        }

        // Period 0 shows blank, 1 uses the singular string and larger counts are formatted in, for
        // example period 3 with type 0 gives how_many_period_per_month with 3; any other
        // periodType leaves the text unchanged.
        if (periodType == 0) {
            if (period == 0) {
                cycleText.setText("");
            } else if (period == 1) {
                cycleText.setText(R.string.period_per_month);
            } else {
                cycleText.setText(getActivity().getString(R.string.how_many_period_per_month, period));
            }
        } else if (periodType == 1) {
            if (period == 0) {
                cycleText.setText("");
            } else if (period == 1) {
                cycleText.setText(R.string.period_per_year);
            } else {
                cycleText.setText(getActivity().getString(R.string.how_many_period_per_year, period));
            }
        }
    }

    final void updateStartDateView() {
        if (startDate == null) {
            startDateText.setText("");
        } else {
            // Stored values may carry a time after the date; keeping the first 10 characters
            // leaves "yyyy-MM-dd", and because the field itself is rewritten, submitBill parses
            // the trimmed value.
            if (startDate.length() > 10) {
                startDate = startDate.substring(0, 10);
            }

            int[] dateList = DateUtils.parseDateParts(startDate, "yyyy-MM-dd");
            String weekDay = DateUtils.getWeekdayName(startDate, new SimpleDateFormat("yyyy-MM-dd"));
            // If the date cannot be parsed the view keeps its previous text; otherwise it shows
            // year, month and day with the Chinese units, followed by the weekday name.
            if (dateList != null) {
                startDateText.setText(String.format("%d年%d月%d日 %s", dateList[0], dateList[1], dateList[2], weekDay));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The "00.00" pattern keeps at least two integer digits, so a loan of 5.0 shows as
        // "05.00"; a missing extra gives "00.00".
        if (requestCode == 3 && data != null) {
            Double totalLoanAmount = data.getDoubleExtra("loan", 0.00d);
            DecimalFormat df = new DecimalFormat("00.00");
            amountEdit.setText(df.format(totalLoanAmount));
        }
        // Codes 1 and 2 match the ones passed to setTargetFragment in onClick. Missing extras fall
        // back to 0, 0 and 9999, the unset cycle values.
        if (requestCode == 1) {
            if (data != null) {
                billName = data.getStringExtra("name");
                updateNameView();
            }
        } else if (requestCode == 2 && data != null) {
            period = data.getIntExtra("period", 0);
            periodType = data.getIntExtra("type", 0);
            totalPeriod = data.getIntExtra("total_period", 9999);
            updateCycleView();
        }
    }

    /**
     * The confirmation names the bill's subtitle, and the confirm listener receives the bill
     * itself so it can act on that record.
     */
    final void deleteBill(final ProductItem bill) {
        ButtonDialog dialog = new ButtonDialog(getActivity());
        dialog.setTitleText("");
        dialog.setMessageText(getString(R.string.msg_delete_bill_confirm, bill.getSubtitle()));
        dialog.setLeftButtonText(R.string.cancel);
        dialog.setLeftButtonListener(new BillDismissClickListener(this, dialog));
        dialog.setRightButtonText(R.string.ok);
        dialog.setRightButtonListener(new BillConfirmClickListener(this, dialog, bill));
        dialog.show();
    }

    // 账单添加成功后询问继续添加或返回首页
    final void showAddSuccessDialog(String name) {
        // The left button continues adding and the right button returns to the home page, each
        // through its own listener holding the dialog.
        ButtonDialog dialog = new ButtonDialog(getActivity());
        dialog.setTitleText("");
        dialog.setMessageText(getString(R.string.dialog_msg_add_bill_succ, name));
        dialog.setLeftButtonText(R.string.continue_add);
        dialog.setLeftButtonListener(new BillResetClickListener(this, dialog));
        dialog.setRightButtonText(R.string.return_home_page);
        dialog.setRightButtonListener(new ReturnHomeClickListener(this, dialog));
        dialog.show();
    }

    final void submitBill() {
        // Checks run in order: name, amount, period, start date, then start date not before today.
        // The first failure shows its toast and stops.
        if (StringFormatUtil.isBlank(billName)) {
            UiUtils.showToast(getActivity(), true, R.string.pls_input_bill_name);
            return;
        }

        String amountString = amountEdit.getText().toString();
        double amount = 0.00d;
        // Text that does not parse leaves amount at 0 and gets the same toast as a blank field;
        // for example "abc" is rejected.
        try {
            amount = Double.valueOf(amountString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringFormatUtil.isBlank(amountString) || amount == 0.00d) {
            UiUtils.showToast(getActivity(), true, R.string.pls_input_amount);
            return;
        }

        if (period == 0) {
            UiUtils.showToast(getActivity(), true, R.string.pls_input_bill_period);
            return;
        }

        if (StringFormatUtil.isBlank(startDate)) {
            UiUtils.showToast(getActivity(), true, R.string.pls_input_bill_start_date);
            return;
        }
        // If either date cannot be split into parts, submission stops without any message.
        int[] todayParts = DateUtils.getTodayParts();
        int[] selectedDateParts = DateUtils.parseDateParts(startDate, "yyyy-MM-dd");
        if (selectedDateParts == null || todayParts == null) {
            return;
        }
        // Packing each date as year*10000 + month*100 + day lets one integer comparison order
        // them; month 3 and day 7 add 307. A start date equal to today passes.
        int yearMonthDay1 = selectedDateParts[0] * 10000 + selectedDateParts[1] * 100 + selectedDateParts[2];
        int yearMonthDay2 = todayParts[0] * 10000 + todayParts[1] * 100 + todayParts[2];
        if (yearMonthDay1 < yearMonthDay2) {
            UiUtils.showToast(getActivity(), true, R.string.next_start_date_is_wrong);
            return;
        }

        String remark = remarkEdit.getText().toString();
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // Without a logged-in profile nothing is sent and no message is shown.
        if (userInfo != null) {
            // Edit mode changes the loaded bill in place, using the same field mapping as when it
            // was loaded, and sends it with the user id and token. New bills pass the raw values
            // to SubmitBillTask.
            if (editMode == 1 && bill != null) {
                bill.setSubtitle(billName);
                bill.setSort(periodType);
                bill.setQuantity(period);
                bill.setOrdinal(totalPeriod);
                bill.setPrice(amount);
                bill.setLink(startDate);
                bill.setRank(billType);
                bill.setImage(remark);
                new EditBillTask(this, getActivity().getApplicationContext(), bill).execute(new String[] {userInfo.getUserId(),
                        userInfo.getToken()});
            } else {
                new SubmitBillTask(this, billName, period, periodType, totalPeriod, amount, startDate, billType, remark)
                        .execute(new String[] {userInfo.getUserId(), userInfo.getToken()});
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The name picker gets the current name, request code 1 and a back-stack entry, so
        // pressing back returns here. It is committed even if state was already saved, and the
        // keyboard is hidden.
        if (v.getId() == R.id.LinearLayout_HandInput_Name) {
            InputBillNameFragment fragment = new InputBillNameFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", billName);
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, 1);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.FrameLayout_Main_Fragment, fragment, "P021");
            transaction.addToBackStack("P021");
            transaction.commitAllowingStateLoss();
            UiUtils.hideKeyboard(getActivity());
        } else if (v.getId() == R.id.LinearLayout_HandInput_Cycle) {
            // The period picker gets no arguments and returns through request code 2.
            InputBillPeriodFragment fragment = new InputBillPeriodFragment();
            fragment.setTargetFragment(this, 2);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.FrameLayout_Main_Fragment, fragment, "input_bill_cycle");
            transaction.addToBackStack("input_bill_cycle");
            transaction.commitAllowingStateLoss();
            UiUtils.hideKeyboard(getActivity());
        } else if (v.getId() == R.id.LinearLayout_HandInput_StartDate) {
            // The picker always opens on today, not on the current startDate; 1 is subtracted from
            // the month because DatePickerDialog takes zero-based months.
            int[] dates = DateUtils.getTodayParts();
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), new BillDateSetListener(this), dates[0],
                    dates[1] - 1, dates[2]);
            dialog.show();
        } else if (v.getId() == R.id.Button_HandInput_Submit) {
            // The same button deletes once a stored bill is loaded in edit mode; otherwise it
            // records the tracking event and the log event, then submits.
            if (editMode == 1 && bill != null) {
                EventTracker.trackEvent(getActivity(), "hand_input_delete");
                deleteBill(bill);
            } else {
                EventTracker.trackEvent(getActivity(), "hand_input_submit");
                UserInfo profile = AppDataHolder.getInstance().getProfile();
                if (profile != null) {
                    LogManager.getInstance().logEvent(profile.getUserId(),
                            AppDataHolder.getInstance().getKeyword(), "P022", "A0079");
                }
                submitBill();
            }
        }
    }
}
