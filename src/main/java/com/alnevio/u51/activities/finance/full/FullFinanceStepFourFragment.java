/*
 * Collects the fourth step of the full finance input: five debt and credit figures, each set by a
 * custom SeekBar whose progress maps piecewise to an amount. onCreate restores both the progress
 * and the amount values from the shared FinanceInfo in AppDataHolder. onCreateView applies them to
 * the sliders and labels. onStepHidden writes them back with this step's ordinal and persists the
 * object to UserDataCache. The report button saves first and then opens FullFinanceCheckFragment,
 * which reads that saved data in its onCreate.
 */
package com.alnevio.u51.activities.finance.full;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ItemClickListener;
import com.alnevio.u51.widget.SeekBar;
import com.alnevio.u51.widget.TitleLayout;

public class FullFinanceStepFourFragment extends BaseFragment implements View.OnClickListener, FinanceStepCallback {

    public static final String TAG = FullFinanceStepFourFragment.class.getSimpleName();

    /**
     * Each amount field pairs with a progress field below. Both are restored in onCreate and saved
     * in onStepHidden.
     */
    int notCarLoanAmount = 0;
    TextView notCarLoanText;

    int notMortgageAmount = 0;
    TextView notMortgageText;

    int otherLoanAmount = 0;
    TextView otherLoanText;

    int creditTotalDegreeAmount = 0;
    TextView creditTotalDegreeText;

    int creditDebtAmount = 0;
    TextView creditDebtText;


    /**
     * Slider positions, stored next to the amounts so a restored slider and its label need no
     * recomputation.
     */
    int notCarLoanProgress = 0;
    int notMortgageProgress = 0;
    int otherLoanProgress = 0;
    int creditTotalDegreeProgress = 0;
    int creditDebtProgress = 0;


    private SeekBar notCarLoanSeekBar;
    private SeekBar notMortgageSeekBar;
    private SeekBar otherLoanSeekBar;
    private SeekBar creditTotalDegreeSeekBar;
    private SeekBar creditDebtSeekBar;

    private FinanceStep step = null;

    private FinanceStepNavigation listener;

    private View rootView;
    private ScrollView scrollView;

    /**
     * One listener instance serves all five sliders; it is built with this fragment.
     */
    private ItemClickListener seekBarListener = new StepFourSeekBarListener(this);

    // 进度条的刻度换算成金额
    static int toNotCarLoanAmount(int progress) {
        // Three linear segments whose ends meet. Ticks 0–10 add 10,000 each, reaching 100,000.
        // Ticks 11–100 add 10,000 each, reaching 1,000,000. Ticks 101–140 add 100,000 each,
        // reaching 5,000,000, which is also the value past 140. Example: 120 gives 20 × 100,000 +
        // 1,000,000 = 3,000,000.
        return progress <= 10 ? progress * 10000
                : progress <= 100 ? (progress - 10) * 10000 + 100000 : progress <= 140 ? (progress - 100) * 100000 + 1000000 : 5000000;
    }

    /**
     * Same first two segments as the car-loan scale. From 101 to 190 each tick adds 100,000,
     * reaching 10,000,000, which is also the value past 190. Example: 150 gives 50 × 100,000 +
     * 1,000,000 = 6,000,000.
     */
    static int toNotMortgageAmount(int progress) {
        return progress <= 10 ? progress * 10000
                : progress <= 100 ? (progress - 10) * 10000 + 100000 : progress <= 190 ? (progress - 100) * 100000 + 1000000 : 10000000;
    }

    /**
     * Starts ten times finer: 1,000 per tick to 10,000 at 10, and 1,000 per tick to 100,000 at
     * 100. Then 10,000 per tick to 1,000,000 at 190, and 100,000 per tick to 5,000,000 at 230,
     * which is the cap. Example: 200 gives 10 × 100,000 + 1,000,000 = 2,000,000.
     */
    static int toOtherLoanAmount(int progress) {
        return progress <= 10 ? progress * 1000
                : progress <= 100 ? (progress - 10) * 1000 + 10000
                : progress <= 190 ? (progress - 100) * 10000 + 100000 : progress <= 230 ? (progress - 190) * 100000 + 1000000 : 5000000;
    }

    /**
     * Same curve as the first three segments of toOtherLoanAmount, fixed at 1,000,000 from 190 on.
     * Example: 55 gives 45 × 1,000 + 10,000 = 55,000.
     */
    static int toCreditTotalDegreeAmount(int progress) {
        return progress <= 10 ? progress * 1000 : progress <= 100 ? (progress - 10) * 1000 + 10000 : progress <= 190 ? (progress - 100) * 10000 + 100000 : 1000000;
    }

    /**
     * Same formula as toCreditTotalDegreeAmount, so both sliders share one scale. Example: 190
     * gives 90 × 10,000 + 100,000 = 1,000,000.
     */
    static int toCreditDebtAmount(int progress) {
        return progress <= 10 ? progress * 1000 : progress <= 100 ? (progress - 10) * 1000 + 10000 : progress <= 190 ? (progress - 100) * 10000 + 100000 : 1000000;
    }

    @Override
    public final void onStepHidden() {
        // Writes only this step's values onto the shared FinanceInfo, or onto a new one when none
        // exists, so fields set by other steps are kept.
        AppDataHolder holder = AppDataHolder.getInstance();
        FinanceInfo data = holder.getFinance();
        if (data == null) {
            data = new FinanceInfo();
        }

        data.setNotCarLoanAmount(notCarLoanAmount);
        data.setNotMortgageAmount(notMortgageAmount);
        data.setOtherLoanAmount(otherLoanAmount);
        data.setCreditTotalDegreeAmount(creditTotalDegreeAmount);
        data.setCreditDebtAmount(creditDebtAmount);
        data.setNotCarLoanProgress(notCarLoanProgress);
        data.setNotMortgageProgress(notMortgageProgress);
        data.setOtherLoanProgress(otherLoanProgress);
        data.setCreditTotalDegreeProgress(creditTotalDegreeProgress);
        data.setCreditDebtProgress(creditDebtProgress);
        // Records this page as the last saved step. step is set in onCreate, which must have run
        // first.
        data.setStep(step.ordinal());
        holder.setFinance(data);
        // Persists the same object, which FullFinanceInputFragment.onCreate loads back from the
        // cache.
        UserDataCache cache = new UserDataCache(getActivity());
        cache.setFullFinance(data);
    }

