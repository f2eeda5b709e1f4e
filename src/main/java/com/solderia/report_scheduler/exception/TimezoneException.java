package com.solderia.report_scheduler.exception;

/**
 * Raised under the SOLDERIA error code; the no-arg form uses a fixed message.
 */
public class TimezoneException extends ApplicationException {

    public TimezoneException() {
        this("Timezone not selected.");
    }

    public TimezoneException(String msg) {
        super(ErrorCode.SOLDERIA, msg);
    }
}
