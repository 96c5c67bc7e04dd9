/*
 * Maps types 55, 58 and 61 to 63 to fixed codes; every other type gets P014.
 */
package com.alnevio.u51.core;

public final class ProductCodeMapper {

    public static final String getProductCode(int type) {
        if (type == 55) return "P016";
        if (type == 58) return "P017";
        if (type == 61 || type == 62 || type == 63) return "P020";

        return "P014";
    }
}
