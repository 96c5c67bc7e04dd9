package com.alnevio.u51.widget;

final class AnimationRunnable implements Runnable {
	final SwitchButton button;

	private AnimationRunnable(SwitchButton button) {
		this.button = button;
	}

	/* synthetic */ AnimationRunnable(SwitchButton button, byte b) {
		this(button);
	}

	public final void run() {
		// Re-posts itself through FramePoster while the button is animating. Clearing the flag
		// ends the loop.
		if (this.button.animating) {
			SwitchButton.stepAnimation(this.button);
			FramePoster.post(this);
		}
	}
}
