/*
 * Checks how five-field Unix cron lines are turned into Quartz expressions and how lines that are
 * not valid Unix syntax are refused, including forms that only Quartz accepts. It also checks the
 * trigger that fires on a translated line in a given time zone. These are static calls and a plain
 * constructor, so this class needs no services from TestServices.
 */
package com.solderia.report_scheduler.scheduler.cron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class UnixCronExpressionTest {

    @Test
    void turnsAUnixLineIntoItsQuartzForm() throws Exception {
        // Quartz adds a seconds field of 0 and needs ? in one of the two day fields, so whichever
        // day field is * in the Unix line becomes ?.
        assertEquals("0 30 8 ? * 2-6", UnixCronExpression.toQuartzExpression("30 8 * * 1-5"));
        // Sunday is 0 or 7 in Unix and 1 in Quartz; step sizes are kept
        assertEquals("0 0 9 ? * 1,7", UnixCronExpression.toQuartzExpression("0 9 * * 0,6"));
        assertEquals("0 0 9 ? * 1", UnixCronExpression.toQuartzExpression("0 9 * * 7"));
        // 1-5/2 becomes 2-6/2, which in both forms means Monday, Wednesday and Friday.
        assertEquals("0 */15 * ? * 2-6/2", UnixCronExpression.toQuartzExpression("*/15 * * * 1-5/2"));
        assertEquals("0 0 0 1,15 JAN-JUN ?", UnixCronExpression.toQuartzExpression("0 0 1,15 JAN-JUN *"));
        // Day and month names pass through unchanged.
        assertEquals("0 0 12 ? * MON-FRI", UnixCronExpression.toQuartzExpression("0 12 * * MON-FRI"));
        assertEquals("0 * * * * ?", UnixCronExpression.toQuartzExpression("* * * * *"));
    }

    @Test
    void refusesMalformedLines() {
        // These are refused: null, four or six fields, minute 60, hour 24, day 32, month 13 and
        // weekday 8, both day fields set, the Quartz-only L, ? and 5L forms, and a day name in the
        // minute field.
        for (String line : new String[] {null, "0 8 * *", "0 8 * * * 2026", "60 8 * * *", "0 24 * * *", "0 8 32 * *",
                "0 8 1 * 1", "0 8 L * *", "0 8 ? * *", "MON 8 * * *", "0 8 * * 5L", "0 8 * * 8", "0 8 * 13 *"}) {
            assertThrows(ParseException.class, () -> UnixCronExpression.validateExpression(line), line);
        }
    }

    @Test
    void aTriggerFiresOnTheLineInItsTimeZone() {
        UnixCronTrigger trigger = new UnixCronTrigger("t", "g", "30 8 * * *", TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("0 30 8 * * ?", trigger.getCronExpression());
        Calendar next = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        // The next fire time after now, read in Tokyo time, is 08:30 whatever the JVM's own zone
        // is.
        next.setTime(trigger.getFireTimeAfter(new Date()));
        assertEquals(8, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
        // A malformed line fails when the trigger is constructed, with IllegalArgumentException
        // rather than ParseException.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> new UnixCronTrigger("t", "g", "bad", null))
                .getMessage().contains("Expected 5 fields"));
    }
}
