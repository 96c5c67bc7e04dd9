package com.alnevio.u51.data.model.finance;

public class FinanceCheckData {
    private String age; // GUESS
    private int autoId;
    private int deposit;
    private String income; // GUESS
    private int investPreference;
    private String outcome; // GUESS
    private int sex;
    private int ageSection;
    private int monthIncome;
    private int monthOutcome;

    public String getAge() {
        return age;
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public String getIncome() {
        return income;
    }

    public int getInvestPreference() {
        return investPreference;
    }

    public void setInvestPreference(int investPreference) {
        this.investPreference = investPreference;
    }

    public String getOutcome() {
        return outcome;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAgeSection(int ageSection) {
        this.ageSection = ageSection;
    }

    public void setMonthIncome(int monthIncome) {
        this.monthIncome = monthIncome;
    }

    public void setMonthOutcome(int monthOutcome) {
        this.monthOutcome = monthOutcome;
    }
}
