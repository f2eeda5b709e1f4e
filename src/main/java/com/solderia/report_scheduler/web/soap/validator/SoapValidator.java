/*
 * Common contract for request checks: validate returns error messages, empty when the input is
 * acceptable.
 */
package com.solderia.report_scheduler.web.soap.validator;

import java.util.List;

public interface SoapValidator {
    List<String> validate();
}
