/*
 * Runs CreateJobRequestValidator and UpdateJobRequestValidator, whose validate() returns every
 * problem as a message, with an empty list for a valid request. One factory is started for the
 * class. One test changes the shared configuration and puts it back in a finally block, so later
 * tests see it unchanged.
 */
package com.solderia.report_scheduler.web.soap.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.TestServices;
import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.config.ConfigurationService;
import com.solderia.report_scheduler.scheduler.dto.JobConfig;
import com.solderia.report_scheduler.scheduler.dto.RecipientEmail;
import com.solderia.report_scheduler.web.soap.dto.CreateJobRequest;
import com.solderia.report_scheduler.web.soap.dto.UpdateJobRequest;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The create and update rules, with recipients resolved through the management server stand-in.
 */
class JobRequestValidatorTest {

    private static ServiceFactory factory;

    @BeforeAll
    static void start() throws Exception {
        factory = TestServices.start();
    }

    /**
     * Wraps only a name, group and config into a create request; the other request fields are
     * null.
     */
    private static List<String> create(String name, String group, JobConfig config) {
        return new CreateJobRequestValidator(new CreateJobRequest(null, name, group, null, config), "none").validate();
    }

    @Test
    void aRequestWithResolvableRecipientsPasses() {
        // The description is exactly 250 characters, the limit; the failing test uses 251. The
        // recipients are one user id and one bare address, plus group "10", and all must resolve
        // for the list to stay empty.
        JobConfig config = new JobConfig(1L, TestServices.reportUrl(), "x".repeat(250), "0 8 * * 1", null,
                List.of(new RecipientEmail(2L, "bob", null), new RecipientEmail(null, null, "ext@localhost")), List.of("10"));
        assertEquals(List.of(), create("weekly_sales-2", "finance", config));
        // A null group is accepted, while an invalid group is rejected below.
        assertEquals(List.of(), create("weekly", null, config));
    }

    @Test
    void everyProblemIsReportedTogether() {
        // Each field breaks one rule: a null user id, a malformed URL, a 251-character
        // description, day-of-week 8, user 3 and group 11.
        JobConfig config = new JobConfig(null, "not a url", "x".repeat(251), "0 8 * * 8", null,
                List.of(new RecipientEmail(3L, "carol", null)), List.of("11"));
        // assertEquals on the list also fixes the order, which runs name, group, user id, url,
        // recipients, groups, frequency and description.
        assertEquals(List.of("JobName must be alphanumeric, '_' or '-'!",
                "JobGroup must be alphanumeric, '_' or '-'!",
                "Need to specify the SoldeRiaUserId that created the job!",
                "Invalid url: not a url",
                "carol [3] has no email configured",
                "Interns group [11] has no users with email configured",
                "Invalid frequency: [Day of week values must be between 0 and 7]",
                "The description length exceeds the limit (250 characters)"), create("weekly sales", "fin.ance", config));
    }

    @Test
    void aReportNeedsRecipientsOrAnExportFolder() {
        // There are no recipients and the group list is empty, so this passes only because an
        // export directory is configured.
        JobConfig config = new JobConfig(1L, TestServices.reportUrl(), null, null, null, null, List.of());
        assertEquals(List.of(), create("exported", null, config));

        ConfigurationService configurationService = factory.getConfigurationService();
        AppConfig withExport = configurationService.getConfig();
        // The copy keeps every other setting. A blank " " directory counts as not configured.
        AppConfig withoutExport = new AppConfig(withExport);
        withoutExport.setSchedulerReportFilesDirectory(" ");
        configurationService.updateConfiguration(withoutExport);
        try {
            assertEquals(List.of("A report cannot be sent without recipients or file export directory configured. "
                    + "Please add valid Emails and/or Groups so the report has a destination."), create("mailed", null, config));
        } finally {
            // Restoring the original configuration keeps the export directory for the tests that
            // run afterwards.
            configurationService.updateConfiguration(withExport);
        }
    }

    @Test
    void anUpdateKeyIsAGroupAndANameJoinedByADot() {
        JobConfig config = new JobConfig(1L, TestServices.reportUrl(), null, null, null, null, null);
        assertEquals(List.of(), new UpdateJobRequestValidator(new UpdateJobRequest(null, "finance.weekly-1", null, null, config), "none").validate());
        // The bad keys cover a missing dot, two dots, an empty group and a space. Each one is
        // passed as the assertion message, so a failure names the offending key.
        for (String key : new String[] {"weekly", "finance.weekly.extra", ".weekly", "fin ance.weekly"}) {
            assertEquals(List.of("JobKey should be of form [group].[name] where each part is alphanumeric or '-' or '_'!"),
                    new UpdateJobRequestValidator(new UpdateJobRequest(null, key, null, null, config), "none").validate(), key);
        }
    }
}
