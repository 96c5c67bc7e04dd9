/*
 * Small Android UI helpers for progress dialogs, the soft keyboard, toasts, colored level
 * backgrounds and day labels. updateProgressBar does not touch the bar itself; it posts a
 * ProgressUpdater to the given Handler, so the change runs on that handler's thread.
 */
package com.alnevio.u51.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevio.u51.R;

public final class UiUtils {
   public static Dialog showProgress(Context context, int titleId, int messageId) {
      Resources resources = context.getResources();
      String title;
      // A resource id of 0 gives a null title, and the message below works the same way.
      if(titleId != 0) {
         title = resources.getString(titleId);
      } else {
         title = null;
      }

      String message;
      if(messageId != 0) {
         message = resources.getString(messageId);
      } else {
         message = null;
      }

      return ProgressDialog.show(context, title, message);
   }

   public static void hideKeyboard(Activity activity) {
      try {
         // "input_method" is the InputMethodManager service name; with no focused view there is no
         // window token to use, so nothing is hidden. Failures are only printed.
         InputMethodManager manager = (InputMethodManager)activity.getSystemService("input_method");
         if(activity.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void hideKeyboard(Activity activity, View view) {
      try {
         InputMethodManager manager = (InputMethodManager)activity.getSystemService("input_method");
         manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void showKeyboard(Context context, View view) {
      try {
         InputMethodManager manager = (InputMethodManager)context.getSystemService("input_method");
         manager.showSoftInput(view, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void showToast(Context context, boolean longDuration, int messageId) {
      // 1 and 0 are the values of Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
      Toast.makeText(context, messageId, longDuration?1:0).show();
   }

   public static void showToast(Context context, boolean longDuration, String message) {
      Toast.makeText(context, message, longDuration?1:0).show();
   }

   public static void updateProgressBar(Resources resources, ProgressBar bar, int progress, int max, Handler handler) {
      // Posting lets callers on any thread update the bar, provided the handler runs on the thread
      // that owns the bar's views.
      handler.post(new ProgressUpdater(bar, progress, max, resources));
   }

   public static void setLevelBackground(View view, int level) {
      // Above 10 is green, 4 to 10 is yellow, and 3 or less, negatives included, is red.
      if(level > 10) {
         view.setBackgroundResource(R.drawable.round_green_drawable);
      } else if(level <= 10 && level > 3) {
         view.setBackgroundResource(R.drawable.round_yellow_drawable);
      } else {
         view.setBackgroundResource(R.drawable.round_red_drawable);
      }
   }

   public static void setDayLabel(TextView view, int days) {
      // 0, 1 and 2 map to named labels; any other count, negative included, is shown as the bare
      // number.
      if(days == 0) {
         view.setText(R.string.today_label);
      } else if(days == 1) {
         view.setText(R.string.tomorrow_label);
      } else if(days == 2) {
         view.setText(R.string.the_day_after_tomorrow_label);
      } else {
         view.setText("" + days);
      }
   }

   public static void setRelativeDayLabel(TextView view, int days) {
      // Like setDayLabel, but also names -1 and -2; other values still show as the bare number.
      if(days == 0) {
         view.setText(R.string.today_label);
      } else if(days == 1) {
         view.setText(R.string.tomorrow_label);
      } else if(days == 2) {
         view.setText(R.string.the_day_after_tomorrow_label);
      } else if(days == -1) {
         view.setText(R.string.yesterday_label);
      } else if(days == -2) {
         view.setText(R.string.the_day_before_yesterday_label);
      } else {
         view.setText("" + days);
      }
   }
}
