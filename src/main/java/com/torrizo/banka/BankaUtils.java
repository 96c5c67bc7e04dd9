/*
 * Final class that declares no members and cannot be subclassed.
 */
package com.torrizo.banka;

public final class BankaUtils {
	
}
