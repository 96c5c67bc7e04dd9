package com.alnevio.u51.data.model.advice;

public class AdviceItem {
    private String content; // GUESS

    public String getContent() {
        return content;
    }
}
