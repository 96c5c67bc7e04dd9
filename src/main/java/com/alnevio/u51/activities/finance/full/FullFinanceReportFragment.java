/*
 * Builds a financial health report screen from the FinanceInfo held by AppDataHolder. onCreate
 * fetches that data and the completed step, and onCreateView fills each section with ratios
 * computed from its fields and shows them as colored, enlarged spans: rankings, spending rate,
 * emergency reserve, insurance share, unemployment cover, debt ratio, current allocation and
 * investment return. Each ratio starts at 0 and is divided only when its guard value is nonzero,
 * and several sections switch to a no-data message when their ratio is 0. calculateEarnings fills
 * two 30-entry earnings arrays and calls refreshInvestView, which reads both arrays at the earning
 * view's selected index, so earningView must be assigned first. onClick sends the report's buttons
 * to other screens, or back into the input flow through the FinanceStepNavigation listener.
 */
package com.alnevio.u51.activities.finance.full;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldatec.housingfund.account.Channel;
import com.jaldatec.housingfund.activity.GjjMainActivity;
import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.commservice.CommServiceActivity;
import com.alnevio.u51.activities.commservice.UrlBuilder;
import com.alnevio.u51.activities.commservice.VehicleViolationActivity;
import com.alnevio.u51.activities.ebank.AddUserAccountFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.widget.FinancePersonRankView;
import com.alnevio.u51.widget.IndexChangeListener;
import com.alnevio.u51.widget.InvestEarningView;
import com.alnevio.u51.widget.InvestPieChartView;
import com.alnevio.u51.widget.RoiPieChartView;
import com.alnevio.u51.widget.SegmentedGroup;
import com.alnevio.u51.widget.TimeScope;
import com.alnevio.u51.widget.TitleLayout;
import com.torrizo.banka.data.KeyValueStore;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * One instance is the click listener for seven views: the continue, open-account and retry buttons
 * and four inline links. onClick tells them apart by view id.
 */
