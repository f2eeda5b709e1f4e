package com.solderia.report_scheduler.web.soap.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A job's status can only be set to NORMAL (resume) or PAUSED.
 */
public class UpdateJobStatusValidator implements SoapValidator {

    private final String status;

    public UpdateJobStatusValidator(String status) {
        this.status = status;
    }

    @Override
    public List<String> validate() {
        List<String> errors = new ArrayList<>();
        // Case-sensitive, so null, empty or "paused" all give the error.
        if (!"NORMAL".equals(status) && !"PAUSED".equals(status)) {
            errors.add("Status must be NORMAL or PAUSED!");
        }
        // An empty list means the status is valid.
        return errors;
    }
}
