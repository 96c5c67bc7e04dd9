package com.alnevio.u51.data.model.finance;

import java.io.Serializable;

public class FinanceCheckData implements Serializable {
    private int autoId;
    private int deposit;
    private int investPreference;
    private int sex;
    private int ageSection;
    private int monthIncome;
    private int monthOutcome;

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

    public int getInvestPreference() {
        return investPreference;
    }

    public void setInvestPreference(int investPreference) {
        this.investPreference = investPreference;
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

    /** The age section, month income and month outcome as the check screen sends them. */
    public int getAge() {
        return ageSection;
    }

    public int getIncome() {
        return monthIncome;
    }

    public int getOutcome() {
        return monthOutcome;
    }
}
