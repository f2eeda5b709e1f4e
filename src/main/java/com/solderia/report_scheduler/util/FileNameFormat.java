/*
 * Builds a file name from a template and appends the source file's extension. ${name} and ${group}
 * are filled from the job key and ${id} from the file type. ${time:pattern} is rendered by
 * formatting the report time with that pattern through ZonedDatetimeLookup.
 */
package com.solderia.report_scheduler.util;

import java.io.File;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StringSubstitutor;
import org.apache.commons.text.lookup.StringLookup;
import org.apache.commons.text.lookup.StringLookupFactory;
import org.quartz.JobKey;

public class FileNameFormat {
    private final String format;

    public FileNameFormat(String format) {
        this.format = format;
    }

    /**
     * Format file name
     */
    public String format(JobKey jobKey, String fileType, File file, ZonedDateTime reportTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", jobKey.getName());
        map.put("group", jobKey.getGroup());
        map.put("id", fileType);
        Map<String, StringLookup> lookups = Collections.singletonMap("time", new ZonedDatetimeLookup(reportTime));
        StringLookup defaultLookup = StringLookupFactory.INSTANCE.mapStringLookup(map);
        // Keys prefixed "time:" go to the time lookup and all others to the map. E.g.
        // "${group}_${time:HHmm}" with group "sales", a report time of 09:30 and file "r.pdf"
        // gives "sales_0930.pdf".
        StringLookup stringLookup =  StringLookupFactory.INSTANCE.interpolatorStringLookup(lookups, defaultLookup, false);
        return new StringSubstitutor(stringLookup).replace(format) + extension(file);
    }

    private String extension(File file){
        String name = file.getName();
        // lastIndexOf keeps only the final suffix, so "a.b.pdf" yields ".pdf" and a name with no
        // dot adds nothing.
        int i = name.lastIndexOf('.');
        if (i < 0) {
            return "";
        }
        return name.substring(i);
    }

    static class ZonedDatetimeLookup implements StringLookup {
        private final ZonedDateTime time;

        public ZonedDatetimeLookup(ZonedDateTime time) {
            this.time = time;
        }

        @Override
        public String lookup(String key) {
            // The key is the text after "time:", used as a DateTimeFormatter pattern. An invalid
            // pattern throws IllegalArgumentException out of format.
            return DateTimeFormatter.ofPattern(key).format(time);
        }
    }
}
