package com.caltetix.model;

public class AreaItem {
    private String code; // GUESS
    private String name; // GUESS

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
