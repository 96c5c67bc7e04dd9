/*
 * Names four ordered steps; FinanceStepLayoutListener uses their count to find the last step view.
 */
package com.alnevio.u51.widget;

public enum FinanceStep {
    StepOne,
    StepTwo,
    StepThree,
    StepFour
}
