package com.jaldatec.housingfund;

import com.alnevio.u51.R;

/**
 * Layouts of the housing-fund screens, from the app's generated R.
 */
public final class LayoutIds {
	public static final int about = R.layout.gjj_about;
	public static final int activityAddAccount = R.layout.gjj_add_account;
	public static final int activityShowUserData = R.layout.gjj_show_user_data;
	public static final int areaListLayout = R.layout.gjj_area_list;
	public static final int dialogOverlay = R.layout.gjj_dialog;
	public static final int feedbackLayout = R.layout.gjj_feedback;
	public static final int formField = R.layout.gjj_form_field;
	public static final int gjjListFooter = R.layout.gjj_list_footer;
	public static final int gjjListItem = R.layout.gjj_list_item;
	public static final int itemArea = R.layout.gjj_item_area;
	public static final int itemAreaGroup = R.layout.gjj_item_area_group;
	public static final int itemRecord = R.layout.gjj_item_record;
	public static final int itemYear = R.layout.gjj_item_year;
	public static final int listViewHeader = R.layout.gjj_list_header;
	public static final int loadingOverlay = R.layout.gjj_loading;
	public static final int messageOverlay = R.layout.gjj_message;
	public static final int tabbedField = R.layout.gjj_tabbed_field;
	public static final int tipOverlay = R.layout.gjj_tip;
	public static final int titleBarLayout = R.layout.gjj_title_bar;
	public static final int gjjMain = R.layout.gjj_main;
	public static final int help = R.layout.gjj_help;
	public static final int register = R.layout.gjj_register;
}
