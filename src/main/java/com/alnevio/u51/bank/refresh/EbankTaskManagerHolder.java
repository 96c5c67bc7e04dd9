package com.alnevio.u51.bank.refresh;

final class EbankTaskManagerHolder {
	/**
	 * The JVM initialises the holder on first access, so exactly one instance is created without
	 * explicit locking.
	 */
	static EbankTaskManager2 instance = new EbankTaskManager2();
}
