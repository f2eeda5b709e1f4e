/*
 * Builds and sends two kinds of mail through one shared retrying sender. An error notice holds the
 * exception message and stack trace as plain text and goes to the recipients in the configuration.
 * A report mail holds an HTML body rendered from a FreeMarker template, screenshots that are
 * watermarked when possible, and CSV files that are attached raw or zipped. Hostnames for the
 * report link and the short link are resolved once, in the constructor. Both paths end in
 * sendMail, which reads the current configuration and builds a fresh SMTP session on every
 * attempt. Between attempts it sleeps, and either reloads the configuration or switches off
 * authentication.
 */
package com.solderia.report_scheduler.mail;

import com.google.common.io.ByteStreams;
import com.google.common.net.UrlEscapers;
import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.config.ConfigurationService;
import com.solderia.report_scheduler.exception.ApplicationException;
import com.solderia.report_scheduler.exception.ErrorCode;
import com.solderia.report_scheduler.scheduler.ReportJobResult;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.mail.AuthenticationFailedException;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailService {

    private static final Logger LOG = LoggerFactory.getLogger(MailService.class);

    /**
     * Recipient lists in the configuration are split on this character; see parseEmails.
     */
    private static final String MAIL_RECIPIENTS_SEPARATOR = ";";

    private static final String WATERMARK_URL = "http://www.vendor.example";

    private static final String SHORT_URL_TEMPLATE = "(Alternative <a href=\"{{SHORT_URL}}\">short link</a>)";

    private static final String REPORT_HTML_TEMPLATE = "<html><head></head>\n<body><div><b>{{CONTENT}}</b></div>\n" +
                                                       "<div>To view the report in EasyAdmin, click <a href=\"{{REPORT_URL}}\">here</a>. {{SHORT_URL}}</div>\n" +
                                                       "{{CSV_TEMPLATE}}" +
                                                       "<img src=\"cid:{{CID}}\"/><br/><br/>" +
                                                       "<a href=\"{{WMARK_URL}}\" target=\"_blank\" title=\"Visit SoldeRia site\">Learn more about SoldeRia...</a>" +
                                                       "</body></html>";

    private static final String CSV_LINK_TEMPLATE = "<div>To download CSV, click <a href=\"{{CSV_URL}}\">here</a>. The link expires.</div>\n";

    private static final String CSV_TEMPLATE_TAG = "CSV_TEMPLATE";
    private static final String CSV_URL_TAG = "CSV_URL";
    private static final String CONTENT_TAG = "CONTENT";
    private static final String URL_TAG = "REPORT_URL";
    private static final String SHORT_URL_TAG = "SHORT_URL";
    private static final String CONTENT_ID_TAG = "CID";
    private static final String IMG_WIDTH_TAG = "IMG_WIDTH";
    private static final String IMG_HEIGHT_TAG = "IMG_HEIGHT";

    private static final String WMARK_X_TAG = "WMARK_X";
    private static final String WMARK_Y_TAG = "WMARK_Y";
    private static final String WMARK_WIDTH_TAG = "WMARK_WIDTH";
    private static final String WMARK_HEIGHT_TAG = "WMARK_HEIGHT";
    private static final String WMARK_URL_TAG = "WMARK_URL";

    /**
     * In bytes.
     */
    private final long attachmentLimit;
    /**
     * nrTries is the total number of attempts for report mails, the first one included; error
     * mails use a fixed 2 instead. tryTimeout is the pause between attempts, in milliseconds,
     * because it goes straight to Thread.sleep.
     */
    private final int nrTries;
    private final long tryTimeout;

    /**
     * Both hostnames are set only by initHostnames at construction, so a later configuration
     * reload does not change them.
     */
    private String schedulerHost;
    private String easyAdminHost;

    private ConfigurationService configurationService;

    /**
     * Tries, timeout and attachment limit are read once here and stay fixed for this instance,
     * unlike the mail settings that sendMail reads again on each attempt.
     */
    public MailService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
        AppConfig config = configurationService.getConfig();
        this.nrTries = config.getMailSendingTries();
        this.tryTimeout = config.getMailSendingTryTimeout();
        this.attachmentLimit = config.getMailAttachmentLimit();
        initHostnames(config);
    }

    private void initHostnames(AppConfig config) {
        try {
            // If the local host cannot be resolved, both hostnames fall back to "localhost"; an
            // EasyAdmin host that cannot be resolved falls back to the scheduler host.
            schedulerHost = InetAddress.getLocalHost().getCanonicalHostName();

            String eaHost = config.getEasyAdminHost();
            // getByName does a name lookup at construction time; a name that cannot be resolved
            // throws UnknownHostException and lands in the catch below.
            if (!StringUtils.isBlank(eaHost) && !InetAddress.getByName(eaHost).isLoopbackAddress()) {
                easyAdminHost = eaHost;
            } else {
                // use scheduler host name as default or when the configured one is loopback to prevent broken report url
                easyAdminHost = schedulerHost;
            }

        } catch (UnknownHostException e) {
            LOG.error(e.getMessage(), e);
            // schedulerHost is already set when only the EasyAdmin lookup failed, so in that case
            // the resolved local name is kept.
            if (schedulerHost == null) {
                schedulerHost = "localhost";
            }
            easyAdminHost = schedulerHost;
        }
    }

    /**
     * Checks for recipients before building anything, then sends one plain-text part with a fixed
     * 2 attempts, which allows a single retry. The configured tryTimeout still sets the pause
     * between them.
     */
    public void sendJobErrorMail(final String jobKey, Exception e, final String customer) {
        LOG.debug("Sending error mail for job [{}]", jobKey);
        LOG.debug("Exception: {}", e.getMessage());

        AppConfig appConfig = configurationService.getConfig();

        // A value made only of separators and blanks, such as "; ;", passes this check but parses
        // to an empty set. sendMail then rejects that set on each attempt and finally fails with
        // ErrorCode.MAIL.
        if (StringUtils.isBlank(appConfig.getMailRecipients())) {
            throw new ApplicationException(ErrorCode.MAIL,
                                           "No mail recipient configured for error notifications. Please check " +
                                           "report_scheduler.properties file or Email/SMS settings of " +
                                           "SoldeRia Server Administration");
        }

        Set<String> recipientEmails = parseEmails(appConfig.getMailRecipients());

        String appName = appConfig.getServerContextPath();
        // Date.toString renders the current time in the JVM's default time zone.
        final String subject = "[" + appName + "][" + jobKey + "][" + customer + "] " + new Date().toString() + " - failure";

        StringBuilder content = new StringBuilder();
        content.append("Error: ").append("\n")
                .append(e.getMessage()).append("\n")
                .append("\n")
                .append("Detailed stacktrace below: ").append("\n")
                .append(ExceptionUtils.getStackTrace(e));

        MimeMultipart multipart = new MimeMultipart();
        try {
            multipart.addBodyPart(getTextContentBodyPart(content.toString(), false));
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
            throw new ApplicationException(ErrorCode.MAIL, ex);
        }

        sendMail(recipientEmails, subject, multipart, 2, tryTimeout);
    }

    /**
     * "a@x;;b@x; " yields {a@x, b@x}: blank entries such as " " are dropped. Entries are not
     * trimmed, though, so " b@x" keeps its leading space. A null input is reported as a parse
     * failure.
     */
    public Set<String> parseEmails(String mailRecipients) {
        try {
            final String[] emails = mailRecipients.split(MAIL_RECIPIENTS_SEPARATOR);
            // A set removes exact duplicates, so "a@x;a@x" gives one address. "a@x; a@x" keeps
            // two, because entries are not trimmed. String.split also drops trailing empty pieces
            // before the filter runs.
            return Arrays.stream(emails)
                    .filter(email -> email != null && email.trim().length() > 0)
                    .collect(Collectors.toSet());
        } catch (Exception e) {
            // Any failure here is reported with the raw input in the message. That includes the
            // NullPointerException thrown by split on a null input.
            throw new ApplicationException(ErrorCode.MAIL,
                                           "Failed to parse recipient emails. Expected semicolon separated list, but got " +
                                           mailRecipients);
        }

    }

    /**
     * The first screenshot drives the HTML body and is added twice, once inline under a fresh
     * content ID and once as an ordinary attachment. Every further screenshot is added as an
     * attachment only. With no screenshots at all, no HTML part is added and the mail carries only
     * attachments. Any exception on the way, including one from sendMail, is logged and rethrown
     * as ErrorCode.MAIL.
     */
    public void sendJobResultMailWithEmbeddedImage(final ReportJobResult reportJobResult) {
        AppConfig appConfig = configurationService.getConfig();

        String appName = appConfig.getServerContextPath();

        final ZonedDateTime reportingTime = reportJobResult.getReportingTime();
        final String reportName = reportJobResult.getReportName();
        // The report-name segment is left out when the name is null, and the time is written in
        // the RFC 1123 format.
        final String subject = "[" + appName + "] [" + reportJobResult.getJobKey() + "] " +
                               (reportName != null ? "[" + reportName + "] " : "") + DateTimeFormatter.RFC_1123_DATE_TIME.format(reportingTime);

        // The "related" subtype keeps the HTML and its inline image in one unit, so the cid:
        // reference in the body resolves to the image part.
        MimeMultipart multipart = new MimeMultipart("related");

        // The iteration order of getScreens decides which entry counts as the default screenshot.
        final Iterator<Map.Entry<String, File>> iterator = reportJobResult.getScreens().entrySet().iterator();
        try {
            // The builder appends to this same multipart, so parts appear in the order of the
            // addBodyPart calls below.
            BodyPartBuilder bodyPartBuilder = new BodyPartBuilder(multipart,
                                                                  reportJobResult.getJobKey(),
                                                                  reportingTime,
                                                                  appConfig.getSchedulerFileNameFormat());
            if (iterator.hasNext()) {
                Map.Entry<String, File> defaultScreenshot = iterator.next();
                // A failed watermark gives an empty Optional, and the original file is then used.
                Optional<WatermarkResult> maybeWatermarkedChart = addWatermark(defaultScreenshot.getValue());
                // The same content ID goes into the template and onto the inline part, so the
                // body's cid: reference matches the part's Content-ID.
                String cid = ContentIdGenerator.getContentId();
                String content = buildFromReportTemplate(reportJobResult, cid, maybeWatermarkedChart);

                // The HTML part is added before any image, making it the first part of the related
                // multipart.
                multipart.addBodyPart(getTextContentBodyPart(content, true));

                // A WatermarkResult built from a BufferedImage has a null result field.
                // Optional.map then yields empty, so the original screenshot is sent in that case
                // too.
                File watermarkedChart = maybeWatermarkedChart.map(wm -> wm.result).orElse(defaultScreenshot.getValue());
                //images as inline attachments
                bodyPartBuilder.addBodyPart(watermarkedChart, defaultScreenshot.getKey(), cid);

                //images as attachments too
                bodyPartBuilder.addBodyPart(watermarkedChart, defaultScreenshot.getKey(), null);
            }

            // The iterator carries on after the first entry, so each remaining screenshot becomes
            // one plain attachment.
            while (iterator.hasNext()) {
                Map.Entry<String, File> nextScreen = iterator.next();
                Optional<WatermarkResult> maybeWatermarkedTable = addWatermark(nextScreen.getValue());
                File watermarkedTable = maybeWatermarkedTable.map(wm -> wm.result).orElse(nextScreen.getValue());

                bodyPartBuilder.addBodyPart(watermarkedTable, nextScreen.getKey(), null);
            }

            // The zip reference is kept so the temporary archive can be removed after sending.
            File zip = null;
            if (reportJobResult.hasCSV()) {
                // A single CSV goes out raw only when it is strictly under the limit. Several
                // CSVs, or one that is too big, are zipped instead. For example, with a limit of
                // 1000000 bytes, a single CSV of 1200000 bytes is compressed, and a 300000-byte
                // zip is attached under the name "zip".
                if (reportJobResult.isSingleCSV() && reportJobResult.csvFileSize() < attachmentLimit) {
                    bodyPartBuilder.addBodyPart(reportJobResult.getSingleCSV(), "csv", null);
                } else {
                    zip = compress(reportJobResult.getCSV());
                    // An archive at or above the limit is not attached at all. The template still
                    // receives the CSV URLs through csv_urls.
                    if (zip.length() < attachmentLimit) {
                        bodyPartBuilder.addBodyPart(zip, "zip", null);
                    }
                }
            }

            sendMail(reportJobResult.getToAddress(), subject, multipart, nrTries, tryTimeout);

            // The archive is deleted only after sendMail returns; if it throws, control goes
            // straight to the catch and the file stays on disk.
            if (zip != null) {
                zip.delete();
            }
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new ApplicationException(ErrorCode.MAIL, e);
        }
    }

    /**
     * Writes every CSV into one zip placed next to the first file and named after it, so
     * "/tmp/a.csv" gives "/tmp/a.csv.zip". The collection must not be empty, because next() is
     * called on its iterator.
     */
    private File compress(Collection<File> csv) throws IOException {
        File firstFile = csv.iterator().next();
        File zip = new File(firstFile.getParentFile(), firstFile.getName() + ".zip");

        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)))) {
            for (File csvFile : csv) {
                try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(csvFile))) {
                    // Entries are named by file name only. Two CSVs with the same name from
                    // different folders make ZipOutputStream throw a ZipException for the
                    // duplicate entry.
                    zos.putNextEntry(new ZipEntry(csvFile.getName()));
                    ByteStreams.copy(in, zos);
                    zos.closeEntry();
                }
            }
            // finish writes the zip's central directory; the try-with-resources then closes the
            // stream.
            zos.finish();
        }

        return zip;
    }

    /**
     * Rewrites the host of the report link to easyAdminHost, then renders the mail HTML from the
     * template with a data model built from the job result.
     */
    private String buildFromReportTemplate(final ReportJobResult reportJobResult,
                                           String cid,
                                           final Optional<WatermarkResult> watermark) {
        // rewrite the report link to point at the EasyAdmin host
        String url = reportJobResult.getReportUrl();
        try {
            // Protocol, port and path with query are kept, and only the host is replaced. A
            // fragment such as "a b" is escaped to "a%20b", and a missing port (-1) stays absent.
            URL u = new URL(url);
            URL escaped = new URL(u.getProtocol(),
                                  easyAdminHost,
                                  u.getPort(),
                                  u.getFile() + (u.getRef() != null ? "#" + UrlEscapers.urlFragmentEscaper().escape(u.getRef()) : ""));
            url = escaped.toString();
        } catch (MalformedURLException e) {
            LOG.error(e.getMessage(), e);
        }

        // The template is opened and parsed again on each call, and try-with-resources closes the
        // reader.
        try (Reader reader = openTemplate()) {
            Configuration cfg = new Configuration(Configuration.VERSION_2_3_31);
            // This loader matters only for templates loaded by name, such as includes; the main
            // template is parsed straight from the reader.
            cfg.setClassForTemplateLoading(this.getClass(), "com.solderia.report_scheduler.mail");

            Template template = new Template("email-template", reader, cfg);

            StringWriter out = new StringWriter();

            final Map<String, Object> dataModel = new HashMap<>();
            dataModel.put("content", reportJobResult.getReportDescription());
            dataModel.put("report_url", url);
            // short_url is added only for scheduled reports. The template has to cope with it
            // being missing, because FreeMarker fails on an undefined value unless a default is
            // given.
            if (reportJobResult.hasSchedule()) {
                dataModel.put("short_url", buildShortURL(reportJobResult.getReportID()));
            }
            // An empty set stands in when there is no CSV, so csv_urls is always present in the
            // model.
            dataModel.put("csv_urls", reportJobResult.hasCSV() ? reportJobResult.getCSVURLs() : Collections.emptySet());
            dataModel.put("cid", cid);
            dataModel.put("wmark_url", WATERMARK_URL);

            template.process(dataModel, out);

            return out.toString();
        } catch (IOException | TemplateException e) {
            // Both I/O and template errors are rethrown as ErrorCode.MAIL.
            throw new ApplicationException(ErrorCode.MAIL, e);
        }
    }

    /**
     * Open template from local folder or from resources.
     *
     * @return Reader
     */
    private Reader openTemplate() throws FileNotFoundException {
        // The template is looked up in the working directory. On first use the bundled resource is
        // copied there, so later calls read the local copy, and edits to that file change the mail
        // layout.
        File file = new File("email-template.ftl");
        if (!file.exists()) {
            try (FileOutputStream fos = new FileOutputStream(file);
                 InputStream in = this.getClass().getResourceAsStream("/email-template.ftl")) {
                // If the copy fails with an IOException, the bundled resource is read directly
                // instead.
                ByteStreams.copy(in, fos);
            } catch (IOException e) {
                // use resources
                return new InputStreamReader(this.getClass().getResourceAsStream("/email-template.ftl"));
            }
        }

        // Both this reader and the resource fallback decode with the platform's default charset.
        return new FileReader(file);
    }

    private String buildShortURL(String reportID) {
        try {
            AppConfig config = configurationService.getConfig();
            String protocol = config.getServerProtocol();
            Integer port = config.getServerPort();

            String host = config.getServerShortUrlAddress();
            if (StringUtils.isBlank(host)) {
                host = schedulerHost;
            }

            String file = "/" + config.getServerShortUrlContextPath() +
                          "/" + URLEncoder.encode(reportID, StandardCharsets.UTF_8);
            return new URL(protocol, host, port, file).toExternalForm();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Catching Throwable means any failure during watermarking, errors included, only logs a
     * warning and leaves the attachment unchanged.
     */
    private Optional<WatermarkResult> addWatermark(File attachment) {
        WatermarkResult watermarked = null;
        try {
            watermarked = WatermarkHelper.watermark(attachment, PlacementPosition.MIDDLECENTER, 100.0);
            LOG.debug("Added watermark to attachment. Result is {}", watermarked);
        } catch (Throwable e) {
            LOG.warn("Watermarking failed. Using original file.", e);
        }

        return Optional.ofNullable(watermarked);
    }

    /**
     * Makes one attempt, then calls itself again while attempts remain, so the recursion is as
     * deep as the number of tries. With tries=2, a first failure leaves 1 and leads to a retry; a
     * second failure leaves 0 and throws ErrorCode.MAIL. With tries of 1 or less, there is no
     * retry.
     */
    private void sendMail(final Set<String> toAddress,
                          final String subject,
                          final MimeMultipart content,
                          int tries,
                          final long tryTimeout) {
        LOG.debug("Trying to send mail to {} with subject {}, tries {}", toAddress, subject, tries);
        // The configuration is read on every attempt, so reloads and an auth switch made before a
        // retry take effect.
        AppConfig appConfig = configurationService.getConfig();
        LOG.debug("Using app config {}", appConfig);

        String senderAddress = appConfig.getMailSender();

        Exception executeException = null;
        try {
            Session session = getSession(appConfig);

            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(senderAddress));

            // This check sits inside the try, so a missing address is treated like any send
            // failure: it is retried and ends as ErrorCode.MAIL once tries run out.
            if (toAddress == null || toAddress.isEmpty()) {
                throw new ApplicationException(ErrorCode.GENERIC, "No email address to send to!");
            }

            for (String address : toAddress) {
                // InternetAddress.parse accepts a comma-separated list, so a single entry
                // "a@x,b@x" adds two recipients.
                message.addRecipients(Message.RecipientType.TO, InternetAddress.parse(address));
            }

            message.setSubject(subject, "UTF-8");
            message.setContent(content);
            message.setSentDate(new Date());

            Transport.send(message);

            LOG.info("Mail sent to {}.", toAddress);
        } catch (Exception exc) {
            executeException = exc;
            LOG.error("Mail sending failed: {}", exc.getMessage(), exc);
        }
        // tries is decremented after every attempt, successful or not, but it is only checked on
        // failure.
        tries--;
        if (executeException != null) {
            if (tries <= 0) {
                LOG.debug("No tries left. Give up.");
                throw new ApplicationException(ErrorCode.MAIL, executeException);
            }
            LOG.debug("Retrying mail sending. Remaining tries: " + tries);
            // When authentication fails while auth is on, auth is switched off and the changed
            // configuration is handed to updateConfiguration, so the next attempt builds a session
            // without credentials.
            if (executeException instanceof AuthenticationFailedException && appConfig.isMailAuth()) {
                LOG.debug("Authenticated mail sending failed. Trying without auth.");
                appConfig.setMailAuth(false);
                configurationService.updateConfiguration(appConfig);
            } else {
                LOG.debug("Trying to update configuration.");
                try {
                    // Any other failure triggers a configuration reload before the retry, so
                    // corrected settings can be picked up.
                    configurationService.updateConfiguration();
                } catch (Exception e) {
                    LOG.error(e.getMessage(), e);
                    // A configuration reload failure ends the retries at once with a SOLDERIA error
                    // rather than MAIL.
                    throw new ApplicationException(ErrorCode.SOLDERIA, e);
                }
            }

            try {
                // An interrupt only cuts the pause short; the retry still goes ahead.
                Thread.sleep(tryTimeout);
            } catch (InterruptedException e) {
                LOG.error("Mail sending failed - thread timeout error: {}", e.getMessage(), e);
            }

            sendMail(toAddress, subject, content, tries, tryTimeout);
        }
    }

    /**
     * Builds a new SMTP session from the given configuration snapshot. Session.getInstance returns
     * a fresh session rather than a shared default one, so changed settings apply on every
     * attempt.
     */
    private Session getSession(AppConfig appConfig) {
        final String mailHost = appConfig.getMailHost();
        final boolean auth = appConfig.isMailAuth();
        final int mailPort = appConfig.getMailPort();
        final boolean debug = appConfig.isMailDebug();
        final boolean useSSL = appConfig.isMailUseSSL();
        final String username = appConfig.getMailUsername();
        final String password = appConfig.getMailPassword();

        LOG.debug("Building new mail session...");

        Properties props = new Properties();

        if (debug) {
            props.put("mail.debug", "true");
        }

        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", mailHost);
        props.put("mail.smtp.auth", auth);
        props.put("mail.smtp.port", mailPort);

        // With SSL on, the named socket factory class is used and STARTTLS is enabled as well.
        if (useSSL) {
            props.put("mail.smtp.socketFactory.class", "com.solderia.report_scheduler.mail.ExchangeSSLSocketFactory");
            props.put("mail.smtp.starttls.enable","true");
        }
        Session session;
        LOG.debug("Username: {}", username);
        if (auth) {
            LOG.debug("Using auth for username: {}", username);
            session = Session.getInstance(props,
                                          new Authenticator() {
                                              @Override
                                              protected PasswordAuthentication getPasswordAuthentication() {
                                                  // The username and password captured when the
                                                  // session was built are returned to every
                                                  // authentication request that session makes.
                                                  return new PasswordAuthentication(username, password);
                                              }
                                          });
        } else {
            LOG.debug("Not using auth.");
            session = Session.getInstance(props);
        }

        return session;
    }

    private BodyPart getTextContentBodyPart(String text, boolean isHtml) throws MessagingException {
        BodyPart messageBodyPart = new MimeBodyPart();

        String contentType = "text/plain";
        if (isHtml) {
            contentType = "text/html";
        }
        // The charset is set on both the header and the content, so the text is encoded and
        // declared as UTF-8.
        messageBodyPart.setHeader("Content-Type", contentType + "; charset=utf-8");
        messageBodyPart.setContent(text, contentType + "; charset=utf-8");

        return messageBodyPart;
    }
}
