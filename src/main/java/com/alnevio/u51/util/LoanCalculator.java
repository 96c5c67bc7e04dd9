/*
 * Computes monthly mortgage payments, each taking an annual rate that the combined methods read
 * from two mutable static fields, so changing a field affects every later call. The
 * equal-installment path uses an annuity formula for one fixed payment, and the equal-principal
 * path builds a list with one payment per month. The combined methods run the single-loan
 * calculation once per loan with its own rate and add the results.
 */
package com.alnevio.u51.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Mortgage calculations for provident fund and commercial loans, by equal installments
 * and by equal principal.
 */
public final class LoanCalculator {

    /** Commercial loan annual interest rate */
    public static double commercialLoanRate = 0.06550;

    /** Provident fund annual interest rate */
    public static double providentFundRate = 0.04500;


    /**
     * Monthly payment with equal installments:
     * principal × monthly rate × (1 + monthly rate)^n / ((1 + monthly rate)^n - 1)
     */
    public static double calcEqualInstallment(double mortgage, double rate, int count) {
        // e.g. 100000 at 0.06 over 12 months: monthly rate 0.005, d ≈ 1.0616778, payment ≈
        // 8606.64; a rate of 0 makes d - 1 zero and the result NaN.
        rate = rate / 12;
        final double d = Math.pow(1 + rate, count);
        return mortgage * rate * d / (d - 1);
    }

    /**
     * Monthly payments with equal principal.
     */
    public static List calcEqualPrincipalSchedule(double mortgage, double rate, final int count) {
        final List schedule = new ArrayList();

        // principal repaid so far
        double total = 0;
        for (int i = 1; i <= count; i++) {
            // Fixed principal share plus interest on the balance still owed; 120000 at 0.06 over
            // 12 months gives 10600, 10550, and so on down to 10050, and a count of 0 or less
            // returns an empty list.
            final double d = mortgage / count + (mortgage - total) * rate / 12;
            total += mortgage / count;
            schedule.add(d);
        }
        return schedule;
    }

    /**
     * Combined monthly equal-installment payment of a provident fund and a commercial loan.
     */
    public static double calcTotalMonthlyPayment(final double reserveMortgage, final double commercialMortgage, final int count) {
        return calcEqualInstallment(reserveMortgage, providentFundRate, count) + calcEqualInstallment(commercialMortgage, commercialLoanRate, count);
    }

    /**
     * Combined monthly equal-principal payments of a provident fund and a commercial loan.
     */
    public static List calcTotalPrincipalSchedule(double reserveMortgage, double commercialMortgage, int count) {
        List schedule = new ArrayList();
        final List reverseSchedule = calcEqualPrincipalSchedule(reserveMortgage, providentFundRate, count);
        final List commercialSchedule = calcEqualPrincipalSchedule(commercialMortgage, commercialLoanRate, count);
        // Both schedules are built with the same count and so have the same length; entries are
        // summed month by month.
        for (int i = 0; i < reverseSchedule.size(); i++) {
            schedule.add(((Double) reverseSchedule.get(i)).doubleValue() + ((Double) commercialSchedule.get(i)).doubleValue());
        }
        return schedule;
    }

}
