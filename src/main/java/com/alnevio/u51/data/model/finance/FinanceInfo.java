package com.alnevio.u51.data.model.finance;

import java.io.Serializable;

public class FinanceInfo implements Serializable {
    private int ageGroup;
    private int businessInsuranceAmount;
    private int businessInsuranceProgress;
    private int carAmount;
    private int carProgress;
    private int creditDebtAmount;
    private int creditDebtProgress;
    private int creditTotalDegreeAmount;
    private int creditTotalDegreeProgress;
    private int gender;
    private int goodsPropertyAmount;
    private int goodsPropertyProgress;
    private int highRiskAmount;
    private int highRiskProgress;
    private int lowRiskAmount;
    private int lowRiskProgress;
    private int marital;
    private int middleRiskAmount;
    private int middleRiskProgress;
    private int monthExpenseAmount;
    private int monthExpenseProgress;
    private int monthIncomeAmount;
    private int monthIncomeProgress;
    private int notCarLoanAmount;
    private int notCarLoanProgress;
    private int notMortgageAmount;
    private int notMortgageProgress;
    private int otherAssetAmount;
    private int otherAssetProgress;
    private int otherLoanAmount;
    private int otherLoanProgress;
    private int riskLevel;
    private int step;
    private int yearAwardsAmount;
    private int yearAwardsProgress;
    private int yearInvestIncomeAmount;
    private int yearInvestIncomeProgress;
    private int yearOtherExpenseAmount;
    private int yearOtherExpenseProgress;

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public int getBusinessInsuranceAmount() {
        return businessInsuranceAmount;
    }

    public void setBusinessInsuranceAmount(int businessInsuranceAmount) {
        this.businessInsuranceAmount = businessInsuranceAmount;
    }

    public int getBusinessInsuranceProgress() {
        return businessInsuranceProgress;
    }

    public void setBusinessInsuranceProgress(int businessInsuranceProgress) {
        this.businessInsuranceProgress = businessInsuranceProgress;
    }

    public int getCarAmount() {
        return carAmount;
    }

    public void setCarAmount(int carAmount) {
        this.carAmount = carAmount;
    }

    public int getCarProgress() {
        return carProgress;
    }

    public void setCarProgress(int carProgress) {
        this.carProgress = carProgress;
    }

    public int getCreditDebtAmount() {
        return creditDebtAmount;
    }

    public void setCreditDebtAmount(int creditDebtAmount) {
        this.creditDebtAmount = creditDebtAmount;
    }

    public int getCreditDebtProgress() {
        return creditDebtProgress;
    }

    public void setCreditDebtProgress(int creditDebtProgress) {
        this.creditDebtProgress = creditDebtProgress;
    }

    public int getCreditTotalDegreeAmount() {
        return creditTotalDegreeAmount;
    }

    public void setCreditTotalDegreeAmount(int creditTotalDegreeAmount) {
        this.creditTotalDegreeAmount = creditTotalDegreeAmount;
    }

    public int getCreditTotalDegreeProgress() {
        return creditTotalDegreeProgress;
    }

