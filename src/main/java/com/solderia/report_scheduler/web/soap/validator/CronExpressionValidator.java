/*
 * Wraps the cron parser's check so that any exception it throws becomes one error message holding
 * its text, giving an empty list for a valid frequency and a one-item list otherwise.
 */
package com.solderia.report_scheduler.web.soap.validator;

import com.solderia.report_scheduler.scheduler.cron.UnixCronExpression;

import java.util.ArrayList;
import java.util.List;

public class CronExpressionValidator implements SoapValidator {

    private String cronExpression;

    public CronExpressionValidator(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    @Override
    public List<String> validate() {
        List<String> errors = new ArrayList<>();
        try {
            UnixCronExpression.validateExpression(cronExpression);
        } catch (Exception e) {
            errors.add("Invalid frequency: [" + e.getMessage() + "]");
        }
        return errors;
    }
}
