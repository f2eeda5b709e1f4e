package com.solderia.report_scheduler.web.soap.validator;

import java.util.regex.Pattern;

/**
 * A name is letters, digits, '_' or '-'; a job key is a group and a name joined by a dot.
 */
public final class ValidatorPatterns {

    public static final Pattern NAME_PATTERN = Pattern.compile("[A-Za-z0-9_-]+");

    /**
     * Matched whole, this needs exactly one dot: "a.b.c" and a bare "daily" both fail, because the
     * name part excludes '.'.
     */
    public static final Pattern KEY_PATTERN = Pattern.compile("[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+");

    private ValidatorPatterns() {
    }
}
