/*
 * Exercises the scheduler service on the shared services from TestServices and reads results back
 * both through the Quartz Scheduler API and through the service's own listing and status calls.
 * Each test that creates jobs uses a scheduler name of its own ("stored", "once", "filters",
 * "kept"), so these tests do not see one another's jobs. Jobs are built with config, which sets
 * the user id, the report URL and one fixed recipient address and leaves the other fields null.
 */
package com.solderia.report_scheduler.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.TestServices;
import com.solderia.report_scheduler.db.QuartzRepository;
import com.solderia.report_scheduler.exception.ApplicationException;
import com.solderia.report_scheduler.exception.ErrorCode;
import com.solderia.report_scheduler.scheduler.dto.JobConfig;
import com.solderia.report_scheduler.scheduler.dto.JobStatus;
import com.solderia.report_scheduler.scheduler.dto.RecipientEmail;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

class QuartzSchedulerServiceTest {

    private static ServiceFactory factory;
    private static QuartzSchedulerService schedulers;

    @BeforeAll
    static void start() throws Exception {
        factory = TestServices.start();
        schedulers = factory.getSchedulerService();
    }

    /**
     * The frequency is a five-field Unix cron line; null gives a one-off job, as the one-off test
     * shows.
     */
    private static JobConfig config(long userId, String frequency) {
        return new JobConfig(userId, TestServices.reportUrl(), null, frequency, null,
                List.of(new RecipientEmail(null, null, "someone@localhost")), null);
    }

    @Test
    void aRepeatingJobIsStoredAsACronTriggerThatReadsBackAbleToFire() throws Exception {
        // Unix "30 8 * * 1-5" must be stored as Quartz "0 30 8 ? * 2-6": a zero seconds field is
        // added, day of month becomes ?, and Monday to Friday shifts from 1-5 to 2-6.
        schedulers.createReportJob("stored", "daily", "quartz", null, config(1, "30 8 * * 1-5"));

        // The trigger key is the job name with "-Trigger" appended, in the job's group.
        Trigger trigger = schedulers.getScheduler("stored").getTrigger(new TriggerKey("daily-Trigger", "quartz"));
        assertEquals("0 30 8 ? * 2-6", ((CronTrigger) trigger).getCronExpression());
        assertNotNull(trigger.getNextFireTime());
        // The scheduler name is also recorded in the database and is read back here through the
        // repository.
        assertTrue(new QuartzRepository(factory.getDataSource()).getKnownSchedulers().contains("stored"));
    }

    @Test
    void aOneOffJobFiresOnceAfterTheDefaultDelayAndKeepsNoError() throws Exception {
        // Taken before creation, so subtracting it from the trigger's start time gives the delay
        // the service applied.
        long before = System.currentTimeMillis();
        schedulers.createReportJob("once", "now", "quartz", null, config(1, null));
        Scheduler scheduler = schedulers.getScheduler("once");
        JobKey jobKey = new JobKey("now", "quartz");
        try {
            SimpleTrigger trigger = (SimpleTrigger) scheduler.getTriggersOfJob(jobKey).get(0);
            assertEquals(0, trigger.getRepeatCount());
            long delay = trigger.getStartTime().getTime() - before;
            // The lower bound is 59 s and the upper bound is 61 s plus however long the test has
            // taken so far; a start 60000 ms after before passes.
            assertTrue(delay >= 59_000 && delay <= 61_000 + System.currentTimeMillis() - before, "delay " + delay);

            schedulers.saveJobError(scheduler, jobKey, new ApplicationException(ErrorCode.WEBDRIVER, "page down"));
            // For the one-off job the saved error is not kept in the data map, unlike the
            // repeating job in the next test.
            assertNull(scheduler.getJobDetail(jobKey).getJobDataMap().get("error"));
        } finally {
            // Deleted in finally so that the job cannot fire about a minute later while other
            // tests are running.
            scheduler.deleteJob(jobKey);
        }
    }

    @Test
    void listFiltersFailedJobsAndJobsOfOneUser() throws Exception {
        schedulers.createReportJob("filters", "mine", "quartz", null, config(1, "0 8 * * *"));
        schedulers.createReportJob("filters", "theirs", "quartz", null, config(2, "0 8 * * *"));
        Scheduler scheduler = schedulers.getScheduler("filters");
        schedulers.saveJobError(scheduler, new JobKey("theirs", "quartz"), new ApplicationException(ErrorCode.WEBDRIVER, "page down"));

        // The failed-only flag keeps just the job with a saved error, user id 1L keeps just user
        // 1's job, both together match nothing, and an unknown group gives an empty list rather
        // than an error.
        assertEquals(List.of("quartz.theirs=FAILED"), states(schedulers.getAllJobs("filters", null, "quartz", null, true)));
        assertEquals(List.of("quartz.mine=NORMAL"), states(schedulers.getAllJobs("filters", null, "quartz", 1L, false)));
        assertEquals(List.of(), states(schedulers.getAllJobs("filters", null, "quartz", 1L, true)));
        assertEquals(List.of(), states(schedulers.getAllJobs("filters", null, "other", null, false)));

        // A job the user paused shows PAUSED even with an error; resuming it clears the error
        schedulers.updateReportJob("filters", "quartz.theirs", "PAUSED", null, null);
        // Update takes the job key as a "group.name" string.
        assertEquals("PAUSED", schedulers.getJobStatus("filters", null, new JobKey("theirs", "quartz")).getState());
        schedulers.updateReportJob("filters", "quartz.theirs", "NORMAL", null, null);
        // Once the job is resumed, the failed-only listing is empty again, which shows that the
        // error was cleared.
        assertEquals(List.of(), states(schedulers.getAllJobs("filters", null, "quartz", null, true)));
    }

    @Test
    void anUpdateWhoseTriggerCannotBeBuiltKeepsTheStoredJob() throws Exception {
        schedulers.createReportJob("kept", "daily", "quartz", null, config(1, "0 8 * * *"));
        // "every day" is not a cron line, so the update throws, and the expression read back is
        // still the Quartz form of the "0 8 * * *" given at creation.
        assertThrows(ApplicationException.class, () -> schedulers.updateReportJob("kept", "quartz.daily", null, null, config(1, "every day")));
        assertEquals("0 0 8 * * ?", ((CronTrigger) schedulers.getScheduler("kept").getTrigger(new TriggerKey("daily-Trigger", "quartz"))).getCronExpression());
    }

    @Test
    void aJobKeyIsReadAsGroupDotName() {
        assertEquals(new JobKey("weekly", "finance"), schedulers.parseJobKey("finance.weekly"));
        // Without a dot the whole string is the name, and the group falls back to Quartz's
        // "DEFAULT".
        assertEquals(new JobKey("weekly", "DEFAULT"), schedulers.parseJobKey("weekly"));
    }

    private static List<String> states(List<JobStatus> jobs) {
        // Sorted so the assertions do not depend on the order in which the scheduler returns jobs.
        return jobs.stream().map(job -> job.getJobKey() + "=" + job.getState()).sorted().collect(Collectors.toList());
    }
}
