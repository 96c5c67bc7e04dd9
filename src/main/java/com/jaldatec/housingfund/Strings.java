package com.jaldatec.housingfund;

import com.alnevio.u51.R;

/**
 * Titles of the housing-fund screens, from the app's generated R.
 */
public final class Strings {
	public static final int aboutTitle = R.string.gjj_about_title;
	public static final int addAccountTitle = R.string.gjj_add_account_title;
	public static final int editAccountTitle = R.string.gjj_edit_account_title;
	public static final int feedbackTitle = R.string.gjj_feedback_title;
	public static final int selectAreaTitle = R.string.gjj_select_area_title;
}
