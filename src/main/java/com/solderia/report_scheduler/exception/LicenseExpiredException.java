package com.solderia.report_scheduler.exception;

/**
 * Raised under the SOLDERIA error code; the no-arg form uses a fixed message.
 */
public class LicenseExpiredException extends ApplicationException {

    public LicenseExpiredException() {
        this("License expired.");
    }

    public LicenseExpiredException(String msg) {
        super(ErrorCode.SOLDERIA, msg);
    }
}