    public void setCreditTotalDegreeProgress(int creditTotalDegreeProgress) {
        this.creditTotalDegreeProgress = creditTotalDegreeProgress;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGoodsPropertyAmount() {
        return goodsPropertyAmount;
    }

    public void setGoodsPropertyAmount(int goodsPropertyAmount) {
        this.goodsPropertyAmount = goodsPropertyAmount;
    }

    public int getGoodsPropertyProgress() {
        return goodsPropertyProgress;
    }

    public void setGoodsPropertyProgress(int goodsPropertyProgress) {
        this.goodsPropertyProgress = goodsPropertyProgress;
    }

    public int getHighRiskAmount() {
        return highRiskAmount;
    }

    public void setHighRiskAmount(int highRiskAmount) {
        this.highRiskAmount = highRiskAmount;
    }

    public int getHighRiskProgress() {
        return highRiskProgress;
    }

    public void setHighRiskProgress(int highRiskProgress) {
        this.highRiskProgress = highRiskProgress;
    }

    public int getLowRiskAmount() {
        return lowRiskAmount;
    }

    public void setLowRiskAmount(int lowRiskAmount) {
        this.lowRiskAmount = lowRiskAmount;
    }

    public int getLowRiskProgress() {
        return lowRiskProgress;
    }

    public void setLowRiskProgress(int lowRiskProgress) {
        this.lowRiskProgress = lowRiskProgress;
    }

    public int getMarital() {
        return marital;
    }

    public void setMarital(int marital) {
        this.marital = marital;
    }

    public int getMiddleRiskAmount() {
        return middleRiskAmount;
    }

    public void setMiddleRiskAmount(int middleRiskAmount) {
        this.middleRiskAmount = middleRiskAmount;
    }

    public int getMiddleRiskProgress() {
        return middleRiskProgress;
    }

    public void setMiddleRiskProgress(int middleRiskProgress) {
        this.middleRiskProgress = middleRiskProgress;
    }

    public int getMonthExpenseAmount() {
        return monthExpenseAmount;
    }

    public void setMonthExpenseAmount(int monthExpenseAmount) {
        this.monthExpenseAmount = monthExpenseAmount;
    }

    public int getMonthExpenseProgress() {
        return monthExpenseProgress;
    }

    public void setMonthExpenseProgress(int monthExpenseProgress) {
        this.monthExpenseProgress = monthExpenseProgress;
    }

    public int getMonthIncomeAmount() {
        return monthIncomeAmount;
    }

    public void setMonthIncomeAmount(int monthIncomeAmount) {
        this.monthIncomeAmount = monthIncomeAmount;
    }

    public int getMonthIncomeProgress() {
        return monthIncomeProgress;
    }

    public void setMonthIncomeProgress(int monthIncomeProgress) {
        this.monthIncomeProgress = monthIncomeProgress;
    }

    public int getNotCarLoanAmount() {
        return notCarLoanAmount;
    }

    public void setNotCarLoanAmount(int notCarLoanAmount) {
        this.notCarLoanAmount = notCarLoanAmount;
    }

    public int getNotCarLoanProgress() {
        return notCarLoanProgress;
    }

    public void setNotCarLoanProgress(int notCarLoanProgress) {
        this.notCarLoanProgress = notCarLoanProgress;
    }

    public int getNotMortgageAmount() {
        return notMortgageAmount;
    }

    public void setNotMortgageAmount(int notMortgageAmount) {
        this.notMortgageAmount = notMortgageAmount;
    }

    public int getNotMortgageProgress() {
        return notMortgageProgress;
    }

    public void setNotMortgageProgress(int notMortgageProgress) {
        this.notMortgageProgress = notMortgageProgress;
    }

    public int getOtherAssetAmount() {
        return otherAssetAmount;
    }

    public void setOtherAssetAmount(int otherAssetAmount) {
        this.otherAssetAmount = otherAssetAmount;
    }

    public int getOtherAssetProgress() {
        return otherAssetProgress;
    }

    public void setOtherAssetProgress(int otherAssetProgress) {
        this.otherAssetProgress = otherAssetProgress;
    }

    public int getOtherLoanAmount() {
        return otherLoanAmount;
    }

    public void setOtherLoanAmount(int otherLoanAmount) {
        this.otherLoanAmount = otherLoanAmount;
    }

    public int getOtherLoanProgress() {
        return otherLoanProgress;
    }

    public void setOtherLoanProgress(int otherLoanProgress) {
        this.otherLoanProgress = otherLoanProgress;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getYearAwardsAmount() {
        return yearAwardsAmount;
    }

    public void setYearAwardsAmount(int yearAwardsAmount) {
        this.yearAwardsAmount = yearAwardsAmount;
    }

    public int getYearAwardsProgress() {
        return yearAwardsProgress;
    }

    public void setYearAwardsProgress(int yearAwardsProgress) {
        this.yearAwardsProgress = yearAwardsProgress;
    }

    public int getYearInvestIncomeAmount() {
        return yearInvestIncomeAmount;
    }

    public void setYearInvestIncomeAmount(int yearInvestIncomeAmount) {
        this.yearInvestIncomeAmount = yearInvestIncomeAmount;
    }

    public int getYearInvestIncomeProgress() {
        return yearInvestIncomeProgress;
    }

    public void setYearInvestIncomeProgress(int yearInvestIncomeProgress) {
        this.yearInvestIncomeProgress = yearInvestIncomeProgress;
    }

    public int getYearOtherExpenseAmount() {
        return yearOtherExpenseAmount;
    }

    public void setYearOtherExpenseAmount(int yearOtherExpenseAmount) {
        this.yearOtherExpenseAmount = yearOtherExpenseAmount;
    }

    public int getYearOtherExpenseProgress() {
        return yearOtherExpenseProgress;
    }

    public void setYearOtherExpenseProgress(int yearOtherExpenseProgress) {
        this.yearOtherExpenseProgress = yearOtherExpenseProgress;
    }

    /** The report reads the amounts of the steps under these names. */
    public int getMonthlyIncome() {
        return monthIncomeAmount;
    }

    public int getMonthlyExpense() {
        return monthExpenseAmount;
    }

    public int getExtraAnnualIncome() {
        return yearAwardsAmount;
    }

    public int getInvestIncome() {
        return yearInvestIncomeAmount;
    }

    public int getExtraAnnualExpense() {
        return yearOtherExpenseAmount;
    }

    public int getLowRiskAsset() {
        return lowRiskAmount;
    }

    public int getMiddleRiskAsset() {
        return middleRiskAmount;
    }

    public int getHighRiskAsset() {
        return highRiskAmount;
    }

    public int getHouseValue() {
        return goodsPropertyAmount;
    }

    public int getCarValue() {
        return carAmount;
    }

    public int getOtherAsset() {
        return otherAssetAmount;
    }

    public int getInsuranceExpense() {
        return businessInsuranceAmount;
    }

    public int getCarLoan() {
        return notCarLoanAmount;
    }

    public int getHouseLoan() {
        return notMortgageAmount;
    }

    public int getPersonalLoan() {
        return otherLoanAmount;
    }

    public int getBankLoan() {
        return creditDebtAmount;
    }

    /** The level of the check result. */
    private int wealthLevel;
    /** The invest type chosen on the report (1 to 3). */
    private int riskType;
    private double incomeRankRatio;
    private double expenseRankRatio;
    private double balanceRankRatio;

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getLevel() {
        return wealthLevel;
    }

    public void setLevel(int level) {
        this.wealthLevel = level;
    }

    public int getSex() {
        return gender;
    }

    public int getRiskType() {
        return riskType;
    }

    public void setInvest(int invest) {
        this.riskType = invest;
    }

    public double getIncomeRankRatio() {
        return incomeRankRatio;
    }

    public void setIncomeRankRatio(double incomeRankRatio) {
        this.incomeRankRatio = incomeRankRatio;
    }

    public double getExpenseRankRatio() {
        return expenseRankRatio;
    }

    public void setExpenseRankRatio(double expenseRankRatio) {
        this.expenseRankRatio = expenseRankRatio;
    }

    public double getBalanceRankRatio() {
        return balanceRankRatio;
    }

    public void setBalanceRankRatio(double balanceRankRatio) {
        this.balanceRankRatio = balanceRankRatio;
    }

    // The server keeps the answers as inputs 1 to 21 in the order the steps ask them: step one's
    // choices, then the amounts of steps two to four. An amount's mapped input is the position
    // of its slider.

    public int getInput1() {
        return gender;
    }

    public void setInput1(int value) {
        this.gender = value;
    }

    public int getInput2() {
        return ageGroup;
    }

    public void setInput2(int value) {
        this.ageGroup = value;
    }

    public int getInput3() {
        return riskLevel;
    }

    public void setInput3(int value) {
        this.riskLevel = value;
    }

    public int getInput4() {
        return marital;
    }

    public void setInput4(int value) {
        this.marital = value;
    }

    public int getInput5() {
        return monthIncomeAmount;
    }

    public void setInput5(int value) {
        this.monthIncomeAmount = value;
    }

    public void setMappedInput5(int progress) {
        this.monthIncomeProgress = progress;
    }

    public int getInput6() {
        return yearAwardsAmount;
    }

    public void setInput6(int value) {
        this.yearAwardsAmount = value;
    }

    public void setMappedInput6(int progress) {
        this.yearAwardsProgress = progress;
    }

    public int getInput7() {
        return yearInvestIncomeAmount;
    }

    public void setInput7(int value) {
        this.yearInvestIncomeAmount = value;
    }

    public void setMappedInput7(int progress) {
        this.yearInvestIncomeProgress = progress;
    }

    public int getInput8() {
        return monthExpenseAmount;
    }

    public void setInput8(int value) {
        this.monthExpenseAmount = value;
    }

    public void setMappedInput8(int progress) {
        this.monthExpenseProgress = progress;
    }

    public int getInput9() {
        return yearOtherExpenseAmount;
    }

    public void setInput9(int value) {
        this.yearOtherExpenseAmount = value;
    }

    public void setMappedInput9(int progress) {
        this.yearOtherExpenseProgress = progress;
    }

    public int getInput10() {
        return lowRiskAmount;
    }

    public void setInput10(int value) {
        this.lowRiskAmount = value;
    }

    public void setMappedInput10(int progress) {
        this.lowRiskProgress = progress;
    }

    public int getInput11() {
        return middleRiskAmount;
    }

    public void setInput11(int value) {
        this.middleRiskAmount = value;
    }

    public void setMappedInput11(int progress) {
        this.middleRiskProgress = progress;
    }

    public int getInput12() {
        return highRiskAmount;
    }

    public void setInput12(int value) {
        this.highRiskAmount = value;
    }

    public void setMappedInput12(int progress) {
        this.highRiskProgress = progress;
    }

    public int getInput13() {
        return goodsPropertyAmount;
    }

    public void setInput13(int value) {
        this.goodsPropertyAmount = value;
    }

    public void setMappedInput13(int progress) {
        this.goodsPropertyProgress = progress;
    }

    public int getInput14() {
        return carAmount;
    }

    public void setInput14(int value) {
        this.carAmount = value;
    }

    public void setMappedInput14(int progress) {
        this.carProgress = progress;
    }

    public int getInput15() {
        return otherAssetAmount;
    }

    public void setInput15(int value) {
        this.otherAssetAmount = value;
    }

    public void setMappedInput15(int progress) {
        this.otherAssetProgress = progress;
    }

    public int getInput16() {
        return businessInsuranceAmount;
    }

    public void setInput16(int value) {
        this.businessInsuranceAmount = value;
    }

    public void setMappedInput16(int progress) {
        this.businessInsuranceProgress = progress;
    }

    public int getInput17() {
        return notCarLoanAmount;
    }

    public void setInput17(int value) {
        this.notCarLoanAmount = value;
    }

    public void setMappedInput17(int progress) {
        this.notCarLoanProgress = progress;
    }

    public int getInput18() {
        return notMortgageAmount;
    }

    public void setInput18(int value) {
        this.notMortgageAmount = value;
    }

    public void setMappedInput18(int progress) {
        this.notMortgageProgress = progress;
    }

    public int getInput19() {
        return otherLoanAmount;
    }

    public void setInput19(int value) {
        this.otherLoanAmount = value;
    }

    public void setMappedInput19(int progress) {
        this.otherLoanProgress = progress;
    }

    public int getInput20() {
        return creditTotalDegreeAmount;
    }

    public void setInput20(int value) {
        this.creditTotalDegreeAmount = value;
    }

    public void setMappedInput20(int progress) {
        this.creditTotalDegreeProgress = progress;
    }

    public int getInput21() {
        return creditDebtAmount;
    }

    public void setInput21(int value) {
        this.creditDebtAmount = value;
    }

    public void setMappedInput21(int progress) {
        this.creditDebtProgress = progress;
    }

    // Slider scales as the steps turn a position into an amount: the amount at each break, one
    // break every listed position, straight lines between them.
    private static final int[] SMALL_AT = { 0, 100, 140 };
    private static final int[] SMALL = { 0, 10000, 50000 };
    private static final int[] YEARLY_AT = { 0, 10, 100, 190, 230 };
    private static final int[] YEARLY = { 0, 10000, 100000, 1000000, 5000000 };
    private static final int[] PROPERTY_AT = { 0, 10, 100, 190 };
    private static final int[] PROPERTY = { 0, 100000, 1000000, 10000000 };
    private static final int[] CAR_AT = { 0, 10, 100, 140 };
    private static final int[] CAR = { 0, 100000, 1000000, 5000000 };
    private static final int[] CREDIT_AT = { 0, 10, 100, 190 };
    private static final int[] CREDIT = { 0, 10000, 100000, 1000000 };

    /** The slider position that shows amount on a scale, the last one for amounts past its end. */
    private static int toProgress(int amount, int[] at, int[] amounts) {
        for (int i = 1; i < at.length; i++) {
            if (amount <= amounts[i]) {
                int step = (amounts[i] - amounts[i - 1]) / (at[i] - at[i - 1]);
                return at[i - 1] + Math.max(0, amount - amounts[i - 1]) / step;
            }
        }
        return at[at.length - 1];
    }

    public static int mapInput5(int amount) {
        return toProgress(amount, SMALL_AT, SMALL);
    }

    public static int mapInput6(int amount) {
        return toProgress(amount, YEARLY_AT, YEARLY);
    }

    public static int mapInput7(int amount) {
        return toProgress(amount, YEARLY_AT, YEARLY);
    }

    public static int mapInput8(int amount) {
        return toProgress(amount, SMALL_AT, SMALL);
    }

    public static int mapInput9(int amount) {
        return toProgress(amount, YEARLY_AT, YEARLY);
    }

    public static int mapInput11(int amount) {
        return toProgress(amount, YEARLY_AT, YEARLY);
    }

    public static int mapInput12(int amount) {
        return toProgress(amount, YEARLY_AT, YEARLY);
    }

    public static int mapInput13(int amount) {
        return toProgress(amount, PROPERTY_AT, PROPERTY);
    }

    public static int mapInput14(int amount) {
        return toProgress(amount, CAR_AT, CAR);
    }

    public static int mapInput15(int amount) {
        return toProgress(amount, YEARLY_AT, YEARLY);
    }

    public static int mapInput16(int amount) {
        return toProgress(amount, SMALL_AT, SMALL);
    }

    public static int mapInput17(int amount) {
        return toProgress(amount, CAR_AT, CAR);
    }

    public static int mapInput18(int amount) {
        return toProgress(amount, PROPERTY_AT, PROPERTY);
    }

    public static int mapInput19(int amount) {
        return toProgress(amount, YEARLY_AT, YEARLY);
    }

    public static int mapInput20(int amount) {
        return toProgress(amount, CREDIT_AT, CREDIT);
    }

    public static int mapInput21(int amount) {
        return toProgress(amount, CREDIT_AT, CREDIT);
    }
}
