/*
 * Error categories that ApplicationException carries alongside a message or cause.
 */
package com.solderia.report_scheduler.exception;

public enum ErrorCode {
    GENERIC,
    SOLDERIA,
    EASY_ADMIN,
    WEBDRIVER,
    MAIL,
    SCHEDULER,
    SOAP
}
