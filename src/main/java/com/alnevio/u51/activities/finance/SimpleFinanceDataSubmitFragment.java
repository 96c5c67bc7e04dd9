/*
 * Form screen where the user picks sex, age group and investment style, sets savings, monthly
 * income and monthly spending with three seek bars, and then starts the check. Each tap updates
 * the matching int field and redraws only that section, and seekListener converts seek bar
 * progress into money amounts. On start, if spending is greater than savings plus income, it opens
 * the wrong-result screen with the sex. Otherwise it packs the six values into a FinanceCheckData
 * and opens SimpleFinanceCheckFragment. A splash image covers the form for the first 1.5 seconds.
 */
package com.alnevio.u51.activities.finance;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.finance.FinanceCheckData;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.FinanceAgeTextView;
import com.alnevio.u51.widget.ItemClickListener;
import com.alnevio.u51.widget.SeekBar;
import com.alnevio.u51.widget.TitleLayout;

public class SimpleFinanceDataSubmitFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These 1-based codes are sent as they are in FinanceCheckData, and the update*Selection
     * methods use the same numbering.
     */
    private int sex = 1; // 性别. 1 男,2 女
    private int ageGroup = 1; // 年龄区间. 1 18-25 , 2 26-35 , 3 36-40, 4 >40
    private int investType = 1; // 投资类型. 1 谨慎,2 稳健,3 激进

    /**
     * Each starts at 1000, which is what seekListener gives for progress 0: deposit is (0+1)*1000,
     * and income and spending are 0*100+1000.
     */
    int deposit = 1000; // 存款金额
    int monthIncome = 1000; // 每月收入
    int monthConsume = 1000; // 每月消费

    // Gender selections
    private ImageView maleImage;
    private ImageView femaleImage;

    // Age selections
    private FinanceAgeTextView age18To25View;
    private FinanceAgeTextView age26To35View;
    private FinanceAgeTextView age36To40View;
    private FinanceAgeTextView ageOver40View;
    /**
     * Ordered by age group, so group n sits at index n-1, which updateAgeSelection depends on.
     */
    private FinanceAgeTextView[] ageViews;

    // Risk preference selections
    private ImageView[] investImages;
    private TextView investDescView;

    // Finance section seekbars
    TextView depositView;
    TextView monthIncomeView;
    TextView monthConsumeView;
    private SeekBar depositSeekBar;
    private SeekBar monthIncomeSeekBar;
    private SeekBar monthConsumeSeekBar;

    // root view
    View rootView;
    ImageView splashView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_simple_finance_data_submit, null);

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Finance);
        titleLayout.setTitle(R.string.title_finance_check);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popFragment();
            }
        });

        splashView = (ImageView) rootView.findViewById(R.id.ImageView_Splash);

        // Section 1
        maleImage = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Male);
        femaleImage = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Female);
        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);
        // The first drawing uses the field defaults, so the form opens with male, 18-25 and
        // cautious already highlighted.
        updateSexSelection(sex);

        // Section 2
        age18To25View = (FinanceAgeTextView) rootView.findViewById(R.id.TextView_Finance_Age_18_25);
        age26To35View = (FinanceAgeTextView) rootView.findViewById(R.id.TextView_Finance_Age_26_35);
        age36To40View = (FinanceAgeTextView) rootView.findViewById(R.id.TextView_Finance_Age_36_40);
        ageOver40View = (FinanceAgeTextView) rootView.findViewById(R.id.TextView_Finance_Age_gt40);
        age18To25View.setOnClickListener(this);
        age26To35View.setOnClickListener(this);
        age36To40View.setOnClickListener(this);
        ageOver40View.setOnClickListener(this);
        ageViews = new FinanceAgeTextView[] {
                age18To25View, age26To35View, age36To40View, ageOver40View
        };
        // updateAgeSelection loops over ageViews, so the array has to be built before this call.
        updateAgeSelection(ageGroup);

        // Section 3
        investImages = new ImageView[3];
        investImages[0] = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Invest_Caution);
        investImages[1] = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Invest_Steady);
        investImages[2] = (ImageView) rootView.findViewById(R.id.ImageView_Finance_Invest_Radical);
        for (int i = 0; i < 3; ++i) {
            investImages[i].setOnClickListener(this);
        }
        investDescView = (TextView) rootView.findViewById(R.id.TextView_Finance_Invest_Desc);
        // investDescView has to be found before this call, because updateInvestSelection sets its
        // text.
        updateInvestSelection(investType);

        // Section 4
        depositView = (TextView) rootView.findViewById(R.id.TextView_Finance_Deposit);
        monthIncomeView = (TextView) rootView.findViewById(R.id.TextView_Finance_Month_Income);
        monthConsumeView = (TextView) rootView.findViewById(R.id.TextView_Finance_Month_Consume);
        depositSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Deposit);
        monthIncomeSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Month_Income);
        monthConsumeSeekBar = (SeekBar) rootView.findViewById(R.id.SeekBar_Finance_Month_Consume);
        depositSeekBar.setOnSeekListener(seekListener);
        monthIncomeSeekBar.setOnSeekListener(seekListener);
        monthConsumeSeekBar.setOnSeekListener(seekListener);
        depositSeekBar.setMax(108); // 1K steps up to 10000, 10K steps up to 500000,
                                    // 50K steps up to 1000000, 100K steps up to 5000000
        monthIncomeSeekBar.setMax(130); // 100 steps up to 10000, 1K steps up to 50000
        monthConsumeSeekBar.setMax(130); // 100 steps up to 10000, 1K steps up to 50000

        // Start check
        rootView.findViewById(R.id.TextView_Finance_Start_Check).setOnClickListener(this);

        // Splash
        splashView.setVisibility(View.VISIBLE);
        // A clickable view takes the touches, so the form underneath cannot be used while the
        // splash is showing.
        splashView.setClickable(true);
        // This Handler belongs to the thread that runs onCreateView, the main thread. It removes
        // the splash after 1500 ms, and the cast assumes the inflated root is a ViewGroup.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ((ViewGroup) rootView).removeView(splashView);
            }
        }, 1500);

        // announce event 40 with state 1 while this view exists
        final AppDataHolder holder = AppDataHolder.getInstance();
        // onDestroyView posts the matching state 0.
        holder.getEventDispatcher().postEvent(40, null, 1);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        final AppDataHolder holder = AppDataHolder.getInstance();
        // Pairs with the state 1 event from onCreateView, so listeners receive 0 once the view has
        // been destroyed.
        holder.getEventDispatcher().postEvent(40, null, 0);
    }

    /**
     * One listener serves all three seek bars and tells them apart by view id. It only updates the
     * fields and labels; the values are read when the check is started.
     */
    private ItemClickListener seekListener = new ItemClickListener() {

        @Override
        public void onItemClick(View view, int progress) {

            if (view.getId() == R.id.SeekBar_Finance_Deposit) {
                // Worked break points: progress 9 gives 10000, 58 gives 500000, 68 gives 1000000
                // and 108 gives 5000000. Anything above 108 also gives 5000000.
                deposit = progress <= 9 ? (progress + 1) * 1000 : (progress <= 58 ? (10000 * (progress - 8))
                        : (progress <= 68 ? (500000 + 50000 * (progress - 58)) : (progress <= 108 ? (1000000 + 100000 * (progress - 68))
                                : 5000000)));
                depositView.setText("￥" + deposit);
            } else if (view.getId() == R.id.SeekBar_Finance_Month_Income) {
                // Progress 0 gives 1000, 90 gives 10000 and 130 gives 50000; any progress above
                // 130 maps to 500000.
                monthIncome = progress <= 90 ? (progress * 100 + 1000) : (progress <= 130 ? (10000 + 1000 * (progress - 90)) : 500000);
                monthIncomeView.setText("￥" + monthIncome);
            } else if (view.getId() == R.id.SeekBar_Finance_Month_Consume) {
                // Uses the same mapping as monthly income.
                monthConsume = progress <= 90 ? (progress * 100 + 1000) : (progress <= 130 ? (10000 + 1000 * (progress - 90)) : 500000);
                monthConsumeView.setText("￥" + monthConsume);
            }
        }
    };

    /**
     * A value other than 1 or 2 leaves both images as they were.
     */
    private void updateSexSelection(int sex) {
        if (sex == 1) {
            maleImage.setImageResource(R.drawable.male_selected);
            femaleImage.setImageResource(R.drawable.female_gray);
        } else if (sex == 2) {
            maleImage.setImageResource(R.drawable.male_gray);
            femaleImage.setImageResource(R.drawable.female_selected);
        }
    }

    /**
     * Only the view at index age-1 is selected; an age outside 1 to 4 deselects all four.
     */
    private void updateAgeSelection(int age) {
        for (int i = 0; i < ageViews.length; ++i) {
            ageViews[i].setSelected(age == i + 1);
        }
    }

    /**
     * All three images are reset every time, so only the chosen one shows its selected drawable,
     * and the risk text changes with it. A type outside 1 to 3 changes nothing.
     */
    private void updateInvestSelection(int type) {
        if (type == 1) {
            investImages[0].setImageResource(R.drawable.invest_caution_selected);
            investImages[1].setImageResource(R.drawable.invest_steady_gray);
            investImages[2].setImageResource(R.drawable.invest_radical_gray);
            investDescView.setText(R.string.invest_low_risk_desc);
        } else if (type == 2) {
            investImages[0].setImageResource(R.drawable.invest_caution_gray);
            investImages[1].setImageResource(R.drawable.invest_steady_selected);
            investImages[2].setImageResource(R.drawable.invest_radical_gray);
            investDescView.setText(R.string.invest_middle_risk_desc);
        } else if (type == 3) {
            investImages[0].setImageResource(R.drawable.invest_caution_gray);
            investImages[1].setImageResource(R.drawable.invest_steady_gray);
            investImages[2].setImageResource(R.drawable.invest_radical_selected);
            investDescView.setText(R.string.invest_high_risk_desc);
        }
    }

    /**
     * One handler serves all the choice views and the start button, dispatched by view id. A
     * choice sets its field and redraws only its own section.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ImageView_Finance_Male) {
            // Male
            sex = 1;
            updateSexSelection(sex);
        } else if (v.getId() == R.id.ImageView_Finance_Female) {
            // Female
            sex = 2;
            updateSexSelection(sex);
        } else if (v.getId() == R.id.TextView_Finance_Age_18_25) {
            // Age
            ageGroup = 1;
            updateAgeSelection(ageGroup);
        } else if (v.getId() == R.id.TextView_Finance_Age_26_35) {
            ageGroup = 2;
            updateAgeSelection(ageGroup);
        } else if (v.getId() == R.id.TextView_Finance_Age_36_40) {
            ageGroup = 3;
            updateAgeSelection(ageGroup);
        } else if (v.getId() == R.id.TextView_Finance_Age_gt40) {
            ageGroup = 4;
            updateAgeSelection(ageGroup);
        } else if (v.getId() == R.id.ImageView_Finance_Invest_Caution) {
            // Invest
            investType = 1;
            updateInvestSelection(investType);
        } else if (v.getId() == R.id.ImageView_Finance_Invest_Steady) {
            investType = 2;
            updateInvestSelection(investType);
        } else if (v.getId() == R.id.ImageView_Finance_Invest_Radical) {
            investType = 3;
            updateInvestSelection(investType);
        } else if (v.getId() == R.id.TextView_Finance_Start_Check) {

            // A missing profile is logged with a null user id.
            UserInfo user = AppDataHolder.getInstance().getProfile();
            final AppDataHolder holder = AppDataHolder.getInstance();

            LogManager.getInstance().logEvent(
                    user != null ? user.getUserId() : null,
                            holder.getKeyword(), "P023", "A0082");

            // Start submit
            if (!DeviceUtils.isNetworkAvailable(getActivity())) {
                // The start tap has already been logged at this point, so it is recorded even when
                // offline; the method then stops after the toast.
                UiUtils.showToast(getActivity(), false,
                        getString(R.string.network_error));
                return;
            }

            // Wrong answer
            if (monthConsume > deposit + monthIncome) {
                // Reached when spending is greater than savings plus income, for example deposit
                // 1000, income 1000 and spending 3000; equal sums go on to the real check. This
                // path needs only the sex and runs even when no profile is present.
                SimpleFinanceWrongResultFragment fragment = new SimpleFinanceWrongResultFragment();
                Bundle args = new Bundle();
                args.putInt("sex", sex);
                fragment.setArguments(args);
                addFragment(fragment, "finance_wrong_result", "finance_wrong_result");
            } else {
                // Without a profile the real check is not started, and no message is shown.
                if (user == null) {
                    return;
                }

                // The six form values go to the check screen as a Serializable argument under the
                // key check_data.
                FinanceCheckData data = new FinanceCheckData();
                data.setSex(sex);
                data.setAgeSection(ageGroup);
                data.setInvestPreference(investType);
                data.setDeposit(deposit);
                data.setMonthIncome(monthIncome);
                data.setMonthOutcome(monthConsume);

                SimpleFinanceCheckFragment fragment = new SimpleFinanceCheckFragment();
                Bundle args = new Bundle();
                args.putSerializable("check_data", data);
                fragment.setArguments(args);
                addFragment(fragment, "P024", "P024");
            }
        }
    }

}
