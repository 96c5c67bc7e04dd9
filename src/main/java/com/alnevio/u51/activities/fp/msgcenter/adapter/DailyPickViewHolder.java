/*
 * Plain holder for the title text view of one daily-pick row.
 */
package com.alnevio.u51.activities.fp.msgcenter.adapter;

import android.widget.TextView;

final class DailyPickViewHolder {
	TextView titleView;
}
