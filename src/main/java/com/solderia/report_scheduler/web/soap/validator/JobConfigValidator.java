/*
 * Validates a job's configuration: the creator id, URL syntax, that the report has somewhere to
 * go, that each recipient resolves to an email, the cron frequency and the description length. The
 * export directory comes from the configuration service, and recipient emails and group names come
 * from the SOAP service, both obtained from the ServiceFactory singleton and scoped by the
 * customer given. Every check runs and errors accumulate in one list, so a caller sees all
 * problems at once.
 */
package com.solderia.report_scheduler.web.soap.validator;

import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.config.ConfigurationService;
import com.solderia.report_scheduler.solderia.SoldeRiaSoapService;
import com.solderia.report_scheduler.scheduler.dto.JobConfig;
import com.solderia.report_scheduler.scheduler.dto.RecipientEmail;
import com.solderia.report_scheduler.scheduler.dto.RecipientEmails;
import com.solderia.report_scheduler.scheduler.dto.RecipientGroupIds;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class JobConfigValidator implements SoapValidator {

    private final JobConfig jobConfig;
    private final String customer;

    public JobConfigValidator(JobConfig jobConfig, String customer) {
        this.jobConfig = jobConfig;
        this.customer = customer;
    }

    @Override
    public List<String> validate() {
        List<String> errors = new ArrayList<>();

        // A missing creator id is reported, but checking continues with the remaining fields.
        if (jobConfig.getSoldeRiaUserId() == null) {
            errors.add("Need to specify the SoldeRiaUserId that created the job!");
        }
        String url = jobConfig.getUrl();
        try {
            // The URL object is built only to test syntax and then discarded; because every
            // exception is caught, a null url is reported the same way.
            new URL(url);
        } catch (Exception e) {
            errors.add("Invalid url: " + url);
        }
        ServiceFactory serviceFactory = ServiceFactory.getInstance();
        ConfigurationService configurationService = serviceFactory.getConfigurationService();
        SoldeRiaSoapService soldeRiaSoapService = serviceFactory.getSoldeRiaSoapService();

        String exportDir = configurationService.getConfig().getSchedulerReportFilesDirectory();
        // Per StringUtils.isNotBlank, a null, empty or whitespace-only directory counts as not
        // configured.
        boolean exportDirConfigured = StringUtils.isNotBlank(exportDir);

        RecipientGroupIds recipientGroupIds = jobConfig.getRecipientGroupIds();
        RecipientEmails recipientEmails = jobConfig.getRecipientEmails();

        // Recipients are required only when no export directory is set: with a directory and no
        // emails or groups, no destination error is added. When any destination exists, the listed
        // recipients are still checked.
        if (! exportDirConfigured && ! hasEmails(recipientEmails) && ! hasGroups(recipientGroupIds)) {
            errors.add("A report cannot be sent without recipients or file export directory configured. Please add valid Emails and/or Groups so the report has a destination.");
        } else {
            if (hasEmails(recipientEmails)) {

                List<RecipientEmail> emails = recipientEmails.getEmails();
                for (RecipientEmail email : emails) {
                    // A recipient passes if it carries its own email or, failing that, the service
                    // returns a non-blank email for its id; the service is queried only when the
                    // inline email is blank, since && short-circuits.
                    if (StringUtils.isBlank(email.getEmail()) && StringUtils.isBlank(soldeRiaSoapService.getEmailForUserId(email.getId(), customer))) {
                        errors.add(String.format("%s [%s] has no email configured", email.getUsername(), email.getId()));
                    }
                }
            }
            if (hasGroups(recipientGroupIds)) {
                for (String groupId : recipientGroupIds.getGroupIds()) {
                    // Each group costs one service lookup, and the group name is fetched only for
                    // a group that resolves to no emails, to make the message readable.
                    Set<String> emails = soldeRiaSoapService.getEmailsForGroupId(groupId, customer);
                    if (emails.isEmpty()) {
                        String groupName = soldeRiaSoapService.getGroupName(groupId, customer);
                        errors.add(String.format("%s group [%s] has no users with email configured", groupName, groupId));
                    }
                }
            }
        }

        // Frequency is optional; when present, its cron errors are merged in.
        if (jobConfig.getFrequency() != null) {
            errors.addAll(new CronExpressionValidator(jobConfig.getFrequency()).validate());
        }

        String description = jobConfig.getDescription();
        // 250 characters pass and 251 fail, counted as String.length UTF-16 units.
        if (description != null && description.length() > 250) {
            errors.add("The description length exceeds the limit (250 characters)");
        }
        return errors;
    }

    /**
     * A null wrapper, a null list and an empty list all count as no groups here, and hasEmails
     * below treats emails the same way.
     */
    private boolean hasGroups(RecipientGroupIds recipientGroupIds) {
        return recipientGroupIds != null && recipientGroupIds.getGroupIds() != null && ! recipientGroupIds.getGroupIds().isEmpty();
    }

    private boolean hasEmails(RecipientEmails recipientEmails) {
        return recipientEmails != null && recipientEmails.getEmails() != null && ! recipientEmails.getEmails().isEmpty();
    }
}
