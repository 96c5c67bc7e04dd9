/*
 * Drives a switch button's animation one frame at a time, reposting itself through FramePoster
 * while the button's animating flag stays set.
 */
package com.alnevio.u51.widget;

final class AnimationRunnable implements Runnable {
	final SwitchButton button;

	AnimationRunnable(SwitchButton button) {
		this.button = button;
	}

	public final void run() {
		// Clearing the button's animating flag is what ends the loop: the next run neither steps
		// nor reposts.
		if (this.button.animating) {
			SwitchButton.stepAnimation(this.button);
			FramePoster.post(this);
		}
	}
}
