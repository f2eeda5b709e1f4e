package com.solderia.report_scheduler.exception;

/**
 * Base of every exception in the project; carries the ErrorCode of the subsystem that failed.
 */
public class ApplicationException extends RuntimeException {

    private final ErrorCode errorCode;

    public ApplicationException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Takes its message from the cause, which gives null when the cause has none; a null cause
     * throws NullPointerException.
     */
    public ApplicationException(ErrorCode errorCode, Throwable cause) {
        super(cause.getMessage(), cause);
        this.errorCode = errorCode;
    }

    public ApplicationException(String message) {
        this(ErrorCode.GENERIC, message);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
