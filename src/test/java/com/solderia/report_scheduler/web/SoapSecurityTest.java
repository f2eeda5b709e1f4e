/*
 * Starts one SoapServer whose job endpoint is guarded by an IdentityServerAuth pointed at the
 * server from TestServices.startStub, then sends SOAP calls through TestServices.soap with or
 * without a bearer token. The token() helper fetches client-credentials tokens for a given
 * customer, and the assertions read the SOAP answers or the "HTTP 401" string. The shared server
 * is built once in start() and closed in stop(), so jobs created by one test stay visible to the
 * others. The issuer test builds its own RSA key, key set and SoapServer, so it shares nothing
 * with the secured endpoint.
 */
package com.solderia.report_scheduler.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.TestServices;
import com.solderia.report_scheduler.solderia.IdentityServerAuth;
import com.solderia.report_scheduler.solderia.SoldeRiaSoapService;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With the management server's security on, the job endpoint wants a bearer token from it, and the
 * token's customer picks the scheduler.
 */
class SoapSecurityTest {

    /**
     * Shared by every test except the issuer test; because it lives for the whole class, a job
     * created in one test still exists when the next test lists jobs.
     */
    private static SoapServer server;
    private static String endpoint;
    /**
     * Base URL of the token server; both IdentityServerAuth and token() build their URLs from it.
     */
    private static String stub;

    @BeforeAll
    static void start() throws Exception {
        ServiceFactory factory = TestServices.start();
        // startStub returns a port, which is joined to a localhost URL here.
        stub = "http://localhost:" + TestServices.startStub(true, TestServices.smtp.getSmtp().getPort());
        // The client id and secret here match the form that token() posts, so tokens fetched by
        // the tests come from the same client the server authenticates as.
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

    /**
     * Posts the client-credentials form to /connect/token. The customer goes into the query as
     * customerId only when it is not null, so token(null) asks for a token without a customer. For
     * example, token("acme") posts to the URL ending in /connect/token?customerId=acme.
     */
    private static String token(String customer) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(stub + "/connect/token" + (customer != null ? "?customerId=" + customer : ""))
                .openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("client_id=report-scheduler&client_secret=report-scheduler-secret&grant_type=client_credentials".getBytes(StandardCharsets.UTF_8));
        }
        // If the token request is refused, getInputStream throws for the error status, so the
        // calling test fails rather than receiving a null token.
        return new ObjectMapper().readTree(connection.getInputStream()).get("access_token").asText();
    }

    @Test
    void callsWithoutAValidTokenAreRefused() throws Exception {
        // A null last argument sends no token at all. Appending "x" in the next call alters the
        // signature segment, so that token no longer verifies.
        assertEquals("HTTP 401", TestServices.soap(endpoint, "list", "", null));
        assertEquals("HTTP 401", TestServices.soap(endpoint, "list", "", token("acme") + "x"));
    }

    @Test
    void expiredTokensAndTokensOfAnotherIssuerAreRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // The key set holds one RS256 key with kid "own". Each token below names the same kid, so
        // the verifier can pick this key.
        byte[] jwks = ("{\"keys\":[{\"kty\":\"RSA\",\"use\":\"sig\",\"alg\":\"RS256\",\"kid\":\"own\",\"n\":\""
                + base64.encodeToString(publicKey.getModulus().toByteArray()) + "\",\"e\":\""
                + base64.encodeToString(publicKey.getPublicExponent().toByteArray()) + "\"}]}").getBytes(StandardCharsets.UTF_8);
        // Port 0 binds a free loopback port, which is read back below to form the issuer URL.
        HttpServer issuer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 10);
        issuer.createContext("/.well-known/openid-configuration/jwks", exchange -> {
            exchange.sendResponseHeaders(200, jwks.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(jwks);
            }
        });
        issuer.start();
        String issuerUrl = "http://localhost:" + issuer.getAddress().getPort();
        // getSecurityEndpoint is overridden to return the local issuer. The client credentials are
        // null because this test signs its tokens itself and never fetches one.
        IdentityServerAuth auth = new IdentityServerAuth(URI.create(stub), null, null, null, 60_000) {
            @Override
            public String getSecurityEndpoint() {
                return issuerUrl;
            }
        };
        // A fresh factory and port keep this server's jobs and address apart from the shared
        // secured endpoint.
        ServiceFactory factory = TestServices.start();
        String baseUri = "http://127.0.0.1:" + TestServices.freePort();
        SoapServer own = new SoapServer(baseUri, "own", auth, factory.getConfigurationService(), factory.getSchedulerService(), () -> true);
        own.start();
        try {
            Algorithm algorithm = Algorithm.RSA256(publicKey, (RSAPrivateKey) keys.getPrivate());
            Instant now = Instant.now();
            String ownEndpoint = baseUri + "/own/job";
            // This token is signed with the key, carries the issuer URL and expires in 60 s. It
            // must be accepted, so the two refusals below are due only to the claim each one
            // changes.
            String valid = JWT.create().withKeyId("own").withIssuer(issuerUrl).withExpiresAt(now.plusSeconds(60)).sign(algorithm);
            assertTrue(TestServices.soap(ownEndpoint, "list", "", valid).contains("<JobCount>"));
            // Same key and issuer, but it expired 60 s ago, so only the expiry differs from the
            // valid token.
            String expired = JWT.create().withKeyId("own").withIssuer(issuerUrl).withExpiresAt(now.minusSeconds(60)).sign(algorithm);
            assertEquals("HTTP 401", TestServices.soap(ownEndpoint, "list", "", expired));
            // Same key and a future expiry, with only the issuer changed. The refusal shows the
            // issuer is checked and not just the signature.
            String foreign = JWT.create().withKeyId("own").withIssuer("http://elsewhere").withExpiresAt(now.plusSeconds(60)).sign(algorithm);
            assertEquals("HTTP 401", TestServices.soap(ownEndpoint, "list", "", foreign));
        } finally {
            own.close();
            issuer.stop(0);
        }
    }

    @Test
    void eachCustomerSeesOnlyTheJobsOfItsOwnScheduler() throws Exception {
        String acme = token("acme");
        // The group is acme and the name is own, so the job key comes back as group.name,
        // acme.own.
        String created = TestServices.soap(endpoint, "create", "<JobName>own</JobName><JobGroup>acme</JobGroup>"
                + ReportJobServiceTest.jobConfig("0 8 * * *"), acme);
        assertTrue(created.contains("<JobKey>acme.own</JobKey>"), created);

        assertTrue(TestServices.soap(endpoint, "list", "<JobGroup>acme</JobGroup>", acme).contains("<JobCount>1</JobCount>"));
        // The globex token filters on the same acme group yet counts 0, because its customer
        // selects a different scheduler.
        assertTrue(TestServices.soap(endpoint, "list", "<JobGroup>acme</JobGroup>", token("globex")).contains("<JobCount>0</JobCount>"));
        // A token without a customer lands in the default scheduler
        assertTrue(TestServices.soap(endpoint, "list", "<JobGroup>acme</JobGroup>", token(null)).contains("<JobCount>0</JobCount>"));
    }
}