    public final void setListener(FinanceStepNavigation listener) {
        this.listener = listener;
    }

    @Override
    public final void onStepShown() {
        // Needs the view already created, since scrollView is assigned in onCreateView.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.TextView_Finance_Pre_Step) {
            if (listener != null) {
                listener.goPrevious();
            }
        } else if (v.getId() == R.id.TextView_Finance_View_Step) {
        	EventTracker.trackEvent(getActivity(), "finane_step_report4");
            // Saves before the check fragment is added, so its onCreate finds this data and step
            // in AppDataHolder.
            onStepHidden();
            // 直接生成此次数据的报告
            // 生成报告
            FullFinanceCheckFragment fragment = new FullFinanceCheckFragment();
            fragment.setListener(listener);
            addFragment(fragment, FullFinanceCheckFragment.TAG, FullFinanceCheckFragment.TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed step for this page; onStepHidden stores its ordinal.
        this.step = FinanceStep.StepFour;
        FinanceInfo data = AppDataHolder.getInstance().getFinance();
        if (data != null) {
            notCarLoanAmount = data.getNotCarLoanAmount();
            notMortgageAmount = data.getNotMortgageAmount();
            otherLoanAmount = data.getOtherLoanAmount();
            creditTotalDegreeAmount = data.getCreditTotalDegreeAmount();
            creditDebtAmount = data.getCreditDebtAmount();
            notCarLoanProgress = data.getNotCarLoanProgress();
            notMortgageProgress = data.getNotMortgageProgress();
            otherLoanProgress = data.getOtherLoanProgress();
            creditTotalDegreeProgress = data.getCreditTotalDegreeProgress();
            creditDebtProgress = data.getCreditDebtProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_full_finance_step_four, null);

        /** 标题 */
        TitleLayout title = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Finance);
        title.setTitle(R.string.finance_full_check_title);
        title.setLeftIcon(R.drawable.icon_back);
        title.getLeftContainer().setOnClickListener(new StepFourBackClickListener(this));
        // The title is configured and given a back listener but stays hidden.
        title.setVisibility(View.GONE);

        scrollView = (ScrollView) rootView.findViewById(R.id.ScrollView);

        notCarLoanSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Not_Car_Loan);
        notMortgageSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Not_Mortgage);
        otherLoanSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Other_Loan);
        creditTotalDegreeSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Credit_Total_Degree);
        creditDebtSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Credit_Debt);

        notCarLoanSeekBar.setOnSeekListener(seekBarListener);
        notMortgageSeekBar.setOnSeekListener(seekBarListener);
        otherLoanSeekBar.setOnSeekListener(seekBarListener);
        creditTotalDegreeSeekBar.setOnSeekListener(seekBarListener);
        creditDebtSeekBar.setOnSeekListener(seekBarListener);


        // Each max equals the progress at which the matching to...Amount function reaches its cap:
        // 140, 190, 230, 190 and 190.
        notCarLoanSeekBar.setMax(140);
        notMortgageSeekBar.setMax(190);
        otherLoanSeekBar.setMax(230);
        creditTotalDegreeSeekBar.setMax(190);
        creditDebtSeekBar.setMax(190);

        notCarLoanText = (TextView) rootView.findViewById(R.id.TextView_Finance_Not_Car_Loan);
        notMortgageText = (TextView) rootView.findViewById(R.id.TextView_Finance_Not_Mortgage);
        otherLoanText = (TextView) rootView.findViewById(R.id.TextView_Finance_Other_Loan);
        creditTotalDegreeText = (TextView) rootView.findViewById(R.id.TextView_Finance_Credit_Total_Degree);
        creditDebtText = (TextView) rootView.findViewById(R.id.TextView_Finance_Credit_Debt);

        rootView.findViewById(R.id.TextView_Finance_Pre_Step).setOnClickListener(this);
        rootView.findViewById(R.id.TextView_Finance_View_Step).setOnClickListener(this);


        // Restores positions from onCreate. The labels below show the stored amounts through
        // formatAmount rather than deriving them again from progress.
        notCarLoanSeekBar.setProgress(notCarLoanProgress);
        notMortgageSeekBar.setProgress(notMortgageProgress);
        otherLoanSeekBar.setProgress(otherLoanProgress);
        creditTotalDegreeSeekBar.setProgress(creditTotalDegreeProgress);
        creditDebtSeekBar.setProgress(creditDebtProgress);


        notCarLoanText.setText(StringFormatUtil.formatAmount(notCarLoanAmount));
        notMortgageText.setText(StringFormatUtil.formatAmount(notMortgageAmount));
        otherLoanText.setText(StringFormatUtil.formatAmount(otherLoanAmount));
        creditTotalDegreeText.setText(StringFormatUtil.formatAmount(creditTotalDegreeAmount));
        creditDebtText.setText(StringFormatUtil.formatAmount(creditDebtAmount));


        // Posts event 40 with 1 when the view is built; onDestroyView posts it with 0, so the pair
        // brackets this view's life.
        AppDataHolder.getInstance().getEventDispatcher().postEvent(40, null, 1);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().postEvent(40, null, 0);
    }
}
