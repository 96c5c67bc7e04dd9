/*
 * Holds string resource ids for dialog texts; textTitle is the title of the JavaScript alert
 * dialog.
 */
package com.caltetix.web;

public final class StringIds {

    public static final int textRetry = 0x7F070005;
    public static final int textCancel = 0x7F070004;
    public static final int textTitle = 0x7F070003;
    public static final int textConfirm = 0x7F070006;
}