public class FullFinanceReportFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FullFinanceReportFragment.class.getSimpleName();

    private View rootView;
    /**
     * Adds the yuan sign and always shows two decimals, so 100000 formats as ￥100,000.00. It is
     * used only for the current investment total in refreshInvestView; other amounts go through
     * formatMoney.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("￥###,###,###,##0.00");
    /**
     * Fraction digits are raised to two in onCreate, so 0.4286 formats as 42.86% and 5 formats as
     * 500.00%.
     */
    private NumberFormat percentFormat = NumberFormat.getPercentInstance();
    private SegmentedGroup investTypeGroup;

    private FinanceStep step;
    private InvestEarningView earningView;
    /**
     * Created with a reference to this fragment at construction and attached to earningView in
     * onCreateView.
     */
    private IndexChangeListener earningListener = new ReportOptionChangeListener(this);
    /**
     * Set by the host through setListener and may stay null; onClick checks for null before
     * calling goNext or goFirst.
     */
    private FinanceStepNavigation listener;

    /**
     * Snapshot taken from AppDataHolder in onCreate; the report's figures are derived from its
     * fields.
     */
    FinanceInfo financeInfo;

    /**
     * Thirty projected cumulative earnings for the stored risk type, rebuilt on each
     * calculateEarnings call; entry k covers k+1 periods.
     */
    private float[] futureEarnings;
    /**
     * Thirty cumulative earnings at a fixed 0.35% per period. They are built only while this is
     * null, so they keep the asset total from the first calculateEarnings call.
     */
    private float[] baselineEarnings;

    /**
     * The host has to call this before the continue or retry button is clicked, or the navigation
     * callback is skipped.
     */
    public final void setListener(FinanceStepNavigation listener) {
        this.listener = listener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to every percentFormat output in the report, including the ROI label passed to
        // the pie chart.
        percentFormat.setMinimumFractionDigits(2);
        financeInfo = AppDataHolder.getInstance().getFinance();
        // Without finance data the fragment removes itself; onCreateView checks the same null and
        // returns the bare layout.
        if (financeInfo == null) {
            popFragment();
            return;
        }
        // The stored step is used as an ordinal into FinanceStep, so it must lie between 0 and the
        // enum's size minus one, or the array lookup throws.
        step = FinanceStep.values()[financeInfo.getStep()];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's own root layout parameters are not applied
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_full_finance_report, null);
        if (financeInfo == null) {
            return rootView;
        }

        TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Finance);
        titleLayout.setTitle(R.string.finance_check_report);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new ReportBackClickListener(this));

        View layoutReportThree = rootView.findViewById(R.id.Layout_Report_Three);
        View layoutReportFour = rootView.findViewById(R.id.Layout_Report_Four);
        View layoutUncompleteReport = rootView.findViewById(R.id.Layout_Uncomplete_Report);

        // StepOne matches none of these branches, so the three blocks keep the visibility set in
        // the layout. StepThree and StepFour show the third block, and only StepFour hides the
        // incomplete notice.
        if (step == FinanceStep.StepTwo) {
            layoutReportThree.setVisibility(View.GONE);
            layoutReportFour.setVisibility(View.GONE);
            layoutUncompleteReport.setVisibility(View.VISIBLE);
        } else if (step == FinanceStep.StepThree) {
            layoutReportThree.setVisibility(View.VISIBLE);
            layoutReportFour.setVisibility(View.GONE);
            layoutUncompleteReport.setVisibility(View.VISIBLE);
        } else if (step == FinanceStep.StepFour) {
            layoutReportThree.setVisibility(View.VISIBLE);
            layoutReportFour.setVisibility(View.VISIBLE);
            layoutUncompleteReport.setVisibility(View.GONE);
        }

        TextView tCompletion = (TextView)rootView.findViewById(R.id.TextView_Info_completion);
        if (step == FinanceStep.StepOne) {// 完成度10%
            tCompletion.setText("资料完成度10%");
        } else if (step == FinanceStep.StepTwo) {// 完成度30%
            tCompletion.setText("资料完成度30%");
        } else if (step == FinanceStep.StepThree) { // 完成度60%
            tCompletion.setText("资料完成度60%");
        } else if (step == FinanceStep.StepFour) { // 完成度100%
            tCompletion.setText("资料完成度100%");
        }

        ImageView iResult = (ImageView)rootView.findViewById(R.id.ImageView_Finance_Check_Result);

        // Gender 1 picks the male images and any other value, including 0, gets the female set
        // here. The later consumption and debt images need gender 2 explicitly. A wealth level
        // outside 1 to 4 leaves the image as laid out.
        if (financeInfo.getGender() == 1) {
            if (financeInfo.getWealthLevel() == 1) {
                iResult.setImageResource(R.drawable.male_poor);
            } else if (financeInfo.getWealthLevel() == 2) {// 小康民
                iResult.setImageResource(R.drawable.male_well_off);
            } else if (financeInfo.getWealthLevel() == 3) {// 土豪
                iResult.setImageResource(R.drawable.male_rich);
            } else if (financeInfo.getWealthLevel() == 4) {
                iResult.setImageResource(R.drawable.male_very_poor);
            }
        } else {
            if (financeInfo.getWealthLevel() == 1) {
                iResult.setImageResource(R.drawable.female_poor);
            } else if (financeInfo.getWealthLevel() == 2) {// 小康民
                iResult.setImageResource(R.drawable.female_well_off);
            } else if (financeInfo.getWealthLevel() == 3) {// 土豪
                iResult.setImageResource(R.drawable.female_rich);
            } else if (financeInfo.getWealthLevel() == 4) {
                iResult.setImageResource(R.drawable.female_very_poor);
            }
        }

        // 收支排名
        TextView tIncomeRank = (TextView)rootView.findViewById(R.id.TextView_Income_Rank);
        TextView tConsumeRank = (TextView)rootView.findViewById(R.id.TextView_Consume_Rank);
        TextView tBalanceRank = (TextView)rootView.findViewById(R.id.TextView_Balance_Rank);

        FinancePersonRankView incomeRank = (FinancePersonRankView)rootView
        .findViewById(R.id.FinancePersonRatioView_Income_Rank);
        FinancePersonRankView consumeRank = (FinancePersonRankView)rootView
        .findViewById(R.id.FinancePersonRatioView_Consume_Rank);
        FinancePersonRankView balanceRank = (FinancePersonRankView)rootView
        .findViewById(R.id.FinancePersonRatioView_Balance_Rank);
        // The rank ratio is a fraction between 0 and 1; times 100 divided by 10 gives a 0 to 10
        // rating, so 0.68 becomes 6.8.
        incomeRank.setRating((float)(financeInfo.getIncomeRankRatio() * 100D / 10D));
        consumeRank.setRating((float)(financeInfo.getExpenseRankRatio() * 100D / 10D));
        balanceRank.setRating((float)(financeInfo.getBalanceRankRatio() * 100D / 10D));

        // 您的月收入 30000 优于68% 的人

        String sI = financeInfo.getMonthlyIncome() + " ";
        // The cast truncates rather than rounds, so 0.685 shows as 68%. The trailing space belongs
        // to the highlighted span.
        String sInP = ((int)(financeInfo.getIncomeRankRatio() * 100D)) + "% ";

        String sI_ = "您的月收入 " + sI + "优于" + sInP + "的人";

        SpannableString ssI = new SpannableString(sI_);
        // Spans are found by string lengths. With income 30000 the six-character prefix puts the
        // amount span at 6 to 12, trailing space included. The percent span ends two characters
        // before the end, just ahead of the closing words.
        ssI.setSpan(new ForegroundColorSpan(Color.rgb(0xb6, 0xce, 0x40)), "您的月收入 ".length(),
        "您的月收入 ".length() + sI.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Start is the percent span's end minus sInP's length, so the percent and its space are
        // colored whatever the digit counts of either number.
        ssI.setSpan(new ForegroundColorSpan(Color.rgb(0xb6, 0xce, 0x40)), sI_.length() - "的人".length()
        - sInP.length(), sI_.length() - "的人".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The true argument makes 18 a density-independent size rather than raw pixels.
        ssI.setSpan(new AbsoluteSizeSpan(18, true), "您的月收入 ".length(), "您的月收入 ".length() + sI.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssI.setSpan(new AbsoluteSizeSpan(18, true), sI_.length() - "的人".length() - sInP.length(), sI_.length()
        - "的人".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tIncomeRank.setText(ssI);

        // 您的月支出 30000 高于68% 的人

        String sC = financeInfo.getMonthlyExpense() + " ";
        String sCP = ((int)(financeInfo.getExpenseRankRatio() * 100D)) + "% ";

        String sC_ = "您的月支出 " + sC + "高于" + sCP + "的人";

        // Same span layout as the income line, in a red tone, with "higher than" wording instead
        // of "better than".
        SpannableString ssC = new SpannableString(sC_);

        ssC.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x6c, 0x6e)), "您的月支出 ".length(), "您的月支出 ".length()
        + sC.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssC.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x6c, 0x6e)), sC_.length() - "的人".length()
        - sCP.length(), sC_.length() - "的人".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssC.setSpan(new AbsoluteSizeSpan(18, true), "您的月支出 ".length(), "您的月支出 ".length() + sC.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssC.setSpan(new AbsoluteSizeSpan(18, true), sC_.length() - "的人".length() - sCP.length(), sC_.length()
        - "的人".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tConsumeRank.setText(ssC);

        // 您的月结余 30000 优于68% 的人

        String sB = (financeInfo.getMonthlyIncome() - financeInfo.getMonthlyExpense()) + " ";
        // The balance is monthly income minus monthly expense and may be negative; 8000 minus
        // 10000 is shown as -2000.
        String sBP = ((int)(financeInfo.getBalanceRankRatio() * 100D)) + "% ";

        String sB_ = "您的月结余 " + sB + "优于" + sBP + "的人";

        SpannableString ssB = new SpannableString(sB_);

        ssB.setSpan(new ForegroundColorSpan(Color.rgb(0x6c, 0xb4, 0xff)), "您的月结余 ".length(),
        "您的月结余 ".length() + sB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssB.setSpan(new ForegroundColorSpan(Color.rgb(0x6c, 0xb4, 0xff)), sB_.length() - "的人".length()
        - sBP.length(), sB_.length() - "的人".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssB.setSpan(new AbsoluteSizeSpan(18, true), "您的月结余 ".length(), "您的月结余 ".length() + sB.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssB.setSpan(new AbsoluteSizeSpan(18, true), sB_.length() - "的人".length() - sBP.length(), sB_.length()
        - "的人".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tBalanceRank.setText(ssB);

        TextView tConsumeRate2 = (TextView)rootView.findViewById(R.id.TextView_Consumption_Rate_Tips2);
        TextView tConsumeRate3 = (TextView)rootView.findViewById(R.id.TextView_Consumption_Rate_Tips3);
        ImageView tConsumeRate4 = (ImageView)rootView.findViewById(R.id.TextView_Consumption_Rate_Tips4);
        TextView tConsumeRateComment1 = (TextView)rootView
        .findViewById(R.id.TextView_Consumption_Rate_Comments1);
        TextView tConsumeRateComment2 = (TextView)rootView.findViewById(R.id.TextView_Consumption_Rate_Comment2);
        TextView tConsumeRateGo = (TextView)rootView.findViewById(R.id.TextView_Consumption_Rate_Go);
        // 年总收入
        int annualIncome = (financeInfo.getMonthlyIncome() * 12) + financeInfo.getExtraAnnualIncome();
        // Annual income is twelve months plus the extra annual income plus investment income, for
        // example 10000 x 12 + 20000 + 0 = 140000.
        annualIncome += financeInfo.getInvestIncome();
        // 年总的支出
        int annualExpense = (financeInfo.getMonthlyExpense() * 12) + financeInfo.getExtraAnnualExpense();
        // 消费比
        float consumRator = 0f;
        // The ratio stays 0 when annual expense is 0. With expense 60000 and income 140000 it is
        // 0.4286, shown as 42.86%, which lands in the 0.4 to 0.8 band.
        if (annualExpense != 0) {
            consumRator = (annualExpense * 1f) / annualIncome;
        }

        String defaultTips3 = "";
        String defaultTips1 = "";
        String defaultTips2 = "";

        // Both amounts go through formatMoney, so the example reads 6.00万元/14.00万元 = 42.86%. Only
        // the trailing percent is colored and enlarged.
        String strRator_ = formatMoney(annualExpense) + "/" + formatMoney(annualIncome) + " = ";
        String strRator = percentFormat.format(consumRator);
        String rateText = "您的年消费率  = " + strRator_ + strRator;
        SpannableString ss = new SpannableString(rateText);
        ss.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x5c, 0x2a)), rateText.length() - strRator.length(),
        rateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18, true), rateText.length() - strRator.length(), rateText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tConsumeRate2.setText(ss);

        // Only genders 1 and 2 set an image here; other values keep the layout's image.
        if (financeInfo.getGender() == 1) {// 男
            tConsumeRate4.setImageResource(R.drawable.consume_male);
        } else if (financeInfo.getGender() == 2) {// 女
            tConsumeRate4.setImageResource(R.drawable.consume_female);
        }

        if (consumRator == Float.NaN) {
            defaultTips3 = "精打细算的好孩子";
            defaultTips1 = "1、 您可通过记账的方式，来明确了解收支现状，分析并改进支出结构哦";
            defaultTips2 = "2、 记得在月初制定预算，在月末分析实际支出并对照改进哦";

        }

        else if (consumRator <= 0.4) {// 40%
            // Bands are inclusive at the top: exactly 0.4 is the frugal band, exactly 0.8 is the
            // middle one, and only values above 0.8 reach the last. Each branch sets the same two
            // advice lines; only the headline differs.
            defaultTips3 = "精打细算的好孩子";
            defaultTips1 = "1、 您可通过记账的方式，来明确了解收支现状，分析并改进支出结构哦";
            defaultTips2 = "2、 记得在月初制定预算，在月末分析实际支出并对照改进哦";

        } else if (consumRator <= 0.8) {// 80%
            defaultTips3 = "消费热情持续高涨";
            defaultTips1 = "1、 您可通过记账的方式，来明确了解收支现状，分析并改进支出结构哦";
            defaultTips2 = "2、 记得在月初制定预算，在月末分析实际支出并对照改进哦";
        } else if (consumRator > 0.8) {// 80%
            defaultTips3 = "花钱如流水的剁手党";
            defaultTips1 = "1、 您可通过记账的方式，来明确了解收支现状，分析并改进支出结构哦";
            defaultTips2 = "2、 记得在月初制定预算，在月末分析实际支出并对照改进哦";
        }

        // 默认值处理
        tConsumeRate3.setText(consumRator == 0 ? "没有消费？这不科学？！" : defaultTips3);

        // One span instance is attached to both advice strings. Each span covers the two
        // characters of the first match of the highlighted word, which every branch above includes
        // in its text.
        ForegroundColorSpan tipSpan = new ForegroundColorSpan(Color.rgb(0xff, 0x5c, 0x2a));

        SpannableString sp1 = new SpannableString(defaultTips1);
        sp1.setSpan(tipSpan, defaultTips1.indexOf("记账"),
        defaultTips1.indexOf("记账") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tConsumeRateComment1.setText(sp1);

        SpannableString sp2 = new SpannableString(defaultTips2);
        sp2.setSpan(tipSpan, defaultTips2.indexOf("预算"),
        defaultTips2.indexOf("预算") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tConsumeRateComment2.setText(sp2);

        tConsumeRateGo.setOnClickListener(this);

        TextView tEmergencyFundTips1 = (TextView)rootView.findViewById(R.id.Textview_EmergencyFund_Tips1);
        TextView tEmergencyFundComments1 = (TextView)rootView.findViewById(R.id.Textview_EmergencyFund_Comments1);
        TextView tEmergencyFundGo = (TextView)rootView.findViewById(R.id.Textview_EmergencyFund_Go);

        // 紧急备用金占比=当前积蓄/月固定支出
        int sixMonthExpense = financeInfo.getMonthlyExpense() * 6;// 6个月的数据
        float reserveMonths = 0f;

        // reserveMonths is the low-risk asset measured in months of expense. 20000 against 5000 a month gives
        // 4, which lands in the middle band.
        if (financeInfo.getMonthlyExpense() != 0) {
            reserveMonths = (financeInfo.getLowRiskAsset() * 1f) / financeInfo.getMonthlyExpense();
        }

        // The six-month amount is inserted between this start and reserveTipEnd, so their lengths
        // bound the colored amount span. A 5000 monthly expense gives 30000, shown as 3.00万元.
        final String reserveTipStart = "请以活期存款和货币基金形式，储备3-6倍的平均月支出作为紧急备用金";

        String reserveTipEnd = "，以防不时之需，其中50%金额可以用信用卡代替";

        String ims = reserveTipStart + formatMoney(sixMonthExpense) + reserveTipEnd;

        SpannableString ss2 = new SpannableString(ims);
        ss2.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x5c, 0x2a)), reserveTipStart.length(),
        ims.length() - reserveTipEnd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // reserveTipStart contains no "50%" and the formatted amount contains no "%", so the first match is the
        // one in reserveTipEnd.
        int nStart_ = ims.indexOf("50%");
        ss2.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x5c, 0x2a)), nStart_, nStart_ + "50%".length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tEmergencyFundTips1.setText(ss2);

        String reserveComment;

        // Bands are inclusive: exactly 3 months counts as low and exactly 6 as good. Each message
        // shows the low-risk asset amount itself, not the months figure.
        if (reserveMonths <= 3) {
            // 紧急备用金 不超过3个月支出
            reserveComment = "您的紧急备用金" + formatMoney(financeInfo.getLowRiskAsset()) + "，偏少!办理信用卡也是增加备用金的方法之一哦";
        } else if (reserveMonths <= 6) {
            // 紧急备用金 不超过6个月支出
            reserveComment = "您的紧急备用金" + formatMoney(financeInfo.getLowRiskAsset()) + "，真棒!建议继续保持，再接再厉，加油！";
        } else {
            // 紧急备用金 超过6个月支出
            reserveComment = "您的紧急备用金" + formatMoney(financeInfo.getLowRiskAsset()) + "，偏多啦!建议多元化投资，增加高收益理财产品占比。";
        }

        // Runs after the bands so it replaces their text. reserveMonths is 0 when monthly expense is 0 or
        // when the low-risk asset is 0.
        if (reserveMonths == 0) {
            reserveComment = "啊哦，你没有填写月固定支出数据我无法替你计算哦！";
        }

        tEmergencyFundComments1.setText(reserveComment);
        tEmergencyFundGo.setOnClickListener(this);
        // 家庭保障

        TextView tFamilyProtectionTips1 = (TextView)rootView
        .findViewById(R.id.Textview_FamilyProtection_Tips1);
        TextView tFamilyProtectionTips2 = (TextView)rootView
        .findViewById(R.id.Textview_FamilyProtection_Tips2);
        TextView tFamilyProtectionComments1 = (TextView)rootView
        .findViewById(R.id.Textview_FamilyProtection_Comments1);

        String tips1Text = "";
        int drawableResId = 0;
        String commentText = "";

        // 年保险支出占比=保险投入/年收入

        int annualIncome_ = (financeInfo.getMonthlyIncome() * 12) + financeInfo.getExtraAnnualIncome();
        // Same annual income as the spending section. An insurance expense of 8000 against 140000
        // gives 0.057, which falls in the middle band.
        annualIncome_ += financeInfo.getInvestIncome();
        float fProRator = 0f;
        if (annualIncome_ != 0) {
            fProRator = (financeInfo.getInsuranceExpense() * 1f) / annualIncome_;
        }

        // Three branches cover every finite ratio: zero or negative, up to 10% inclusive, and
        // above. A zero income leaves the ratio at 0 and so selects the first.
        if (fProRator <= 0) {
            tips1Text = "OMG！你居然没有保险";
            drawableResId = R.drawable.family_protection_poor;
            commentText = "您的生活缺少保障。建议配置添加3~5千元的意外与重疾险哦!";
        } else if (fProRator <= 0.1) {// 10%
            tips1Text = "诶哟，懂保险投资，不错哦!";
            drawableResId = R.drawable.family_protection_good;
            commentText = "您的家庭保障支出比例很合理，再接再厉哦！";
        } else if (fProRator > 0.1) {// 10%
            tips1Text = "亲！您保险投资支出太多啦!";
            drawableResId = R.drawable.family_protection_well;
            commentText = "保险投入份额过多，生活负担将会过重哦！建议减少保险支出。";
        }

        tFamilyProtectionTips1.setText(tips1Text);
        // The drawable is set as the background of a TextView, not as an image source.
        tFamilyProtectionTips2.setBackgroundResource(drawableResId);
        tFamilyProtectionComments1.setText(commentText);

        // 失业保障
        TextView tUnempolyProtectionTips1 = (TextView)rootView
        .findViewById(R.id.Textview_UnemploymentProtection_Tips2);
        TextView tUnempolySecurityPool = (TextView)rootView
        .findViewById(R.id.Textview_Unemploy_Security_Poor);
        TextView tUnempolySecurityGood = (TextView)rootView
        .findViewById(R.id.Textview_Unemploy_Security_Good);
        TextView tUnempolySecurityWell = (TextView)rootView
        .findViewById(R.id.Textview_Unemploy_Security_Well);
        TextView tUnempolyProtectionComments1 = (TextView)rootView
        .findViewById(R.id.Textview_UnemploymentProtection_Comments1);
        // 富余价值=现有的家庭总资产-现有债务
        int iReturn = financeInfo.getLowRiskAsset() + financeInfo.getMiddleRiskAsset() + financeInfo.getHighRiskAsset() + financeInfo.getHouseValue()
        + financeInfo.getCarValue() + financeInfo.getOtherAsset();

        // Net worth is total assets minus these four debts and can go negative.
        int iReturnTotal = financeInfo.getBankLoan() + financeInfo.getPersonalLoan() + financeInfo.getHouseLoan() + financeInfo.getCarLoan();// 负债总计

        iReturn = iReturn - iReturnTotal;
        // 年总支出
        int annualExpense_ = (financeInfo.getMonthlyExpense() * 12) + financeInfo.getExtraAnnualExpense(); // 年总的支出
        // Cover ratio is net worth over annual expense; a net worth of 120000 against 60000 gives
        // 2, shown as = 200.00%.
        float fProRator_ = 0f;
        if (annualExpense_ != 0) {
            fProRator_ = (iReturn * 1f) / annualExpense_;
        }// 失业保障系数

        String s_ = formatMoney(iReturn) + "/" + formatMoney(annualExpense_);
        String sRator_;
        // Only the display is clamped. A non-positive ratio is reset to 0 and shown as <= 0.00%. A
        // ratio of 5 or more is shown as >= 500.00%, while fProRator_ keeps its real value for the
        // bands below.
        if (fProRator_ <= 0) {
            fProRator_ = 0f;
            sRator_ = percentFormat.format(0f);
            s_ += " <= ";
        } else if (fProRator_ >= 5) {
            sRator_ = percentFormat.format(5);
            s_ += " >= ";
        } else {
            sRator_ = percentFormat.format(fProRator_);
            s_ += " = ";
        }

        s_ = s_ + sRator_;
        rateText = "您的失业保障系数  = " + s_;
        ss = new SpannableString(rateText);

        ss.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x5c, 0x2a)), rateText.length() - sRator_.length(),
        rateText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18, true), rateText.length() - sRator_.length(), rateText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tUnempolyProtectionTips1.setText(ss);

        String tipText = "";

        // Exactly 1 still counts as poor and exactly 5 as the middle band; only values above 5
        // select the last marker.
        if (fProRator_ <= 1) {// 100%
            tUnempolySecurityPool.setBackgroundColor(getResources().getColor(R.color.roi_selected));
            tUnempolySecurityGood.setBackgroundColor(getResources().getColor(R.color.roi_unselected));
            tUnempolySecurityWell.setBackgroundColor(getResources().getColor(R.color.roi_unselected));
            tipText = "好好珍惜当下的工作吧！\n一旦失业就完啦！加油！";
        } else if (fProRator_ <= 5) {// 500%
            tUnempolySecurityPool.setBackgroundColor(getResources().getColor(R.color.roi_unselected));
            tUnempolySecurityGood.setBackgroundColor(getResources().getColor(R.color.roi_selected));
            tUnempolySecurityWell.setBackgroundColor(getResources().getColor(R.color.roi_unselected));
            tipText = "即使炒了老板鱿鱼\n也有较长的缓冲时间享受生活哦！";
        } else if (fProRator_ > 5) {
            tUnempolySecurityPool.setBackgroundColor(getResources().getColor(R.color.roi_unselected));
            tUnempolySecurityGood.setBackgroundColor(getResources().getColor(R.color.roi_unselected));
            tUnempolySecurityWell.setBackgroundColor(getResources().getColor(R.color.roi_selected));
            tipText = "恭喜您进入不死阶层，\n失业这种小事儿就让他随风而去吧！";
        }

        // Runs after the bands, so it overrides them. A 0 ratio, from missing expense data or from
        // net worth reset to 0 above, unhighlights all three markers.
        if (fProRator_ == 0) {
            tUnempolySecurityPool.setBackgroundColor(getResources().getColor(R.color.roi_unselected));
            tUnempolySecurityGood.setBackgroundColor(getResources().getColor(R.color.roi_unselected));
            tUnempolySecurityWell.setBackgroundColor(getResources().getColor(R.color.roi_unselected));
            tipText = "您尚未未提供年总支出数据，我可没法计算哦！";
        }

        tUnempolyProtectionComments1.setText(tipText);

        // 资产负债率
        TextView tAssetDebtTween2 = (TextView)rootView.findViewById(R.id.TextView_AssertDebt_Tips2);
        TextView tAssetDebtTween3 = (TextView)rootView.findViewById(R.id.TextView_AssertDebt_Tips3);
        TextView tAssetDebtTween4 = (TextView)rootView.findViewById(R.id.TextView_AssertDebt_Tips4);
        ImageView imAssertDebt = (ImageView)rootView.findViewById(R.id.TextView_AssertDebt_Tips5);
        View houseLiner = rootView.findViewById(R.id.LinearLayout_Has_Home);
        View carLiner = rootView.findViewById(R.id.LinearLayout_Has_Car);

        TextView tAssetDebtUCheckHouse = (TextView)rootView.findViewById(R.id.TextView_AssertDebt_Go1);
        TextView tAssetDebtUCheckCar = (TextView)rootView.findViewById(R.id.TextView_AssertDebt_Go2);

        // 资产总计
        int totalI = financeInfo.getLowRiskAsset() + financeInfo.getMiddleRiskAsset() + financeInfo.getHighRiskAsset() + financeInfo.getHouseValue()
        + financeInfo.getCarValue() + financeInfo.getOtherAsset();

        // 负债总计
        int totalPart = financeInfo.getBankLoan() + financeInfo.getPersonalLoan() + financeInfo.getHouseLoan() + financeInfo.getCarLoan();

        // 资产负债率
        float fdebtRator = 0f;
        // Debt ratio is total debt over total assets, the same asset sum used before net worth was
        // subtracted. For example 300000 / 1000000 = 0.3, shown as 30.00% in the lowest band.
        if (totalI != 0) {
            fdebtRator = (totalPart * 1f) / totalI;
        }

        String strRator_Debt = formatMoney(totalPart) + "/" + formatMoney(totalI) + " = ";

        String strDebtRator = percentFormat.format(fdebtRator);
        String sDebt = "您的资产负债率  = " + strRator_Debt + strDebtRator;
        SpannableString ssdebtR = new SpannableString(sDebt);
        ssdebtR.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x5c, 0x2a)), sDebt.length()
        - strDebtRator.length(), sDebt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssdebtR.setSpan(new AbsoluteSizeSpan(18, true), sDebt.length() - strDebtRator.length(),
        sDebt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tAssetDebtTween2.setText(ssdebtR);

        // Inclusive upper bounds again: exactly 0.4 is the low band and exactly 0.6 the good one.
        if (fdebtRator <= 0.4) {// 40%
            tAssetDebtTween3.setText("负债有点少哦！");
            tAssetDebtTween4.setText("固定资产投资可增加收益。");
        } else if (fdebtRator <= 0.6) {// 60%
            tAssetDebtTween3.setText("做的真棒!");
            tAssetDebtTween4.setText("负债合理，风险可控制");
        } else if (fdebtRator > 0.6) {
            tAssetDebtTween3.setText("您负债太多！");
            tAssetDebtTween4.setText("消费过度，建议当下少花点钱。");
        }

        // A 0 ratio means either no assets or no debt. When debt is 0 the inner check replaces the
        // first message, and the second line is blanked and hidden.
        if (fdebtRator == 0) {
            tAssetDebtTween3.setText(" 你是忘记填资产额了还是..你是个穷光蛋？");
            if (totalPart == 0) {
                tAssetDebtTween3.setText("您未有负债？！不知道是真是假。");
            }
            tAssetDebtTween4.setText(" ");
            tAssetDebtTween4.setVisibility(View.GONE);
        }

        // 无房产与车产
        if (financeInfo.getHouseValue() <= 0) {// 房产估值
            houseLiner.setVisibility(View.GONE);
            tAssetDebtUCheckHouse.setVisibility(View.GONE);
        } else {
            houseLiner.setVisibility(View.VISIBLE);
            tAssetDebtUCheckHouse.setVisibility(View.VISIBLE);
        }

        if (financeInfo.getCarValue() <= 0) {// 车产估值
            carLiner.setVisibility(View.GONE);
            tAssetDebtUCheckCar.setVisibility(View.GONE);
        } else {
            carLiner.setVisibility(View.VISIBLE);
            tAssetDebtUCheckCar.setVisibility(View.VISIBLE);
        }

        if (financeInfo.getGender() == 1) {// 男

            imAssertDebt.setImageResource(R.drawable.assert_debt_male);
        } else if (financeInfo.getGender() == 2) {// 女
            imAssertDebt.setImageResource(R.drawable.assert_debt_female);
        }

        tAssetDebtUCheckHouse.setOnClickListener(this);
        tAssetDebtUCheckCar.setOnClickListener(this);

        // 投资建议
        int riskType = 0;
        // 现有的理财状况
        InvestPieChartView investPieNow = (InvestPieChartView)rootView
        .findViewById(R.id.InvestPieChartView_Now);
        TextView tinvestLowRisk = (TextView)rootView.findViewById(R.id.TextView_invest_now_low_risk);
        TextView tinvestMiddleRisk = (TextView)rootView.findViewById(R.id.TextView_invest_now_middle_risk);
        TextView tinvestHighRisk = (TextView)rootView.findViewById(R.id.TextView_invest_now_low_high_risk);

        float fLow = 0f;
        float fMiddle = 0f;
        float fHigh = 0f;

        // 低、中、高风险资产合计
        int totalInvest = financeInfo.getLowRiskAsset() + financeInfo.getMiddleRiskAsset() + financeInfo.getHighRiskAsset();

        // When the total is nonzero the three shares sum to about 1; for example 20000, 30000 and
        // 50000 give 0.2, 0.3 and 0.5. With a total of 0 the pie gets three zeros.
        if (totalInvest != 0) {
            fLow = (financeInfo.getLowRiskAsset() * 1f) / totalInvest;
            fMiddle = (financeInfo.getMiddleRiskAsset() * 1f) / totalInvest;
            fHigh = (financeInfo.getHighRiskAsset() * 1f) / totalInvest;
        }

        investPieNow.setMode(TimeScope.Now);
        // Order is low, middle, high, matching the three amount labels set below.
        ArrayList<Float> ratios_ = new ArrayList<Float>();
        ratios_.add(fLow);
        ratios_.add(fMiddle);
        ratios_.add(fHigh);

        investPieNow.setRatios(ratios_);

        tinvestLowRisk.setText(formatMoney(financeInfo.getLowRiskAsset()) + "");
        tinvestMiddleRisk.setText(formatMoney(financeInfo.getMiddleRiskAsset()) + "");
        tinvestHighRisk.setText(formatMoney(financeInfo.getHighRiskAsset()) + "");

        // 投资回报率
        TextView tRoiTip2 = (TextView)rootView.findViewById(R.id.TextView_Roi_Tips2);

        RoiPieChartView pieLevel = (RoiPieChartView)rootView.findViewById(R.id.RoiPieChartView);
        int assertI = financeInfo.getInvestIncome();

        totalInvest = financeInfo.getLowRiskAsset() + financeInfo.getMiddleRiskAsset() + financeInfo.getHighRiskAsset();
        float fROI = 0f;
        // Return is annual investment income over the three risk assets; 6000 / 100000 = 0.06
        // selects index 0.
        if (totalInvest != 0) {
            fROI = (assertI * 1f) / totalInvest;
        }

        // Reuses strRator_Debt and strRator from earlier sections, replacing their old contents.
        strRator_Debt = formatMoney(assertI) + "/" + formatMoney(totalInvest) + " = ";

        strRator = percentFormat.format(fROI);
        String sROI = "您的投资回报率  = " + strRator_Debt + strRator;
        SpannableString sSROI = new SpannableString(sROI);
        sSROI.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x5c, 0x2a)), sROI.length() - strRator.length(),
        sROI.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sSROI.setSpan(new AbsoluteSizeSpan(18, true), sROI.length() - strRator.length(), sROI.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tRoiTip2.setText(sSROI);

        int itemIndex = 0;

        // Index 0 covers up to 8% inclusive, 1 up to 15% inclusive, and 2 anything above. A return
        // of exactly 0 is then changed to -1.
        if (fROI <= 0.08) {// 0~8
            itemIndex = 0;
        } else if (fROI <= 0.15) {
            itemIndex = 1;
        } else if (fROI > 0.15) {
            itemIndex = 2;
        }

        if (fROI == 0) {
            itemIndex = -1;
        }

        pieLevel.setSelectedIndex(itemIndex);
        // Seven labels in a fixed order: the three band ranges, the three ratings, and the
        // formatted return last.
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("<=8%");
        labels.add("8%-15%");
        labels.add(">15%");

        labels.add("一般");
        labels.add("良好");
        labels.add("优秀");

        labels.add(percentFormat.format(fROI));

        pieLevel.setLabels(labels);

        // 未来预期变化
        earningView = (InvestEarningView)rootView.findViewById(R.id.InvestEarningView_Finance);
        // The listener and the preselected index are set before calculateEarnings, which reads the
        // selected index back; if the view reports 9, the interval passed on is 10.
        earningView.setOnIndexChangeListener(earningListener);
        earningView.setSelectedIndex(9);

        // earningView must already be assigned here, because calculateEarnings and
        // refreshInvestView both dereference it.
        calculateEarnings();

        // 未来状况
        investTypeGroup = (SegmentedGroup)rootView.findViewById(R.id.RadioGroup_Invest_Type);
        investTypeGroup.setOnCheckedChangeListener(new InvestTypeCheckListener(this));

        // Risk types 1 to 3 each check one button; any other value leaves the group unchecked by
        // this code.
        riskType = financeInfo.getRiskType();

        if (riskType == 1) {
            investTypeGroup.check(R.id.RadioButton_Invest_Caution);
        } else if (riskType == 2) {
            investTypeGroup.check(R.id.RadioButton_Invest_Steady);
        } else if (riskType == 3) {
            investTypeGroup.check(R.id.RadioButton_Invest_Radical);
        }

        // 继续完成
        rootView.findViewById(R.id.Button_Finance_Go_Complete).setOnClickListener(this);
        // U51按钮
        rootView.findViewById(R.id.Button_Finance_Go_U51).setOnClickListener(this);
        // Retry shares the back-stack handling of the continue button but moves the flow back to
        // the first step.
        rootView.findViewById(R.id.Button_Finance_Retry_Check).setOnClickListener(this);

        return rootView;
    }

    /**
     * Picks the unit by absolute value but keeps the sign. 9999 gives 9,999.00元, 12345 gives
     * 1.23万元 under the default half-even rounding, and -15000 gives -1.50万元. A new DecimalFormat
     * is built on each call.
     */
    private static String formatMoney(float amount) {
        DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");
        float famt = Math.abs(amount);
        if (famt < 10000) {
            return amountFormat.format(amount) + "元";
        } else {
            float tenThousands = (1f * amount) / 10000f;
            return amountFormat.format(tenThousands) + "万元";
        }
    }

    /**
     * interval only decides whether chart data is pushed; the earnings figures shown come from
     * earningView's current selected index.
     */
    void refreshInvestView(int interval) {

        InvestPieChartView investPieFurture = (InvestPieChartView)rootView
        .findViewById(R.id.InvestPieChartView_Furture);

        TextView tinvestLowRisk = (TextView)rootView.findViewById(R.id.TextView_invest_future_low_risk);
        TextView tinvestMiddleRisk = (TextView)rootView.findViewById(R.id.TextView_invest_future_middle_risk);
        TextView tinvestHighRisk = (TextView)rootView.findViewById(R.id.TextView_invest_future_high_risk);

        TextView tEarningNow = (TextView)rootView.findViewById(R.id.Textview_Invest_now_earning);
        TextView tEarningFurture = (TextView)rootView.findViewById(R.id.Textview_Invest_future_earning);

        TextView tPercent = (TextView)rootView.findViewById(R.id.TextView_invest_future_tips1);

        TextView tFurtureAssert = (TextView)rootView.findViewById(R.id.TextView_invest_future_tips2);

        int totalI = financeInfo.getLowRiskAsset() + financeInfo.getMiddleRiskAsset() + financeInfo.getHighRiskAsset();

        int investType = financeInfo.getRiskType();

        float fLow = 0f, fMiddle = 0f, fHigh = 0f;

        // 收益率
        float fPer = 0f;

        // Target split for each risk type, with any type other than 1 to 3 using the cautious
        // split. A steady type with 100000 invested shows 3.00万元, 4.00万元 and 3.00万元.
        if (investType == 1) {// caution
            fLow = 0.5f;
            fMiddle = 0.3f;
            fHigh = 0.2f;

        } else if (investType == 2) {// steady
            fLow = 0.3f;
            fMiddle = 0.4f;
            fHigh = 0.3f;

        } else if (investType == 3) {// Radical
            fLow = 0.2f;
            fMiddle = 0.3f;
            fHigh = 0.5f;

        } else {// caution
            fLow = 0.5f;
            fMiddle = 0.3f;
            fHigh = 0.2f;
        }

        investPieFurture.setMode(TimeScope.Furture);
        ArrayList<Float> ratios_ = new ArrayList<Float>();
        ratios_.add(fLow);
        ratios_.add(fMiddle);
        ratios_.add(fHigh);

        investPieFurture.setRatios(ratios_);

        tinvestLowRisk.setText(formatMoney((totalI * fLow)) + "");
        tinvestMiddleRisk.setText(formatMoney((totalI * fMiddle)) + "");
        tinvestHighRisk.setText(formatMoney((totalI * fHigh)) + "");

        // Both arrays are read at the view's selected index, so that index must be between 0 and
        // 29. A null or empty array shows 0.00元.
        if (baselineEarnings != null && baselineEarnings.length > 0) {
            tEarningNow.setText(formatMoney(baselineEarnings[earningView.getSelectedIndex()]) + "");
        } else {
            tEarningNow.setText(formatMoney(0f));
        }

        if (futureEarnings != null && futureEarnings.length > 0) {
            tEarningFurture.setText(formatMoney(futureEarnings[earningView.getSelectedIndex()]) + "");
        } else {
            tEarningFurture.setText(formatMoney(0f));
        }

        // This rate table matches the one in calculateEarnings; the two must agree for the label
        // to match the plotted curve.
        if (investType == 1) {// caution
            fPer = 0.04f;
        } else if (investType == 2) {// steady
            fPer = 0.08f;
        } else if (investType == 3) {// Radical
            fPer = 0.15f;
        } else {// caution
            fPer = 0.04f;
        }

        // The steady rate 0.08 formats as 8.00%; the span below is found by measuring that
        // formatted text from the end.
        String strCentent = "本组合预期年化收益率 " + percentFormat.format(fPer);

        SpannableString sSW = new SpannableString(strCentent);

        sSW.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x5c, 0x2a)), strCentent.length()
        - percentFormat.format(fPer).length(), strCentent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sSW.setSpan(new AbsoluteSizeSpan(18, true), strCentent.length()
        - percentFormat.format(fPer).length(), strCentent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tPercent.setText(sSW);

        // With 100000 invested this reads ￥100,000.00, and the whole amount is colored and
        // enlarged.
        String strCentent2 = "您目前的投资资产为： " + moneyFormat.format((totalI));

        SpannableString sSW2 = new SpannableString(strCentent2);

        sSW2.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x5c, 0x2a)), strCentent2.length()
        - moneyFormat.format((totalI)).length(), strCentent2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sSW2.setSpan(new AbsoluteSizeSpan(18, true), strCentent2.length()
        - moneyFormat.format((totalI)).length(), strCentent2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tFurtureAssert.setText(sSW2);

        if (futureEarnings != null && baselineEarnings != null) {
            // Chart data is pushed only for an interval from 1 to 30, matching the 30-entry
            // arrays. The second maximum is the last future value, or 1000 when that value is 0,
            // as it is when the invested total is 0.
            if (interval > 0 && interval <= 30) {
                earningView.setFirstData(futureEarnings);
                earningView.setSecondData(baselineEarnings);
                earningView.setMaxAmount2(futureEarnings[futureEarnings.length - 1] == 0f ? 1000
                : futureEarnings[futureEarnings.length - 1]);
            }
        }

    }

    /**
     * Future earnings grow linearly, without compounding. With 100000 invested at the steady rate,
     * entry k is 100000 x 0.08 x (k+1), so entry 0 is 8000 and entry 29 is 240000. The baseline
     * uses 0.35% per period, so its entry 0 is 350.
     */
    final void calculateEarnings() {
        int ts = financeInfo.getLowRiskAsset() + financeInfo.getMiddleRiskAsset() + financeInfo.getHighRiskAsset();
        int type = financeInfo.getRiskType();

        float fper = 0f;
        if (type == 1) {// caution
            fper = 0.04f;
        } else if (type == 2) {// steady
            fper = 0.08f;
        } else if (type == 3) {// Radical
            fper = 0.15f;
        } else {// caution
            fper = 0.04f;
        }

        float[] futureEarnings_ = new float[30]; // 30期的预期收益
        for (int k = 0; k < futureEarnings_.length; k++) {
            futureEarnings_[k] = ts * fper * (k + 1);
        }

        // Replaced on every call, so a change in risk type or assets shows up in the next refresh.
        futureEarnings = futureEarnings_;

        if (baselineEarnings == null) {
            float[] baselineEarnings_ = new float[30]; // 基准收益率0.35%, 30期的收益
            for (int j = 0; j < baselineEarnings_.length; j++) {
                baselineEarnings_[j] = ts * 0.0035f * (j + 1);
            }
            baselineEarnings = baselineEarnings_;
        }

        // Passes the selected index plus one, so indices 0 to 29 map onto refreshInvestView's
        // accepted range of 1 to 30.
        refreshInvestView((this.earningView.getSelectedIndex() + 1));
    }

    @Override
    public void onClick(View view) {
        // The profile may be null; some branches then skip only the launch, and the housing-fund
        // branch skips everything.
        AppDataHolder sm = AppDataHolder.getInstance();
        UserInfo uinfo = sm.getProfile();
        if (view.getId() == R.id.Button_Finance_Go_Complete) {
            EventTracker.trackEvent(getActivity(), "finane_continue_go");
            FragmentManager fm = getActivity().getSupportFragmentManager();

            // popBackStack with flag 0 pops every entry above the one named by the input
            // fragment's tag and keeps that entry; the listener then moves the flow forward.
            // Without that entry the report just removes itself.
            if (fm.findFragmentByTag(FullFinanceInputFragment.TAG) != null) {
                fm.popBackStack(FullFinanceInputFragment.TAG, 0);
                if (listener != null) {
                    listener.goNext();
                }
            } else {
                popFragment();
            }
        } else if (view.getId() == R.id.TextView_Consumption_Rate_Go) {
            EventTracker.trackEvent(getActivity(), "finane_go_now");
            // Opens the same account-adding fragment, with the same tags, as the open-account
            // button below.
            AddUserAccountFragment f = new AddUserAccountFragment();
            addFragment(f, "P012", "P012");
        } else if (view.getId() == R.id.Textview_EmergencyFund_Go) { // 银行卡
            LogManager.getInstance().logEvent((uinfo != null ? uinfo.getUserId() : null), sm.getKeyword(), "P011", "A0054");
            EventTracker.trackEvent(getActivity(), "finane_banka");

            // The current user key is stored under CurrentUserInfo before the profile check, so it
            // is written even when no activity starts.
            String uuid = UserInfoDao.getCurrentUserKey(getActivity());
            KeyValueStore.putString(getActivity(), "CurrentUserInfo", uuid);

            if (uinfo != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommServiceActivity.class);
                intent.putExtra("from_type", 1);
                // The target URL is built from the profile's user id and token, which is why the
                // launch needs a profile.
                intent.putExtra("key_url", UrlBuilder.buildBksUrl( getActivity(),uinfo.getUserId(), uinfo.getToken()));
                startActivity(intent);
            }
        } else if (view.getId() == R.id.TextView_AssertDebt_Go1) {// 公积金

            // Returns before any tracking or logging when there is no profile, unlike the
            // bank-card and car branches, which log first.
            if (uinfo == null) {
                return;
            }

            EventTracker.trackEvent(getActivity(), "finane_gjj");
            LogManager.getInstance().logEvent((uinfo != null ? uinfo.getUserId() : null), sm.getKeyword(), "P011", "A0059");
            Intent it = new Intent(getActivity(), GjjMainActivity.class);
            // The housing-fund screen gets its own account object, filled with the profile's user
            // id and a fixed channel value, passed as the accountInfo extra.
            com.jaldatec.housingfund.account.UserInfo accountInfo = new com.jaldatec.housingfund.account.UserInfo();
            accountInfo.setUid(uinfo.getUserId());
            accountInfo.setAppId(Channel.U51);
            it.putExtra("accountInfo", accountInfo);
            
            this.startActivity(it);
        } else if (view.getId() == R.id.TextView_AssertDebt_Go2) {// 车辆违章
            // Logging and tracking happen even without a profile; only the activity launch needs
            // the user id.
            LogManager.getInstance().logEvent((uinfo != null ? uinfo.getUserId() : null), sm.getKeyword(), "P011", "A0051");
            EventTracker.trackEvent(getActivity(), "finane_weizhang");

            if (uinfo != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), VehicleViolationActivity.class);
                intent.putExtra("from_type", 1);
                intent.putExtra("uid", uinfo.getUserId());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.Button_Finance_Go_U51) { // 立即开通U51账户
            EventTracker.trackEvent(getActivity(), "finane_start_u51");
            AddUserAccountFragment f = new AddUserAccountFragment();
            addFragment(f, "P012", "P012");
        } else if (view.getId() == R.id.Button_Finance_Retry_Check) {//重新体检
            EventTracker.trackEvent(getActivity(), "finane_retry");
            // Same back-stack handling as the continue button, but the listener returns the flow
            // to the first step.
            FragmentManager fm = getActivity().getSupportFragmentManager();

            if (fm.findFragmentByTag(FullFinanceInputFragment.TAG) != null) {
                fm.popBackStack(FullFinanceInputFragment.TAG, 0);
                if (listener != null) {
                    listener.goFirst();
                }
            } else {
                popFragment();
            }
        }
    }
}
