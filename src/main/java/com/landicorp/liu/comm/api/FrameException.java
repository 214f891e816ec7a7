/*
 * Unchecked, so callers need not declare it; the error code stays 0 unless setErrorCode is called.
 */
package com.landicorp.liu.comm.api;

public class FrameException extends RuntimeException {

    private int errorCode;

    public FrameException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
