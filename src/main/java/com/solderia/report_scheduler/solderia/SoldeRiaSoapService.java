/*
 * Sends admin requests to a remote server as JSON over HTTP POST and turns the replies into typed
 * result objects. Most public query methods hand a request constructor to remoteCallWithRetry,
 * which calls executeJsonCall; that method looks up metadata for the request, serializes its body
 * and passes it to sendHttpPost. sendHttpPost authenticates through IdentityServerAuth, posts to
 * the returned destination and parses the reply into the metadata's result class. The customer for
 * a call lives in a per-thread value that runForACustomer sets and clears around a block. The
 * recipient methods turn user ids and group ids into a set of non-blank email addresses.
 */
package com.solderia.report_scheduler.solderia;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.common.collect.Sets;
import com.solderia.report_scheduler.exception.ApplicationException;
import com.solderia.report_scheduler.exception.ErrorCode;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetAllSecuritySettingsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetEmailSmsSettingsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetGroupDetailsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetGroupTotalUsersRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetLoginFormSettingsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetLoginFormSettingsRequestBody;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetSoldeRiaLicenseOverviewRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetPortsSettingsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetUserDetailsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.PerformUserAuthRequest;
import com.solderia.report_scheduler.solderia.soap.dto.response.ArrayOfEffectiveLicenseFeature;
import com.solderia.report_scheduler.solderia.soap.dto.response.ArrayOfUser;
import com.solderia.report_scheduler.solderia.soap.dto.response.BaseDetails;
import com.solderia.report_scheduler.solderia.soap.dto.response.EffectiveLicenseFeature;
import com.solderia.report_scheduler.solderia.soap.dto.response.EmailSettings;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetAllSecuritySettingsResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetEmailSmsSettingsResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetEmailSmsSettingsResult;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetGroupDetailsResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetGroupDetailsResult;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetGroupTotalUsersResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetGroupTotalUsersResult;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetLoginFormSettingsResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetLoginFormSettingsResult;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetSoldeRiaLicenseOverviewResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetSoldeRiaLicenseOverviewResult;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetUserDetailsResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetUserDetailsResult;
import com.solderia.report_scheduler.solderia.soap.dto.response.SoldeRiaSoapError;
import com.solderia.report_scheduler.solderia.soap.dto.response.PerformUserAuthResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.User;
import com.solderia.report_scheduler.solderia.soap.dto.response.UserBaseDetails;
import com.solderia.report_scheduler.scheduler.dto.RecipientEmail;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the SoldeRia AdminAPI. Each request body is serialized to JSON and POSTed to the
 * destination returned by IdentityServerAuth, with the target customer taken from a per-thread
 * value.
 */
public class SoldeRiaSoapService {

    private static final Logger LOG = LoggerFactory.getLogger(SoldeRiaSoapService.class);

    /**
     * Matched with a case-sensitive equals against each license feature name in
     * isSoldeRiaLicenseSchedulerFeature.
     */
    private static final String FEATURE_REPORT_SCHEDULER = "Reports_Scheduler";
    private static final String SESSION_CACHE_KEY = "SESSION_CACHE_KEY";

    private static final Class[] JAXB_CONTEXT_CLASSES = {
            GetLoginFormSettingsRequest.class, GetLoginFormSettingsResponse.class, PerformUserAuthRequest.class,
            PerformUserAuthResponse.class, GetSoldeRiaLicenseOverviewRequest.class,
            GetSoldeRiaLicenseOverviewResponse.class, GetEmailSmsSettingsRequest.class,
            GetEmailSmsSettingsResponse.class, GetPortsSettingsRequest.class, GetLoginFormSettingsResponse.class,
            GetGroupTotalUsersRequest.class, GetGroupTotalUsersResponse.class, GetGroupDetailsRequest.class,
            GetGroupDetailsResponse.class, GetUserDetailsRequest.class, GetUserDetailsResponse.class,
            GetAllSecuritySettingsRequest.class, GetAllSecuritySettingsResponse.class
    };

    private final IdentityServerAuth auth;
    /**
     * Set only inside runForACustomer and read in sendHttpPost; a null value there means no
     * customer was chosen for the current thread.
     */
    private final ThreadLocal<String> customer = new ThreadLocal<>();

