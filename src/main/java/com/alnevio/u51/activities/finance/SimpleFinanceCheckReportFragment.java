/*
 * Renders the quick finance check report from the FinanceCheckResult and FinanceCheckData passed
 * as arguments. onCreateView does the layout work: it chooses a result image from sex and life
 * level, builds three colored percentile lines with rank bars, highlights the chosen risk level
 * and draws a 30-year earnings projection with year 5 selected. Tapping a different risk image
 * stores the new preference in checkData, re-highlights the images and recomputes the projection
 * through computeEarnings and showYear. The full-check button logs an event and opens
 * FullFinanceInputFragment.
 */
package com.alnevio.u51.activities.finance;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.finance.full.FullFinanceInputFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.finance.FinanceCheckData;
import com.alnevio.u51.data.model.finance.FinanceCheckResult;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.widget.FinancePersonRankView;
import com.alnevio.u51.widget.IndexChangeListener;
import com.alnevio.u51.widget.InvestEarningView;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;

public class SimpleFinanceCheckReportFragment extends BaseFragment implements
		View.OnClickListener {

	private View rootView;
	/**
	 * The array holds the caution, steady and radical images at indexes 0 to 2, which match invest
	 * preferences 1 to 3.
	 */
	private ImageView[] investImages;
	private TextView incomeFromInvest;
	private TextView incomeFromDeposit;
	private TextView incomeRatio;
	private InvestEarningView earningView;

	/**
	 * Each array has 30 cumulative totals, where entry i is the income after year i + 1.
	 */
	private float[] investIncomes;
	private float[] depositIncomes;

	private FinanceCheckResult checkResult;
	private FinanceCheckData checkData;
	/**
	 * This format turns 1234.5 into "￥1234.50".
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("￥0.00");
	/**
	 * The listener is created at field initialization with this fragment.
	 */
	private IndexChangeListener earningListener = new ReportIndexListener(this);

	/**
	 * Takes a 1-based year from 1 to 30. It returns without changes when the projections have not
	 * been computed yet or the year is out of range.
	 */
	final void showYear(int index) {
		if (investIncomes == null || depositIncomes == null) {
			return;
		}
		if (index <= 0 || index > 30) {
			return;
		}
		float investIncome = investIncomes[index - 1];
		float depositIncome = depositIncomes[index - 1];
		incomeFromInvest.setText(moneyFormat.format(investIncome));
		incomeFromDeposit.setText(moneyFormat.format(depositIncome));

		// A zero deposit income is replaced by 1 only after both amounts are displayed, so the
		// text still shows ￥0.00. Without this, the float division would give Infinity or NaN,
		// which cast to int as Integer.MAX_VALUE or 0.
		depositIncome = depositIncome == 0 ? 1.0f : depositIncome;

		String yearsTxt = " " + index + " ";
		// Both series grow linearly, so the multiple is the same every year. With an amount of
		// 10000 at type 2, year 5 gives 4000 / 175 ≈ 22.86, which truncates to 22.
		String investTxt = " " + (int) (investIncome / depositIncome) + " ";
		String text = yearsTxt + " 年，是银行活期收益的 " + investTxt + " 倍";
		SpannableString spanableInfo = new SpannableString(text);
		ForegroundColorSpan span = new ForegroundColorSpan(0xffff5c2a);
		ForegroundColorSpan investSpan = new ForegroundColorSpan(0xffff5c2a);
		// The first span colors yearsTxt including its padding spaces.
		spanableInfo.setSpan(span, 0, yearsTxt.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second span runs from the start of investTxt to text.length() - 1. It colors the
		// multiple and stops before the final character.
		spanableInfo
				.setSpan(investSpan,
						(yearsTxt + " 年，是银行活期收益的 ").length(),
						text.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		incomeRatio.setText(spanableInfo);
		// The chart data is re-set on every call. The maximum used is the year-30 investment
		// value, which is the largest value in either series when the amount is positive, because
		// every investment rate exceeds 0.0035.
		earningView.setFirstData(investIncomes);
		earningView.setSecondData(depositIncomes);
		earningView.setMaxAmount2(investIncomes[investIncomes.length - 1]);
	}

	/**
	 * This is simple interest with no compounding: entry i is ratio * amount * (i + 1). A type
	 * outside 1 to 3 keeps the 0.04 default. For example, 10000 at 0.15 gives 1500, 3000, and so
	 * on up to 45000.
	 */
	private void computeEarnings(int investType, int amount) {

		float ratio = 0.04F;
		if (investType == 1) {
			// 谨慎
			ratio = 0.04F;

		} else if (investType == 2) {
			// 稳健
			ratio = 0.08F;
		} else if (investType == 3) {
			// 激进
			ratio = 0.15F;
		}
		// This local shadows the field until it is assigned below.
		float[] investIncomes = new float[30];
		for (int i = 0; i < investIncomes.length; i++) {
			investIncomes[i] = ratio * amount * (i + 1);
		}
		this.investIncomes = investIncomes;

		// The deposit series is built only on the first call, so later calls reuse the existing
		// array.
		if (depositIncomes == null) {
			float[] depositIncomes = new float[30];
			for (int i = 0; i < depositIncomes.length; i++) {
				depositIncomes[i] = 0.0035F * amount * (i + 1);
			}
			this.depositIncomes = depositIncomes;
		}
	}

	/**
	 * Any value other than 1, 2 or 3 leaves the three images unchanged.
	 */
	private void updateRiskSelection(int riskType) {
		if (riskType == 1) {
			investImages[0].setImageResource(R.drawable.invest_caution_selected);
			investImages[1].setImageResource(R.drawable.invest_steady_gray);
			investImages[2].setImageResource(R.drawable.invest_radical_gray);
		} else if (riskType == 2) {
			investImages[0].setImageResource(R.drawable.invest_caution_gray);
			investImages[1].setImageResource(R.drawable.invest_steady_selected);
			investImages[2].setImageResource(R.drawable.invest_radical_gray);
		} else if (riskType == 3) {
			investImages[0].setImageResource(R.drawable.invest_caution_gray);
			investImages[1].setImageResource(R.drawable.invest_steady_gray);
			investImages[2].setImageResource(R.drawable.invest_radical_selected);
		}
	}

	/**
	 * Needs rootView inflated and checkData non-null, because it highlights the stored preference
	 * right away.
	 */
	private void initRiskImages() {
		investImages = new ImageView[3];
		investImages[0] = (ImageView) rootView
				.findViewById(R.id.ImageView_Finance_Invest_Caution);
		investImages[1] = (ImageView) rootView
				.findViewById(R.id.ImageView_Finance_Invest_Steady);
		investImages[2] = (ImageView) rootView
				.findViewById(R.id.ImageView_Finance_Invest_Radical);
		for (int i = 0; i < 3; i++) {
			investImages[i].setOnClickListener(this);
		}
		updateRiskSelection(checkData.getInvestPreference());
	}

	private void refreshEarnings() {
		computeEarnings(checkData.getInvestPreference(), checkData.getDeposit());
		// The earning view's selected index is 0-based, so adding 1 converts it to showYear's
		// year.
		showYear(earningView.getSelectedIndex() + 1);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ImageView_Finance_Invest_Caution) {
			// Work happens only when the preference changes, so tapping the current level does
			// nothing.
			if (checkData.getInvestPreference() != 1) {
				checkData.setInvestPreference(1);
				updateRiskSelection(1);
				refreshEarnings();
			}
		} else if (view.getId() == R.id.ImageView_Finance_Invest_Steady) {
			if (checkData.getInvestPreference() != 2) {
				checkData.setInvestPreference(2);
				updateRiskSelection(2);
				refreshEarnings();
			}
		} else if (view.getId() == R.id.ImageView_Finance_Invest_Radical) {
			if (checkData.getInvestPreference() != 3) {
				checkData.setInvestPreference(3);
				updateRiskSelection(3);
				refreshEarnings();
			}
		} else if (view.getId() == R.id.Button_Finance_Full_Check) {

			UserInfo userInfo = AppDataHolder.getInstance().getProfile();
			LogManager logManager = LogManager.getInstance();
			AppDataHolder appDataHolder = AppDataHolder.getInstance();
			logManager.logEvent(null != userInfo ? userInfo.getUserId() : null,
					appDataHolder.getKeyword(), "P025", "A0084");

			addFragment(new FullFinanceInputFragment(),
					FullFinanceInputFragment.TAG,
					FullFinanceInputFragment.TAG);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// The misspelled key must match the one SimpleFinanceCheckFragment writes.
			checkResult = (FinanceCheckResult) args
					.getSerializable("check_reseult");
			checkData = (FinanceCheckData) args.getSerializable("check_data");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_simple_finance_report,
				null);

		TitleLayout titleLayout = (TitleLayout) rootView
				.findViewById(R.id.TitleLayout_Finance);
		titleLayout.setTitle(R.string.finance_check_report);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(
				new ReportBackListener(this));

		ImageView resultImageView = (ImageView) rootView
				.findViewById(R.id.ImageView_Finance_Check_Result);
		// A sex of 1 selects the male images, and any other value selects the female ones. Life
		// levels 1 to 4 map to poor, well-off, rich and very poor. Any other level leaves the
		// layout's default image in place.
		if (checkData.getSex() == 1) {
			if (checkResult.getLifeLevel() == 1) {
				resultImageView.setImageResource(R.drawable.male_poor);
			} else if (checkResult.getLifeLevel() == 2) {
				resultImageView.setImageResource(R.drawable.male_well_off);
			} else if (checkResult.getLifeLevel() == 3) {
				resultImageView.setImageResource(R.drawable.male_rich);
			} else if (checkResult.getLifeLevel() == 4) {
				resultImageView.setImageResource(R.drawable.male_very_poor);
			}

		} else {
			if (checkResult.getLifeLevel() == 1) {
				resultImageView.setImageResource(R.drawable.female_poor);
			} else if (checkResult.getLifeLevel() == 2) {
				resultImageView.setImageResource(R.drawable.female_well_off);
			} else if (checkResult.getLifeLevel() == 3) {
				resultImageView.setImageResource(R.drawable.female_rich);
			} else if (checkResult.getLifeLevel() == 4) {
				resultImageView.setImageResource(R.drawable.female_very_poor);
			}
		}

		TextView category = (TextView) rootView
				.findViewById(R.id.TextView_Finance_Category);
		if (checkData.getSex() == 1) {
			// Both spans cover the text between "在" and "中". AbsoluteSizeSpan(18, true) sets the
			// size in density-independent pixels.
			String categoryTxt = "在" + "同龄的GG" + "中";
			SpannableString spanable = new SpannableString(categoryTxt);
			ForegroundColorSpan span = new ForegroundColorSpan(0xffffb964);
			spanable.setSpan(span, "在".length(),
					categoryTxt.length() - "中".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanable.setSpan(new AbsoluteSizeSpan(18, true),
					"在".length(), categoryTxt.length() - "中".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			category.setText(spanable);
		} else {
			String categoryTxt = "在" + "同龄的MM" + "中";
			SpannableString spanable = new SpannableString(categoryTxt);
			ForegroundColorSpan span = new ForegroundColorSpan(0xffffb964);
			spanable.setSpan(span, "在".length(),
					categoryTxt.length() - "中".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanable.setSpan(new AbsoluteSizeSpan(18, true),
					"在".length(), categoryTxt.length() - "中".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			category.setText(spanable);
		}

		FinancePersonRankView rankView = (FinancePersonRankView) rootView
				.findViewById(R.id.FinancePersonRatioView_Finance_Rank);
		TextView rankPer = (TextView) rootView
				.findViewById(R.id.TextView_Finance_Rank);
		// The rating divides the percentage by 10, so a fraction of 0.5 gives 50.0 / 10 = 5, and
		// the text below reads "50%".
		rankView.setRating((int) (checkResult.getDepositPercent() * 100.0 / 10.0));
		String perRank = (int) (checkResult.getDepositPercent() * 100.0) + "%";
		String rankTxt = "您的存款优于" + perRank + "的人";
		SpannableString rankSpanable = new SpannableString(rankTxt);
		ForegroundColorSpan rankSpan = new ForegroundColorSpan(0xff6cb4ff);
		// The span covers the percentage, from the end of the prefix up to the "的人" suffix.
		rankSpanable.setSpan(rankSpan, "您的存款优于".length(),
				rankTxt.length() - "的人".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rankSpanable
				.setSpan(new AbsoluteSizeSpan(18, true),
						"您的存款优于".length(),
						rankTxt.length() - "的人".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rankPer.setText(rankSpanable);

		FinancePersonRankView irankView = (FinancePersonRankView) rootView
				.findViewById(R.id.FinancePersonRatioView_Income_Rank);
		TextView irankPer = (TextView) rootView
				.findViewById(R.id.TextView_Income_Rank);
		irankView
				.setRating((int) (checkResult.getIncomePercent() * 100.0 / 10.0));

		perRank = (int) (checkResult.getIncomePercent() * 100.0) + "%";
		rankTxt = "您的收入优于" + perRank + "的人";
		rankSpanable = new SpannableString(rankTxt);
		rankSpan = new ForegroundColorSpan(0xff88cd42);
		rankSpanable.setSpan(rankSpan, "您的收入优于".length(),
				rankTxt.length() - "的人".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rankSpanable
				.setSpan(new AbsoluteSizeSpan(18, true),
						"您的收入优于".length(),
						rankTxt.length() - "的人".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		irankPer.setText(rankSpanable);

		FinancePersonRankView crankView = (FinancePersonRankView) rootView
				.findViewById(R.id.FinancePersonRatioView_Consume_Rank);
		TextView crankPer = (TextView) rootView
				.findViewById(R.id.TextView_Consume_Rank);
		crankView
				.setRating((int) (checkResult.getOutcomePercent() * 100.0 / 10.0));

		perRank = (int) (checkResult.getOutcomePercent() * 100.0) + "%";
		rankTxt = "您的支出高于" + perRank + "的人";
		rankSpanable = new SpannableString(rankTxt);
		rankSpan = new ForegroundColorSpan(0xffff6c6e);
		rankSpanable.setSpan(rankSpan, "您的支出高于".length(),
				rankTxt.length() - "的人".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rankSpanable
				.setSpan(new AbsoluteSizeSpan(18, true),
						"您的支出高于".length(),
						rankTxt.length() - "的人".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		crankPer.setText(rankSpanable);

		TextView textView = (TextView) rootView
				.findViewById(R.id.TextView_Finance_Deposit);
		// The deposit is printed without moneyFormat, so 10000 shows as "￥10000".
		textView.setText("￥" + checkData.getDeposit());
		initRiskImages();
		// These views must be looked up before showYear runs, because showYear writes to them.
		incomeFromInvest = (TextView) rootView
				.findViewById(R.id.TextView_Finance_Income_From_Invest);
		incomeFromDeposit = (TextView) rootView
				.findViewById(R.id.TextView_Finance_Income_From_Deposit);
		incomeRatio = (TextView) rootView
				.findViewById(R.id.TextView_Finance_Income_Ratio);
		earningView = (InvestEarningView) rootView
				.findViewById(R.id.InvestEarningView_Finance);
		earningView.setOnIndexChangeListener(earningListener);
		// The projection is computed before any year is shown, because showYear returns early
		// while the arrays are null.
		computeEarnings(checkData.getInvestPreference(), checkData.getDeposit());
		showYear(5);
		// Index 4 is year 5 on the view's 0-based scale, which matches the showYear(5) call above.
		earningView.setSelectedIndex(4);
		rootView.findViewById(R.id.Button_Finance_Full_Check)
				.setOnClickListener(this);

		return rootView;
	}

}
