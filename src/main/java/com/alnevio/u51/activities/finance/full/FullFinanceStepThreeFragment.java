/*
 * Third step of the full finance form, where seven seek bars set asset and insurance amounts held
 * as paired progress and amount fields on the fragment. onCreate loads both halves of each pair
 * from the shared FinanceInfo in AppDataHolder, and onCreateView restores the bars and labels from
 * them. While the user drags, StepThreeSeekBarListener writes new values straight into the
 * package-visible fields. onStepHidden copies all fourteen values and the step ordinal back into
 * FinanceInfo and the UserDataCache; the next and report buttons call it before moving on, but the
 * previous button does not.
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

public class FullFinanceStepThreeFragment extends BaseFragment implements View.OnClickListener,
                                                                  FinanceStepCallback {
    public static final String TAG = FullFinanceStepThreeFragment.class.getSimpleName();
    private FinanceStepNavigation stepListener;

    private SeekBar lowRiskSeekBar;
    private SeekBar middleRiskSeekBar;
    private SeekBar highRiskSeekBar;
    private SeekBar goodsPropertySeekBar;
    private SeekBar carSeekBar;
    private SeekBar otherAssetSeekBar;
    private SeekBar businessInsuranceSeekBar;
    /**
     * Package-visible so StepThreeSeekBarListener can update the labels directly.
     */
    TextView lowRiskText;
    TextView middleRiskText;
    TextView highRiskText;
    TextView goodsPropertyText;
    TextView carText;
    TextView otherAssetText;
    TextView businessInsuranceText;
    /**
     * Amounts are stored beside their progress so both can be saved and restored without
     * remapping; they start at zero when no FinanceInfo exists.
     */
    int lowRiskAmount = 0;
    int middleRiskAmount = 0;
    int highRiskAmount = 0;
    int goodsPropertyAmount = 0;
    int carAmount = 0;
    int otherAssetAmount = 0;
    int businessInsuranceAmount = 0;
    /**
     * Raw seek bar positions, pushed back into the bars with setProgress in onCreateView.
     */
    int lowRiskProgress = 0;
    int middleRiskProgress = 0;
    int highRiskProgress = 0;
    int goodsPropertyProgress = 0;
    int carProgress = 0;
    int otherAssetProgress = 0;
    int businessInsuranceProgress = 0;

    private View rootView;
    private ScrollView scrollView;
    /**
     * Set to StepThree in onCreate; onStepHidden reads its ordinal, so it requires onCreate to
     * have run first.
     */
    private FinanceStep step = null;

    /**
     * A single listener serves all seven bars and tells them apart by view id.
     */
    private ItemClickListener seekBarListener = new StepThreeSeekBarListener(this);

    /** Maps the asset seek bar progress to an amount. */
    protected static int toAssetAmount(int progress) {
        int amount = 0;

        // Piecewise linear with a growing step: up to 10 in steps of 1000, to 100 in steps of 1000
        // from 10000, to 190 in steps of 10000 from 100000, to 230 in steps of 100000 from
        // 1000000. Segments join, e.g. 100 gives 100000 either way, and 150 gives 100000 + 50 *
        // 10000 = 600000.
        if (progress <= 10) {
            amount = progress * 1000;
        } else if (progress <= 100) {
            amount = 10000 + (progress - 10) * 1000;
        } else if (progress <= 190) {
            amount = 100000 + (progress - 100) * 10000;
        } else if (progress <= 230) {
            amount = 1000000 + (progress - 190) * 100000;
        } else {
            // At 230 the previous branch already yields 1000000 + 40 * 100000 = 5000000, so this
            // cap continues the curve flat.
            amount = 5000000;
        }

        return amount;
    }

    /** Maps the insurance seek bar progress to an amount. */
    protected static int toInsuranceAmount(int progress) {
        int amount = 0;

        // Steps of 100 up to 10000 at progress 100, then steps of 1000 up to 50000 at 140; e.g.
        // 120 gives 10000 + 20 * 1000 = 30000.
        if (progress <= 100) {
            amount = 100 * progress;
        } else if (progress <= 140) {
            amount = 10000 + (progress - 100) * 1000;
        } else {
            amount = 50000;
        }

        return amount;
    }

    @Override
    public final void onStepHidden() {
        // The shared FinanceInfo is reused so fields written by other steps survive; a new one is
        // created only when none is held yet.
        AppDataHolder dataHolder = AppDataHolder.getInstance();
        FinanceInfo financeInfo = dataHolder.getFinance();

        if (financeInfo == null) {
            financeInfo = new FinanceInfo();
        }
        financeInfo.setLowRiskAmount(lowRiskAmount);
        financeInfo.setMiddleRiskAmount(middleRiskAmount);
        financeInfo.setHighRiskAmount(highRiskAmount);
        financeInfo.setGoodsPropertyAmount(goodsPropertyAmount);
        financeInfo.setCarAmount(carAmount);
        financeInfo.setOtherAssetAmount(otherAssetAmount);
        financeInfo.setBusinessInsuranceAmount(businessInsuranceAmount);

        financeInfo.setLowRiskProgress(lowRiskProgress);
        financeInfo.setMiddleRiskProgress(middleRiskProgress);
        financeInfo.setHighRiskProgress(highRiskProgress);
        financeInfo.setGoodsPropertyProgress(goodsPropertyProgress);
        financeInfo.setCarProgress(carProgress);
        financeInfo.setOtherAssetProgress(otherAssetProgress);
        financeInfo.setBusinessInsuranceProgress(businessInsuranceProgress);

        // The step ordinal is saved with the values so the stored form records which step it was
        // left on.
        financeInfo.setStep(this.step.ordinal());
        dataHolder.setFinance(financeInfo);
        // The same object is also written through UserDataCache in addition to the in-memory
        // holder.
        new UserDataCache(getActivity()).setFullFinance(financeInfo);
    }

    public final void setStepListener(FinanceStepNavigation listener) {
        this.stepListener = listener;
    }

    @Override
    public final void onStepShown() {
        // Needs onCreateView to have set scrollView; returns the page to the top each time the
        // step is shown.
        this.scrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Going back does not save the current values, unlike the next and report branches.
        if (viewId == R.id.TextView_Finance_Pre_Step) {
            if (stepListener != null) {
                stepListener.goPrevious();
            }
        } else if (viewId == R.id.TextView_Finance_Next_Step) {
            // Saving before goNext lets the following step read the updated FinanceInfo.
            onStepHidden();
            if (stepListener != null) {
                stepListener.goNext();
            }
        } else if (viewId == R.id.TextView_Finance_View_Step) {
            EventTracker.trackEvent(getActivity(), "finane_step_report3");
            onStepHidden();
            // The check fragment receives the same navigation listener this step was given.
            FullFinanceCheckFragment fragment = new FullFinanceCheckFragment();
            fragment.setListener(stepListener);
            addFragment(fragment, FullFinanceCheckFragment.TAG, FullFinanceCheckFragment.TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        step = FinanceStep.StepThree;
        AppDataHolder dataHolder = AppDataHolder.getInstance();
        FinanceInfo financeInfo = dataHolder.getFinance();

        // Without a stored FinanceInfo every field keeps its zero default.
        if (financeInfo != null) {
            lowRiskAmount = financeInfo.getLowRiskAmount();
            middleRiskAmount = financeInfo.getMiddleRiskAmount();
            highRiskAmount = financeInfo.getHighRiskAmount();
            goodsPropertyAmount = financeInfo.getGoodsPropertyAmount();
            carAmount = financeInfo.getCarAmount();
            otherAssetAmount = financeInfo.getOtherAssetAmount();
            businessInsuranceAmount = financeInfo.getBusinessInsuranceAmount();

            lowRiskProgress = financeInfo.getLowRiskProgress();
            middleRiskProgress = financeInfo.getMiddleRiskProgress();
            highRiskProgress = financeInfo.getHighRiskProgress();
            goodsPropertyProgress = financeInfo.getGoodsPropertyProgress();
            carProgress = financeInfo.getCarProgress();
            otherAssetProgress = financeInfo.getOtherAssetProgress();
            businessInsuranceProgress = financeInfo.getBusinessInsuranceProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_full_finance_step_three, null);
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Finance);
        titleLayout.setTitle(R.string.finance_full_check_title);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        // The title bar gets a back handler and is then hidden with GONE.
        titleLayout.getLeftContainer().setOnClickListener(new StepThreeBackClickListener(this));
        titleLayout.setVisibility(View.GONE);

        scrollView = (ScrollView) rootView.findViewById(R.id.ScrollView);
        lowRiskSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Low_Risk);
        middleRiskSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Middle_Risk);
        highRiskSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_High_Risk);
        goodsPropertySeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Goods_Property);
        carSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Full_Car);
        otherAssetSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Ohter_Assert);
        businessInsuranceSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Business_Insurance);

        lowRiskSeekBar.setOnSeekListener(seekBarListener);
        middleRiskSeekBar.setOnSeekListener(seekBarListener);
        highRiskSeekBar.setOnSeekListener(seekBarListener);
        goodsPropertySeekBar.setOnSeekListener(seekBarListener);
        carSeekBar.setOnSeekListener(seekBarListener);
        otherAssetSeekBar.setOnSeekListener(seekBarListener);
        businessInsuranceSeekBar.setOnSeekListener(seekBarListener);

        // Each maximum ends its mapping's last segment: 230 for toAssetAmount, 190 for the
        // goods-property mapping, 140 for the car mapping and toInsuranceAmount.
        lowRiskSeekBar.setMax(230);
        middleRiskSeekBar.setMax(230);
        highRiskSeekBar.setMax(230);
        goodsPropertySeekBar.setMax(190);
        carSeekBar.setMax(140);
        otherAssetSeekBar.setMax(230);
        businessInsuranceSeekBar.setMax(140);

        lowRiskText = (TextView) rootView.findViewById(R.id.TextView_Finance_Full_Low_Risk);
        middleRiskText =  (TextView) rootView.findViewById(R.id.TextView_Finance_Middle_Risk);
        highRiskText = (TextView) rootView.findViewById(R.id.TextView_Finance_Full_High_Risk);
        goodsPropertyText = (TextView) rootView.findViewById(R.id.TextView_Finance_Full_Goods_Property);
        carText = (TextView) rootView.findViewById(R.id.TextView_Finance_Full_Car);
        otherAssetText = (TextView) rootView.findViewById(R.id.TextView_Finance_Full_Other_Assert);
        businessInsuranceText = (TextView) rootView.findViewById(R.id.TextView_Finance_Business_Insurance);
        rootView.findViewById(R.id.TextView_Finance_Next_Step).setOnClickListener(this);
        rootView.findViewById(R.id.TextView_Finance_Pre_Step).setOnClickListener(this);
        rootView.findViewById(R.id.TextView_Finance_View_Step).setOnClickListener(this);

        // Labels below are filled from the stored amounts rather than recomputed from these
        // positions.
        lowRiskSeekBar.setProgress(lowRiskProgress);
        middleRiskSeekBar.setProgress(middleRiskProgress);
        highRiskSeekBar.setProgress(highRiskProgress);
        goodsPropertySeekBar.setProgress(goodsPropertyProgress);
        carSeekBar.setProgress(carProgress);
        otherAssetSeekBar.setProgress(otherAssetProgress);
        businessInsuranceSeekBar.setProgress(businessInsuranceProgress);

        lowRiskText.setText(StringFormatUtil.formatAmount(lowRiskAmount));
        middleRiskText.setText(StringFormatUtil.formatAmount(middleRiskAmount));
        highRiskText.setText(StringFormatUtil.formatAmount(highRiskAmount));

        goodsPropertyText.setText(StringFormatUtil.formatAmount(goodsPropertyAmount));
        carText.setText(StringFormatUtil.formatAmount(carAmount));
        otherAssetText.setText(StringFormatUtil.formatAmount(otherAssetAmount));
        businessInsuranceText.setText(StringFormatUtil.formatAmount(businessInsuranceAmount));

        // Event 40 is posted with 1 when the view is built and with 0 in onDestroyView, bracketing
        // the view's lifetime.
        AppDataHolder.getInstance().getEventDispatcher().postEvent(40, null, Integer.valueOf(1));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().postEvent(40, null, Integer.valueOf(0));
    }
}
