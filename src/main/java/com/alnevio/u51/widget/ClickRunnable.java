/*
 * Performs a click on a switch button from a posted task.
 */
package com.alnevio.u51.widget;

final class ClickRunnable implements Runnable {
	final SwitchButton button;

	ClickRunnable(SwitchButton button) {
		this.button = button;
	}

	public final void run() {
		this.button.performClick();
	}
}
