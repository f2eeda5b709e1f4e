package com.solderia.report_scheduler.scheduler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.quartz.JobKey;

/**
 * What one run of a report job collects: the screens in the order they were taken, the CSV
 * exports by the link they came from, and who gets them.
 */
public class ReportJobResult {

    /**
     * Joins the job key and the customer in a report id; job keys hold no colon.
     */
    private static final String ID_SEPARATOR = ":";

    private final JobKey jobKey;
    private final String customer;
    private final String reportName;
    private final String reportUrl;
    private final String reportDescription;
    private final ZonedDateTime reportingTime;
    private final Set<String> toAddress;
    private final boolean schedule;
    /**
     * Insertion ordered: putting a screen name or CSV link again replaces the file but keeps its
     * first place.
     */
    private final Map<String, File> screens = new LinkedHashMap<>();
    private final Map<String, File> csv = new LinkedHashMap<>();

    public ReportJobResult(JobKey jobKey, String customer, String reportName, String reportUrl, String reportDescription,
                           ZonedDateTime reportingTime, Set<String> toAddress, boolean schedule) {
        this.jobKey = jobKey;
        this.customer = customer;
        this.reportName = reportName;
        this.reportUrl = reportUrl;
        this.reportDescription = reportDescription;
        this.reportingTime = reportingTime;
        this.toAddress = toAddress;
        this.schedule = schedule;
    }

    public JobKey getJobKey() {
        return jobKey;
    }

    public String getCustomer() {
        return customer;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getReportDescription() {
        return reportDescription;
    }

    public ZonedDateTime getReportingTime() {
        return reportingTime;
    }

    public Set<String> getToAddress() {
        return toAddress;
    }

    /**
     * True for a job that repeats on a cron line, false for one that runs once.
     */
    public boolean hasSchedule() {
        return schedule;
    }

    /**
     * The live map, not a copy.
     */
    public Map<String, File> getScreens() {
        return screens;
    }

    public void putScreen(String name, File screen) {
        screens.put(name, screen);
    }

    public boolean hasNoScreens() {
        return screens.isEmpty();
    }

    public boolean hasCSV() {
        return !csv.isEmpty();
    }

    public boolean hasCSV(String link) {
        return csv.containsKey(link);
    }

    public void addCSV(String link, File file) {
        csv.put(link, file);
    }

    public Collection<File> getCSV() {
        return csv.values();
    }

    public Set<String> getCSVURLs() {
        return csv.keySet();
    }

    public boolean isSingleCSV() {
        return csv.size() == 1;
    }

    /**
     * Throws NoSuchElementException when there is no CSV; call it after isSingleCSV.
     */
    public File getSingleCSV() {
        return csv.values().iterator().next();
    }

    /**
     * Bytes of all CSV files together.
     */
    public long csvFileSize() {
        // A file that does not exist counts as 0 bytes, as File.length gives.
        return csv.values().stream().mapToLong(File::length).sum();
    }

    /**
     * The job key and the customer, encoded so that the id is one URL path segment.
     */
    public String getReportID() {
        // A job key prints as group.name, so group g, name j and customer c encode "g.j:c".
        String id = jobKey + ID_SEPARATOR + customer;
        return Base64.getUrlEncoder().withoutPadding().encodeToString(id.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads a report id back into the job key text and the customer; throws
     * IllegalArgumentException for text that is no report id.
     */
    public static Pair<String, String> extractJobID(String reportID) {
        // The URL decoder throws IllegalArgumentException for text that is not URL-safe Base64.
        String id = new String(Base64.getUrlDecoder().decode(reportID), StandardCharsets.UTF_8);
        int separator = id.indexOf(ID_SEPARATOR);
        // Split at the first colon, so the customer part may hold colons while the job key text
        // may not.
        if (separator < 0) {
            throw new IllegalArgumentException("Not a report id: " + reportID);
        }
        // Returns the job key as text, not as a JobKey.
        return Pair.of(id.substring(0, separator), id.substring(separator + 1));
    }
}
