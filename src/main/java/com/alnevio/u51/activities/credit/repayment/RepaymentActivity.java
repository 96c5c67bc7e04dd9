/*
 * Shows one credit card bill's RMB and USD amounts, an editable repayment amount and the bill's
 * repayment history, and starts a repayment by Alipay or Fuyou quick pay. onCreate reads the bill,
 * pay type and username from the intent, falls back to saved state, and computes payableAmount and
 * the interest. onResume then starts LoadPayHistoryTask each time, which fills the package-private
 * history fields. On submit the typed amount is checked first. The bill is then created through
 * CreateBillTask, directly or after an issuer choice, or FuyouPayActivity is opened and its amount
 * comes back through onActivityResult.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.credit.dialog.MarketLaunchDialog;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.InterestCalculator;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RepaymentActivity extends BaseFragmentActivity implements View.OnClickListener

{
    // 汇率
    public static final Double exchangeRate = 6.2562;
    private TextView usdMoneyType;
    private TextView rmbMoneyType;
    private TextView rmbMaxAmount;
    private TextView usdMaxAmount;
    private TextView usdMinAmount;
    private TextView rmbMinAmount;
    private TextView paymentAmountView;
    /**
     * Profile taken from AppDataHolder at the end of onCreate. CreateBillTask's arguments,
     * BankChoiceListener and onResume read its token and user id.
     */
    UserInfo userInfo;

    ListView historyList;

    // 信用卡详情bill实体
    CreditCardDetail bill;
    // 还款结果历史记录list
    ArrayList payList;
    // 还款结果历史记录适配器
    PayHistoryAdapter historyAdapter;

    // 支付金额 输入框删除按钮
    private ImageView clearCashView;
    // 输入金额edittext
    private EditText cashInput;
    // 支付按钮
    private Button submitButton;

    // 信用卡历史记录列表标题
    TextView payListTitle;
    // 支付界面支付银行logo
    private ImageView payTypeIcon;
    // 本期利息View
    private TextView interestView;

    // 用于记录当前选择的还款方式的字符串
    String payType = "alipay";
    // 用于记录当前用户的usrename
    private String username = "";
    // 用于记录账单信息
    private LoanRecord userBank;

    /**
     * Bill total in RMB, set in onCreate from interestRate plus feeRate converted with
     * exchangeRate. Submit stops when it is 0 or less.
     */
    private Double payableAmount = 0d;
    // 人民币
    private View rmbLayout;
    // 美金
    private View usdLayout;
    private double rmbInterest;
    private double usdInterest;

    // 账单定制化展示搜索与识别的账单短信
    private ArrayList shoppingList;

    /**
     * Shared with PayHistoryAdapter. It groups thousands and keeps two decimals, so 1234.5 formats
     * as 1,234.50 and 0 as 0.00.
     */
    static DecimalFormat moneyFormat = new DecimalFormat("###,###,###,##0.00");
    /**
     * Gives an amount or currency-label view a 14sp size and the given color.
     */
    private static void applyTextStyle(TextView textView, int color) {
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);

        // 获得intent传来的信息
        userBank = (LoanRecord) getIntent().getSerializableExtra("user_bank");
        // bill comes from the record's detail only when the intent carried a record.
        if (userBank != null) {
        bill = userBank.getDetail();
        }
        payType = getIntent().getStringExtra("pay_type");
        username = getIntent().getStringExtra("username");
        shoppingList = (ArrayList) getIntent().getSerializableExtra("shopping_list");

        // Saved values are used only where the intent left a value null, so intent data takes
        // precedence; payList comes only from saved state.
        if (savedInstanceState != null && userBank == null) {
        userBank = (LoanRecord) savedInstanceState.get("user_bank");

        }

        if (savedInstanceState != null && bill == null) {
            bill = (CreditCardDetail) savedInstanceState.get("bill_info");
        }
        if (savedInstanceState != null && payType == null) {
            payType = savedInstanceState.getString("pay_type");
        }
        if (savedInstanceState != null && username == null) {
            username = savedInstanceState.getString("username");
        }
        if (savedInstanceState != null && payList == null) {
            this.payList = (ArrayList) savedInstanceState.get("paylist");
        }

        // A blank username falls back to the bill's bank logo string, which is later passed to
        // FuyouPayActivity.
        if (StringFormatUtil.isBlank(username)&&bill!=null) {
            username = bill.getBankLogo();
        }
        // Without a list from the intent, the shopping records are loaded from the database by the
        // bill's create time, or by 0 when there is no bill.
        if (shoppingList == null) {
            shoppingList = (ArrayList) ShoppingSheetDao.listByBillId(this, bill != null ? bill.getCreateTime() : 0);

        }

        rmbLayout = findViewById(R.id.LinearLayout_Bill_RMB);
        usdLayout = findViewById(R.id.LinearLayout_Bill_USD);

        clearCashView = (ImageView) findViewById(R.id.ImageView_Dele_Cash);
        clearCashView.setOnClickListener(this);
        paymentAmountView = (TextView) findViewById(R.id.TextView_Payment_Amount);
        cashInput = (EditText) findViewById(R.id.EditText_Bill_Input_Cash);
        cashInput.setOnFocusChangeListener(new CashFocusListener(this, clearCashView));
        historyList = (ListView) findViewById(R.id.ListView_trade_history);
        payListTitle = (TextView) findViewById(R.id.TextView_Pay_List);
        payTypeIcon = (ImageView) findViewById(R.id.ImageView_Pay_Type);
        historyList.setEnabled(false);
        submitButton = (Button) findViewById(R.id.Button_Payment_Submit);

        // 初始化还款记录adapter
        if (historyAdapter == null) {
            // The adapter exists here only when a list was restored from saved state. Otherwise
            // LoadPayHistoryTask creates it after its first non-null result.
            if (payList != null) {
                historyAdapter = new PayHistoryAdapter(this, this, payList);
                historyList.setAdapter(historyAdapter);
            }
        }
        // 注册还款点击响应
        submitButton.setOnClickListener(this);

        // 初始化还款按钮文字以及logo
        if ("alipay".equals(payType)) {
            // Any other pay type, null included, leaves the layout's default button text and icon.
            submitButton.setText(R.string.credit_bill_alipay_submit);
            payTypeIcon.setBackgroundResource(R.drawable.bank_icon_zfb);
        } else if ("fuyou_pay".equals(payType)) {
            submitButton.setText(R.string.credit_bill_fuyou_submit);
            payTypeIcon.setBackgroundResource(R.drawable.bank_icon_fuyou);
        }

        // 初始化输入金额的数字，若有利息则初始化利息；若没利息则初始化为0.0
        if (bill.getInterestRate() > 0) {
        	// From here on bill must be non-null, because it is read without a check. A positive
        	// interestRate such as 1234.5 prefills the input as "1234.5"; otherwise the input gets
        	// "0.0".
        	cashInput.setText(String.valueOf(bill.getInterestRate()));
        } else {
        	cashInput.setText("0.0");
        }

        rmbMinAmount = (TextView) rmbLayout.findViewById(R.id.TextView_Min_Amount);
        rmbMaxAmount = (TextView) rmbLayout.findViewById(R.id.TextView_Max_Amount);
        rmbMoneyType = (TextView) rmbLayout.findViewById(R.id.TextView_Money_Type);
        interestView = (TextView) rmbLayout.findViewById(R.id.TextView_Intere);
        rmbMoneyType.setText("人民币");

        usdMinAmount = (TextView) usdLayout.findViewById(R.id.TextView_Min_Amount);
        usdMaxAmount = (TextView) usdLayout.findViewById(R.id.TextView_Max_Amount);
        usdMoneyType = (TextView) usdLayout.findViewById(R.id.TextView_Money_Type);
        usdMoneyType.setText("美元");

        applyTextStyle(rmbMinAmount, Color.BLACK);
        applyTextStyle(rmbMaxAmount, Color.BLACK);
        applyTextStyle(usdMinAmount, Color.BLACK);
        applyTextStyle(usdMaxAmount, Color.BLACK);
        applyTextStyle(rmbMoneyType, 0xFF999999);
        applyTextStyle(usdMoneyType, 0xFF999999);

        // For example, interestRate 1000 and feeRate 100 give 1000 + 100 × 6.2562 = 1625.62.
        payableAmount = bill.getInterestRate() + bill.getFeeRate() * exchangeRate;

        // A feeRate of 0 or less hides the USD block, the exchange-rate note and the approximate
        // total. Otherwise the total is shown, for example as 1,625.62, inside the
        // credit_bill_pay_amount_about format.
        if (bill.getFeeRate() <= 0) {
            // feeloss 单位是美元，没有就隐藏这一栏
            usdLayout.setVisibility(View.GONE);
            this.findViewById(R.id.TextView_Exchange_Rate).setVisibility(View.GONE);
            paymentAmountView.setVisibility(View.GONE);
        } else {
            paymentAmountView.setText(String.format(getString(R.string.credit_bill_pay_amount_about),
                    moneyFormat.format(payableAmount)));
        }

        // The RMB row shows dailyLimit and interestRate and the USD row shows monthlyLimit and
        // feeRate, all through moneyFormat.
        rmbMinAmount.setText("￥ " + moneyFormat.format(bill.getDailyLimit()));
        rmbMaxAmount.setText("￥ " + moneyFormat.format(bill.getInterestRate()));
        usdMinAmount.setText("$  " + moneyFormat.format(bill.getMonthlyLimit()));
        usdMaxAmount.setText("$  " + moneyFormat.format(bill.getFeeRate()));

        // title面板的设置
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.TitleLayout_Alipay);

        // 初始化设置 还款 标题栏
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.setVisibility(View.VISIBLE);
        titleLayout.setTitle(String.format(getString(R.string.credit_bill_apply_pay_title),
                bill.getBankName() + bill.getIssuer()));
        titleLayout.getLeftContainer().setOnClickListener(new CloseClickListener(this));

        // The title bar's right side is cleared and replaced by a single white, centred "about"
        // text. The whole container, not just the text, takes the click.
        LinearLayout right = titleLayout.getRightContainer();
        right.removeAllViews();
        right.setVisibility(View.VISIBLE);
        TextView title = new TextView(this);
        title.setText(R.string.about);
        title.setTextColor(0xffffffff);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        right.addView(title, params);
        right.setOnClickListener(new AboutRepaymentClickListener(this));

        // moneyloss ends up as the bill's dailyLimit. feeloss stays 0 unless feeRate is non-zero;
        // then it is monthlyLimit converted by Currency.toRmb with the card grade.
        double moneyloss = 0;
        double feeloss = 0;

        if (bill != null) {
            moneyloss = bill.getInterestRate();
            // 人民币
            moneyloss = bill.getDailyLimit();

            if (bill.getFeeRate() != 0) {
                Currency.toRmb(bill.getFeeRate(), bill.getCardGrade());
                // 美元
                feeloss = Currency.toRmb(bill.getMonthlyLimit(), bill.getCardGrade());
            }
        }

        // Both interest values use the same record and shopping list and differ only in the base
        // amount.
        rmbInterest = InterestCalculator.calculateInterest(userBank, shoppingList, moneyloss);
        usdInterest = InterestCalculator.calculateInterest(userBank, shoppingList, feeloss);

        // The interest text is always set, but it is made visible only when rmbInterest is above
        // 0; nothing here hides it otherwise.
        if (rmbInterest > 0) {
            interestView.setVisibility(View.VISIBLE);
        }
        interestView.setText(getString(R.string.interest_calc) + "￥" + moneyFormat.format(rmbInterest));

        userInfo = AppDataHolder.getInstance().getProfile();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImageView_Dele_Cash: {
                // 删除现金输入框文本
                cashInput.setText("");
                break;
            }

            case R.id.Button_Payment_Submit: {
                String payaccount = cashInput.getText().toString();
                // This checks the bill's payableAmount, not the typed amount, and runs first. For
                // example, interestRate 0 and feeRate 0 give 0, so submit stops here.
                if (payableAmount <= 0) {
                    Toast.makeText(this, R.string.credit_bill_no_need_pay, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 检查金额合法性
                if (StringFormatUtil.isBlank(cashInput.getText().toString())) {
                    Toast.makeText(this, R.string.credit_bill_please_input_money, Toast.LENGTH_SHORT).show();
                    return;
                }
                double amount;
                // Blank and unparsable input get the same message; "abc", for example, fails
                // parseDouble. "0" and "-5" parse but are rejected because they are not above
                // zero.
                try {
                    amount = Double.parseDouble(payaccount);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, R.string.credit_bill_please_input_money, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (amount <= 0) {
                    Toast.makeText(this, R.string.credit_bill_need_gt_zero, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both pay paths pass on payaccount, the string as typed, not the parsed amount.
                if ("alipay".equals(payType)) {
                    // 支付宝还款
                    // 检测能否处理阿里钱包的url
                    String uri = "alipays://platformapi/startapp?" +
                            "appId=09999999" +
                            "&sourceId=YOUR_SOURCE_ID" +
                            "&clientVersion=%s" +
                            "&outTradeNo=%s" +
                            "&cardNumberType=TAIL" +
                            "&cardNumber=%s" +
                            "&amount=%s" +
                            "&userName=%s" +
                            "&bankMark=%s" +
                            "&returnUrl=%s" +
                            "&repayAmount=%s" +
                            "&holderName=%s" +
                            "&actionType=repayment";

                    // This template is used only to ask whether some app resolves the alipays
                    // scheme, and its %s slots stay unfilled. CreateBillTask builds the real URI.
                    if (DeviceUtils.canResolveUri(getApplicationContext(), uri)) {
                        // 找出所有发卡行
                        String issuer = StringFormatUtil.nullToEmpty(bill.getIssuer());

                        // A null issuer becomes empty and takes the single-issuer path. "A,B"
                        // becomes two dialog rows that BankChoiceListener handles.
                        if (issuer.contains(",")) {
                            // 多个发卡行，显示选择框
                            String[] items = issuer.split(",");
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setItems(items, new BankChoiceListener(this, items, payaccount));
                            builder.create().show();
                        } else {
                            // 单个发卡行
                            new CreateBillTask(this).execute(new String[] {bill.getCreateTime() + "",
                                    bill.getCardStatus() + "", bill.getBankCode(), issuer,
                                    payaccount, userInfo.getToken(), userInfo.getUserId()});
                        }

                    } else {
                        // 引导用户下载支付宝
                        new MarketLaunchDialog(this).show();
                    }
                } else if ("fuyou_pay".equals(payType)) {
                    // fuyou pay
                    Intent i = new Intent(getApplicationContext(), FuyouPayActivity.class);
                    i.putExtra("bill_info", bill);
                    i.putExtra("username", username);
                    i.putExtra("payment_amount", payaccount);
                    // Request code 1 is the one onActivityResult checks; it copies back the amount
                    // that FuyouConfirmListener returns.
                    startActivityForResult(i, 1);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match the ones onCreate reads back; paylist is written only when payList has
        // been set.
        if (payList != null) {
            outState.putSerializable("paylist", payList);
        }
        outState.putSerializable("user_bank", userBank);
        outState.putSerializable("bill_info", bill);
        outState.putString("pay_type", payType);
        outState.putString("username", username);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so the input_cash of any returned intent replaces the typed
        // amount; FuyouConfirmListener sends result 1.
        if (requestCode == 1 && data != null) {
            cashInput.setText(data.getStringExtra("input_cash"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 刷新还款结果历史记录
        String token = userInfo.getToken();
        String userId = userInfo.getUserId();
        long createTime = bill.getCreateTime();
        // Starts a new history load on every resume, including the first one after onCreate, so
        // userInfo and bill must be non-null here. The arguments are token, user id and bill
        // create time, the order LoadPayHistoryTask reads.
        new LoadPayHistoryTask(this).execute(new String[] {token, userId, createTime + ""});
    }
}
