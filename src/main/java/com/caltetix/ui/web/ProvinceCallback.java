/*
 * Runs on the UI thread after ProvinceLoader stores a result, passing the owner's cachedLocation
 * to deliverLocation.
 */
package com.caltetix.ui.web;

class ProvinceCallback implements Runnable {

	ProvinceLoader loader;

	ProvinceCallback(ProvinceLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		JavaScriptInterface.deliverLocation(this.loader.owner,
				this.loader.owner.cachedLocation);
	}
}
