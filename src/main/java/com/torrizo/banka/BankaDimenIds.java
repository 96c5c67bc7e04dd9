/*
 * Integer resource ids for dimensions and two strings, some fixed literals and some read from the
 * generated R class.
 */
package com.torrizo.banka;

import com.alnevio.u51.R;

public final class BankaDimenIds {
	public static final int dimenId1 = 0x7f07003c;
	public static final int dimenId2 = 0x7f070039;
	public static final int dimenId3 = 0x7f07003a;
	public static final int dimenId4 = 0x7f07003b;
	public static final int no_wechat = R.string.no_wechat;
	public static final int no_wechat_message = R.string.no_wechat_message;
}
