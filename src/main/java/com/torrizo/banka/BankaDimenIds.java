package com.torrizo.banka;

/**
 * These dimen ids are literal constants and do not follow regenerated resources.
 */
public final class BankaDimenIds {
	public static final int dimenId1 = 0x7f07003c;
	public static final int dimenId2 = 0x7f070039;
	public static final int dimenId3 = 0x7f07003a;
	public static final int dimenId4 = 0x7f07003b;
}
