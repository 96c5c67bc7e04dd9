/*
 * Lists the four input steps; NextStepClickListener compares currentStep with StepFour's ordinal,
 * which is 3.
 */
package com.alnevio.u51.activities.finance.full;

public enum FinanceStep {
    StepOne,
    StepTwo,
    StepThree,
    StepFour
}
