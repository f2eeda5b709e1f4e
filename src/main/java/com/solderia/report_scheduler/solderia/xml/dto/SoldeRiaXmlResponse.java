/*
 * Lets callers read the MESSAGE of any reply to check it for errors.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

@Deprecated
public interface SoldeRiaXmlResponse {
    Message getMessage();
}
