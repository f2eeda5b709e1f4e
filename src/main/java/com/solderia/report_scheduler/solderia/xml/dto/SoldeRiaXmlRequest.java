/*
 * Lets sending code put a session on any request envelope without knowing its concrete type.
 */
package com.solderia.report_scheduler.solderia.xml.dto;

@Deprecated
public interface SoldeRiaXmlRequest {
    void setSession(SoldeRiaSession session);
}