    public SoldeRiaSoapService(IdentityServerAuth auth) {
        this.auth = auth;
    }

    /**
     * The type parameters are inferred from the caller's assignment target, so the variable a
     * caller declares must match the result class in the request's metadata.
     */
    private <RQ, RB, RP, RS> RS remoteCallWithRetry(Function<String, RQ> requestConstructor) {
        return remoteCallWithRetry(requestConstructor, true);
    }

    /**
     * The loop runs at most once. Every path through the body either returns or throws, so the
     * retry counter is never decremented and cachedSession is not read. Any failure, including a
     * SOAP error reported in the response, is rethrown as an ApplicationException with code
     * SOLDERIA.
     */
    private <RQ, RB, RP, RS> RS remoteCallWithRetry(Function<String, RQ> requestConstructor, boolean cachedSession) {
        try {
            int retries = 2;
            while (true) {
                if (retries <= 0) {
                    throw new IllegalStateException("We still have session error and retries <= 1");
                }
                // The constructor receives null as its string argument, so every request built by
                // the callers below gets a null first argument.
                RQ request = requestConstructor.apply(null);
                RS result = executeJsonCall(request);
                // Built from the request again, so it is the same metadata executeJsonCall used to
                // choose the result class.
                SoldeRiaOperationMetadata<RQ, RB, RP, RS> metadata = meta(request);
                Class<RS> resultClass = metadata.getResultClass();
                // executeJsonCall returns null for a blank response body, so a blank response ends
                // up in the catch below, through result.toString(), rather than in this message.
                if (!resultClass.isInstance(result)) {
                    String msg = "Unexpected response " + result.toString();
                    LOG.error(msg);
                    throw new ApplicationException(ErrorCode.SOLDERIA, msg);
                }
                // A reply can parse correctly and still carry an error inside it; this check turns
                // such an error into a failure.
                SoldeRiaSoapError soapError = metadata.getError(result);
                if (soapError != null) {
                    LOG.error(soapError.getMessage());
                    throw new ApplicationException(ErrorCode.SOLDERIA, soapError.getMessage());
                }
                LOG.debug(result.toString());
                return result;
            }
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new ApplicationException(ErrorCode.SOLDERIA, e);
        }
    }

    public EmailSettings getEmailSettings() {
        GetEmailSmsSettingsResult result = remoteCallWithRetry(GetEmailSmsSettingsRequest::new);
        return result.getEmailSettings();
    }

    /**
     * A cloud setup counts as licensed without any remote call.
     */
    public boolean isSchedulerLicensed() {
        if (auth.isCloud())
            return true;

        GetSoldeRiaLicenseOverviewResult result = remoteCallWithRetry(GetSoldeRiaLicenseOverviewRequest::new);
        ArrayOfEffectiveLicenseFeature effectiveFeatures = result.getEffectiveFeatures();
        // A missing feature list means unlicensed, not an error.
        if (effectiveFeatures == null) {
            return false;
        }
        List<EffectiveLicenseFeature> effectiveLicenseFeature = effectiveFeatures.getEffectiveLicenseFeature();
        if (effectiveLicenseFeature == null) {
            return false;
        }
        return effectiveLicenseFeature.stream().anyMatch(this::isSoldeRiaLicenseSchedulerFeature);
    }

    private boolean isSoldeRiaLicenseSchedulerFeature(EffectiveLicenseFeature feature) {
        String featureName = feature.getFeatureName();
        Integer quantity = feature.getQuantity();
        // A quantity that is null or zero does not count; for example a Reports_Scheduler entry
        // with quantity 0 gives false, one with quantity 3 gives true.
        return FEATURE_REPORT_SCHEDULER.equals(featureName) && quantity != null && quantity > 0;
    }

    public boolean isUserAuthenticationRequired() {
        try {
            // A fresh HTTP client is built for the security check.
            return auth.isSecurityRequired(() -> HttpClients.custom().build() );
        }catch(IOException | URISyntaxException e){
            // Turns the checked exceptions into an unchecked one, so callers need not declare
            // them.
            throw new RuntimeException(e.getMessage(), e);
        }
    }


