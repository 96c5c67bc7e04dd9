package com.torrizo.banka;

import com.alnevio.u51.R;

/**
 * The view ids that the bank web-page screens and the phone picker look up.
 */
public final class ViewIds {
	public static final int titleBar = R.id.RelativeLayout_Banka_TitleBar;
	public static final int titleText = R.id.TextView_Banka_Title;
	public static final int closeButton = R.id.Button_Banka_Close;
	public static final int headerBar = R.id.RelativeLayout_Banka_HeaderBar;
	public static final int headerText = R.id.TextView_Banka_Header;
	public static final int headerCloseButton = R.id.Button_Banka_HeaderClose;
	public static final int backButton = R.id.Button_Banka_Back;
	public static final int webViewContainer = R.id.RelativeLayout_Banka_WebContainer;
	public static final int webView = R.id.CustomWebView_Banka;
	public static final int progressBar = R.id.ProgressBar_Banka;
	public static final int loadingImage = R.id.ImageView_Banka_Loading;
	public static final int errorLayout = R.id.RelativeLayout_Banka_Error;
	public static final int retryButton = R.id.Button_Banka_Retry;
	public static final int phoneTitle = R.id.TextView_Phone_Title;
	public static final int phoneList = R.id.ListView_Phone;
	public static final int itemText = R.id.TextView_Phone_Item;
}
