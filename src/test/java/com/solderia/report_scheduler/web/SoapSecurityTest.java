package com.solderia.report_scheduler.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.TestServices;
import com.solderia.report_scheduler.solderia.IdentityServerAuth;
import com.solderia.report_scheduler.solderia.SoldeRiaSoapService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With the management server's security on, the job endpoint wants a bearer token from it, and the
 * token's customer picks the scheduler.
 */
class SoapSecurityTest {

    private static SoapServer server;
    private static String endpoint;
    private static String stub;

    @BeforeAll
    static void start() throws Exception {
        ServiceFactory factory = TestServices.start();
        stub = "http://localhost:" + TestServices.startStub(true, TestServices.smtp.getSmtp().getPort());
        IdentityServerAuth auth = new IdentityServerAuth(URI.create(stub), "report-scheduler", "report-scheduler-secret",
                "solderia.server.scope", 60_000);
        String baseUri = "http://127.0.0.1:" + TestServices.freePort();
        endpoint = baseUri + "/secure/job";
        server = new SoapServer(baseUri, "secure", auth, factory.getConfigurationService(), factory.getSchedulerService(),
                new SoldeRiaSoapService(auth)::isUserAuthenticationRequired);
        server.start();
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    private static String token(String customer) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(stub + "/connect/token" + (customer != null ? "?customerId=" + customer : ""))
                .openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("client_id=report-scheduler&client_secret=report-scheduler-secret&grant_type=client_credentials".getBytes(StandardCharsets.UTF_8));
        }
        return new ObjectMapper().readTree(connection.getInputStream()).get("access_token").asText();
    }

    @Test
    void callsWithoutAValidTokenAreRefused() throws Exception {
        assertEquals("HTTP 401", TestServices.soap(endpoint, "list", "", null));
        assertEquals("HTTP 401", TestServices.soap(endpoint, "list", "", token("acme") + "x"));
    }

    @Test
    void eachCustomerSeesOnlyTheJobsOfItsOwnScheduler() throws Exception {
        String acme = token("acme");
        String created = TestServices.soap(endpoint, "create", "<JobName>own</JobName><JobGroup>acme</JobGroup>"
                + ReportJobServiceTest.jobConfig("0 8 * * *"), acme);
        assertTrue(created.contains("<JobKey>acme.own</JobKey>"), created);

        assertTrue(TestServices.soap(endpoint, "list", "<JobGroup>acme</JobGroup>", acme).contains("<JobCount>1</JobCount>"));
        assertTrue(TestServices.soap(endpoint, "list", "<JobGroup>acme</JobGroup>", token("globex")).contains("<JobCount>0</JobCount>"));
        // A token without a customer lands in the default scheduler
        assertTrue(TestServices.soap(endpoint, "list", "<JobGroup>acme</JobGroup>", token(null)).contains("<JobCount>0</JobCount>"));
    }
}
