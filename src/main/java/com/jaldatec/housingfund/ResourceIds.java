package com.jaldatec.housingfund;

import com.alnevio.u51.R;

/**
 * View ids of the housing-fund screens, from the app's generated R.
 */
public final class ResourceIds {
	public static final int accountInfo = R.id.gjj_account_info;
	public static final int actionBox = R.id.gjj_action_box;
	public static final int actionButton = R.id.gjj_action_button;
	public static final int actionPlaceholder = R.id.gjj_action_placeholder;
	public static final int areaButton = R.id.gjj_area_button;
	public static final int areaGroupTitle = R.id.gjj_area_group_title;
	public static final int areaHeader = R.id.gjj_area_header;
	public static final int areaListView = R.id.gjj_area_list_view;
	public static final int areaName = R.id.gjj_area_name;
	public static final int areaText = R.id.gjj_area_text;
	public static final int backButton = R.id.gjj_back_button;
	public static final int balanceDecimal = R.id.gjj_balance_decimal;
	public static final int balanceInteger = R.id.gjj_balance_integer;
	public static final int bodyLayout = R.id.gjj_body_layout;
	public static final int clearSearchButton = R.id.gjj_clear_search_button;
	public static final int contentLayout = R.id.gjj_content_layout;
	public static final int deleteAccountText = R.id.gjj_delete_account_text;
	public static final int dialogCancel = R.id.gjj_dialog_cancel;
	public static final int dialogConfirm = R.id.gjj_dialog_confirm;
	public static final int dialogContainer = R.id.gjj_dialog_container;
	public static final int dialogMessage = R.id.gjj_dialog_message;
	public static final int feedbackWebView = R.id.gjj_feedback_web_view;
	public static final int formLayout = R.id.gjj_form_layout;
	public static final int headerText = R.id.gjj_header_text;
	public static final int hintText = R.id.gjj_hint_text;
	public static final int htmlTextsLayout = R.id.gjj_html_texts_layout;
	public static final int itemBalance = R.id.gjj_item_balance;
	public static final int itemDelete = R.id.gjj_item_delete;
	public static final int itemId = R.id.gjj_item_id;
	public static final int itemTime = R.id.gjj_item_time;
	public static final int itemTitle = R.id.gjj_item_title;
	public static final int letterHint = R.id.gjj_letter_hint;
	public static final int loadingImage = R.id.gjj_loading_image;
	public static final int loadingLayout = R.id.gjj_loading_layout;
	public static final int loadingText = R.id.gjj_loading_text;
	public static final int menuDelete = R.id.gjj_menu_delete;
	public static final int messageButton = R.id.gjj_message_button;
	public static final int messageContainer = R.id.gjj_message_container;
	public static final int messageText = R.id.gjj_message_text;
	public static final int noticeContent = R.id.gjj_notice_content;
	public static final int noticePanel = R.id.gjj_notice_panel;
	public static final int passcodeBox = R.id.gjj_passcode_box;
	public static final int provinceLayout = R.id.gjj_province_layout;
	public static final int realName = R.id.gjj_real_name;
	public static final int recordAmount = R.id.gjj_record_amount;
	public static final int recordBalance = R.id.gjj_record_balance;
	public static final int recordCompany = R.id.gjj_record_company;
	public static final int recordList = R.id.gjj_record_list;
	public static final int recordMonth = R.id.gjj_record_month;
	public static final int recordType = R.id.gjj_record_type;
	public static final int regionText = R.id.gjj_region_text;
	public static final int searchBar = R.id.gjj_search_bar;
	public static final int searchInput = R.id.gjj_search_input;
	public static final int sideBar = R.id.gjj_side_bar;
	public static final int statusLayout = R.id.gjj_status_layout;
	public static final int statusText = R.id.gjj_status_text;
	public static final int submitButton = R.id.gjj_submit_button;
	public static final int tabFirst = R.id.gjj_tab_first;
	public static final int tabIndicator = R.id.gjj_tab_indicator;
	public static final int tabSecond = R.id.gjj_tab_second;
	public static final int tabThird = R.id.gjj_tab_third;
	public static final int tipContainer = R.id.gjj_tip_container;
	public static final int tipText = R.id.gjj_tip_text;
	public static final int titleText = R.id.gjj_title_text;
	public static final int updateTime = R.id.gjj_update_time;
	public static final int yearContainer = R.id.gjj_year_container;
	public static final int yearDetail = R.id.gjj_year_detail;
	public static final int yearTitle = R.id.gjj_year_title;
	public static final int accountList = R.id.gjj_account_list;
	public static final int helpWebView = R.id.gjj_help_web_view;
	public static final int registerWebsite = R.id.gjj_register_website;
	// the content root that BaseActivity builds is the body that the overlays attach to
	public static final int contentRoot = bodyLayout;
	// the dialog overlay is found by its container's id
	public static final int dialogOverlay = dialogContainer;
}
