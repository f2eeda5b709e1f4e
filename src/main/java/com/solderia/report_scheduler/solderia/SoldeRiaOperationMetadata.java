/*
 * Maps each request DTO class to a description of one admin API operation: its response and result
 * classes, its action name, getters that extract the request body, result and error, and whether
 * it needs security. The static block fills the map once at class load, and getMeta looks entries
 * up by the exact runtime class of the request. The type parameters are the request (RQ), request
 * body (RB), response (RP) and result (RS). The getters let a caller build the payload with
 * getRequestBody, address the operation through getSOAPAction or getJSONAction, unwrap the reply
 * with toResult and inspect it with getError.
 */
package com.solderia.report_scheduler.solderia;

import com.solderia.report_scheduler.solderia.soap.dto.request.GetAllSecuritySettingsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetEmailSmsSettingsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetGroupDetailsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetGroupTotalUsersRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetLoginFormSettingsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetSoldeRiaLicenseOverviewRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetPortsSettingsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.GetUserDetailsRequest;
import com.solderia.report_scheduler.solderia.soap.dto.request.PerformUserAuthRequest;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetAllSecuritySettingsResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetAllSecuritySettingsResult;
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
import com.solderia.report_scheduler.solderia.soap.dto.response.GetPortsSettingsResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetUserDetailsResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.GetUserDetailsResult;
import com.solderia.report_scheduler.solderia.soap.dto.response.SoldeRiaSoapError;
import com.solderia.report_scheduler.solderia.soap.dto.response.PerformUserAuthResponse;
import com.solderia.report_scheduler.solderia.soap.dto.response.PerformUserAuthResult;
import com.solderia.report_scheduler.solderia.soap.dto.response.PortsSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class SoldeRiaOperationMetadata<RQ, RB, RP, RS> {

    /**
     * Uses raw types and is written only in the static initializer below.
     */
    static Map<Class, SoldeRiaOperationMetadata> metadata = new HashMap<>();

    static {
        // This is the only entry that passes secure as false; every other entry uses the
        // six-argument constructor, which defaults it to true.
        metadata.put(GetLoginFormSettingsRequest.class, new SoldeRiaOperationMetadata<>(
                GetLoginFormSettingsResponse.class,
                GetLoginFormSettingsResult.class,
                "GetLoginFormSettings",
                GetLoginFormSettingsResponse::getLoginFormSettingsResult,
                GetLoginFormSettingsRequest::getRequest,
                GetLoginFormSettingsResult::getError,
                false
        ));
        // Unlike the other entries, this one extracts the body with getRequestBody and unwraps the
        // response with getResult.
        metadata.put(PerformUserAuthRequest.class, new SoldeRiaOperationMetadata<>(
                PerformUserAuthResponse.class,
                PerformUserAuthResult.class,
                "PerformUserAuthentication",
                PerformUserAuthResponse::getResult,
                PerformUserAuthRequest::getRequestBody,
                PerformUserAuthResult::getError
        ));

        metadata.put(GetEmailSmsSettingsRequest.class, new SoldeRiaOperationMetadata<>(
                GetEmailSmsSettingsResponse.class,
                GetEmailSmsSettingsResult.class,
                "GetEmailSMSSettings",
                GetEmailSmsSettingsResponse::getEmailSmsSettingsResult,
                GetEmailSmsSettingsRequest::getRequest,
                GetEmailSmsSettingsResult::getError
        ));

        metadata.put(GetAllSecuritySettingsRequest.class, new SoldeRiaOperationMetadata<>(
                GetAllSecuritySettingsResponse.class,
                GetAllSecuritySettingsResult.class,
                "GetAllSecuritySettings",
                GetAllSecuritySettingsResponse::getGetAllSecuritySettingsResult,
                GetAllSecuritySettingsRequest::getRequest,
                GetAllSecuritySettingsResult::getError
        ));

        // note, that this call doesn't have a separate Result class wrapper
        metadata.put(GetPortsSettingsRequest.class, new SoldeRiaOperationMetadata<>(
                GetPortsSettingsResponse.class,
                PortsSettings.class,
                "GetPortsSettings",
                GetPortsSettingsResponse::getPortsSettings,
                GetPortsSettingsRequest::getRequest,
                PortsSettings::getError
        ));

        // The same pattern follows for the remaining entries: the response getter returns the
        // Result wrapper, and the Result exposes the error.
        metadata.put(GetSoldeRiaLicenseOverviewRequest.class, new SoldeRiaOperationMetadata<>(
                GetSoldeRiaLicenseOverviewResponse.class,
                GetSoldeRiaLicenseOverviewResult.class,
                "GetSoldeRiaLicenseOverview",
                GetSoldeRiaLicenseOverviewResponse::getSoldeRiaLicenseOverviewResult,
                GetSoldeRiaLicenseOverviewRequest::getRequest,
                GetSoldeRiaLicenseOverviewResult::getError
        ));

        metadata.put(GetGroupDetailsRequest.class, new SoldeRiaOperationMetadata<>(
                GetGroupDetailsResponse.class,
                GetGroupDetailsResult.class,
                "GetGroupDetails",
                GetGroupDetailsResponse::getGetGroupDetailsResult,
                GetGroupDetailsRequest::getRequest,
                GetGroupDetailsResult::getError
        ));

        metadata.put(GetUserDetailsRequest.class, new SoldeRiaOperationMetadata<>(
                GetUserDetailsResponse.class,
                GetUserDetailsResult.class,
                "GetUserDetails",
                GetUserDetailsResponse::getGetUserDetailsResult,
                GetUserDetailsRequest::getRequest,
                GetUserDetailsResult::getError
        ));

        metadata.put(GetGroupTotalUsersRequest.class, new SoldeRiaOperationMetadata<>(
                GetGroupTotalUsersResponse.class,
                GetGroupTotalUsersResult.class,
                "GetGroupTotalUsers",
                GetGroupTotalUsersResponse::getGetGroupTotalUsersResult,
                GetGroupTotalUsersRequest::getRequest,
                GetGroupTotalUsersResult::getError
        ));
    }

    /**
     * These fields are package-private and are not final, although only the constructor below
     * assigns them.
     */
    Class<RP> responseClass;
    Class<RS> resultClass;
    String action;
    Function<RP, RS> resultGetter;
    Function<RS, SoldeRiaSoapError> errorGetter;
    Function<RQ, RB> requestBodyGetter;
    boolean secure;

    /**
     * The type parameters are whatever the caller's assignment infers, so the cast is unchecked.
     * An unregistered or subclassed request class gives null, and a null request throws
     * NullPointerException.
     */
    static <RQ, RB, RP, RR> SoldeRiaOperationMetadata<RQ, RB, RP, RR> getMeta(Object request) {
        return metadata.get(request.getClass());
    }

    /**
     * Defaults secure to true.
     */
    SoldeRiaOperationMetadata(Class<RP> responseClass, Class<RS> resultClass, String action, Function<RP, RS> resultGetter, Function<RQ, RB> requestBodyGetter, Function<RS, SoldeRiaSoapError> errorGetter) {
        this(responseClass, resultClass, action, resultGetter, requestBodyGetter, errorGetter, true);
    }

    SoldeRiaOperationMetadata(Class<RP> responseClass, Class<RS> resultClass, String action, Function<RP, RS> resultGetter, Function<RQ, RB> requestBodyGetter, Function<RS, SoldeRiaSoapError> errorGetter, boolean secure) {
        this.responseClass = responseClass;
        this.resultClass = resultClass;
        this.action = action;
        this.resultGetter = resultGetter;
        this.requestBodyGetter = requestBodyGetter;
        this.errorGetter = errorGetter;
        this.secure = secure;
    }

    public Class<RP> getResponseClass() {
        return responseClass;
    }

    public Class<RS> getResultClass() {
        return resultClass;
    }

    /**
     * The same action name feeds both the SOAP action and the JSON path. For example,
     * GetPortsSettings gives "SoldeRia.Server.Services/IAdminAPI/GetPortsSettings" and
     * "/web/GetPortsSettings".
     */
    public String getSOAPAction() {
        return "SoldeRia.Server.Services/IAdminAPI/" + action;
    }

    /**
     * Gives the JSON address of the operation for the same action name.
     */
    public String getJSONAction() {
        return "/web/" + action;
    }

    /**
     * For GetPortsSettings this returns the PortsSettings object itself, since that operation has
     * no separate Result wrapper.
     */
    public RS toResult(RP response) {
        return resultGetter.apply(response);
    }

    public RB getRequestBody(RQ request) {
        return requestBodyGetter.apply(request);
    }

    public SoldeRiaSoapError getError(RS result) {
        return errorGetter.apply(result);
    }

    /**
     * False only for GetLoginFormSettings.
     */
    public boolean isSecure() {
        return secure;
    }
}
