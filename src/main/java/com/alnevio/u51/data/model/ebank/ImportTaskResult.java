package com.alnevio.u51.data.model.ebank;

/**
 * The outcome of a bank import task, as the import page's failure and verify dialogs read it.
 */
public class ImportTaskResult {
    private int errorCode;
    private String errorLink;
    private String errorMessage;
    private LoginFailInfo loginFailInfo;
    private long taskId;
    private String verifyToken;

    /**
     * The result an import state reports: its state as the error code, its message, its help link,
     * its bank as the task and its verify image URL. Null for no state.
     */
    public static ImportTaskResult of(BankImportStateConfig state) {
        if (state == null) {
            return null;
        }
        ImportTaskResult result = new ImportTaskResult();
        result.errorCode = state.getState();
        result.errorMessage = state.getStateMsg();
        result.errorLink = state.getHelpInfo();
        result.taskId = state.getBankId();
        result.verifyToken = state.getVerifyUrl();
        return result;
    }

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

    public long getTaskId() {
        return taskId;
    }

    public String getVerifyToken() {
        return verifyToken;
    }
}
