/*
 * Checks a job-creation request and returns every problem as a readable message, an empty list
 * meaning it passed. The name is matched against the shared name pattern, and the group is matched
 * too when present. Then the nested job config goes to JobConfigValidator, and its errors are
 * appended after the name errors.
 */
package com.solderia.report_scheduler.web.soap.validator;

import com.solderia.report_scheduler.web.soap.dto.CreateJobRequest;

import java.util.ArrayList;
import java.util.List;

public class CreateJobRequestValidator implements SoapValidator {

    private final CreateJobRequest createJobRequest;
    private final String customer;

    public CreateJobRequestValidator(CreateJobRequest createJobRequest, String customer) {
        this.createJobRequest = createJobRequest;
        this.customer = customer;
    }

    @Override
    public List<String> validate() {
        List<String> errors = new ArrayList<>();

        String jobName = createJobRequest.getJobName();
        // The job name is required, unlike the group below.
        if (jobName == null || ! ValidatorPatterns.NAME_PATTERN.matcher(jobName).matches()) {
            errors.add("JobName must be alphanumeric, '_' or '-'!");
        }
        String jobGroup = createJobRequest.getJobGroup();
        if (jobGroup != null && ! ValidatorPatterns.NAME_PATTERN.matcher(jobGroup).matches()) {
            errors.add("JobGroup must be alphanumeric, '_' or '-'!");
        }

        // The customer is passed through because the config check looks up recipient emails and
        // groups per customer.
        List<String> jobConfigErrors = new JobConfigValidator(createJobRequest.getJobConfig(), customer).validate();
        errors.addAll(jobConfigErrors);

        return errors;
    }
}
