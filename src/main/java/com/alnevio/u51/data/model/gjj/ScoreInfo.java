package com.alnevio.u51.data.model.gjj;

import java.io.Serializable;

public class ScoreInfo implements Serializable {
    private int level;
    private float score;
    private long timestamp;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
