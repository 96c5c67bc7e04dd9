/*
 * Wraps a double plus a state flag so arithmetic steps can be chained: if either operand is in the
 * error state, compute returns the shared INVALID instance, and getValue reports NaN for it.
 */
package com.alnevio.u51.util;

public final class MathValue {
   public final double getValue() {
      return this.state == 0?this.value:Double.NaN;
   }

   public final MathValue compute(MathValue other, char operator) {
      return !this.isError() && !other.isError()?new MathValue(applyOperator(this.getValue(), other.getValue(), operator)):INVALID;
   }

   private static double applyOperator(double left, double right, char operator) {
      double result = Double.NaN;
      switch(operator) {
      case '+':
         result = left + right;
         break;
      // Matches the Unicode minus sign, not an ASCII hyphen; an unmatched operator leaves NaN,
      // which compute still wraps as a non-error value.
      case '−':
         result = left - right;
         break;
      case '×':
         result = left * right;
         break;
      case '÷':
         result = left / right;
         break;
      case '^':
         try {
            result = Math.pow(left, right);
         } catch (Exception e) {
         }
         break;
      case '~':
         // n-th root
         try {
            // Computes the root as a power, e.g. 8 ~ 3 gives pow(8, 1/3) = 2.0.
            result = Math.pow(left, 1.0D / right);
         } catch (Exception e) {
         }
      }

      return result;
   }

   public MathValue(double value) {
      this(value, 0);
   }

   private MathValue(double value, int state) {
      this.value = value;
      this.state = state;
   }

   private boolean isError() {
      return this.state == 1;
   }

   public static final MathValue INVALID = new MathValue(Double.NaN, 1);
   private double value;
   private int state;
}
