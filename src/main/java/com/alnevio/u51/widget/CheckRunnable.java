/*
 * Sets a switch button's checked state from a posted task, using a value fixed when the task was
 * built.
 */
package com.alnevio.u51.widget;

final class CheckRunnable implements Runnable {
    final SwitchButton button;
    final boolean checked;

    CheckRunnable(SwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    public final void run() {
        this.button.setChecked(this.checked);
    }
}
