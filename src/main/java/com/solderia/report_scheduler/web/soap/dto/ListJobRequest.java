/*
 * Carries the filters of a list call: either one JobKey, which the service uses alone, or a mix of
 * group, user id and the running and failed flags. The flags default to false when their elements
 * are absent, so a bare request asks for all jobs rather than only running ones, with a null group
 * and user id.
 */
package com.solderia.report_scheduler.web.soap.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ListJobRequest extends BasicSoapRequest {

    /**
     * Boxed, so an absent element stays null and is passed to the scheduler as null.
     */
    @XmlElement(name = "SoldeRiaUserId")
    private Long soldeRiaUserId;
    /**
     * When set, the service looks up only this job and skips the other filters.
     */
    @XmlElement(name = "JobKey")
    private String jobKey;
    @XmlElement(name = "JobGroup")
    private String jobGroup;
    /**
     * Exposed in XML as OnlyRunning; true routes the list call to the running-jobs query.
     */
    @XmlElement(name = "OnlyRunning")
    private boolean running;
    /**
     * Exposed in XML as OnlyFailed and passed to the scheduler in both the running-jobs and
     * all-jobs queries.
     */
    @XmlElement(name = "OnlyFailed")
    private boolean failed;

    public ListJobRequest() {
    }

    public ListJobRequest(BaseInfo baseInfo) {
        super(baseInfo);
    }

    public ListJobRequest(BaseInfo baseInfo, Long soldeRiaUserId, String jobKey, String jobGroup, boolean running,
                          boolean failed) {
        super(baseInfo);
        this.soldeRiaUserId = soldeRiaUserId;
        this.jobKey = jobKey;
        this.jobGroup = jobGroup;
        this.running = running;
        this.failed = failed;
    }

    public Long getSoldeRiaUserId() {
        return soldeRiaUserId;
    }

    public void setSoldeRiaUserId(Long soldeRiaUserId) {
        this.soldeRiaUserId = soldeRiaUserId;
    }

    public String getJobKey() {
        return jobKey;
    }

    public void setJobKey(String jobKey) {
        this.jobKey = jobKey;
    }

    public String getJobGroup() {
        return jobGroup;
    }

    public void setJobGroup(String jobGroup) {
        this.jobGroup = jobGroup;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Builds a log string from the five filter fields; the user id is quoted like the strings even
     * though it is a number.
     */
    @Override
    public String toString() {
        return "ListJobRequest{" +
                "soldeRiaUserId='" + soldeRiaUserId + '\'' +
                ", jobKey='" + jobKey + '\'' +
                ", jobGroup='" + jobGroup + '\'' +
                ", running=" + running +
                ", failed=" + failed +
                '}';
    }
}
