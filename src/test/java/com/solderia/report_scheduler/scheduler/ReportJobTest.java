/*
 * Runs the report job end to end on the shared services. A job stored through the scheduler
 * service is run directly instead of waiting for its trigger, and the results are checked in the
 * mails GreenMail received and in the export folder. Mails are picked out by a fragment of their
 * subject because every test shares one SMTP server whose inbox is never cleared. One test calls
 * the mail service alone with a hand-built result, and another drives execute with a trigger
 * bundle to reach the path taken when the licence is refused.
 */
package com.solderia.report_scheduler.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.TestServices;
import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.config.ConfigurationService;
import com.solderia.report_scheduler.exception.LicenseExpiredException;
import com.solderia.report_scheduler.mail.MailService;
import com.solderia.report_scheduler.scheduler.dto.FrequencyType;
import com.solderia.report_scheduler.scheduler.dto.JobConfig;
import com.solderia.report_scheduler.scheduler.dto.RecipientEmail;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.JobExecutionContextImpl;
import org.quartz.spi.OperableTrigger;
import org.quartz.spi.TriggerFiredBundle;

class ReportJobTest {

    private static ServiceFactory factory;

    @BeforeAll
    static void start() throws Exception {
        factory = TestServices.start();
    }

    @Test
    void capturesTheReportPageAndDeliversItByMailAndToTheExportFolder() throws Exception {
        QuartzSchedulerService schedulers = factory.getSchedulerService();
        // "0 8 1 1 *" fires only at 08:00 on 1 January, and the job is run by hand below.
        JobConfig config = new JobConfig(1L, TestServices.reportUrl(), "Sales of the week", "0 8 1 1 *", FrequencyType.CUSTOM,
                List.of(new RecipientEmail(2L, "bob", null)), List.of("10"));
        schedulers.createReportJob("capture", "sales", "finance", "Weekly sales", config);
        Scheduler scheduler = schedulers.getScheduler("capture");

        // Run is given the scheduler and the stored job detail, so the capture happens on this
        // thread using the settings that were stored.
        new ReportJob().run(scheduler, scheduler.getJobDetail(new JobKey("sales", "finance")));

        // The subject holds the job key and the report name, each in square brackets.
        List<MimeMessage> mails = mailsWithSubject("[finance.sales] [Weekly sales]");
        // Bob by his user id, Alice and Bob again through the Finance group
        assertEquals(List.of("alice@localhost", "bob@localhost"), recipients(mails.get(0)));
        // Part 0 is the HTML body; the parts from 1 on are images and files, the first being the
        // inline copy of view 1 that the HTML refers to.
        MimeMultipart content = (MimeMultipart) mails.get(0).getContent();
        String html = (String) content.getBodyPart(0).getContent();
        assertTrue(html.contains("Sales of the week"), html);
        assertTrue(html.contains("/report/index.html#sales\">here</a>"), html);
        assertTrue(html.contains("short link"), html);
        assertTrue(html.contains("/report/sales.csv"), html);
        BodyPart inline = content.getBodyPart(1);
        // The Content-ID header value is wrapped in angle brackets, which are stripped to match
        // the cid: reference in the HTML.
        assertTrue(html.contains("cid:" + inline.getHeader("Content-ID")[0].replaceAll("[<>]", "")), html);
        List<String> files = new ArrayList<>();
        for (int i = 1; i < content.getCount(); i++) {
            // Removes the timestamp, a dash with eight digits followed by a dash with six digits,
            // so that each stamped name compares as, for example, finance-sales-1.png.
            files.add(content.getBodyPart(i).getFileName().replaceAll("-\\d{8}-\\d{6}", ""));
        }
        // View 1 inline and attached, then view 2, then the CSV export
        assertEquals(List.of("finance-sales-1.png", "finance-sales-1.png", "finance-sales-2.png", "finance-sales-csv.csv"), files);
        // Part 4 is the CSV export; carriage returns are removed so that line endings do not
        // affect the comparison.
        assertEquals("region,total\nNorth,120\nSouth,95", new String(content.getBodyPart(4).getInputStream().readAllBytes()).replace("\r", "").trim());

        // The export folder is shared by every job run in the JVM, so only names starting with
        // finance-sales are kept.
        List<String> exported = Arrays.stream(TestServices.exportDir.toFile().listFiles()).map(File::getName)
                .filter(name -> name.startsWith("finance-sales")).map(name -> name.replaceAll("-\\d{8}-\\d{6}", ""))
                .sorted().collect(Collectors.toList());
        // The folder gets each view and the CSV once, without the inline duplicate that the mail
        // carries.
        assertEquals(List.of("finance-sales-1.png", "finance-sales-2.png", "finance-sales-csv.csv"), exported);
    }

