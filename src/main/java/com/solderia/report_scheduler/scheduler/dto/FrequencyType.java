package com.solderia.report_scheduler.scheduler.dto;

/**
 * How the caller chose the frequency; stored with the job by name and given back in its status.
 */
public enum FrequencyType {
    /**
     * Jobs are stored by name, so renaming a constant stops saved names from reading back.
     */
    ONCE, DAILY, WEEKLY, MONTHLY, CUSTOM
}
