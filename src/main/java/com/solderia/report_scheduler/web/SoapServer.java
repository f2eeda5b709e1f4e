/*
 * Runs an embedded JDK HTTP or HTTPS server with three contexts: a SOAP endpoint for
 * ReportJobService under /{contextPath}/job, a PUT-only JSON endpoint that reconfigures identity
 * settings, and a short-link path that redirects to report URLs held by the scheduler. start
 * creates the thread pool and server, binds the contexts and starts listening; close stops the
 * endpoint, the server and then the pool. IdentityAuthenticator guards the first two contexts. It
 * verifies bearer JWTs against the identity server's published keys and stores the token's
 * customer in the customerContext thread-local, which is shared with ReportJobService.
 */
package com.solderia.report_scheduler.web;

import com.auth0.jwk.Jwk;
import com.auth0.jwk.JwkProvider;
import com.auth0.jwk.UrlJwkProvider;
import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solderia.report_scheduler.config.ConfigurationService;
import com.solderia.report_scheduler.solderia.IdentityServerAuth;
import com.solderia.report_scheduler.scheduler.QuartzSchedulerService;
import com.solderia.report_scheduler.web.soap.ReportJobService;
import com.sun.net.httpserver.Authenticator;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.xml.ws.Endpoint;

import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoapServer implements Closeable {

    private static final Logger LOG = LoggerFactory.getLogger(SoapServer.class);
    /**
     * A fixed path that sits outside contextPath.
     */
    public static final String SECURITY_CONFIGURE_PATH = "/api/security/configure";
    /**
     * volatile so that close, possibly running on another thread, sees the endpoint assigned in
     * start.
     */
    private volatile Endpoint endpoint;
    private final ConfigurationService configurationService;
    private final IdentityServerAuth auth;
    /**
     * Evaluated on every request, so turning authentication on or off takes effect without a
     * restart.
     */
    private final Supplier<Boolean> authRequired;
    private final String baseUri;
    private final String contextPath;
    private final QuartzSchedulerService schedulerService;
    private ExecutorService threadPool;
    private HttpServer httpServer;
    /**
     * Holds the customer name for the request being handled on the current worker thread; the
     * authenticator sets it on each request.
     */
    private ThreadLocal<String> customerContext = new ThreadLocal<>();

    public SoapServer(String baseUri, String contextPath, IdentityServerAuth auth, ConfigurationService configurationService, QuartzSchedulerService schedulerService, Supplier<Boolean> authRequired) {
        this.baseUri = baseUri;
        this.contextPath = contextPath;
        this.auth = auth;
        this.authRequired = authRequired;
        this.configurationService = configurationService;
        this.schedulerService = schedulerService;
    }

    private void configureSecurity(HttpExchange httpExchange) {
        try {
            String requestMethod = httpExchange.getRequestMethod();
            // Only PUT is accepted; any other method gets 405 with no body (length -1).
            if (!"PUT".equals(requestMethod)) {
                httpExchange.sendResponseHeaders(405,-1);
                return;
            }
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                JsonNode config = objectMapper.readTree(httpExchange.getRequestBody());
                // Absent or JSON-null fields arrive as "" through get.
                String enableSecurity =  get(config, "EnableSecurity");
                String authority =  get(config, "Authority");
                String clientId =  get(config, "ClientId");
                String clientSecret =  get(config, "ClientSecret");
                String scope =  get(config, "ClientScope");
                // Disabling security blanks the authority and both credentials but keeps the
                // scope, and the blanked values are what get persisted below.
                if ("false".equalsIgnoreCase(enableSecurity)) {
                    authority = "";
                    clientId = "";
                    clientSecret = "";
                }
                // If this call throws, the configuration file update is skipped and the catch
                // below answers 500.
                auth.validateAndReconfigure(authority, clientId, clientSecret, scope);
                // get never returns null, which Map.of requires. The authority is not written to
                // the file here.
                configurationService.updateConfigurationFile(Map.of(
                        "solderia.client.id", clientId,
                        "solderia.client.secret", clientSecret,
                        "solderia.client.scope", scope
                ));
                httpExchange.sendResponseHeaders(200,-1);
            } catch (Exception e) {
                // Any failure becomes a 500 response with a JSON body holding errorMessages (the
                // exception message), hasError true and errorStatusCode 500.
                LOG.error(e.getMessage(), e);
                ObjectNode node = objectMapper.createObjectNode();
                   node.putArray("errorMessages").add(e.getMessage());
                   node.put("hasError", true);
                   node.put("errorStatusCode", 500);
                   // The JSON is buffered first so its exact byte length can be sent as the
                   // response length.
                   ByteArrayOutputStream baos = new ByteArrayOutputStream();
                   objectMapper.writeValue(new OutputStreamWriter(baos, StandardCharsets.UTF_8), node);
                   httpExchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                   httpExchange.sendResponseHeaders(500, baos.size());
                   httpExchange.getResponseBody().write(baos.toByteArray());
                   httpExchange.close();
            }
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    /**
     * Returns "" for a missing field or JSON null; other values go through asText, so the number 5
     * becomes "5".
     */
    private String get(JsonNode config, String field) {
        JsonNode jsonNode = config.get(field);
        if (jsonNode == null) {
            return "";
        }
        if (jsonNode.isNull()) {
            return "";
        }
        String text = jsonNode.asText();
        if (text == null) {
            text = "";
        }
        return text;
    }

    public void start() {
        // Used only in the startup log message.
        String jobEndpointPath = baseUri + "/" + contextPath + "/job";
        try {
            threadPool = executor();
            httpServer = createHttpServer(new URL(baseUri), threadPool);
            HttpContext context = httpServer.createContext("/" + contextPath + "/job");
            // false: SOAP calls always need a valid token while authentication is required.
            context.setAuthenticator(new IdentityAuthenticator(false));
            ReportJobService service = new ReportJobService(customerContext);
            endpoint = Endpoint.create(service);
            endpoint.publish(context);
            HttpContext securityConfigContext = httpServer.createContext(SECURITY_CONFIGURE_PATH);
            // true: reconfiguration is let through when the identity server cannot issue a token,
            // so a broken identity setup can be corrected.
            securityConfigContext.setAuthenticator(new IdentityAuthenticator(true));
            securityConfigContext.setHandler(this::configureSecurity);

            // No authenticator is set on this context, so redirects are served without a token.
            HttpContext reportLinkContext = httpServer.createContext("/" + configurationService.getConfig().getServerShortUrlContextPath());
            reportLinkContext.setHandler(this::reportRedirect);
            httpServer.start();
        } catch (Exception e) {
            // Any setup failure, including a malformed baseUri, becomes a RuntimeException, and
            // the success message is not logged.
            throw new RuntimeException(e.getMessage(), e);
        }
        LOG.info("SOAP service started at {}", jobEndpointPath);
    }


    private void reportRedirect(HttpExchange httpExchange) {
        try {
            String path = httpExchange.getRequestURI().getPath();
            // The last path segment is the key, e.g. "/r/abc123" gives "abc123".
            String key = path.substring(path.lastIndexOf('/') + 1);
            String reportURL = schedulerService.getReportURL(key);
            // An unknown key (null URL) answers 404, and scheduler or argument errors below also
            // answer 404.
            if (reportURL != null) {
                httpExchange.getResponseHeaders().add("Location", reportURL);
                httpExchange.sendResponseHeaders(302, -1);
            } else {
                httpExchange.sendResponseHeaders(404, -1);
            }
        } catch (SchedulerException | IllegalArgumentException e) {
            LOG.error(e.getMessage(), e);
            try {
                httpExchange.sendResponseHeaders(404, -1);
            } catch (IOException ex) {
                LOG.error(ex.getMessage(), ex);
                httpExchange.close();
            }
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            httpExchange.close();
        }
    }

    private HttpServer createHttpServer(URL url, ExecutorService executorService) throws IOException {
        // getPort returns -1 when the URL has no port, so the protocol default is used: 443 for
        // https, 80 for http.
        int port = url.getPort() > 0 ? url.getPort() : url.getDefaultPort();
        // Binds only to the address the URL's host resolves to.
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(url.getHost()), port);
        HttpServer httpServer;
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            httpServer = httpsServer(address);
        } else {
            // 500 is the socket backlog, the number of pending connections allowed.
            httpServer = HttpServer.create(address, 500);
        }
        httpServer.setExecutor(executorService);
        return httpServer;
    }

    public ExecutorService executor() {
        // One counter per pool, so its threads are named ws-thread-1, ws-thread-2 and so on.
        AtomicInteger count = new AtomicInteger(1);
        return Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r);
            thread.setName("ws-thread-" + count.getAndIncrement());
            // Exceptions that escape a task are logged under the "Uncaught" logger instead of
            // dying silently.
            thread.setUncaughtExceptionHandler((t, e) -> LoggerFactory.getLogger("Uncaught").error(e.getMessage(), e));
            return thread;
        });
    }

    private HttpServer httpsServer(InetSocketAddress address) throws IOException {
        HttpsServer httpsServer = HttpsServer.create(address, 500);
        try {
            // Uses the JVM's default SSL context, so the keystore comes from the standard
            // javax.net.ssl system properties.
            SSLContext defaultContext = SSLContext.getDefault();
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(defaultContext) {
                @Override
                public void configure(HttpsParameters params) {
                    try {
                        // For each connection, a fresh engine from the default context supplies
                        // the enabled cipher suites and protocols, and client certificates are not
                        // requested.
                        SSLEngine engine = defaultContext.createSSLEngine();
                        params.setNeedClientAuth(false);
                        params.setCipherSuites(engine.getEnabledCipherSuites());
                        params.setProtocols(engine.getEnabledProtocols());
                        SSLParameters defaultSSLParameters = defaultContext.getDefaultSSLParameters();
                        params.setSSLParameters(defaultSSLParameters);
                    } catch (Exception e) {
                        LOG.error(e.getMessage(), e);
                    }
                }
            });
        } catch (NoSuchAlgorithmException e) {
            LOG.error(e.getMessage(), e);
        }
        return httpsServer;
    }

    public void close() {
        LOG.info("Shutting down server...");
        try {
            // Each step is null-checked, so close is harmless before start. An exception in one
            // step skips the later steps.
            if (endpoint != null) {
                endpoint.stop();
            }
            LOG.info("Endpoint stopped");
            if (httpServer != null) {
                // Waits up to 5 seconds for open exchanges to finish before closing.
                httpServer.stop(5);
            }
            LOG.info("HTTP Server stopped");
            if (threadPool != null) {
                // Interrupts any worker threads still running.
                threadPool.shutdownNow();
            }
            LOG.info("Thread pool shut down");
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
    }

    /**
     * An inner class so it can reach auth, authRequired and customerContext of the enclosing
     * server.
     */
    private class IdentityAuthenticator extends Authenticator {

        /**
         * The customer value used when no customer could be identified.
         */
        public static final String NONE = "none";
        /**
         * When true, a request is let through if the identity server cannot issue a token.
         */
        private final boolean allowFailedIdentity;

        public IdentityAuthenticator(boolean allowFailedIdentity) {
            this.allowFailedIdentity = allowFailedIdentity;
        }

        @Override
        public Result authenticate(HttpExchange httpExchange) {
            Headers responseHeaders = httpExchange.getResponseHeaders();
            // Added before any decision, so failures also carry the CORS header.
            responseHeaders.add("Access-Control-Allow-Origin", "*");

            if ("OPTIONS".equals(httpExchange.getRequestMethod())) {
                responseHeaders.add("Access-Control-Allow-Headers", "*");
                responseHeaders.add("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE, PUT");
                // A CORS preflight is answered 204 with the headers above, and the handler is not
                // run.
                return new Retry(204);
            }

            // Reset on every request, so a customer set by an earlier request on a reused pool
            // thread does not carry over.
            customerContext.set(NONE);

            if (authRequired.get()) {
                if (allowFailedIdentity) {
                    try {
                        // Fetching a token serves as a connectivity check; if it fails, the
                        // identity server is treated as unreachable.
                        auth.getToken(NONE);
                        LOG.info("Identity is connected, need to validate request token before allowing reconfiguration");
                    } catch (Exception e) {
                        // allow reconfigure because of failed connection
                        LOG.info("Token retrieval failed. Allow to reconfigure Identity");
                        return new Success(httpExchange.getPrincipal());
                    }
                }
                Headers headers = httpExchange.getRequestHeaders();
                String bearer = headers.getFirst("Authorization");
                if (bearer != null && bearer.startsWith("Bearer ")) {
                    try {
                        // Strips the 7-character "Bearer " prefix.
                        String token = bearer.substring(7);
                        DecodedJWT jwt = JWT.decode(token);
                        // Keys are fetched from the authority's JWKS path, and the token's kid
                        // header selects the key.
                        JwkProvider provider = new UrlJwkProvider(new URL(auth.getSecurityEndpoint() + "/.well-known/openid-configuration/jwks"));
                        Jwk jwk = provider.get(jwt.getKeyId());
                        // The private key is null because this algorithm is used only to verify.
                        Algorithm algorithm = Algorithm.RSA256((RSAPublicKey) jwk.getPublicKey(), null);

                        // verify signature, expiry and issuer
                        JWT.require(algorithm).withIssuer(auth.getSecurityEndpoint()).build().verify(jwt);

                        // get Account ID claim
                        String accountId;
                        // The customer_name claim becomes the customer context; when it is absent,
                        // the context stays "none".
                        Claim accountIdClaim = jwt.getClaim("customer_name");
                        if (!accountIdClaim.isNull()) {
                            accountId = accountIdClaim.asString();
                            LOG.debug("Account ID Claim: " + accountId);
                            customerContext.set(accountId);
                        } else {
                            LOG.debug("No customer_name claim found in the request token");
                            customerContext.set(NONE);
                        }

                        return new Success(httpExchange.getPrincipal());
                    } catch (Exception e) {
                        // Any decode, key-fetch, cast or verification error answers 401.
                        LOG.error("Bearer token validation failure: " + e.getMessage(), e);
                        return new Failure(401);
                    }
                } else {
                    LOG.error("No Bearer token found in request " + httpExchange.getRequestURI().getPath());
                    // A missing header, or one that does not start with "Bearer "
                    // (case-sensitive), answers 401.
                    return new Failure(401);
                }
            } else {
                // With authentication off, every request passes and the customer stays "none".
                return new Success(httpExchange.getPrincipal());
            }
        }
    }
}