    @Test
    void aReportLinkWithoutFragmentIsMailedOnTheSchedulerHostWhenTheEasyAdminHostIsUnknown() throws Exception {
        AppConfig config = new AppConfig(factory.getConfigurationService().getConfig());
        // The .invalid domain never resolves, so the mailed link cannot be built on this host.
        config.setEasyAdminHost("no-such-host.invalid");
        String page = "http://localhost:" + TestServices.reportPagePort + "/report/index.html";
        ReportJobResult result = new ReportJobResult(new JobKey("plain", "links"), "ReportScheduler", null, page, null,
                ZonedDateTime.now(), Set.of("carol@localhost"), true);
        // An empty PNG file is enough to give the mail one screen to embed.
        result.putScreen("1", Files.createTempFile("screen", ".png").toFile());

        new MailService(new ConfigurationService(config)).sendJobResultMailWithEmbeddedImage(result);

        String html = (String) ((MimeMultipart) mailsWithSubject("[links.plain]").get(0).getContent()).getBodyPart(0).getContent();
        // The expected link uses this machine's canonical host name and keeps the page's port and
        // path.
        String host = InetAddress.getLocalHost().getCanonicalHostName();
        assertTrue(html.contains("://" + host + ":" + TestServices.reportPagePort + "/report/index.html\">here</a>"), html);
    }

    @Test
    void aRefusedLicencePutsTheSchedulerInStandbyStoresTheErrorAndMailsTheAdmins() throws Exception {
        QuartzSchedulerService schedulers = factory.getSchedulerService();
        JobConfig config = new JobConfig(1L, TestServices.reportUrl(), null, "0 2 * * *", FrequencyType.DAILY,
                List.of(new RecipientEmail(null, null, "ops@localhost")), null);
        schedulers.createReportJob("licence", "nightly", "ops", "Nightly", config);
        Scheduler scheduler = schedulers.getScheduler("licence");
        JobKey jobKey = new JobKey("nightly", "ops");

        JobDetail jobDetail = scheduler.getJobDetail(jobKey);
        // The job's first trigger, whose next fire time fills the same slot in the fired bundle.
        OperableTrigger trigger = (OperableTrigger) scheduler.getTriggersOfJob(jobKey).get(0);
        Date now = new Date();
        // Calls execute directly with a context built from the stored job and trigger, the way
        // Quartz would when the trigger fires.
        new ReportJob().execute(new JobExecutionContextImpl(scheduler,
                new TriggerFiredBundle(jobDetail, trigger, null, false, now, now, null, trigger.getNextFireTime()), new ReportJob()));

        // The licence mail subject has the job key followed directly by [licence], with no space.
        List<MimeMessage> mails = mailsWithSubject("[ops.nightly][licence]");
        assertEquals(List.of("admin@localhost"), recipients(mails.get(0)));
        assertTrue(GreenMailUtil.getBody(mails.get(0)).contains("Reports_Scheduler"));
        // The exception object itself is stored under "error" in the job data map, and the status
        // then reads FAILED.
        assertInstanceOf(LicenseExpiredException.class, scheduler.getJobDetail(jobKey).getJobDataMap().get("error"));
        assertEquals("FAILED", schedulers.getJobStatus("licence", null, jobKey).getState());
        // Waits up to 50 tries of 100 ms, about 5 seconds, because the scheduler may enter standby
        // after execute has returned.
        for (int i = 0; i < 50 && !scheduler.isInStandbyMode(); i++) {
            Thread.sleep(100);
        }
        assertTrue(scheduler.isInStandbyMode());
        assertTrue(schedulers.isInStandby());
    }

    private static List<MimeMessage> mailsWithSubject(String part) throws Exception {
        List<MimeMessage> found = new ArrayList<>();
        for (MimeMessage message : TestServices.smtp.getReceivedMessages()) {
            // Matches on a substring, since the inbox holds mails from every test in this JVM.
            if (message.getSubject().contains(part)) {
                found.add(message);
            }
        }
        return found;
    }

    private static List<String> recipients(MimeMessage message) throws Exception {
        // Sorted so the order of recipients in the mail does not matter.
        return Arrays.stream(message.getRecipients(Message.RecipientType.TO)).map(Object::toString).sorted()
                .collect(Collectors.toList());
    }
}
