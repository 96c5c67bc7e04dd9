package com.alnevio.u51.data.model.tag;

public class EventTag {
    private String id; // GUESS
    private String name; // GUESS

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
