/*
 * Hand-input loan calculator screen. The user picks a repayment type, a loan category and the
 * rates on LoanCateFragment pickers, then types the amounts and years. The calculate button turns
 * these into LoanCalculator results and opens a LoanResultFragment. Each picker is opened with a
 * request code from 1 to 4 and this fragment as its target, and its choice returns through
 * onActivityResult. Code 5 passes the result screen's submit on to this fragment's own target.
 * Rates travel as Double tags on the two rate TextViews. The option names sit in static arrays
 * loaded from resources, and the shown labels are compared against them to choose the calculation.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.util.LoanCalculator;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.TitleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class LoanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared by all instances and filled in onCreate only while still null, so they keep the
     * strings of the first load for the life of the process.
     */
    private static String[] loanTypeNames = null;
    private static String[] loanCateNames = null;
    private static String[] businessRateNames = null;
    private static String[] fundRateNames = null;

    private static final String TAG = LoanFragment.class.getSimpleName();

    private View rootView;

    private TextView loanTypeText;

    private TextView loanCateText;

    private LinearLayout businessLayout; // 商业贷款

    private LinearLayout fundLayout; // 公积金贷款

    private EditText businessAmountInput; // 商业贷款

    private EditText fundAmountInput; // 公积金贷款

    private LinearLayout businessRateLayout; // 商业贷款利率

    private LinearLayout fundRateLayout; // 公积金贷款利率

    private TextView businessRateText; // 商业贷款利率

    private TextView fundRateText; // 公积金贷款利率

    private EditText yearsInput;

    private ImageView businessImage;// 商业贷款图标

    private ImageView fundImage; // 公积金贷款图标

    /**
     * Sent to the next picker as "list_position". onClick sets it by looking up the trimmed label
     * in the matching array, which gives -1 when nothing matches.
     */
    private int selectedIndex = 0;

    // 商业贷款总额
    private double businessAmount;

    // 公积金贷款总额
    private double fundAmount;
    
    private ImageView businessDeleteImage;
    
    private ImageView fundDeleteImage;
    
    private ImageView monthDeleteImage;
    
    /**
     * Held as a double: years times 12, rounded.
     */
    private double monthCount;

    /**
     * Blank text gives 0, and so does any other text that is not a number, such as a lone
     * decimal point.
     */
    private static double parseAmount(TextView input) {
        double amount = 0;
        if (!StringFormatUtil.isBlank(input.getText().toString())) {
            try {
                amount = Double.parseDouble(input.getText().toString());
            } catch (NumberFormatException e) {
                amount = 0;
            }
        }
        return amount;
    }

    /**
     * Shows the rows for mode 0 (business), 1 (fund) or 2 (combined). Modes 0 and 1 empty the
     * hidden amount field so an old value is not read into the zero-sum check, the principal or
     * the interest. Mode 2 clears nothing, and other values change nothing.
     */
    private void applyMode(int type) {
        switch (type) {
            case 0:// 商业贷款
                businessLayout.setVisibility(View.VISIBLE);
                businessImage.setVisibility(View.VISIBLE);
                businessRateLayout.setVisibility(View.VISIBLE);

                fundLayout.setVisibility(View.GONE);
                fundImage.setVisibility(View.GONE);
                fundRateLayout.setVisibility(View.GONE);

                // 清除数据
                fundAmountInput.setText("");
                break;
            case 1:// 公积金贷款
                fundLayout.setVisibility(View.VISIBLE);
                fundImage.setVisibility(View.VISIBLE);
                fundRateLayout.setVisibility(View.VISIBLE);

                businessRateLayout.setVisibility(View.GONE);
                businessLayout.setVisibility(View.GONE);
                businessImage.setVisibility(View.GONE);

                // 清除数据
                businessAmountInput.setText("");
                break;
            case 2:// 组合贷款
                businessLayout.setVisibility(View.VISIBLE);
                businessImage.setVisibility(View.VISIBLE);

                fundLayout.setVisibility(View.VISIBLE);
                fundImage.setVisibility(View.VISIBLE);

                businessRateLayout.setVisibility(View.VISIBLE);
                fundRateLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Adds the picker over this fragment in the main frame and puts it on the back stack under the
     * tag, so back removes it. The resultCode argument becomes the picker's target request code,
     * which onActivityResult switches on. commitAllowingStateLoss commits even after state was
     * saved, though such a transaction is not restored.
     */
    private void openSelectFragment(int resultCode, String key, String values, String tag) {

        LoanCateFragment selectFragment = new LoanCateFragment();

        Bundle args = new Bundle();
        args.putString(key, values);
        args.putInt("list_position", selectedIndex);

        selectFragment.setArguments(args);
        selectFragment.setTargetFragment(this, resultCode);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        ft.add(R.id.FrameLayout_Main_Fragment, selectFragment, tag);

        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
        UiUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1: {
                if (data != null) {
                    final int flag = data.getIntExtra("flag", 0);
                    // The flag indexes the array directly, so it relies on the picker showing the
                    // same comm_loan_type_cycle array in the same order.
                    loanTypeText.setText(loanTypeNames[flag]);

                }
                break;
            }
            case 2: {// 选择贷款方式
                if (data != null) {
                    final int flag = data.getIntExtra("flag", 0);
                    loanCateText.setText(loanCateNames[flag]);
                    // The category index is also the applyMode number: 0 business, 1 fund, 2
                    // combined.
                    applyMode(flag);

                }
                break;
            }
            case 3: {// 设置商业贷款利率
                // A flag of -1 marks the custom row. Its text in "flag_customise" is a percentage
                // that the tag stores as a fraction: "4.9" shows as "(4.9%)" and tags 0.049.
                final int flag = data.getIntExtra("flag", 0);
                if (flag == -1) {// 自定义利率
                    final String ext = data.getStringExtra("flag_customise");
                    businessRateText.setText(getString(R.string.hint_input_custom_lilv) + "(" + ext
                            + "%)");
                    try {
                        businessRateText.setTag(Double.parseDouble(ext) / 100);
                    } catch (NumberFormatException e) {
                        // "." or "-" alone reads as 0, as parseAmount reads an amount.
                        businessRateText.setTag(0.0);
                    }

                } else {

                    // A preset pick sets only the label. The calculate button fills in its numeric
                    // tag by matching the label.
                    businessRateText.setText(businessRateNames[flag]);
                }
                break;
            }
            case 4: {// 设置公积金利率
                final int flag = data.getIntExtra("flag", 0);
                // Same handling as the business rate: -1 is the custom row, and its percentage is
                // stored as a fraction.
                if (flag == -1) {// 自定义利率
                    final String ext = data.getStringExtra("flag_customise");
                    fundRateText.setText(getString(R.string.hint_input_custom_lilv) + "(" + ext
                            + "%)");
                    try {
                        fundRateText.setTag(Double.parseDouble(ext) / 100);
                    } catch (NumberFormatException e) {
                        // "." or "-" alone reads as 0, as parseAmount reads an amount.
                        fundRateText.setTag(0.0);
                    }

                } else {

                    fundRateText.setText(fundRateNames[flag]);
                }
                break;
            }
            // The intent from the result screen is passed, under the request code this fragment
            // was opened with, to the fragment that opened this one, and then this fragment is
            // popped. After that the case falls into default.
            case 5: {// 请求返回到贷款明细界面

                if (data != null) {
                    // 将还款信息return计算贷款界面
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 0, data);
                    popFragment();
                }
            }
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LinearLayout_HandInput_Loan_Type: {
                // The same lookup is done for each picker. A label that matches no entry gives -1.
                selectedIndex = Arrays.asList(loanTypeNames).indexOf(
                        loanTypeText.getText().toString().trim());
                openSelectFragment(1, "flag", "loan_type", "loan_type");
                break;
            }
            case R.id.LinearLayout_HandInput_Loan_Cate: {
                selectedIndex = Arrays.asList(loanCateNames).indexOf(
                        loanCateText.getText().toString().trim());
                openSelectFragment(2, "flag", "loan_cate", "loan_cate");
                break;
            }
            case R.id.LinearLayout_HandInput_Loan_Business_Lilv: {
                selectedIndex = Arrays.asList(businessRateNames).indexOf(
                        businessRateText.getText().toString().trim());
                openSelectFragment(3, "flag", "loan_business_lilv", "loan_business");
                break;
            }
            case R.id.LinearLayout_HandInput_Loan_Fund_Lilv: {
                selectedIndex = Arrays.asList(fundRateNames).indexOf(
                        fundRateText.getText().toString().trim());
                openSelectFragment(4, "flag", "loan_fund_lilv", "loan_fund");
                break;
            }
            // Both amounts are multiplied by 10000 and rounded, e.g. 12.5 becomes 125000. Blank or
            // unparsable fields count as 0.
            case R.id.Button_HandInput_Calc: {// 计算收益结果

                // 放大10000倍
                fundAmount = Math.round(parseAmount(fundAmountInput) * 10000);

                // 放大10000倍
                businessAmount = Math.round(parseAmount(businessAmountInput) * 10000);

                // Years become rounded months: 2.5 gives 30, and 0.04 gives 0 (0.48 rounded),
                // which then fails the month check.
                monthCount = Math.round(parseAmount(yearsInput) * 12);

                // Anything over 360 months resets the field to 30 and stops. 30.04 years rounds to
                // 360 and passes.
                if (monthCount > 12 * 30) {
                    Toast.makeText(getActivity().getApplicationContext(),
                                   R.string.hint_input_error_year, Toast.LENGTH_SHORT).show();
                    yearsInput.setText("30");
                    return;
                }
                
                
                // Stops when both scaled amounts are zero.
                if (fundAmount + businessAmount == 0) {
                    Toast.makeText(getActivity().getApplicationContext(),
                                   R.string.hint_input_money, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (monthCount == 0) {
                    Toast.makeText(getActivity().getApplicationContext(),
                                   R.string.hint_input_month, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Preset labels are mapped to fractions on every press, so a tag left by an
                // earlier custom pick is replaced once a preset label shows. The lookups need at
                // least two fund entries and five business entries. Both tags are unboxed below
                // even when one rate row is hidden, so each tag must hold a Double by then.
                if (fundRateNames[0].equals(fundRateText.getText().toString())) {
                    fundRateText.setTag(0.04);
                }

                if (fundRateNames[1].equals(fundRateText.getText().toString())) {
                    fundRateText.setTag(0.045);
                }

                if (businessRateNames[0].equals(businessRateText.getText().toString())) {
                    businessRateText.setTag(0.055999999999999994);
                }

                if (businessRateNames[1].equals(businessRateText.getText().toString())) {
                    businessRateText.setTag(0.06);
                }
                if (businessRateNames[2].equals(businessRateText.getText().toString())) {
                    businessRateText.setTag(0.061500000000000006);
                }
                if (businessRateNames[3].equals(businessRateText.getText().toString())) {
                    businessRateText.setTag(0.064);
                }
                if (businessRateNames[4].equals(businessRateText.getText().toString())) {
                    businessRateText.setTag(0.0655);
                }

                // 设置利率
                LoanCalculator.commercialLoanRate = (Double) businessRateText.getTag();
                LoanCalculator.providentFundRate = (Double) fundRateText.getTag();

                // Stays 0.0 when the type or category label matches no entry, which gives zero
                // totals. The combined calls take no rate argument. The instanceof test further
                // down tells a list of monthly payments from a single monthly amount.
                Object result = 0.0;

                // 等额本金 || 等额本息
                if (loanTypeNames[0].equals(loanTypeText.getText())) {
                    // 等额本金
                    if (loanCateNames[0].equals(loanCateText.getText())) {// 商业
                        result = LoanCalculator.calcEqualPrincipalSchedule(businessAmount,
                                                                           LoanCalculator.commercialLoanRate,
                                                                           (int) monthCount);

                    } else if (loanCateNames[1].equals(loanCateText.getText())) {// 公积金
                        result = LoanCalculator.calcEqualPrincipalSchedule(fundAmount,
                                                                           LoanCalculator.providentFundRate,
                                                                           (int) monthCount);

                    } else if (loanCateNames[2].equals(loanCateText.getText())) {// 组合
                        result = LoanCalculator.calcTotalPrincipalSchedule(fundAmount,
                                                                           businessAmount,
                                                                           (int) monthCount);

                    }

                    // 等额本息
                } else if (loanTypeNames[1].equals(loanTypeText.getText())) {

                    if (loanCateNames[0].equals(loanCateText.getText())) {// 商业贷款
                        result = LoanCalculator.calcEqualInstallment(businessAmount,
                                                                     LoanCalculator.commercialLoanRate,
                                                                     (int) monthCount);

                    } else if (loanCateNames[1].equals(loanCateText.getText())) {// 公积金贷款
                        result = LoanCalculator.calcEqualInstallment(fundAmount,
                                                                     LoanCalculator.providentFundRate,
                                                                     (int) monthCount);
                    } else if (loanCateNames[2].equals(loanCateText.getText())) {// 组合
                        result = LoanCalculator.calcTotalMonthlyPayment(fundAmount, businessAmount,
                                                                        (int) monthCount);

                    }

                }

                LoanResultFragment loanResultFragment = new LoanResultFragment();
                Bundle args = new Bundle();
                double payPreMonth = 0;
                double payCount = 0;
                // 等额本金
                if (result instanceof List) {

                    @SuppressWarnings("unchecked")
                    ArrayList<Double> monthPrincipalList = (ArrayList<Double>) result;

                    // The list's entries are added up to get the total paid, e.g. [5000.0, 4980.0]
                    // gives 9980.0.
                    Iterator<Double> iterator = monthPrincipalList.iterator();
                    while (iterator.hasNext()) {
                        double value = iterator.next();
                        payCount += value;
                    }

                    args.putSerializable("pay_pre_month", monthPrincipalList);

                } else {// 等额本息
                    // One monthly amount times the months gives the total, e.g. 5000 over 240
                    // months is 1,200,000.
                    payPreMonth = (Double) result;
                    payCount = payPreMonth * monthCount;
                    args.putDouble("pay_pre_month", payPreMonth);
                }

                // fund_count is the whole principal, and accrual is the total paid minus both
                // principals. For example, 1,200,000 paid on 1,000,000 borrowed gives 200,000.
                args.putDouble("fund_count", fundAmount + businessAmount);
                args.putDouble("pay_count", payCount);
                args.putDouble("accrual", payCount - businessAmount - fundAmount);

                // The "pay_pre_month" key holds either the list or a double. LoanResultFragment
                // reads it with get and checks which one it is.
                args.putInt("month_count", (int) monthCount);
                loanResultFragment.setArguments(args);
                // Request code 5 brings the result screen's submit back through case 5 of
                // onActivityResult.
                loanResultFragment.setTargetFragment(this, 5);
                FragmentTransaction ft = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                ft.add(R.id.FrameLayout_Main_Fragment, loanResultFragment, "loan_result");

                ft.addToBackStack("loan_result");
                ft.commitAllowingStateLoss();
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each array is loaded only if still null. onClick and onActivityResult index them, so
        // they must be filled before either runs.
        if (loanTypeNames == null) {
            loanTypeNames = getResources().getStringArray(R.array.comm_loan_type_cycle);
        }
        if (loanCateNames == null) {
            loanCateNames = getResources().getStringArray(R.array.comm_loan_cate_cycle);
        }
        if (businessRateNames == null) {
            businessRateNames = getResources().getStringArray(R.array.comm_loan_business_lilv_cycle);
        }
        if (fundRateNames == null) {
            fundRateNames = getResources().getStringArray(R.array.comm_loan_fund_lilv_cycle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_hand_input_singleloan, null);

        rootView.findViewById(R.id.LinearLayout_HandInput_Loan_Type).setOnClickListener(this);

        rootView.findViewById(R.id.LinearLayout_HandInput_Loan_Cate).setOnClickListener(this);

        rootView.findViewById(R.id.Button_HandInput_Calc).setOnClickListener(this);

        loanTypeText = (TextView) rootView.findViewById(R.id.TextView_HandInput_Loan_Type);

        loanCateText = (TextView) rootView.findViewById(R.id.TextView_HandInput_Loan_Cate);

        // 商业贷款
        businessLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_HandInput_Loan_Business);

        // 公积金贷款
        fundLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_HandInput_Loan_Fund);

        // 商业贷款利率
        businessRateLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_HandInput_Loan_Business_Lilv);

        // 公积金贷款利率
        fundRateLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_HandInput_Loan_Fund_Lilv);

        businessRateLayout.setOnClickListener(this);
        fundRateLayout.setOnClickListener(this);

        // 公积金贷款图标
        fundImage = (ImageView) rootView.findViewById(R.id.ImageView_HandInput_LoanFund);

        // 商业贷款图标
        businessImage = (ImageView) rootView.findViewById(R.id.ImageView_HandInput_LoanBusiness);

        businessAmountInput = (EditText) rootView.findViewById(R.id.EditText_HandInput_Loan_Business);

        fundAmountInput = (EditText) rootView.findViewById(R.id.EditText_HandInput_Fund);

        yearsInput = (EditText) rootView.findViewById(R.id.EditText_HandInput_Years);

        businessRateText = (TextView) rootView.findViewById(R.id.TextView_HandInput_Loan_Business_Lilv);

        fundRateText = (TextView) rootView.findViewById(R.id.TextView_HandInput_Loan_Fund_Lilv);
        
        businessDeleteImage = (ImageView)rootView.findViewById(R.id.ImageView_HandInput_Remark_Delete_LoanBusiness);
        fundDeleteImage = (ImageView)rootView.findViewById(R.id.ImageView_HandInput_Remark_DeleteFund);
        monthDeleteImage = (ImageView)rootView.findViewById(R.id.ImageView_HandInput_Remark_DeleteMonth);
        
        businessAmountInput.setOnFocusChangeListener(new LoanHintFocusListener(this, businessDeleteImage));
        fundAmountInput.setOnFocusChangeListener(new LoanHintFocusListener(this, fundDeleteImage));
        yearsInput.setOnFocusChangeListener(new LoanHintFocusListener(this, monthDeleteImage));

        // Each delete icon carries its EditText as its tag, so a listener given the icon can reach
        // the field it belongs to.
        businessDeleteImage.setTag(businessAmountInput);
        fundDeleteImage.setTag(fundAmountInput);
        monthDeleteImage.setTag(yearsInput);
        
        businessDeleteImage.setOnClickListener(new LoanClearClickListener(this));
        fundDeleteImage.setOnClickListener(new LoanClearClickListener(this));
        monthDeleteImage.setOnClickListener(new LoanClearClickListener(this));

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Hand_Input_Single_Loan);

        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.setVisibility(View.VISIBLE);
        titleLayout.setTitle(R.string.hand_input_bill_title_loan);

        titleLayout.getLeftContainer().setOnClickListener(new LoanBackClickListener(this));

        // Starts in business-only mode, which also empties the fund amount field.
        applyMode(0);
        return rootView;
    }

}
