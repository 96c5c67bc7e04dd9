package com.dallanex.creditcard.android;

import java.util.UUID;

public final class IdUtil {

    /** A fresh id for each request: 32 hex digits. */
    public static String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
