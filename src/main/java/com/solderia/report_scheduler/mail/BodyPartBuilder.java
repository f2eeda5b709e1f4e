/*
 * Turns report files into MIME body parts and appends them to a multipart that the caller creates
 * and later sends. The attachment name for each part comes from one FileNameFormat, built from the
 * job key, screenshot name, file and reporting time given at construction. Passing a content ID
 * makes the part inline, so HTML in the same message can show it through a cid: reference. Without
 * a content ID the part is a plain attachment.
 */
package com.solderia.report_scheduler.mail;

import com.solderia.report_scheduler.util.FileNameFormat;

import java.io.File;
import java.time.ZonedDateTime;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.quartz.JobKey;

public class BodyPartBuilder {

    private final JobKey jobKey;
    private final MimeMultipart multipart;
    private final ZonedDateTime reportingTime;
    private final FileNameFormat fileNameFormat;

    /**
     * The format string is parsed into a FileNameFormat once here, and that instance names every
     * part this builder adds.
     */
    public BodyPartBuilder(MimeMultipart multipart, JobKey jobKey, ZonedDateTime reportingTime, String filenameFormat) {
        this.jobKey = jobKey;
        this.multipart = multipart;
        this.reportingTime = reportingTime;
        this.fileNameFormat = new FileNameFormat(filenameFormat);
    }

    private BodyPart getFileBodyPart(File file, String filename, String contentId) throws MessagingException {
        MimeBodyPart messageBodyPart = new MimeBodyPart();

        DataSource source = new FileDataSource(file);
        messageBodyPart.setDataHandler(new DataHandler(source));

        // A null name falls back to the file's own name on disk.
        messageBodyPart.setFileName(filename != null ? filename : file.getName());
        if (contentId != null) {
            // The Content-ID header needs angle brackets, while HTML refers to the same value
            // without them, as cid:value.
            messageBodyPart.setContentID("<" + contentId + ">");
            messageBodyPart.setDisposition("inline");
        }

        return messageBodyPart;
    }

    public void addBodyPart(File file, String screenshotName, final String cid) throws MessagingException {
        String attachmentName = fileNameFormat.format(jobKey, screenshotName, file, reportingTime);
        BodyPart fileBodyPart = getFileBodyPart(file, attachmentName, cid);
        multipart.addBodyPart(fileBodyPart);
    }
}
