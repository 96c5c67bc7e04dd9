package com.torrizo.banka.listener;

/**
 * Handed to JsBridge by the screen that hosts it. The bridge keeps it and calls no member.
 */
public interface OnYixinPaymentListener {
}
