/*
 * Reuses Apache HttpClient's NTLM scheme but presents it as Negotiate: the scheme name is reported
 * as Negotiate, and authenticate builds the normal NTLM header and rewrites NTLM to Negotiate in
 * its value.
 */
package com.solderia.report_scheduler.solderia;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.Credentials;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.message.BasicHeader;

public class NegotiateNTLMScheme extends NTLMScheme {
    public String getSchemeName() {
        return "Negotiate";
    }

    @Override
    public Header authenticate(Credentials credentials, HttpRequest request) throws AuthenticationException {
        Header header = super.authenticate(credentials, request);
        String name = header.getName();
        String value = header.getValue();
        // String.replace rewrites every occurrence of NTLM in the header value, not just the
        // leading scheme word.
        String newValue = value.replace("NTLM", "Negotiate");
        return new BasicHeader(name, newValue);
    }

}
