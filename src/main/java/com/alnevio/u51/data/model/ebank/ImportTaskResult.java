package com.alnevio.u51.data.model.ebank;

/**
 * The outcome of a bank import task, as the import page's failure and verify dialogs read it.
 */
public class ImportTaskResult {
    private int errorCode;
    private String errorLink;
    private String errorMessage;
    private LoginFailInfo loginFailInfo;
    private String taskId;
    private String verifyToken;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorLink() {
        return errorLink;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public LoginFailInfo getLoginFailInfo() {
        return loginFailInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getVerifyToken() {
        return verifyToken;
    }
}
