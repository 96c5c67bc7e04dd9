/*
 * Collects the first step of the full finance input: gender, age group, marital status and risk
 * preference. Each is a 1-based code chosen by tapping one view of a group. onCreate restores the
 * codes from the shared FinanceInfo in AppDataHolder. onCreateView builds the view groups and
 * highlights the restored choices, and onClick updates both the highlight and the code. The
 * next-step button saves through onStepHidden, which writes only these four codes and this step's
 * ordinal, then asks the navigator to move forward.
 */
package com.alnevio.u51.activities.finance.full;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.widget.FinanceAgeTextView;
import com.alnevio.u51.widget.TitleLayout;

public class FullFinanceStepOneFragment extends BaseFragment implements View.OnClickListener, FinanceStepCallback {

    public static final String TAG = FullFinanceStepOneFragment.class.getSimpleName();

    /** 性别 */
    private int gender = 1;

    /** 年龄区间 */
    private int ageGroup = 1;

    /** 婚姻状态 */
    private int marital = 1;

    /**
     * Risk code 1, 2 or 3, matching riskIcons entries 0 to 2 and their three descriptions; it
     * defaults to 1 like the other codes.
     */
    private int riskLevel = 1;

    /**
     * Set in onCreate; onStepHidden needs it non-null.
     */
    private FinanceStep step = null;

    private FinanceStepNavigation listener;

    private View rootView;

    private ImageView maleIcon;
    private ImageView femaleIcon;
    private FinanceAgeTextView age18To25View;
    private FinanceAgeTextView age26To35View;
    private FinanceAgeTextView age36To40View;
    private FinanceAgeTextView ageOver40View;
    /**
     * Ordered so that index i stands for age group i + 1.
     */
    private FinanceAgeTextView[] ageViews;
    private TextView riskDescText;
    private ImageView[] riskIcons;
    /**
     * Index 0 is married and index 1 unmarried, so marital codes 1 and 2 map to index + 1.
     */
    private FinanceAgeTextView[] maritalViews;
    private ScrollView scrollView;

    /**
     * Codes other than 1 and 2 leave both icons as they were.
     */
    private void updateGenderIcons(int gender) {
        if (gender == 1) {
            maleIcon.setImageResource(R.drawable.male_selected);
            femaleIcon.setImageResource(R.drawable.female_gray);
        } else if (gender == 2) {
            maleIcon.setImageResource(R.drawable.male_gray);
            femaleIcon.setImageResource(R.drawable.female_selected);
        }
    }

    /**
     * Selects the view whose index + 1 equals age and clears the rest, so an out-of-range code
     * clears all four. Example: age 3 selects ageViews[2].
     */
    private void updateAgeSelection(int age) {
        for (int i = 0; i < ageViews.length; i++) {
            ageViews[i].setSelected(age == i + 1);
        }
    }

    /**
     * Same rule as updateAgeSelection, applied to the two marital views.
     */
    private void updateMaritalSelection(int marital) {
        for (int i = 0; i < maritalViews.length; i++) {
            maritalViews[i].setSelected(marital == i + 1);
        }
    }

    /**
     * Sets all three icons and the description for codes 1 to 3; any other code changes nothing.
     */
    private void updateRiskSelection(int riskLevel) {
        if (riskLevel == 1) {
            riskIcons[0].setImageResource(R.drawable.invest_caution_selected);
            riskIcons[1].setImageResource(R.drawable.invest_steady_gray);
            riskIcons[2].setImageResource(R.drawable.invest_radical_gray);
            riskDescText.setText(R.string.invest_low_risk_desc);
        } else if (riskLevel == 2) {
            riskIcons[0].setImageResource(R.drawable.invest_caution_gray);
            riskIcons[1].setImageResource(R.drawable.invest_steady_selected);
            riskIcons[2].setImageResource(R.drawable.invest_radical_gray);
            riskDescText.setText(R.string.invest_middle_risk_desc);
        } else if (riskLevel == 3) {
            riskIcons[0].setImageResource(R.drawable.invest_caution_gray);
            riskIcons[1].setImageResource(R.drawable.invest_steady_gray);
            riskIcons[2].setImageResource(R.drawable.invest_radical_selected);
            riskDescText.setText(R.string.invest_high_risk_desc);
        }
    }

    @Override
    public final void onStepHidden() {
        // Writes only the four codes onto the shared FinanceInfo, or onto a new one when none
        // exists, so amounts saved by the step-four page are kept.
        AppDataHolder holder = AppDataHolder.getInstance();
        FinanceInfo data = holder.getFinance();
        if (data == null) {
            data = new FinanceInfo();
        }

        data.setGender(gender);
        data.setAgeGroup(ageGroup);
        data.setRiskLevel(riskLevel);
        data.setMarital(marital);
        // Overwrites the saved step with this page's ordinal. The stored step is whichever page
        // saved last, and FullFinanceInputFragment opens on it.
        data.setStep(step.ordinal());
        holder.setFinance(data);

        // Persists the same object so it can be reloaded from the cache.
        UserDataCache cache = new UserDataCache(getActivity());
        cache.setFullFinance(data);
    }

