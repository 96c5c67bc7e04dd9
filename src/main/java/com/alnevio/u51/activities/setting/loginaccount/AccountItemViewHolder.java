/*
 * Caches the two text views of one bound-account row, so a recycled row needs no new view lookups.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.widget.TextView;

final class AccountItemViewHolder {

  AccountItemViewHolder() {
    super();
  }
  
  TextView accountStyleView;
  TextView bindStateView;
}
