/*
 * Quartz calls this for each due report job. execute handles the licence check and every failure.
 * run builds a result from the job data, fills it through the web driver, exports its files and
 * mails them. The job's scheduler name serves as the customer throughout.
 */
package com.solderia.report_scheduler.scheduler;

import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.exception.ApplicationException;
import com.solderia.report_scheduler.exception.ErrorCode;
import com.solderia.report_scheduler.exception.LicenseExpiredException;
import com.solderia.report_scheduler.scheduler.dto.RecipientEmail;
import com.solderia.report_scheduler.solderia.SoldeRiaSoapService;
import com.solderia.report_scheduler.util.FileNameFormat;
import com.solderia.report_scheduler.webdriver.WebdriverService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.openqa.selenium.WebDriver;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a due report job: checks the licence, captures the report page and delivers the result by
 * mail and to the export folder. A failure is stored on the job and mailed to the admins.
 */
public class ReportJob implements Job {

    private static final Logger LOG = LoggerFactory.getLogger(ReportJob.class);

    @Override
    public void execute(JobExecutionContext context) {
        Scheduler scheduler = context.getScheduler();
        JobKey jobKey = context.getJobDetail().getKey();
        ServiceFactory serviceFactory = ServiceFactory.getInstance();
        QuartzSchedulerService schedulerService = serviceFactory.getSchedulerService();
        // Declared before the try so the catch block can still pass it to the mail; it stays null
        // when getSchedulerName itself throws.
        String customer = null;
        try {
            customer = scheduler.getSchedulerName();
            LOG.info("Running report job {} of {}", jobKey, customer);
            // Checked before any work. This call also resumes a scheduler that was put in standby,
            // so the first job after the licence comes back restarts the others.
            serviceFactory.validateLicensing();
            run(scheduler, context.getJobDetail());
        } catch (Exception e) {
            LOG.error("Report job " + jobKey + " failed: " + e.getMessage(), e);
            if (e instanceof LicenseExpiredException) {
                // Only a licence failure stops the scheduler; any other error leaves it running.
                schedulerService.standbySchedulerAsync(scheduler);
            }
            // Other exceptions are wrapped with the SCHEDULER code and keep the cause's message.
            ApplicationException error = e instanceof ApplicationException ? (ApplicationException) e
                    : new ApplicationException(ErrorCode.SCHEDULER, e);
            schedulerService.saveJobError(scheduler, jobKey, error);
            // A failed error mail is only logged, so the stored job error stands and execute still
            // returns normally.
            try {
                serviceFactory.getMailService().sendJobErrorMail(jobKey.toString(), e, customer);
            } catch (Exception mailError) {
                LOG.error("Error mail for job " + jobKey + " failed: " + mailError.getMessage(), mailError);
            }
        }
    }

    /**
     * The part behind the licence check: captures the page of the job and delivers what it took.
     */
    void run(Scheduler scheduler, JobDetail jobDetail) throws SchedulerException, IOException {
        ServiceFactory serviceFactory = ServiceFactory.getInstance();
        SoldeRiaSoapService soldeRiaSoapService = serviceFactory.getSoldeRiaSoapService();
        WebdriverService webdriverService = serviceFactory.getWebdriverService();
        String customer = scheduler.getSchedulerName();
        JobKey jobKey = jobDetail.getKey();
        JobDataMap data = jobDetail.getJobDataMap();

        // Comes first, before recipients are resolved, so it runs even when a later step throws.
        serviceFactory.getSchedulerService().clearPreviousContext(scheduler, jobKey);

        // The job data holds these lists as plain objects; a missing key becomes an empty list.
        List<RecipientEmail> emails = (List<RecipientEmail>) data.get("emails");
        List<String> groupIds = (List<String>) data.get("groupIds");
        // The result is a Set, so an address that is listed directly and also reached through a
        // group counts once.
        Set<String> recipients = soldeRiaSoapService.loadUniqueEmails(emails != null ? emails : Collections.emptyList(),
                groupIds != null ? groupIds : Collections.emptyList(), customer);

        ReportJobResult result = new ReportJobResult(jobKey, customer, data.getString("report_name"), data.getString("url"),
                data.getString("description"), ZonedDateTime.now(), recipients, data.getString("frequency") != null);

        // Left null when start throws, so close still runs with null in the finally block.
        Pair<WebDriver, Integer> driverPort = null;
        try {
            driverPort = webdriverService.start();
            webdriverService.takeScreenshots(soldeRiaSoapService, driverPort.getLeft(), result);
        } finally {
            webdriverService.close(driverPort, true);
        }

        // Runs before mailing. The files reach the folder even when the mail fails, and an export
        // IOException means no mail is sent.
        export(result, serviceFactory.getConfigurationService().getConfig());

        // With no recipients the page is still captured and exported, just not mailed.
        if (!recipients.isEmpty()) {
            serviceFactory.getMailService().sendJobResultMailWithEmbeddedImage(result);
        }
        LOG.info("Report job {} done: {} screens, {} CSV, {} recipients", jobKey, result.getScreens().size(),
                result.getCSV().size(), recipients.size());
    }

    /**
     * Writes each screen and CSV to the export folder when one is set, named by the file name
     * format; CSVs are called "csv", or "csv1", "csv2"... when there are several.
     */
    private void export(ReportJobResult result, AppConfig config) throws IOException {
        String directory = config.getSchedulerReportFilesDirectory();
        // A blank or missing folder setting turns export off.
        if (StringUtils.isBlank(directory)) {
            return;
        }
        // Creates missing parent folders and does not fail when the folder already exists.
        Path folder = Files.createDirectories(Paths.get(directory));
        FileNameFormat fileNameFormat = new FileNameFormat(config.getSchedulerFileNameFormat());
        for (Map.Entry<String, File> screen : result.getScreens().entrySet()) {
            copy(screen.getValue(), folder, fileNameFormat.format(result.getJobKey(), screen.getKey(), screen.getValue(), result.getReportingTime()));
        }
        List<File> csvFiles = new ArrayList<>(result.getCSV());
        for (int i = 0; i < csvFiles.size(); i++) {
            // Ids follow the insertion order of the CSV map: three files give csv1, csv2, csv3,
            // and one file gives csv.
            String id = csvFiles.size() == 1 ? "csv" : "csv" + (i + 1);
            copy(csvFiles.get(i), folder, fileNameFormat.format(result.getJobKey(), id, csvFiles.get(i), result.getReportingTime()));
        }
    }

    private void copy(File file, Path folder, String name) throws IOException {
        Path target = folder.resolve(name);
        // If the format gives two files the same name, the later copy overwrites the earlier one.
        Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
        LOG.info("Report file written to {}", target);
    }
}
