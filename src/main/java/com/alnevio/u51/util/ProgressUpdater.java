/*
 * Recolors and refills a ProgressBar when UiUtils.updateProgressBar posts it to a Handler. It
 * picks a green, yellow or red drawable by comparing progress with max and a fixed threshold of
 * 10000, keeps the old drawable's bounds, then shows progress on a 0 to 10000 scale.
 */
package com.alnevio.u51.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.widget.ProgressBar;

import com.alnevio.u51.R;

final class ProgressUpdater implements Runnable {
   ProgressUpdater(ProgressBar bar, int progress, int max, Resources resources) {
      this.progressBar = bar;
      this.progress = progress;
      this.max = max;
      this.resources = resources;
      this.threshold = 10000;
   }

   @Override
   public final void run() {
      // keep the old bounds so the swapped drawable is laid out the same
      Rect bounds = this.progressBar.getProgressDrawable().getBounds();
      // E.g. with max 3000: progress 2000 is green, 5000 is yellow, and 10000 or 12000 is red.
      if(this.progress <= this.max) {
         this.progressBar.setProgressDrawable(this.resources.getDrawable(R.drawable.green_progress_drawable));
      } else if(this.progress < this.threshold) {
         this.progressBar.setProgressDrawable(this.resources.getDrawable(R.drawable.yellow_progress_drawable));
      } else {
         this.progressBar.setProgressDrawable(this.resources.getDrawable(R.drawable.red_progress_drawable));
      }

      this.progressBar.getProgressDrawable().setBounds(bounds);
      this.progressBar.setProgress(1);
      // The bar's scale is the threshold, not max, so the fill reads progress out of 10000;
      // ProgressBar clamps higher values to a full bar.
      this.progressBar.setMax(this.threshold);
      this.progressBar.setProgress(this.progress);
      String debugText = "current" + this.progress + "max" + this.threshold;
   }

   final ProgressBar progressBar;
   final int progress;
   final int max;
   final int threshold;
   final Resources resources;
}
