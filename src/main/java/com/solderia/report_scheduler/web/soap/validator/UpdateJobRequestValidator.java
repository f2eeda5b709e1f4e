/*
 * Checks an update request. The job key must be present and match the group-dot-name key pattern,
 * and the nested job config is then validated by the same JobConfigValidator rules used on
 * creation. Every error is collected into one list.
 */
package com.solderia.report_scheduler.web.soap.validator;

import com.solderia.report_scheduler.web.soap.dto.UpdateJobRequest;

import java.util.ArrayList;
import java.util.List;

public class UpdateJobRequestValidator implements SoapValidator {

    private final String customer;
    private UpdateJobRequest updateJobRequest;

    public UpdateJobRequestValidator(UpdateJobRequest updateJobRequest, String customer) {
        this.updateJobRequest = updateJobRequest;
        this.customer = customer;
    }

    @Override
    public List<String> validate() {
        List<String> errors = new ArrayList<>();

        String jobKey = updateJobRequest.getJobKey();
        // The null test comes first because Pattern.matcher throws on a null input.
        if (jobKey == null || !ValidatorPatterns.KEY_PATTERN.matcher(jobKey).matches()) {
            errors.add("JobKey should be of form [group].[name] where each part is alphanumeric or '-' or '_'!");
        }
        List<String> jobConfigErrors = new JobConfigValidator(updateJobRequest.getJobConfig(), customer).validate();
        errors.addAll(jobConfigErrors);

        return errors;
    }
}
