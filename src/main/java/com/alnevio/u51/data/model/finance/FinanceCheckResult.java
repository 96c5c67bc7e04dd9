package com.alnevio.u51.data.model.finance;

import java.io.Serializable;

public class FinanceCheckResult implements Serializable {
    private double depositPercent;
    private double incomePercent;
    private int lifeLevel;
    private double outcomePercent;
    private int conditionId;
    private int resultId;
    private double riskPercent;
    private int userId;
    private int sex;
    private int age;
    private int invest;

    public double getDepositPercent() {
        return depositPercent;
    }

    public void setDepositPercent(double depositPercent) {
        this.depositPercent = depositPercent;
    }

    public double getIncomePercent() {
        return incomePercent;
    }

    public void setIncomePercent(double incomePercent) {
        this.incomePercent = incomePercent;
    }

    public int getLifeLevel() {
        return lifeLevel;
    }

    public void setLifeLevel(int lifeLevel) {
        this.lifeLevel = lifeLevel;
    }

    public double getOutcomePercent() {
        return outcomePercent;
    }

    public void setOutcomePercent(double outcomePercent) {
        this.outcomePercent = outcomePercent;
    }

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    /** The share of users whose balance is lower (leave_precent). */
    public double getRiskPercent() {
        return riskPercent;
    }

    public void setRiskPercent(double riskPercent) {
        this.riskPercent = riskPercent;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** The life level of the result (life_level). */
    public int getLevel() {
        return lifeLevel;
    }

    /** The sex the result was computed for (sex). */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /** The age section the result was computed for (age_section). */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /** The invest preference the result was computed for (invest_preference). */
    public int getInvest() {
        return invest;
    }

    public void setInvest(int invest) {
        this.invest = invest;
    }
}
