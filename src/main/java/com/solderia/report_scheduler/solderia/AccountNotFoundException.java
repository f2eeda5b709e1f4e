/*
 * Application exception raised when the server answers 404 to an endpoint lookup for a named
 * customer.
 */
package com.solderia.report_scheduler.solderia;

import com.solderia.report_scheduler.exception.ApplicationException;

public class AccountNotFoundException extends ApplicationException {
    public AccountNotFoundException(String message) {
        super(message);
    }
}
