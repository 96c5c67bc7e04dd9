/*
 * Layout resource ids: four fixed literals plus the phone dialog and list item layouts from R.
 */
package com.torrizo.banka;

import com.alnevio.u51.R;

public final class BankaLayoutIds {
	public static final int layoutId1 = 0x7f030003;
	public static final int layoutId2 = 0x7f03001e;
	public static final int layoutId3 = 0x7f030021;
	public static final int layoutId4 = 0x7f030162;
	public static final int phoneSelectDialog = R.layout.dialog_phone_select;
	public static final int phoneListItem = R.layout.item_phone_list;
}
