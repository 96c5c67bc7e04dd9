/*
 * Holds the resource id of the fade-out animation that HideAnimationRunnable plays on the splash
 * view.
 */
package com.caltetix.web;

public final class AnimIds {

	public static final int fadeOutAnimation  = 0x7F040011;
}