    public final void setListener(FinanceStepNavigation listener) {
        this.listener = listener;
    }

    @Override
    public final void onStepShown() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ImageView_Finance_Male) {
            // Each tap first updates the highlight, then the code; tapping the current choice
            // again just repeats both.
            updateGenderIcons(1);
            gender = 1;
        } else if (id == R.id.ImageView_Finance_Female) {
            updateGenderIcons(2);
            gender = 2;
        } else if (id == R.id.TextView_Finance_Age_18_25) {
            updateAgeSelection(1);
            ageGroup = 1;
        } else if (id == R.id.TextView_Finance_Age_26_35) {
            updateAgeSelection(2);
            ageGroup = 2;
        } else if (id == R.id.TextView_Finance_Age_36_40) {
            updateAgeSelection(3);
            ageGroup = 3;
        } else if (id == R.id.TextView_Finance_Age_gt40) {
            updateAgeSelection(4);
            ageGroup = 4;
        } else if (id == R.id.TextView_Finance_Married) {
            updateMaritalSelection(1);
            marital = 1;
        } else if (id == R.id.TextView_Finance_UnMarried) {
            updateMaritalSelection(2);
            marital = 2;
        } else if (id == R.id.ImageView_Finance_Invest_Caution) {
            updateRiskSelection(1);
            riskLevel = 1;
        } else if (id == R.id.ImageView_Finance_Invest_Steady) {
            updateRiskSelection(2);
            riskLevel = 2;
        } else if (id == R.id.ImageView_Finance_Invest_Radical) {
            updateRiskSelection(3);
            riskLevel = 3;
        } else if (id == R.id.TextView_Finance_Next_Step) {
            // Saves before navigating so the codes reach AppDataHolder and the cache before the
            // next page is shown.
            this.onStepHidden();
            // 进入下一步
            if (listener != null) {
                listener.goNext();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.step = FinanceStep.StepOne;
        FinanceInfo data = AppDataHolder.getInstance().getFinance();
        if (data != null) {
            // Codes are taken as stored; values outside the known ranges leave the matching group
            // without a highlight.
            gender = data.getGender();
            ageGroup = data.getAgeGroup();
            riskLevel = data.getRiskLevel();
            marital = data.getMarital();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_full_finance_step_one, null);

        /** 标题 */
        TitleLayout title = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Finance);
        title.setTitle(R.string.finance_full_check_title);
        title.setLeftIcon(R.drawable.icon_back);
        title.getLeftContainer().setOnClickListener(new StepOneBackClickListener(this));
        title.setVisibility(View.GONE);

        scrollView = (ScrollView) rootView.findViewById(R.id.ScrollView);

        maleIcon = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Male);
        femaleIcon = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Female);

        maleIcon.setOnClickListener(this);
        femaleIcon.setOnClickListener(this);
        // Both icons are assigned just above; every update helper needs its views assigned before
        // it runs.
        updateGenderIcons(gender);

        age18To25View = (FinanceAgeTextView) rootView.findViewById(R.id.TextView_Finance_Age_18_25);
        age26To35View = (FinanceAgeTextView) rootView.findViewById(R.id.TextView_Finance_Age_26_35);
        age36To40View = (FinanceAgeTextView) rootView.findViewById(R.id.TextView_Finance_Age_36_40);
        ageOver40View = (FinanceAgeTextView) rootView.findViewById(R.id.TextView_Finance_Age_gt40);

        age18To25View.setOnClickListener(this);
        age26To35View.setOnClickListener(this);
        age36To40View.setOnClickListener(this);
        ageOver40View.setOnClickListener(this);

        ageViews = new FinanceAgeTextView[]{age18To25View, age26To35View, age36To40View, ageOver40View};
        updateAgeSelection(ageGroup);

        // Entries 0 to 2 are the caution, steady and radical icons, matching risk codes 1 to 3.
        riskIcons = new ImageView[3];
        riskIcons[0] = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Invest_Caution);
        riskIcons[1] = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Invest_Steady);
        riskIcons[2] = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Invest_Radical);
        for (int i = 0; i < 3; i++) {
            riskIcons[i].setOnClickListener(this);
        }
        // Assigned before updateRiskSelection, which also writes this description.
        riskDescText = (TextView) rootView.findViewById(R.id.TextView_Finance_Invest_Desc);
        updateRiskSelection(riskLevel);


        FinanceAgeTextView marriedView = (FinanceAgeTextView) rootView.findViewById(R.id.TextView_Finance_Married);
        FinanceAgeTextView unmarriedView = (FinanceAgeTextView) rootView.findViewById(R.id.TextView_Finance_UnMarried);

        marriedView.setOnClickListener(this);
        unmarriedView.setOnClickListener(this);

        maritalViews = new FinanceAgeTextView[]{marriedView, unmarriedView};
        updateMaritalSelection(marital);


        rootView.findViewById(R.id.TextView_Finance_Next_Step).setOnClickListener(this);
        // Event 40 with 1 on view creation, paired with 0 in onDestroyView, as on the step-four
        // page.
        AppDataHolder.getInstance().getEventDispatcher().postEvent(40, null, 1);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().postEvent(40, null, 0);
    }
}
