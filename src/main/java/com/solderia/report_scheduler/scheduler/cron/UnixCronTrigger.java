package com.solderia.report_scheduler.scheduler.cron;

import java.text.ParseException;
import java.util.TimeZone;

import org.quartz.impl.triggers.CronTriggerImpl;

/**
 * A cron trigger built from a Unix cron line. It holds only the Quartz form of the line, so the
 * JDBC job store keeps it as a plain cron trigger and reads it back able to fire.
 */
public class UnixCronTrigger extends CronTriggerImpl {

    private static final long serialVersionUID = 1L;

    public UnixCronTrigger(String name, String group, String unixCronExpression, TimeZone timeZone) {
        setName(name);
        setGroup(group);
        try {
            // A bad line surfaces as IllegalArgumentException with the ParseException as its
            // cause, so callers need no checked catch.
            setCronExpression(UnixCronExpression.toQuartzExpression(unixCronExpression));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        setTimeZone(timeZone);
    }
}
