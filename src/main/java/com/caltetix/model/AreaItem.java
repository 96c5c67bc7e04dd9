package com.caltetix.model;

/**
 * A province, city or district: its division code and its name, which a wheel shows.
 */
public class AreaItem {
    private String code;
    private String name;

    public AreaItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
