package com.solderia.report_scheduler.scheduler.cron;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.quartz.CronExpression;

/**
 * A five-field Unix cron line (minute, hour, day of month, month, day of week) and its Quartz
 * form. Unix counts the days of the week from 0 (or 7) for Sunday, Quartz from 1; Quartz also
 * needs '?' in one of the two day fields, so a line that restricts both of them is refused.
 */
public final class UnixCronExpression {

    /**
     * An item is '*', a value or a range, each with an optional '/step'; values may be numbers or
     * three-letter names.
     */
    private static final String ITEM = "(\\*|(\\d+|[A-Za-z]{3})(-(\\d+|[A-Za-z]{3}))?)(/\\d+)?";
    private static final Pattern FIELD = Pattern.compile(ITEM + "(," + ITEM + ")*");
    private static final Pattern NUMBERS_ONLY = Pattern.compile("[0-9*,/-]+");
    private static final Pattern DAY_OF_WEEK_VALUE = Pattern.compile("(^|[,-])(\\d+)");
    private static final String[] FIELD_NAMES = {"minute", "hour", "day of month", "month", "day of week"};

    private UnixCronExpression() {
    }

    public static void validateExpression(String unixExpression) throws ParseException {
        toQuartzExpression(unixExpression);
    }

    /**
     * "30 8 * * 1-5" gives "0 30 8 ? * 2-6".
     */
    static String toQuartzExpression(String unixExpression) throws ParseException {
        if (unixExpression == null) {
            throw new ParseException("Cron expression is empty", 0);
        }
        // A blank line splits into one empty field and fails the count check.
        String[] fields = unixExpression.trim().split("\\s+");
        if (fields.length != 5) {
            throw new ParseException("Expected 5 fields (minute hour day-of-month month day-of-week) but got " + fields.length, 0);
        }
        for (int i = 0; i < fields.length; i++) {
            // Names are allowed in the month and day of week fields only
            boolean syntaxOk = FIELD.matcher(fields[i]).matches() && (i >= 3 || NUMBERS_ONLY.matcher(fields[i]).matches());
            if (!syntaxOk) {
                throw new ParseException("Invalid " + FIELD_NAMES[i] + " field: " + fields[i], i);
            }
        }
        String dayOfMonth = fields[2];
        String dayOfWeek = toQuartzDaysOfWeek(fields[4]);
        // Checked after conversion; '*' passes through unchanged, so it still means unrestricted.
        if (!"*".equals(dayOfMonth) && !"*".equals(dayOfWeek)) {
            throw new ParseException("Day of month and day of week cannot both be restricted", 2);
        }
        if ("*".equals(dayOfWeek)) {
            dayOfWeek = "?";
        } else {
            dayOfMonth = "?";
        }
        // The leading 0 is the Quartz seconds field, so the trigger fires at second 0 of the
        // minute.
        String quartzExpression = String.join(" ", "0", fields[0], fields[1], dayOfMonth, fields[3], dayOfWeek);
        // Quartz checks the ranges of the values
        new CronExpression(quartzExpression);
        return quartzExpression;
    }

    /**
     * Shifts each day number by one (7, Sunday as well, becomes 1); step sizes after '/' stay.
     */
    private static String toQuartzDaysOfWeek(String field) throws ParseException {
        // Numbers at the start or after ',' or '-' are days; a number after '/' is a step and is
        // not matched. "0,6" gives "1,7" and "1-5/2" gives "2-6/2"; names such as MON pass
        // unchanged.
        Matcher matcher = DAY_OF_WEEK_VALUE.matcher(field);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            int day = Integer.parseInt(matcher.group(2));
            if (day > 7) {
                throw new ParseException("Day of week values must be between 0 and 7", 4);
            }
            matcher.appendReplacement(result, matcher.group(1) + (day % 7 + 1));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
