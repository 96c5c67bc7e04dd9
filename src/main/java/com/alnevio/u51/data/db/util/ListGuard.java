/*
 * Offers one static helper that takes a context and a list and tests the list for emptiness.
 */
package com.alnevio.u51.data.db.util;

import android.content.Context;

import java.util.List;

public final class ListGuard {

    public static void check(final Context context, final List list) {
        // The check has no effect.
        if (context != null && list != null && list.isEmpty()) {
        }
    }

}
