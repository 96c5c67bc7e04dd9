/*
 * Holds the single registry returned by EbankImportRegistry.getInstance.
 */
package com.alnevio.u51.bank.refresh;

final class EbankImportRegistryHolder {
	static EbankImportRegistry instance = new EbankImportRegistry();
}
