package com.alnevio.u51.data.model.ebank;

public class ImportTaskResult {
    private String errorCode; // GUESS
    private String errorLink; // GUESS
    private String errorMessage; // GUESS
    private String loginFailInfo; // GUESS
    private String taskId; // GUESS
    private String verifyToken; // GUESS

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorLink() {
        return errorLink;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getLoginFailInfo() {
        return loginFailInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getVerifyToken() {
        return verifyToken;
    }
}
