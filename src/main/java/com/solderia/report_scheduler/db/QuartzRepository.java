/*
 * Runs SQL directly against Quartz's tables through a DataSource. The deprecated deleteJob removes
 * a job and every trigger row that matches its naming patterns in one transaction, clearing the
 * trigger tables before the job details table. getKnownSchedulers lists the distinct scheduler
 * names that own stored jobs.
 */
package com.solderia.report_scheduler.db;

import com.solderia.report_scheduler.util.ConsumerWithException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.quartz.JobKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuartzRepository {

    private static final Logger LOG = LoggerFactory.getLogger(QuartzRepository.class);

    private static final String QUARTZ_JOB_DETAILS = "qrtz_job_details";

    private final DataSource dataSource;

    public QuartzRepository(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Deletes all records related to a Quartz job from the DB.
     */
    @Deprecated
    public void deleteJob(JobKey jobKey) throws Exception {
        String groupName = jobKey.getGroup();
        String jobName = jobKey.getName();

        // Two trigger naming styles are matched. For job report42 in group daily, the where clause
        // covers (report42-Trigger, daily-Trigger), (report42-Trigger, daily) and
        // (report42Trigger, dailyTrigger).
        String triggerName = jobName + "-Trigger";
        String triggerGroup = groupName + "-Trigger";

        String oldTriggerName = jobName + "Trigger";
        String oldTriggerGroup = groupName + "Trigger";

        // No SCHED_NAME condition is used, so matching rows are removed for every scheduler
        // sharing these tables.
        String sqlTriggerWhere = " WHERE (trigger_name = ? AND trigger_group = ?)  "
                + "OR (trigger_name = ? AND trigger_group = ?)  "
                + "OR (trigger_name = ? AND trigger_group = ?) ";

        String sqlJobWhere = " WHERE job_name = ? AND job_group  = ?";

        LOG.info("Deleting job {} with group {} and trigger {} {}", jobName, groupName, triggerName, triggerGroup);

        try (Connection con = dataSource.getConnection()) {
            // Auto-commit is off so all deletes take effect together at the commit below; an
            // exception before it skips the commit.
            con.setAutoCommit(false);

            ConsumerWithException<String> deleteFunction = table -> {
                String sql1 = "DELETE FROM " + table + sqlTriggerWhere;
                LOG.debug(sql1);
                try (PreparedStatement stmt1 = con.prepareStatement(sql1)) {
                    // Parameters are bound in the order of the three name/group pairs in
                    // sqlTriggerWhere.
                    stmt1.setString(1, triggerName);
                    stmt1.setString(2, triggerGroup);
                    stmt1.setString(3, triggerName);
                    stmt1.setString(4, groupName);
                    stmt1.setString(5, oldTriggerName);
                    stmt1.setString(6, oldTriggerGroup);
                    int rows1 = stmt1.executeUpdate();
                    LOG.debug("Table: {}, rows affected: {}", table, rows1);
                }
            };

            // Trigger detail tables are cleared before qrtz_triggers, and triggers before job
            // details, following the foreign keys in Quartz's standard schema.
            deleteFunction.accept("qrtz_fired_triggers");
            deleteFunction.accept("qrtz_blob_triggers");
            deleteFunction.accept("qrtz_cron_triggers");
            deleteFunction.accept("qrtz_simple_triggers");
            deleteFunction.accept("qrtz_simprop_triggers");
            deleteFunction.accept("qrtz_triggers");

            String sql = "DELETE FROM " + QUARTZ_JOB_DETAILS + sqlJobWhere;

            LOG.debug(sql);
            try (PreparedStatement stmt = con.prepareStatement(sql)) {
                stmt.setString(1, jobName);
                stmt.setString(2, groupName);
                int rows = stmt.executeUpdate();
                LOG.debug("Table: {}, rows affected: {}", QUARTZ_JOB_DETAILS, rows);
            }

            con.commit();
        }
    }

    public List<String> getKnownSchedulers() throws SQLException {
        List<String> schedulers = new ArrayList<String>();
        // Collect distinct scheduler names from the job details table
        try (Connection con = dataSource.getConnection()) {
            con.setAutoCommit(false);
            // The table name includes its schema, so the result does not depend on the
            // connection's current schema; with no stored jobs the list comes back empty.
            PreparedStatement query = con.prepareStatement("SELECT DISTINCT SCHED_NAME FROM REPORT_SCHEDULER.QRTZ_JOB_DETAILS");
            try (ResultSet resultSet = query.executeQuery()) {
                while (resultSet.next()) {
                    String scheduler = resultSet.getString(1);
                    schedulers.add(scheduler);
                }
            }
        }
        return schedulers;
    }
}
