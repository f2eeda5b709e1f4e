/*
 * Starts a SoapServer on the shared services before all tests and closes it after them, then talks
 * to it over real HTTP the way a client would. SOAP calls go through TestServices.soap to the job
 * endpoint, and answers are searched with a regular expression rather than parsed as XML. Other
 * checks make plain HTTP calls to the short report link path and to the security configure path,
 * and one test calls ReportJobService directly and then reads the result back over SOAP. Every job
 * created over SOAP uses the same request shape from jobConfig, with only the frequency varying.
 */
package com.solderia.report_scheduler.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.TestServices;
import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.scheduler.ReportJobResult;
import com.solderia.report_scheduler.scheduler.dto.JobConfig;
import com.solderia.report_scheduler.scheduler.dto.RecipientEmail;
import com.solderia.report_scheduler.web.soap.ReportJobService;
import com.solderia.report_scheduler.web.soap.dto.CreateJobRequest;
import com.solderia.report_scheduler.web.soap.dto.UpdateJobRequest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;

/**
 * The job endpoint, the short report link and the security configure call over HTTP, with
 * SoapServer and ReportJobService joined as the program joins them.
 */
class ReportJobServiceTest {

    private static SoapServer server;
    private static String baseUri;
    private static String endpoint;

    @BeforeAll
    static void start() throws Exception {
        ServiceFactory factory = TestServices.start();
        AppConfig config = factory.getConfigurationService().getConfig();
        baseUri = config.getServerBaseUri();
        // The job endpoint is the base URI, the context path and "/job"; short links and the
        // security call hang directly off the base URI.
        endpoint = baseUri + "/" + config.getServerContextPath() + "/job";
        server = new SoapServer(baseUri, config.getServerContextPath(), factory.getIdentityServerAuth(),
                factory.getConfigurationService(), factory.getSchedulerService(),
                factory.getSoldeRiaSoapService()::isUserAuthenticationRequired);
        server.start();
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    /**
     * The TimeZone is a Windows zone name and the only recipient is user id 2; a null frequency
     * leaves the Frequency element out entirely.
     */
    static String jobConfig(String frequency) {
        return "<JobConfig><SoldeRiaUserId>1</SoldeRiaUserId><Url>" + TestServices.reportUrl() + "</Url>"
                + (frequency != null ? "<Frequency>" + frequency + "</Frequency>" : "")
                + "<TimeZone>W. Europe Standard Time</TimeZone>"
                + "<RecipientEmails><RecipientEmail><Id>2</Id></RecipientEmail></RecipientEmails></JobConfig>";
    }

    private static String call(String operation, String request) throws Exception {
        // A null token sends no Authorization header.
        return TestServices.soap(endpoint, operation, request, null);
    }

    private static String element(String xml, String name) {
        // Non-greedy and first match only; without DOTALL, a value spanning lines is not found,
        // and null is returned when the element is absent, e.g. "<JobCount>1</JobCount>" gives
        // "1".
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    @Test
    void createsListsPausesResumesAndDeletesAJob() throws Exception {
        String created = call("create", "<JobName>daily</JobName><JobGroup>soap</JobGroup><ReportName>Daily</ReportName>"
                + jobConfig("0 8 * * *"));
        assertEquals("soap.daily", element(created, "JobKey"), created);

        // With this time format, the next fire time comes back as a dashed date followed by hours
        // and minutes, which the regex below checks.
        String listed = call("list", "<BaseInfo><UserLocalSettings><TimeFormat>yyyy-mm-dd hh:mm</TimeFormat>"
                + "<Timezone>Tokyo Standard Time</Timezone></UserLocalSettings></BaseInfo><JobGroup>soap</JobGroup>");
        assertEquals("1", element(listed, "JobCount"), listed);
        assertEquals("NORMAL", element(listed, "State"));
        // 08:00 in Western Europe is 16:00 in Tokyo in winter and 15:00 in summer
        assertTrue(element(listed, "NextFireTime").matches("\\d{4}-\\d{2}-\\d{2} 1[56]:00"), listed);

        // Listing for a user without a time format writes the default one and keeps the job
        String untimed = call("list", "<BaseInfo><UserLocalSettings><Timezone>Tokyo Standard Time</Timezone></UserLocalSettings>"
                + "</BaseInfo><JobGroup>soap</JobGroup>");
        // Without a time format, the answer uses a slash-separated date with seconds.
        assertTrue(element(untimed, "NextFireTime").matches("\\d{2}/\\d{2}/\\d{4} 1[56]:00:00"), untimed);
        // A list request with no BaseInfo at all still answers.
        assertEquals("1", element(call("list", "<JobGroup>soap</JobGroup>"), "JobCount"));

        // An update carrying only Status pauses the job, and one carrying only ReportName leaves
        // its state alone.
        call("update", "<JobKey>soap.daily</JobKey><Status>PAUSED</Status>");
        assertEquals("PAUSED", element(call("list", "<JobKey>soap.daily</JobKey>"), "State"));
        // Renaming a paused job leaves it paused
        call("update", "<JobKey>soap.daily</JobKey><ReportName>Daily report</ReportName>");
        assertEquals("PAUSED", element(call("list", "<JobKey>soap.daily</JobKey>"), "State"));
        // Status and ReportName given together both take effect.
        call("update", "<JobKey>soap.daily</JobKey><Status>NORMAL</Status><ReportName>Daily sales</ReportName>");
        String resumed = call("list", "<JobKey>soap.daily</JobKey>");
        assertEquals("NORMAL", element(resumed, "State"));
        assertEquals("Daily sales", element(resumed, "ReportName"));

        String deleted = call("delete", "<JobKey>soap.daily</JobKey>");
        assertEquals("true", element(deleted, "Deleted"), deleted);
        assertEquals("0", element(call("list", "<JobGroup>soap</JobGroup>"), "JobCount"));
    }

    @Test
    void answersEveryProblemOfARequestAtOnce() throws Exception {
        // An empty JobName and a four-field line with minute 61: both problems come back in one
        // answer with code SOAP, each in its own Message element.
        String answer = call("create", "<JobName></JobName>" + jobConfig("61 8 * *"));
        assertEquals("SOAP", element(answer, "Code"), answer);
        assertTrue(answer.contains("<Message>JobName must be alphanumeric, '_' or '-'!</Message>"), answer);
        assertTrue(answer.contains("<Message>Invalid frequency: [Expected 5 fields"), answer);

        // "soap" has no dot and STOPPED is not an accepted state; the frequency is omitted here.
        String update = call("update", "<JobKey>soap</JobKey><Status>STOPPED</Status>" + jobConfig(null));
        assertTrue(update.contains("<Message>Status must be NORMAL or PAUSED!</Message>"), update);
        assertTrue(update.contains("<Message>JobKey should be of form [group].[name]"), update);

        String missing = call("update", "<JobKey>soap.missing</JobKey><Status>PAUSED</Status>");
        // A well-formed request for a job that does not exist gets a different code, SCHEDULER.
        assertEquals("SCHEDULER", element(missing, "Code"), missing);
    }

    @Test
    void aServiceBuiltWithoutACustomerContextCreatesAndUpdatesInTheDefaultScheduler() throws Exception {
        // Built with the no-argument constructor and called directly, yet the job is visible
        // afterwards through the SOAP list call.
        ReportJobService service = new ReportJobService();
        List<RecipientEmail> bob = List.of(new RecipientEmail(2L, null, null));
        assertEquals("nocontext.plain", service.create(new CreateJobRequest(null, "plain", "nocontext", null,
                new JobConfig(1L, TestServices.reportUrl(), null, "0 8 * * *", null, bob, null))).getJobKey());
        // The update changes the frequency and adds the text "Plain", which the list answer
        // returns as Description.
        assertEquals("nocontext.plain", service.update(new UpdateJobRequest(null, "nocontext.plain", null, null,
                new JobConfig(1L, TestServices.reportUrl(), "Plain", "0 9 * * *", null, bob, null))).getJobKey());
        assertEquals("Plain", element(call("list", "<JobKey>nocontext.plain</JobKey>"), "Description"));
    }

    @Test
    void listsNewestStartFirst() throws Exception {
        call("create", "<JobName>older</JobName><JobGroup>sorted</JobGroup>" + jobConfig("0 8 * * *"));
        // Waits just over a second so that the two jobs' start times are at least a second apart.
        Thread.sleep(1100);
        call("create", "<JobName>newer</JobName><JobGroup>sorted</JobGroup>" + jobConfig("0 8 * * *"));
        String listed = call("list", "<JobGroup>sorted</JobGroup>");
        assertTrue(listed.indexOf("sorted.newer") < listed.indexOf("sorted.older"), listed);
    }

    @Test
    void shortReportLinkRedirectsToTheReportPage() throws Exception {
        call("create", "<JobName>linked</JobName><JobGroup>soap</JobGroup>" + jobConfig("0 8 * * *"));
        // An id built here from the job key must resolve on the server to that job's report URL,
        // as the redirect below checks.
        String id = new ReportJobResult(new JobKey("linked", "soap"), "ReportScheduler", null, null, null, null, null, true).getReportID();

        HttpURLConnection found = TestServices.get(new URL(baseUri + "/report/" + id));
        assertEquals(302, found.getResponseCode());
        // Location is the stored report URL, fragment included.
        assertEquals(TestServices.reportUrl(), found.getHeaderField("Location"));

        String unknownJob = new ReportJobResult(new JobKey("gone", "soap"), "ReportScheduler", null, null, null, null, null, true).getReportID();
        // A well-formed id for a job that was never created gives 404, as does a string that is
        // not an id at all.
        assertEquals(404, TestServices.get(new URL(baseUri + "/report/" + unknownJob)).getResponseCode());
        assertEquals(404, TestServices.get(new URL(baseUri + "/report/no-such-report")).getResponseCode());
    }

    @Test
    void securityConfigureWritesTheClientSettingsToTheSettingsFile() throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(baseUri + SoapServer.SECURITY_CONFIGURE_PATH).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(("{\"EnableSecurity\":\"true\",\"Authority\":\"\",\"ClientId\":\"report-scheduler\","
                    + "\"ClientSecret\":\"report-scheduler-secret\",\"ClientScope\":\"solderia.server.scope\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, put.getResponseCode());
        String settings = Files.readString(TestServices.configFile);
        // The settings file now contains spaced "key = value" lines for the client settings,
        // unlike the key=value lines written by start.
        assertTrue(settings.contains("solderia.client.id = report-scheduler"), settings);
        assertTrue(settings.contains("solderia.client.scope = solderia.server.scope"), settings);

        HttpURLConnection get = (HttpURLConnection) new URL(baseUri + SoapServer.SECURITY_CONFIGURE_PATH).openConnection();
        // A GET on the configure path is refused with 405.
        assertEquals(405, get.getResponseCode());

        // A browser's preflight for the PUT is allowed
        HttpURLConnection preflight = (HttpURLConnection) new URL(baseUri + SoapServer.SECURITY_CONFIGURE_PATH).openConnection();
        preflight.setRequestMethod("OPTIONS");
        assertEquals(204, preflight.getResponseCode());
        // The preflight answer must list PUT among the allowed methods.
        assertTrue(preflight.getHeaderField("Access-Control-Allow-Methods").contains("PUT"));

        HttpURLConnection broken = (HttpURLConnection) new URL(baseUri + SoapServer.SECURITY_CONFIGURE_PATH).openConnection();
        broken.setRequestMethod("PUT");
        broken.setDoOutput(true);
        try (OutputStream out = broken.getOutputStream()) {
            out.write("{not json".getBytes(StandardCharsets.UTF_8));
        }
        // Malformed JSON gives 500 with a JSON body, read from the error stream, whose hasError is
        // true.
        assertEquals(500, broken.getResponseCode());
        assertTrue(new String(broken.getErrorStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"hasError\":true"));
    }
}