    /**
     * Loads the login form settings from the SoldeRia server.
     *
     * @return GetLoginFormSettingsResult
     */
    @Deprecated
    public GetLoginFormSettingsResult loadLoginFormSettings() {
        // Skips remoteCallWithRetry, so no error check on the reply is made here; a blank body
        // yields null and fails below, and a reply of another type fails at the cast, both ending
        // as a RuntimeException.
        GetLoginFormSettingsRequest request = new GetLoginFormSettingsRequest();
        GetLoginFormSettingsRequestBody requestBody = new GetLoginFormSettingsRequestBody();
        request.setRequest(requestBody);
        try {
            Object result = executeJsonCall(request);
            if (result == null) {
                throw new ApplicationException("SoldeRia Service GetLoginFormSettings Response is NULL");
            }
            return (GetLoginFormSettingsResult) result;
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    public BaseDetails getGroupDetails(String groupId) {
        // Long.valueOf runs when remoteCallWithRetry applies this lambda inside its try, so a
        // non-numeric groupId surfaces as an ApplicationException.
        GetGroupDetailsResult result = remoteCallWithRetry(s -> new GetGroupDetailsRequest(s, Long.valueOf(groupId)));
        return result.getBaseDetails();
    }

    public UserBaseDetails getUserDetails(Long userId) {
        GetUserDetailsResult result = remoteCallWithRetry(s -> new GetUserDetailsRequest(s, userId));
        return result.getUserBaseDetails();
    }

    public List<User> getGroupTotalUsers(String groupId) {
        GetGroupTotalUsersResult result = remoteCallWithRetry(s -> new GetGroupTotalUsersRequest(s, Long.valueOf(groupId)));
        ArrayOfUser users = result.getUsers();
        // A reply without a user list gives an empty list.
        return users != null ? users.getUser(): Collections.emptyList();
    }

    public Set<String> getEmailsForGroupId(String groupId, String customer) {
        return runForACustomer(customer, ()-> {
            List<User> users = getGroupTotalUsers(groupId);
            if (users != null) {
                // Collecting to a set collapses duplicate addresses, and the filter drops null and
                // blank ones.
                return users.stream().map(UserBaseDetails::getEmail).filter(email -> StringUtils.isNoneBlank(email)).collect(Collectors.toSet());
            } else {
                return Collections.emptySet();
            }
        });
    }

    public String getGroupName(String groupId, String customer) {
        return runForACustomer(customer, ()-> {
            BaseDetails baseDetails = getGroupDetails(groupId);
            return baseDetails.getName();
        });
    }

    public String getEmailForUserId(Long userId, String customer) {
        return runForACustomer(customer, ()->{
            UserBaseDetails userBaseDetails = getUserDetails(userId);
            return userBaseDetails.getEmail();
        });
    }

    /**
     * The finally block clears the value even when this call is nested inside another
     * runForACustomer, so code in an outer block that runs after a nested call sees no customer.
     * The methods below pass the customer down so that each remote call sets it again. Checked
     * exceptions from the block are wrapped in a RuntimeException.
     */
    private <T> T runForACustomer(String customer, Callable<T> callable) {
        try {
            this.customer.set(customer);
            return callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            this.customer.remove();
        }
    }

    public Set<String> loadUniqueEmails(List<RecipientEmail> recipientEmails, List<String> groupIds, String customer) {
        return runForACustomer(customer, ()->{
        Set<String> individualEmails = Collections.emptySet();
        Set<String> groupEmails = Collections.emptySet();

        // Empty lists skip the remote lookups entirely.
        if (recipientEmails.size() > 0) {
            individualEmails =
                    recipientEmails.stream().map(r -> extractEmail(r, customer)).filter(Objects::nonNull)
                            .collect(Collectors.toSet());
        }

        if (groupIds.size() > 0) {
            groupEmails = groupIds.stream()
                    .flatMap(id -> getEmailsForGroupId(id, customer).stream()).filter(Objects::nonNull)
                    .collect(Collectors.toSet());
        }
        // Guava returns an unmodifiable view of both sets; for example {a@x} and {a@x, b@x} give
        // {a@x, b@x}.
        return Sets.union(individualEmails, groupEmails);
        });
    }

    /**
     * The address stored on the server for the user id takes precedence. The recipient's own
     * address is used only when the id is null or the server returns a blank address, and null
     * comes back when both are blank.
     */
    public String extractEmail(RecipientEmail recipient, String customer) {
        Long id = recipient.getId();
        if (id != null) {
            String email = getEmailForUserId(id, customer);
            if (StringUtils.isNotBlank(email)) {
                return email;
            }
        }
        String email = recipient.getEmail();
        if (StringUtils.isNotBlank(email)) {
            return email;
        }
        return null;
    }

    private <RQ, RB,RP, RR> SoldeRiaOperationMetadata<RQ, RB, RP, RR> meta(Object request) {
        return SoldeRiaOperationMetadata.getMeta(request);
    }

    /**
     * Executes SoldeRia web service call using JSON.
     *
     * @param request Request object to construct from
     * @return Response object, you have to cast object to the requested response class
     * @throws IOException        Cannot communicate with SoldeRia server
     * @throws URISyntaxException Cannot construct URL from input
     */
    private <RQ, RB, RP, RR> RR executeJsonCall(RQ request)
            throws IOException, URISyntaxException {
        // A new mapper is built on each call. Unknown properties in the reply are ignored, a
        // single value is accepted where a list is expected, and property names use an upper-case
        // first letter, so userId becomes UserId.
        SimpleModule module = new SimpleModule();
        ObjectMapper objectMapper =
                new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                        .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
                        .setPropertyNamingStrategy(PropertyNamingStrategy.UPPER_CAMEL_CASE).registerModule(module);

        SoldeRiaOperationMetadata<RQ, RB, RP, RR> meta = meta(request);
        // Only the inner body is serialized, not the wrapping request object.
        RB requestBody = meta.getRequestBody(request);

        String json = objectMapper.writeValueAsString(requestBody);
        Function<String, RR> responseHandler = responseText -> {
            // A blank reply maps to null rather than a parse error; remoteCallWithRetry and
            // loadLoginFormSettings both fail on that null.
            if (StringUtils.isBlank(responseText)) {
                return null;
            }
            try {
                return objectMapper.readValue(responseText, meta.getResultClass());
            } catch (JsonProcessingException e) {
                LOG.error("JSON parsing failed for : " + responseText);
                throw new RuntimeException(e.getMessage(), e);
            }
        };

        return sendHttpPost(json, meta.getJSONAction(), responseHandler, meta.isSecure());
    }

    private <RR> RR sendHttpPost(String json, String action,
            Function<String, RR> responseHandler, boolean secure)
            throws IOException, URISyntaxException {
        HttpClientBuilder clientBuilder = HttpClients.custom();

        // Each call builds its own client and closes it when the call ends.
        try (CloseableHttpClient httpClient = clientBuilder.build()) {
            String customer = this.customer.get();
            // On a non-cloud setup a missing customer falls back to the default one; on cloud,
            // null is passed to the auth calls.
            if (customer == null && !auth.isCloud()) {
                customer = IdentityServerAuth.DEFAULT_CUSTOMER;
            }
            String destination = auth.performAuth(httpClient, customer);

            // The action is appended directly to the fixed path, with no separator added here.
            String endpoint = destination + "/SoldeRia.Server.Services/AdminAPI" + action;
            HttpPost post = new HttpPost(endpoint);

            // The single-argument StringEntity uses HttpClient's default text content type and
            // character set.
            post.setEntity(new StringEntity(json));

            try (CloseableHttpResponse response = auth.applyTokenAndExecute(post, httpClient, customer)) {
                StatusLine status = response.getStatusLine();
                // Status codes of 400 and above fail as an IOException carrying the code and
                // reason; lower codes go on to parsing.
                if (status.getStatusCode() >= 400) {
                    throw new IOException(
                            String.format("HTTP Status %s %s", status.getStatusCode(), status.getReasonPhrase()));
                }
                // The body is read fully before the response and client are closed by the try
                // blocks.
                String responseText = EntityUtils.toString(response.getEntity());
                if (LOG.isDebugEnabled()) {
                    LOG.debug(responseText);
                }
                return responseHandler.apply(responseText);
            }
        }
    }

    public String getToken(String customer) throws AccountNotFoundException {
        return auth.getToken(customer);
    }

    public boolean isCloud() {
        return auth.isCloud();
    }
}
