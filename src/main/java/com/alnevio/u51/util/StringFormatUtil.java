/*
 * Text and color helpers for money and amounts, grouping digits, masking phone numbers and
 * checking emails. formatMoney reuses one static DecimalFormat and rewrites its pattern on each
 * call, so each applyPattern and the format call right after it belong together.
 */
package com.alnevio.u51.util;

import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.Currency;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public final class StringFormatUtil {
   public static int moneyColor(Context context, int direction) {
      // Directions other than IN and OUT return 0, which as an ARGB color int is fully
      // transparent.
      int color = 0;
      if(direction == BillDirection.IN.getCode()) {
         color = context.getResources().getColor(R.color.money_color_green);
      } else if(direction == BillDirection.OUT.getCode()) {
         color = context.getResources().getColor(R.color.money_color_red);
      }

      return color;
   }

   public static String formatMoney(double amount, int direction, int currency) {
      String result = "";
      String symbol = Currency.getSymbol(currency);
      if(direction == BillDirection.IN.getCode()) {
         // The symbol is quoted as a literal prefix, e.g. a symbol S and 1234.5 give S1,234.50; a
         // direction other than IN or OUT returns the empty string.
         moneyFormat.applyPattern(String.format("\'%s\'###,###,###,##0.00", new Object[]{symbol, symbol}));
         result = moneyFormat.format(amount);
      } else if(direction == BillDirection.OUT.getCode()) {
         // Zero spending gets no literal minus, so it never prints as S-0.00.
         if(amount == 0.0D) {
            moneyFormat.applyPattern(String.format("\'%s\'###,###,###,##0.00", new Object[]{symbol, symbol}));
            result = moneyFormat.format(amount);
         } else {
            moneyFormat.applyPattern(String.format("\'%s\'-###,###,###,##0.00", new Object[]{symbol, symbol}));
            result = moneyFormat.format(amount);
         }
      }

      return result;
   }

   public static String formatAmount(float amount) {
      DecimalFormat format = new DecimalFormat("###,###,###,##0.00");
      // Amounts of magnitude 10000 or more are divided by 10000, e.g. 25000 gives 2.50万元, while
      // 1234.5 gives 1,234.50元.
      return Math.abs(amount) < 10000.0F?format.format((double)amount) + "元":format.format((double)(1.0F * amount / 10000.0F)) + "万元";
   }

   public static String insertSeparator(String text, String separator) {
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < text.length(); ++i) {
         // Inserts the separator before index 4, 8, 12 and so on, but not before the last index:
         // with a space, 16 digits become 1234 5678 9012 3456, while 9 digits give 1234 56789.
         if(i % 4 == 0 && 0 != i && i != text.length() - 1) {
            builder.append(separator);
         }

         builder.append(text.charAt(i));
      }

      return builder.toString().trim();
   }

   public static boolean isBlank(String text) {
      boolean blank = false;
      if(text == null || text.trim().length() == 0) {
         blank = true;
      }

      return blank;
   }

   public static String nullToEmpty(String text) {
      String result = text;
      if(text == null) {
         result = "";
      }

      return result;
   }

   public static String maskPhone(String phone) {
      String result = phone;
      // Keeps the first three chars and everything from index 7 on, e.g. 13812345678 becomes
      // 138****5678; null or anything shorter than 10 chars is returned unchanged.
      if(phone != null && phone.length() >= 10) {
         StringBuffer buffer;
         String masked = (buffer = new StringBuffer()).append(phone.substring(0, 3)).append("****").append(phone.substring(7)).toString();
         result = masked;
      }

      return result;
   }

   public static boolean isValidEmail(String email) {
      return Pattern.compile("^[a-z0-9A-Z](?:[-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$").matcher(email).find();
   }

   private static DecimalFormat moneyFormat = new DecimalFormat();
}
