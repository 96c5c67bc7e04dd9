package com.alnevio.u51.data.model.gjj;

import com.alnevio.u51.data.model.ApiResponse;

public class ScoreInfoResponse extends ApiResponse {
    private ScoreInfo scoreInfo;

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }
}
