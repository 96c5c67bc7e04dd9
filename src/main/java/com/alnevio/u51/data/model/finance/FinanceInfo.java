package com.alnevio.u51.data.model.finance;

public class FinanceInfo {
    private int ageGroup;
    private String balanceRankRatio; // GUESS
    private String bankLoan; // GUESS
    private int businessInsuranceAmount;
    private int businessInsuranceProgress;
    private int carAmount;
    private String carLoan; // GUESS
    private int carProgress;
    private String carValue; // GUESS
    private int creditDebtAmount;
    private int creditDebtProgress;
    private int creditTotalDegreeAmount;
    private int creditTotalDegreeProgress;
    private String expenseRankRatio; // GUESS
    private String extraAnnualExpense; // GUESS
    private String extraAnnualIncome; // GUESS
    private int gender;
    private int goodsPropertyAmount;
    private int goodsPropertyProgress;
    private int highRiskAmount;
    private String highRiskAsset; // GUESS
    private int highRiskProgress;
    private String houseLoan; // GUESS
    private String houseValue; // GUESS
    private String incomeRankRatio; // GUESS
    private String input1; // GUESS
    private String input10; // GUESS
    private String input11; // GUESS
    private String input12; // GUESS
    private String input13; // GUESS
    private String input14; // GUESS
    private String input15; // GUESS
    private String input16; // GUESS
    private String input17; // GUESS
    private String input18; // GUESS
    private String input19; // GUESS
    private String input2; // GUESS
    private String input20; // GUESS
    private String input21; // GUESS
    private String input3; // GUESS
    private String input4; // GUESS
    private String input5; // GUESS
    private String input6; // GUESS
    private String input7; // GUESS
    private String input8; // GUESS
    private String input9; // GUESS
    private String insuranceExpense; // GUESS
    private String investIncome; // GUESS
    private int lowRiskAmount;
    private String lowRiskAsset; // GUESS
    private int lowRiskProgress;
    private int marital;
    private int middleRiskAmount;
    private String middleRiskAsset; // GUESS
    private int middleRiskProgress;
    private int monthExpenseAmount;
    private int monthExpenseProgress;
    private int monthIncomeAmount;
    private int monthIncomeProgress;
    private String monthlyExpense; // GUESS
    private String monthlyIncome; // GUESS
    private int notCarLoanAmount;
    private int notCarLoanProgress;
    private int notMortgageAmount;
    private int notMortgageProgress;
    private String otherAsset; // GUESS
    private int otherAssetAmount;
    private int otherAssetProgress;
    private int otherLoanAmount;
    private int otherLoanProgress;
    private String personalLoan; // GUESS
    private int riskLevel;
    private String riskType; // GUESS
    private int step;
    private String wealthLevel; // GUESS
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

    public String getBalanceRankRatio() {
        return balanceRankRatio;
    }

    public String getBankLoan() {
        return bankLoan;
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

    public String getCarLoan() {
        return carLoan;
    }

    public int getCarProgress() {
        return carProgress;
    }

    public void setCarProgress(int carProgress) {
        this.carProgress = carProgress;
    }

    public String getCarValue() {
        return carValue;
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

    public String getExpenseRankRatio() {
        return expenseRankRatio;
    }

    public String getExtraAnnualExpense() {
        return extraAnnualExpense;
    }

    public String getExtraAnnualIncome() {
        return extraAnnualIncome;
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

    public String getHighRiskAsset() {
        return highRiskAsset;
    }

    public int getHighRiskProgress() {
        return highRiskProgress;
    }

    public void setHighRiskProgress(int highRiskProgress) {
        this.highRiskProgress = highRiskProgress;
    }

    public String getHouseLoan() {
        return houseLoan;
    }

    public String getHouseValue() {
        return houseValue;
    }

    public String getIncomeRankRatio() {
        return incomeRankRatio;
    }

    public String getInput1() {
        return input1;
    }

    public String getInput10() {
        return input10;
    }

    public String getInput11() {
        return input11;
    }

    public String getInput12() {
        return input12;
    }

    public String getInput13() {
        return input13;
    }

    public String getInput14() {
        return input14;
    }

    public String getInput15() {
        return input15;
    }

    public String getInput16() {
        return input16;
    }

    public String getInput17() {
        return input17;
    }

    public String getInput18() {
        return input18;
    }

    public String getInput19() {
        return input19;
    }

    public String getInput2() {
        return input2;
    }

    public String getInput20() {
        return input20;
    }

    public String getInput21() {
        return input21;
    }

    public String getInput3() {
        return input3;
    }

    public String getInput4() {
        return input4;
    }

    public String getInput5() {
        return input5;
    }

    public String getInput6() {
        return input6;
    }

    public String getInput7() {
        return input7;
    }

    public String getInput8() {
        return input8;
    }

    public String getInput9() {
        return input9;
    }

    public String getInsuranceExpense() {
        return insuranceExpense;
    }

    public String getInvestIncome() {
        return investIncome;
    }

    public int getLowRiskAmount() {
        return lowRiskAmount;
    }

    public void setLowRiskAmount(int lowRiskAmount) {
        this.lowRiskAmount = lowRiskAmount;
    }

    public String getLowRiskAsset() {
        return lowRiskAsset;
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

    public String getMiddleRiskAsset() {
        return middleRiskAsset;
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

    public String getMonthlyExpense() {
        return monthlyExpense;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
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

    public String getOtherAsset() {
        return otherAsset;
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

    public String getPersonalLoan() {
        return personalLoan;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getRiskType() {
        return riskType;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getWealthLevel() {
        return wealthLevel;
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
}
