/*
 * Second step of the full finance form, where five seek bars set monthly and yearly income and
 * expense amounts held as paired progress and amount fields. onCreate copies both halves of each
 * pair from the shared FinanceInfo in AppDataHolder, and onCreateView restores the bars and labels
 * from them. StepTwoSeekBarListener updates the fields and labels as the bars move, using
 * toIncomeAmount for the monthly bars and toAwardsAmount for the yearly ones. onStepHidden writes
 * the ten values and the step ordinal back to FinanceInfo and the UserDataCache before the next or
 * report screen opens.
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

public class FullFinanceStepTwoFragment extends BaseFragment implements View.OnClickListener,
                                                                 FinanceStepCallback {
    public static final String TAG = FullFinanceStepTwoFragment.class.getSimpleName();
    private View rootView;
    private FinanceStepNavigation stepListener;

    private SeekBar monthIncomeSeekBar;
    private SeekBar yearAwardsSeekBar;
    private SeekBar yearInvestIncomeSeekBar;
    private SeekBar monthExpenseSeekBar;
    private SeekBar yearOtherExpenseSeekBar;
    /**
     * Package-visible so StepTwoSeekBarListener can set the label text directly.
     */
    TextView monthIncomeText;
    TextView yearAwardsText;
    TextView yearInvestIncomeText;
    TextView monthExpenseText;
    TextView yearOtherExpenseText;
    /**
     * Amounts and progress are kept in pairs so both can be saved and restored without remapping;
     * all start at zero.
     */
    int monthIncomeAmount = 0;
    int yearAwardsAmount = 0;
    int yearInvestIncomeAmount = 0;
    int monthExpenseAmount = 0;
    int yearOtherExpenseAmount = 0;
    int monthIncomeProgress = 0;
    int yearAwardsProgress = 0;
    int yearInvestIncomeProgress = 0;
    int monthExpenseProgress = 0;
    int yearOtherExpenseProgress = 0;

    private ScrollView scrollView;
    /**
     * Set to StepTwo in onCreate; onStepHidden reads its ordinal, so it requires onCreate to have
     * run.
     */
    private FinanceStep step = null;
    /**
     * A single listener handles all five bars and tells them apart by view id.
     */
    private ItemClickListener seekBarListener = new StepTwoSeekBarListener(this);

    /**
     * Maps a monthly seek bar progress to an amount.
     *
     * @param progress seek bar progress
     * @return the amount
     */
    static int toIncomeAmount(int progress) {
        int value = 0;

        // Steps of 100 up to 10000 at progress 100, then steps of 1000 up to 50000 at 140; e.g.
        // 130 gives 10000 + 30 * 1000 = 40000.
        if (progress <= 100) {
            value = progress * 100;
        } else if (progress <= 140) {
            value = 10000 + (progress - 100) * 1000;
        } else {
            // Only reached above 140, which the monthly bars cannot pass, so this equals the value
            // at 140.
            value = 50000;
        }

        return value;
    }

    /**
     * Maps a yearly seek bar progress to an amount.
     *
     * @param progress seek bar progress
     * @return the amount
     */
    static int toAwardsAmount(int progress) {
        int value = 0;

        // Four joined linear segments with growing steps: to 10 by 1000, to 100 by 1000 from
        // 10000, to 190 by 10000 from 100000, to 230 by 100000 from 1000000. E.g. 50 gives 10000 +
        // 40 * 1000 = 50000 and 200 gives 1000000 + 10 * 100000 = 2000000.
        if (progress <= 10) {
            value = progress * 1000;
        } else if (progress <= 100) {
            value = 10000 + (progress - 10) * 1000;
        } else if (progress <= 190) {
            value = 100000 + (progress - 100) * 10000;
        } else if (progress <= 230) {
            value = 1000000 + (progress - 190) * 100000;
        } else{
            // At 230 the previous branch already gives 5000000, so this cap keeps the curve flat
            // beyond it.
            value = 5000000;
        }

        return value;
    }

    @Override
    public final void onStepHidden() {
        AppDataHolder dataHolder = AppDataHolder.getInstance();
        // The shared FinanceInfo is reused so other steps' fields are kept; a new one is made only
        // when none is held.
        FinanceInfo financeInfo = dataHolder.getFinance();

        if (financeInfo == null) {
            financeInfo = new FinanceInfo();
        }
        financeInfo.setMonthIncomeAmount(monthIncomeAmount);
        financeInfo.setYearAwardsAmount(yearAwardsAmount);
        financeInfo.setYearInvestIncomeAmount(yearInvestIncomeAmount);
        financeInfo.setMonthExpenseAmount(monthExpenseAmount);
        financeInfo.setYearOtherExpenseAmount(yearOtherExpenseAmount);

        financeInfo.setMonthIncomeProgress(monthIncomeProgress);
        financeInfo.setYearAwardsProgress(yearAwardsProgress);
        financeInfo.setYearInvestIncomeProgress(yearInvestIncomeProgress);
        financeInfo.setMonthExpenseProgress(monthExpenseProgress);
        financeInfo.setYearOtherExpenseProgress(yearOtherExpenseProgress);

        // Records which step the form was left on alongside the values.
        financeInfo.setStep(this.step.ordinal());
        dataHolder.setFinance(financeInfo);
        // Persists the same object through UserDataCache as well as keeping it in AppDataHolder.
        new UserDataCache(getActivity()).setFullFinance(financeInfo);
    }

    public final void setStepListener(FinanceStepNavigation listener) {
        this.stepListener = listener;
    }

    @Override
    public final void onStepShown() {
        // Returns the page to the top whenever the step is shown; depends on onCreateView having
        // set scrollView.
        this.scrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.TextView_Finance_Next_Step) {
            // Saving before goNext lets the next step read the updated FinanceInfo.
            onStepHidden();
            if (stepListener != null) {
                stepListener.goNext();
            }
        } else if (viewId == R.id.TextView_Finance_Pre_Step) {
            // Going back skips onStepHidden, so unsaved changes stay only in this fragment's
            // fields.
            if (stepListener != null) {
                stepListener.goPrevious();
            }
        } else if (viewId == R.id.TextView_Finance_View_Step) {
            EventTracker.trackEvent(getActivity(), "finane_step_report2");
            onStepHidden();
            // The check fragment is handed the same navigation listener this step holds.
            FullFinanceCheckFragment fragment = new FullFinanceCheckFragment();
            fragment.setListener(stepListener);
            addFragment(fragment, FullFinanceCheckFragment.TAG, FullFinanceCheckFragment.TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        step = FinanceStep.StepTwo;
        AppDataHolder dataHolder = AppDataHolder.getInstance();
        FinanceInfo financeInfo = dataHolder.getFinance();

        // Without a stored FinanceInfo all fields keep their zero defaults.
        if (financeInfo != null) {
            monthIncomeAmount = financeInfo.getMonthIncomeAmount();
            yearAwardsAmount = financeInfo.getYearAwardsAmount();
            yearInvestIncomeAmount = financeInfo.getYearInvestIncomeAmount();
            monthExpenseAmount = financeInfo.getMonthExpenseAmount();
            yearOtherExpenseAmount = financeInfo.getYearOtherExpenseAmount();

            monthIncomeProgress = financeInfo.getMonthIncomeProgress();
            yearAwardsProgress = financeInfo.getYearAwardsProgress();
            yearInvestIncomeProgress = financeInfo.getYearInvestIncomeProgress();
            monthExpenseProgress = financeInfo.getMonthExpenseProgress();
            yearOtherExpenseProgress = financeInfo.getYearOtherExpenseProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_full_finance_step_two, null);
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Finance);
        titleLayout.setTitle(R.string.finance_full_check_title);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        // The title bar is given a back handler but then hidden with GONE.
        titleLayout.getLeftContainer().setOnClickListener(new StepTwoBackClickListener(this));
        titleLayout.setVisibility(View.GONE);

        scrollView = (ScrollView) rootView.findViewById(R.id.ScrollView);
        monthIncomeSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Month_Income);
        yearAwardsSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Year_Awards);
        yearInvestIncomeSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Year_Invest_Income);
        monthExpenseSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_month_expense);
        yearOtherExpenseSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_year_other_expense);

        monthIncomeSeekBar.setOnSeekListener(seekBarListener);
        yearAwardsSeekBar.setOnSeekListener(seekBarListener);
        yearInvestIncomeSeekBar.setOnSeekListener(seekBarListener);
        monthExpenseSeekBar.setOnSeekListener(seekBarListener);
        yearOtherExpenseSeekBar.setOnSeekListener(seekBarListener);

        // Maxima match each mapping's last segment: 140 for the monthly bars using toIncomeAmount,
        // 230 for the yearly bars using toAwardsAmount.
        monthIncomeSeekBar.setMax(140);
        yearAwardsSeekBar.setMax(230);
        yearInvestIncomeSeekBar.setMax(230);
        monthExpenseSeekBar.setMax(140);
        yearOtherExpenseSeekBar.setMax(230);

        monthIncomeText = (TextView) rootView.findViewById(R.id.TextView_Finance_Month_Income);
        yearAwardsText = (TextView) rootView.findViewById(R.id.TextView_Finance_Year_Awards);
        yearInvestIncomeText = (TextView) rootView.findViewById(R.id.
            TextView_Finance_Year_Invest_Income);
        monthExpenseText = (TextView) rootView.findViewById(R.id.TextView_Finance_month_expense);
        yearOtherExpenseText = (TextView) rootView.findViewById(R.id.
            TextView_Finance_year_other_expense);
        rootView.findViewById(R.id.TextView_Finance_Next_Step).setOnClickListener(this);
        rootView.findViewById(R.id.TextView_Finance_Pre_Step).setOnClickListener(this);
        rootView.findViewById(R.id.TextView_Finance_View_Step).setOnClickListener(this);

        // Positions come from the saved progress, while the labels below use the saved amounts
        // instead of recomputing them.
        monthIncomeSeekBar.setProgress(monthIncomeProgress);
        yearAwardsSeekBar.setProgress(yearAwardsProgress);
        yearInvestIncomeSeekBar.setProgress(yearInvestIncomeProgress);
        monthExpenseSeekBar.setProgress(monthExpenseProgress);
        yearOtherExpenseSeekBar.setProgress(yearOtherExpenseProgress);

        monthIncomeText.setText(StringFormatUtil.formatAmount(monthIncomeAmount));
        yearAwardsText.setText(StringFormatUtil.formatAmount(yearAwardsAmount));
        yearInvestIncomeText.setText(StringFormatUtil.formatAmount(yearInvestIncomeAmount));
        monthExpenseText.setText(StringFormatUtil.formatAmount(monthExpenseAmount));
        yearOtherExpenseText.setText(StringFormatUtil.formatAmount(yearOtherExpenseAmount));

        // Event 40 is posted with 1 here and with 0 in onDestroyView, marking the view's lifetime.
        AppDataHolder.getInstance().getEventDispatcher().postEvent(40, null, Integer.valueOf(1));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().postEvent(40, null, Integer.valueOf(0));
    }

}
