/*
 * Obtains and caches OAuth client-credentials bearer tokens per customer and, in cloud mode, a
 * server URL per customer. Nothing works until loadSecurityConfig has read the server's
 * security-url JSON, which sets cloud, securityRequired and securityUrl; performAuth and
 * isSecurityRequired run it lazily whenever securityUrl is null. performAuth then refreshes an
 * expired token at the token endpoint, fetches the customer's endpoint if missing, and returns
 * that endpoint or the base URI. applyTokenAndExecute adds the bearer header and evicts the cached
 * endpoint and token on error statuses, so the next performAuth fetches them again. The
 * per-customer caches are ConcurrentHashMaps and the two security fields are volatile.
 */
package com.solderia.report_scheduler.solderia;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdentityServerAuth {

    /**
     * Customer key used when no specific customer applies. For this key no customerId parameter is
     * sent to the token endpoint, and a 404 from the endpoint lookup becomes a plain IOException.
     */
    public static String DEFAULT_CUSTOMER = "none";

    private static final Logger logger = LoggerFactory.getLogger(IdentityServerAuth.class);
    private final URI serverBaseURI;
    /**
     * Safety margin in milliseconds, since it is added to System.currentTimeMillis(). A token
     * counts as expired once it is within this margin of its expiry time.
     */
    private final long tokenExpirationGap;
    private String clientId;
    private String clientSecret;
    /**
     * Replaced by parseSecurityConfig to match the detected mode, so the value passed to the
     * constructor only lasts until the config is loaded.
     */
    private String scope;  // solderia.server.scope, solderia.cloud.scope

    /**
     * Current access token per customer. It is cleared by tokenExpired, dropToken and
     * applyTokenAndExecute on a 401.
     */
    private final Map<String, String> token = new ConcurrentHashMap<>();

    /**
     * Server URL per customer, filled and read only in cloud mode. It is evicted on any error
     * status so the next performAuth looks it up again.
     */
    private final Map<String, String> endpoint = new ConcurrentHashMap<>();

    /**
     * Absolute expiry per customer in epoch milliseconds, taken from expires_in or from the JWT
     * exp claim.
     */
    private final Map<String, Long> tokenExpireTime = new ConcurrentHashMap<>();
    /**
     * Null until a security config has been parsed. securityUrl is set only when security is
     * required, and it is reset to null after a failed token request or when security is turned
     * off.
     */
    private volatile Boolean securityRequired;
    private volatile String securityUrl;
    /**
     * Null until a security config is parsed; isCloud throws while it is unset.
     */
    private Boolean cloud;

    public IdentityServerAuth(URI serverBaseURI, String clientId, String clientSecret, String scope, long tokenExpirationGap) {
        this.serverBaseURI = serverBaseURI;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scope = scope;
        this.tokenExpirationGap = tokenExpirationGap;
    }

    /**
     * When security is off, securityUrl stays null, so each call reloads the config with a new
     * client from the supplier. The try-with-resources block closes that client afterwards.
     */
    public boolean isSecurityRequired(Supplier<CloseableHttpClient> supplier) throws IOException, URISyntaxException {
        if (securityUrl == null) {
            try (CloseableHttpClient client = supplier.get()) {
                loadSecurityConfig(client);
            }
        }
        return securityRequired;
    }

    /**
     * The steps run in order: load the config if needed, get a valid token, then resolve the
     * endpoint. The endpoint request needs the token, and the returned URL depends on the cloud
     * flag.
     */
    public String performAuth(CloseableHttpClient client, String customer) throws IOException, URISyntaxException, AccountNotFoundException {
        if (securityUrl == null) {
            loadSecurityConfig(client);
        }
        // Still null when the config response had no entity, because parseSecurityConfig never
        // ran.
        if (securityRequired == null) {
            throw new RuntimeException("Authentication connection is not yet initialized");
        }
        validateToken(client, customer);
        updateEndpoint(client, customer);
        return cloud ? endpoint.get(customer) : serverBaseURI.toString();
    }

    /**
     * Does nothing on premise or when an endpoint is already cached. On any failure it also drops
     * the token, so the next performAuth requests a fresh token as well as the endpoint.
     */
    private void updateEndpoint(CloseableHttpClient client, String customer) throws URISyntaxException, IOException {
        if (cloud && !endpoint.containsKey(customer)) {
            try {
                updateEndpointImpl(client, customer);
            } catch (Exception e) {
                logger.error("Endpoint retrieval failed" + e.getMessage(), e);
                dropToken(customer);
                throw e;
            }
        }
    }

    private void updateEndpointImpl(CloseableHttpClient client, String customer) throws URISyntaxException, IOException, AccountNotFoundException {
        // The 200 response body is taken as the endpoint URL itself, as plain text.
        URI uri = new URIBuilder(serverBaseURI).setPath("/api/v1.0/config/server-url").build();
        HttpGet get = new HttpGet(uri);
        applyToken(get, customer);
        try (CloseableHttpResponse response = client.execute(get)) {
            String responseBody = EntityUtils.toString(response.getEntity());
            if (logger.isDebugEnabled()) {
                logger.debug(responseBody);
            }
            // The error text is chosen in steps: a blank body falls back to the HTTP reason
            // phrase, a JSON body with a non-empty ErrorMessages array gives its first entry, and
            // anything else keeps the raw body.
            if (response.getStatusLine().getStatusCode() != 200) {
                String error = responseBody;
                if (StringUtils.isBlank(error)) {
                    error = response.getStatusLine().getReasonPhrase();
                } else {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        JsonNode node = objectMapper.readTree(responseBody);
                        JsonNode errorMessages = node.get("ErrorMessages");
                        if (errorMessages != null && errorMessages.size() > 0) {
                            error = errorMessages.get(0).textValue();
                        }
                    } catch (JsonProcessingException e) {
                        logger.warn("Server response is not JSON: " + responseBody);
                    }
                }
                // Only a 404 for a named customer means the account is unknown; the default
                // customer and every other status raise an IOException.
                if (response.getStatusLine().getStatusCode() == 404 && !customer.equals(IdentityServerAuth.DEFAULT_CUSTOMER)) {
                    throw new AccountNotFoundException(error);
                } else {
                    throw new IOException(error);
                }
            } else {
                endpoint.put(customer, responseBody);
                logger.info(String.format("OLM endpoint updated for : %s to %s", customer, responseBody));
            }
        }
    }

    /**
     * Runs only when security is required and the cached token is missing or close to expiry. A
     * new token is stored, and then the endpoint is fetched with it. That makes the later
     * updateEndpoint call in performAuth a no-op, and it lets getToken fill the endpoint too.
     */
    private void validateToken(CloseableHttpClient client, String customer) throws IOException, URISyntaxException, AccountNotFoundException {
        if (securityRequired && tokenExpired(customer)) {
            String tkn = updateToken(client, clientId, clientSecret, scope, customer);
            token.put(customer, tkn);
            // updateToken clears the old expiry first, so a missing entry here means the response
            // had no expires_in.
            if (tokenExpireTime.get(customer) == null) {
                logger.debug("Token expiration is not defined in JSON. Let's try to parse token itself");
                parseToken(tkn, customer);
            }
            updateEndpoint(client, customer);
        }
    }

    /**
     * Sent without an Authorization header, since the token endpoint is unknown until this
     * response is read.
     */
    public void loadSecurityConfig(CloseableHttpClient client) throws IOException, URISyntaxException {
        logger.debug("Load security config");
        URI uri = new URIBuilder(serverBaseURI)
                .setPath("/api/v1.0/config/security-url")
                .build();
        HttpGet get = new HttpGet(uri);
        try (CloseableHttpResponse response = client.execute(get)) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                parseSecurityConfig(entity.getContent());
            }
        }
    }

    /**
     * The key casing decides the mode: camelCase useSecurity means cloud and PascalCase
     * UseSecurity means on premise, while an isCloudMode or IsCloudMode value then overrides the
     * mode. For example, {"UseSecurity":true,"SecurityUrl":"x"} gives cloud false,
     * securityRequired true, securityUrl x and scope "solderia.server.scope".
     */
    private void parseSecurityConfig(InputStream content) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        final JsonNode root = objectMapper.readTree(content);
        if (logger.isDebugEnabled()) {
            logger.debug(root.toPrettyString());
        }
        if (root.has("useSecurity")) {
            logger.info("Cloud environment detected");
            cloud = true;
        }
        if (root.has("UseSecurity")) {
            logger.info("On premise environment detected");
            cloud = false;
        }

        if (root.has("isCloudMode")) {
            cloud = root.get("isCloudMode").asBoolean();
        }
        if (root.has("IsCloudMode")) {
            cloud = root.get("IsCloudMode").asBoolean();
        }
        securityRequired = cloud ? root.get("useSecurity").asBoolean() : root.get("UseSecurity").asBoolean();
        if (securityRequired) {
            securityUrl = cloud ? root.get("securityUrl").asText() : root.get("SecurityUrl").asText();
        }
        // This overwrites any scope set by the constructor or by validateAndReconfigure.
        scope = cloud ? "solderia.server.scope solderia.cloud.scope" : "solderia.server.scope";
    }

    /**
     * Does nothing when security is off. Otherwise it sends whatever token is cached for the
     * customer.
     */
    protected void applyToken(HttpUriRequest request, String customer) {
        if (!securityRequired) {
            return;
        }
        request.setHeader("Authorization", "Bearer " + token.get(customer));
    }

    /**
     * Posts an OAuth2 client_credentials form to /connect/token on the security host; setPath
     * replaces any path that securityUrl carries. The token is stored here, and validateToken
     * stores it again.
     */
    private String updateToken(CloseableHttpClient client, String clientId, String clientSecret, String scope, String customer)
            throws IOException, URISyntaxException {
        logger.debug("Updating token");
        if (securityUrl == null) {
            throw new RuntimeException("Authentication service is not yet initialized");
        }
        URIBuilder uriBuilder = new URIBuilder(securityUrl)
                .setPath("/connect/token");
        // The customer is passed as a query parameter only in cloud mode and only for a named
        // customer.
        if (Boolean.TRUE.equals(cloud) && customer != null && !customer.equals(DEFAULT_CUSTOMER)) {
            uriBuilder = uriBuilder.addParameter("customerId", customer);
        }
        URI uri = uriBuilder
                .build();

        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("client_id", clientId));
        nvps.add(new BasicNameValuePair("client_secret", clientSecret));
        nvps.add(new BasicNameValuePair("scope", scope));
        nvps.add(new BasicNameValuePair("grant_type", "client_credentials"));
        HttpPost post = new HttpPost(uri);
        post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
        logger.debug("About to request token");
        try (CloseableHttpResponse response = client.execute(post)) {
            HttpEntity entity = response.getEntity();
            logger.debug("Got a response");
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode root = objectMapper.readTree(entity.getContent());
            // A textual error field raises an IOException with that text. A non-textual one falls
            // through to the access_token check.
            if (root.has("error")) {
                JsonNode errorNode = root.get("error");
                if (errorNode.isTextual()) {
                    throw new IOException(errorNode.textValue());
                }

            }
            if (!root.has("access_token")) {
                throw new IOException("No access_token found in JSON response");
            }
            logger.debug("access_token found");
            String tkn = root.get("access_token").textValue();
            token.put(customer, tkn);
            // The previous expiry is cleared first, so a response without expires_in leaves no
            // entry and validateToken falls back to parseToken.
            tokenExpireTime.remove(customer);
            JsonNode expiresIn = root.get("expires_in");
            if (expiresIn != null) {
                int seconds = expiresIn.intValue();
                // For example, expires_in 3600 gives now plus 3,600,000 ms.
                tokenExpireTime.put(customer, System.currentTimeMillis() + seconds * 1000L);
            } else {
                logger.info("expires_in is not defined for access_token");
            }
            return tkn;
        } catch (IOException e) {
            // nullify security URL to make sure it is not ok for the next try
            securityUrl = null;
            throw e;
        }
    }

    /**
     * A missing token, a missing expiry, or an expiry within the gap counts as expired and clears
     * both caches. For example, with a gap of 60000 and an expiry at now+30000, the token is
     * treated as expired.
     */
    private boolean tokenExpired(String customer) {
        if (token.get(customer) == null) {
            logger.debug("Security token is empty");
            return true;
        }
        Long expire = tokenExpireTime.get(customer);
        if (expire == null || expire <= System.currentTimeMillis() + tokenExpirationGap) {
            logger.debug("Security token is expired at " + expire);
            token.remove(customer);
            tokenExpireTime.remove(customer);
            return true;
        }
        return false;
    }

    /**
     * Reads the token as a JWT: it takes the second dot-separated segment, base64url-decodes it as
     * JSON, and converts the exp claim from seconds to milliseconds.
     */
    private void parseToken(String token, String customer) throws IOException {
        String[] parts = token.split("\\.");
        String payloadBase64 = parts[1];
        Base64.Decoder decoder = Base64.getUrlDecoder();
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode payload = objectMapper.readTree(decoder.decode(payloadBase64));
        tokenExpireTime.put(customer, payload.get("exp").asLong() * 1000L);
    }

    public void dropToken(String customer) {
        logger.debug("Removing token for " + customer);
        token.remove(customer);
        tokenExpireTime.remove(customer);
    }

    /**
     * Calls isCloud, so it throws IllegalStateException if the config has not been loaded.
     */
    public void dropEndpoint(String customer) {
        if (isCloud()) {
            logger.debug("Dropping endpoint for " + customer);
            endpoint.remove(customer);
        }
    }

    /**
     * The response is returned open, and the caller must close it. Any status of 400 or above
     * evicts the endpoint, and a 401 also evicts the token, so the next performAuth renews
     * whatever was evicted.
     */
    public CloseableHttpResponse applyTokenAndExecute(HttpUriRequest request, CloseableHttpClient client, String customer) throws IOException {
        applyToken(request, customer);
        CloseableHttpResponse response = client.execute(request);
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        if (statusCode >= 400) {
            dropEndpoint(customer);
            if (statusCode == 401) {
                dropToken(customer);
            }
        }
        return response;
    }

    /**
     * Uses a new client for each call and wraps IO and URI errors in RuntimeException, while
     * AccountNotFoundException passes through. It expects the config to be loaded already, because
     * validateToken reads securityRequired.
     */
    public String getToken(String customer) throws AccountNotFoundException {
        try (CloseableHttpClient client = HttpClients.custom().build()) {
            validateToken(client, customer);
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return token.get(customer);
    }

    public String getSecurityEndpoint() {
        return securityUrl;
    }

    /**
     * A config load or authority check that fails is only logged; the credentials are still
     * updated afterwards. When clientId, clientSecret and scope are all blank, security is
     * switched off and the stored credentials are cleared.
     */
    public void validateAndReconfigure(String authority, String clientId, String clientSecret, String scope) {
        // Reload security settings
        try (CloseableHttpClient client = HttpClients.custom().build()) {
            try {
                loadSecurityConfig(client);
                if (StringUtils.isNotBlank(authority)) {
                    validateAuthority(authority);
                } else {
                    if (securityRequired) {
                        logger.warn("SoldeRia Server still requires security, but incoming configuration request has no Authority defined");
                    }
                }
            } catch (IOException | URISyntaxException e) {
                logger.error(e.getMessage(), e);
            }
            if (StringUtils.isAllBlank(clientId, clientSecret, scope)) {
                logger.info("Turning security off");
                securityRequired = false;
                securityUrl = null;
                this.clientId = null;
                this.clientSecret = null;
                this.scope = null;
            } else {
                this.clientId = clientId;
                this.clientSecret = clientSecret;
                this.scope = scope;
            }
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * A mismatch or an unparseable URL is only logged. A null securityUrl makes new URL throw
     * MalformedURLException, which ends up in the catch.
     */
    private void validateAuthority(String authority) {
        try {
            URL authURL = new URL(authority);
            URL securityURL = new URL(securityUrl);
            if (!authURL.equals(securityURL)) {
                logger.error(String.format("Authority address %s doesn't match expected Security location %s",authority, securityURL));
            }
        } catch (MalformedURLException e) {
            logger.error(String.format("Can't compare Authority [%s] to known Security [%s], error: %s", authority, securityUrl, e.getMessage()), e);
        }
    }

    public boolean isCloud() {
        if(cloud == null){
            throw new IllegalStateException("Auth config is not initialized yet");
        }
        return cloud;
    }
}
