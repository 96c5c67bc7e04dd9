/*
 * Holds an import error as a numeric code, a numeric sub-code and a message, each stored by a
 * setter, with getErrorCode reading back the code.
 */
package com.alnevio.u51.data.model.ebank;

public final class BankImportError {
    private int errorCode;
    private String errorMessage;
    private int errorSubCode;

    public final int getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setErrorSubCode(int errorSubCode) {
        this.errorSubCode = errorSubCode;
    }
}
