package com.solderia.report_scheduler.exception;

/**
 * Raised under the SOLDERIA error code; the no-arg form uses a fixed message.
 */
public class ServerDownException extends ApplicationException {

    public ServerDownException() {
        this("Server down.");
    }

    public ServerDownException(String msg) {
        super(ErrorCode.SOLDERIA, msg);
    }
}
