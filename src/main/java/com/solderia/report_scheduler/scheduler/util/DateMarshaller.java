/*
 * Renders a date-time as text in a requested zone and pattern. The Date overload wraps its instant
 * in the system default zone and delegates to the ZonedDateTime overload. That overload shifts the
 * value to the zone chosen by getZoneId, which tries a Java zone ID, then a Windows zone name
 * through TimeZoneUtils, then the system default.
 */
package com.solderia.report_scheduler.scheduler.util;

import com.solderia.report_scheduler.scheduler.timezone.TimeZoneUtils;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateMarshaller {
    private static final Logger LOG = LoggerFactory.getLogger(DateMarshaller.class);
    public static final String DEFAULT_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";

    /**
     * Returns null for null input. Any failure, such as an invalid pattern or an unusable mapped
     * zone ID, is logged and also yields null.
     */
    public static String transformDate(ZonedDateTime zonedDateTime, String timezone, String timeFormat) {
        if (zonedDateTime == null) {
            return null;
        }
        LOG.trace("Initial ZonedDateTime {}", zonedDateTime);
        String transformedDate = null;
        try {
            DateTimeFormatter dateFormatter = null;
            if (timeFormat != null) {
                LOG.trace("Setting time format to: {}", timeFormat);
                dateFormatter = DateTimeFormatter.ofPattern(timeFormat);
            } else {
                dateFormatter = DateTimeFormatter.ofPattern(DEFAULT_TIME_FORMAT);
            }
            ZoneId zoneId = getZoneId(timezone);
            LOG.trace("Got timezone id : {}", zoneId);
            // The instant is kept and only the wall-clock fields change, e.g. 10:00 in UTC becomes
            // 11:00 for a zone at UTC+1.
            zonedDateTime = zonedDateTime.withZoneSameInstant(zoneId);
            transformedDate = zonedDateTime.format(dateFormatter);
        } catch (Exception e) {
            LOG.error(e.getMessage());
        }
        return transformedDate;
    }

    public static String transformDate(Date date, String timezone, String timeFormat) {
        if (date == null) {
            return null;
        }
        LOG.trace("Initial date: {}", date);
        // The system zone here is only a starting point; the later withZoneSameInstant leaves the
        // instant unchanged.
        ZonedDateTime zdt = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
        return transformDate(zdt, timezone, timeFormat);
    }

    private static ZoneId getZoneId(String timezone) {
        // try JAVA TimeZone ID first
        ZoneId zoneId = null;
        if (timezone == null) {
            return ZoneId.systemDefault();
        }
        try {
            // ZoneId.of throws for names it does not know, such as Windows names; the error is
            // logged at debug level and the next step is tried.
            zoneId = ZoneId.of(timezone);
        } catch (Exception e) {
            LOG.debug(e.getMessage(), e);
        }
        // then a Windows time zone name
        String javaID = zoneId == null ? TimeZoneUtils.INSTANCE.windowsToJavaID(timezone) : null;
        if (javaID != null) {
            // If the mapped ID is rejected here, the exception escapes getZoneId and is caught in
            // transformDate, which then returns null.
            zoneId = ZoneId.of(javaID);
        }
        // fall back to the system default zone
        if (zoneId == null) {
            zoneId = ZoneId.systemDefault();
        }
        return zoneId;
    }

}
