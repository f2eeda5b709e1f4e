package com.solderia.report_scheduler.mail;

import java.util.UUID;

/**
 * Content ids for inline mail parts; each call gives a new one.
 */
public final class ContentIdGenerator {

    private ContentIdGenerator() {
    }

    public static String getContentId() {
        // A random UUID followed by a fixed domain part, as in a mail address.
        return UUID.randomUUID() + "@report-scheduler";
    }
}
