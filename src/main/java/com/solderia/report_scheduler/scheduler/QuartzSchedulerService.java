/*
 * Runs one Quartz scheduler per customer, named after that customer, and creates each one on first
 * use from the bundled quartz.properties. Report jobs are stored as ReportJob details whose data
 * map holds the report configuration. A job gets either a one-shot simple trigger or a cron
 * trigger, depending on whether a frequency is given. Status reads rebuild that configuration and
 * formatted times from the data map and the job's first matching trigger. The shared "error" and
 * "userStatus" keys decide whether a job shows as FAILED or as paused by the user; saveJobError
 * and clearPreviousContext write the "error" key and the pause methods write "userStatus".
 */
package com.solderia.report_scheduler.scheduler;

import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.exception.ApplicationException;
import com.solderia.report_scheduler.exception.ErrorCode;
import com.solderia.report_scheduler.scheduler.cron.UnixCronTrigger;
import com.solderia.report_scheduler.scheduler.dto.FrequencyType;
import com.solderia.report_scheduler.scheduler.dto.JobConfig;
import com.solderia.report_scheduler.scheduler.dto.JobStatus;
import com.solderia.report_scheduler.scheduler.dto.RecipientEmail;
import com.solderia.report_scheduler.scheduler.timezone.TimeZoneUtils;
import com.solderia.report_scheduler.scheduler.util.DateMarshaller;
import com.solderia.report_scheduler.web.soap.dto.BaseInfo;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.quartz.DateBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates jobs and manages scheduler instances for customers.
 */
public class QuartzSchedulerService implements Closeable {

    private static final Logger LOG = LoggerFactory.getLogger(QuartzSchedulerService.class);
    /**
     * Default factory whose name lookups and getAllSchedulers go through Quartz's process-wide
     * scheduler repository, so schedulers built by other factory instances in createNewScheduler
     * are found here too.
     */
    private final StdSchedulerFactory schedulers;
    /**
     * Seconds from build time until a one-time trigger fires; the constructor always overwrites
     * the initial 60.
     */
    private int defaultDelay = 60;

    public QuartzSchedulerService(int defaultDelay) {
        this.defaultDelay = defaultDelay;
        this.schedulers = new StdSchedulerFactory();
    }

    public boolean start(boolean resume) {
        try {
            // Each scheduler is started on its own, and failures are logged per scheduler inside
            // start(Scheduler), so only an error while listing the schedulers makes this return
            // false.
            schedulers.getAllSchedulers().forEach(this::start);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            return false;
        }
        return true;
    }


    private void start(Scheduler scheduler) {
        try {
            scheduler.start();
            // Runs after start so the resumed jobs can fire at once.
            resumeFailedJobs(scheduler);
        } catch (SchedulerException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    public void scheduleJob(JobDetail jobDetail, Trigger trigger, String customer) {
        try {
            getScheduler(customer).scheduleJob(jobDetail, trigger);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new ApplicationException(ErrorCode.SCHEDULER, e);
        }
    }

    /**
     * Double-checked lookup: the first read is unlocked; on a miss it reads again under the lock
     * on this service, so two concurrent first calls for one customer build a single scheduler.
     */
    public Scheduler getScheduler(String customer) throws SchedulerException, IOException {
        Scheduler scheduler = schedulers.getScheduler(customer);
        if (null == scheduler) {
            synchronized (this) {
                if (null == (scheduler = schedulers.getScheduler(customer))) {
                    scheduler = createNewScheduler(customer);
                    if (null == scheduler) {
                        throw new SchedulerException("Failed to create new scheduler");
                    }
                }
            }
        }
        return scheduler;
    }

    private Scheduler createNewScheduler(String customer) throws SchedulerException, IOException {
        Properties props = new Properties();
        // A fresh copy of the base properties is loaded on every creation, so the instance-name
        // override below never leaks into another customer's settings.
        try (InputStream is = getClass().getResourceAsStream("/quartz.properties")) {
            props.load(is);
        }
        props.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, customer);
        Scheduler scheduler = new StdSchedulerFactory(props).getScheduler();
        // The new scheduler registers itself in the shared repository under the customer name,
        // which is why the plain factory can look it up here.
        Scheduler result = schedulers.getScheduler(customer);
        scheduler.start();
        return result;
    }

    /**
     * The job key string has the form "group.name" (see parseJobKey). A new config rebuilds the
     * detail and trigger and resets creation_date to now; with a null config the stored detail and
     * first trigger are reused. Any failure, including a job with no trigger, is wrapped as a
     * SCHEDULER ApplicationException.
     */
    public void updateReportJob(String customer, String jobKeyString, String newStatus, String newReportName, JobConfig newJobConfig) {
        try {
            Scheduler scheduler = getScheduler(customer);
            JobKey jobKey = parseJobKey(jobKeyString);
            if (!scheduler.checkExists(jobKey)) {
                throw new ApplicationException(ErrorCode.SCHEDULER, "Job does not exist.");
            }

            JobDetail newJobDetail;
            Trigger newTrigger;

            JobDetail existingJobDetail = scheduler.getJobDetail(jobKey);
            Trigger existingTrigger = scheduler.getTriggersOfJob(jobKey).get(0);

            if (newJobConfig != null) {
                Map<String, Object> jobParams = getParamsFromConfig(newJobConfig);

                boolean hasSchedule = newJobConfig.getFrequency() != null;
                newJobDetail = buildJobDetail(jobKey, jobParams, newJobConfig.getDescription(), hasSchedule);


                // The rebuilt trigger always uses the current naming scheme, even when the job was
                // stored under the legacy trigger name.
                newTrigger = buildTrigger(buildTriggerName(jobKey.getName()), buildTriggerGroup(jobKey.getGroup()), newJobConfig.getFrequency(), newJobConfig.getTimeZone());
            } else {
                newJobDetail = existingJobDetail;
                newTrigger = existingTrigger;
            }

            if (newReportName != null) {
                // The report name is not part of JobConfig, so it is copied in explicitly; without
                // the else branch a rebuilt detail would lose it.
                newJobDetail.getJobDataMap().put("report_name", newReportName);
            } else {
                newJobDetail.getJobDataMap().put("report_name", existingJobDetail.getJobDataMap().get("report_name"));
            }

            // "NORMAL" clears both the user pause marker and any stored error, so the job stops
            // reporting FAILED; with no status a user pause is carried over to the new job detail.
            if ("NORMAL".equals(newStatus)) {
                newJobDetail.getJobDataMap().remove("userStatus");
                newJobDetail.getJobDataMap().remove("error");
            } else if ("PAUSED".equals(newStatus) || (newStatus == null && "PAUSED".equals(existingJobDetail.getJobDataMap().get("userStatus")))) {
                newJobDetail.getJobDataMap().put("userStatus", "PAUSED");
            }

            // The job is removed only once its replacement is built, so a config that cannot be
            // built leaves the stored job as it was.
            scheduler.deleteJob(jobKey);
            // replace=true overwrites whatever sits under the same keys, and deleteJob has already
            // dropped the old triggers, including legacy-named ones.
            scheduler.scheduleJob(newJobDetail, new HashSet(Collections.singleton(newTrigger)), true);

            if ("PAUSED".equals(newJobDetail.getJobDataMap().get("userStatus"))) {
                // Pausing must follow scheduling, because the job and trigger only exist in the
                // store from this point.
                scheduler.pauseJob(jobKey);
            }

            LOG.info("Scheduled new job {} ", newJobDetail.getKey());

        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new ApplicationException(ErrorCode.SCHEDULER, e);
        }
    }

    /**
     * Collects the JobConfig fields into the map that buildJobStatus later reads back under the
     * same keys. The frequency type is stored by enum name so that FrequencyType.valueOf can
     * restore it. report_name is left for the callers to add.
     */
    private Map<String, Object> getParamsFromConfig(JobConfig jobConfig) {
        Map<String, Object> jobParams = new HashMap<>();
        jobParams.put("creation_date", new Date());
        jobParams.put("timezone", jobConfig.getTimeZone());
        jobParams.put("solderiaUserId", jobConfig.getSoldeRiaUserId());
        jobParams.put("url", jobConfig.getUrl());
        jobParams.put("description", jobConfig.getDescription());
        jobParams.put("frequency", jobConfig.getFrequency());
        jobParams.put("frequencyType", jobConfig.getFrequencyType() != null ? jobConfig.getFrequencyType().name() : null);

        jobParams.put("emails", jobConfig.getRecipientEmails() != null ? jobConfig.getRecipientEmails().getEmails() : null);
        jobParams.put("groupIds", jobConfig.getRecipientGroupIds() != null ? jobConfig.getRecipientGroupIds().getGroupIds() : null);
        return jobParams;
    }

    public void createReportJob(String customer, String jobName, String jobGroup, String reportName, JobConfig jobConfig) {
        try {
            Scheduler scheduler = getScheduler(customer);
            if (jobGroup == null) {
                // Same name as Quartz's own default group, so keys created without a group match
                // those parsed with no dot in parseJobKey.
                jobGroup = "DEFAULT";
            }

            JobKey jobKey = new JobKey(jobName, jobGroup);
            if (scheduler.checkExists(jobKey)) {
                // Raised inside the try, so callers receive it wrapped as a SCHEDULER
                // ApplicationException like every other failure here.
                throw new RuntimeException("Job with group " + jobKey.getGroup() + " and name " + jobKey.getName() + " already exists!");
            }

            Map<String, Object> jobParams = getParamsFromConfig(jobConfig);
            jobParams.put("report_name", reportName);

            boolean hasSchedule = jobConfig.getFrequency() != null;
            // Durable only when a cron frequency exists; a non-durable one-shot job is removed by
            // Quartz once its single trigger is done.
            JobDetail jobDetail = buildJobDetail(jobKey, jobParams, jobConfig.getDescription(), hasSchedule);

            Trigger trigger = buildTrigger(buildTriggerName(jobName), buildTriggerGroup(jobGroup), jobConfig.getFrequency(), jobConfig.getTimeZone());

            scheduler.scheduleJob(jobDetail, trigger);
            LOG.info("Scheduled new job {} ", jobDetail.getKey());
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new ApplicationException(ErrorCode.SCHEDULER, e);
        }
    }

    /**
     * For example, job "daily" in group "sales" gets trigger "daily-Trigger" in group "sales".
     */
    protected static String buildTriggerName(String jobName) {
        return jobName + "-Trigger";
    }

    @Deprecated
    protected static String buildTriggerOldName(String jobName) {
        // Legacy scheme, read only by the fallback in getTriggerKeysForJob: job "daily" maps to
        // trigger "dailyTrigger".
        return jobName + "Trigger";
    }

    protected static String buildTriggerGroup(String jobGroup) {
        return jobGroup;
    }

    @Deprecated
    protected static String buildTriggerOldGroup(String jobGroup) {
        // Legacy scheme: group "sales" maps to trigger group "salesTrigger".
        return jobGroup + "Trigger";
    }

    public boolean deleteJob(String customer, JobKey jobKey) {
        try {
            Scheduler scheduler = getScheduler(customer);
            // Quartz's deleteJob also removes the job's triggers.
            scheduler.deleteJob(jobKey);
            LOG.warn("Deleted job {}", jobKey);
            return true;
        } catch (Exception e) {
            String message = "Failed to delete job " + jobKey + " from Scheduler: " + e.getMessage();
            LOG.error(message, e);
            // Only the message is kept in the ApplicationException; the cause is available in the
            // log alone.
            throw new ApplicationException(ErrorCode.SCHEDULER, message);
        }
    }

    /**
     * A null pattern yields a simple trigger that fires once, defaultDelay seconds after this
     * call; with 60 it fires a minute later. Otherwise the pattern is interpreted in the given
     * Windows time zone, translated to a Java ID. A blank or unmapped zone falls back to the JVM
     * default.
     */
    private Trigger buildTrigger(String triggerName, String triggerGroup, String cronPattern, String timeZone) {
        if (cronPattern == null) {
            LOG.debug("Building simple trigger that runs once.");
            return TriggerBuilder.newTrigger()
                    .withIdentity(triggerName, triggerGroup)
                    .withSchedule(SimpleScheduleBuilder.simpleSchedule()
                                  .withRepeatCount(0)) //fire once
                    .startAt(DateBuilder.futureDate(defaultDelay, DateBuilder.IntervalUnit.SECOND))
                    .build();
        }
        LOG.debug("Building repeateable trigger cron {}.", cronPattern);
        TimeZone tz;

        if (StringUtils.isNotBlank(timeZone)) {
            String javaTZID = TimeZoneUtils.INSTANCE.windowsToJavaID(timeZone);
            if (javaTZID != null) {
                tz = TimeZone.getTimeZone(javaTZID);
            } else {
                tz = TimeZone.getDefault();
            }
        } else {
            tz = TimeZone.getDefault();
        }

        UnixCronTrigger trigger = new UnixCronTrigger(triggerName, triggerGroup, cronPattern, tz);
        // Quartz's smart policy lets the trigger type choose how to handle a missed fire.
        trigger.setMisfireInstruction(Trigger.MISFIRE_INSTRUCTION_SMART_POLICY);

        return trigger;
    }


    private JobDetail buildJobDetail(JobKey jobKey, Map<String, Object> params, String description, boolean hasSchedule) {
        JobDataMap jobParams = new JobDataMap();
        jobParams.putAll(params);

        // requestRecovery makes Quartz run the job again if the scheduler dies while the job is
        // executing.
        return JobBuilder.newJob(ReportJob.class)
                .withIdentity(jobKey)
                .storeDurably(hasSchedule)
                .requestRecovery()
                .withDescription(description)
                .usingJobData(jobParams).build();
    }


    @Override
    public void close() {
        try {
            LOG.info("Shutting down scheduler.");
            Collection<Scheduler> allSchedulers = schedulers.getAllSchedulers();
            // The snapshot keeps the loop off the factory's live collection, which changes as each
            // scheduler shuts down and leaves the repository.
            ArrayList<Scheduler> toStop = new ArrayList<>(allSchedulers);
            for (Scheduler scheduler : toStop) {
                // false means shutdown does not wait for running jobs to finish.
                scheduler.shutdown(false);
            }
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
    }


    /**
     * Returns all running jobs with last trigger states
     */
    public List<JobStatus> getRunningJobs(String customer, BaseInfo baseInfo, String jobGroup, Long userId, boolean onlyFailed) {
        Scheduler scheduler;
        List<JobExecutionContext> executionContexts;
        try {
            scheduler = getScheduler(customer);
            // Only jobs executing at this moment are listed, not every stored job.
            executionContexts = scheduler.getCurrentlyExecutingJobs();
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new ApplicationException(ErrorCode.SCHEDULER, e);
        }

        List<JobStatus> jobs = executionContexts.stream().map(jobExecutionContext -> {
            try {
                JobDetail jobDetail = jobExecutionContext.getJobDetail();
                JobKey jobKey = jobDetail.getKey();

                if (jobGroup != null && !jobKey.getGroup().equals(jobGroup)) {
                    return null;
                }

                // A job whose status cannot be built is mapped to null and dropped, so one bad
                // entry does not fail the whole list.
                return buildJobStatus(scheduler, baseInfo, jobDetail);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toList());

        jobs = filterJobs(jobs, userId, onlyFailed);
        LOG.info("Found {} running jobs.", jobs.size());
        return jobs;
    }

    /**
     * The FAILED filter runs before the user filter; with onlyFailed false and a null userId the
     * input list is returned unchanged.
     */
    private List<JobStatus> filterJobs(List<JobStatus> jobs, Long userId, boolean onlyFailed) {
        List<JobStatus> filtered = jobs;
        if (onlyFailed) {
            filtered = jobs.stream().filter(job -> "FAILED".equals(job.getState())).collect(Collectors.toList());
        }

        if (userId != null) {
            filtered = filtered.stream().filter(job -> job.getJobConfig().getSoldeRiaUserId().equals(userId)).collect(Collectors.toList());
        }
        return filtered;
    }

    /**
     * Trigger keys are found by naming scheme, then their states and trigger objects are looked up
     * separately, and lookups that fail are dropped. Only the first trigger and first state feed
     * the result, and a job with no trigger reports NORMAL with empty times. Exceptions from the
     * data-map reads propagate, and getJobStatus treats them as a broken job.
     */
    protected JobStatus buildJobStatus(Scheduler scheduler, BaseInfo baseInfo, JobDetail jobDetail) {
        JobKey jobKey = jobDetail.getKey();

        Set<TriggerKey> jobTriggerKeys = getTriggerKeysForJob(scheduler, jobKey);
        LOG.debug("Found trigger keys : {}", jobTriggerKeys);
        List<Trigger.TriggerState> triggersStates = jobTriggerKeys.stream().map(triggerKey -> {
            try {
                return scheduler.getTriggerState(triggerKey);
            } catch (Exception e) {
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toList());


        List<Trigger> triggers =
                jobTriggerKeys.stream().map((triggerKey) -> {
                    try {
                        return scheduler.getTrigger(triggerKey);
                    } catch (Exception e) {
                        return null;
                    }
                }).filter(Objects::nonNull).collect(Collectors.toList());

        LOG.debug("TriggerStates {}, Triggers {}", triggersStates.size(), triggers.size());

        JobDataMap dataMap = jobDetail.getJobDataMap();
        Date creationTime = (Date) dataMap.get("creation_date");
        Long soldeRiaUserId = dataMap.getLong("solderiaUserId");
        String url = dataMap.getString("url");
        String reportName = dataMap.getString("report_name");
        String description = dataMap.getString("description");
        String frequency = dataMap.getString("frequency");
        String frequencyType = dataMap.getString("frequencyType");
        List<RecipientEmail> emails = (List) dataMap.get("emails");
        List<String> groupIds = (List) dataMap.get("groupIds");
        // Written by saveJobError and removed by clearPreviousContext or a NORMAL status update.
        ApplicationException error = (ApplicationException) dataMap.get("error");
        String pausedByUserStatus = (String) dataMap.get("userStatus");
        boolean stoppedByUser = "PAUSED".equals(pausedByUserStatus);


        Date nextFireTime = null;
        Date previousFireTime = null;
        Date startTime = null;
        Date endTime = null;
        String stateValue = Trigger.TriggerState.NORMAL.toString();

        if (triggers != null && triggers.size() > 0) {
            Trigger trigger = triggers.get(0);
            nextFireTime = trigger.getNextFireTime();
            previousFireTime = trigger.getPreviousFireTime();
            // A next fire time earlier than the previous one is shown as the previous one, so the
            // status never reports a next run that lies before the last run.
            if (nextFireTime != null && previousFireTime != null && nextFireTime.before(previousFireTime)) {
                nextFireTime = previousFireTime;
            }
            startTime = trigger.getStartTime();
            endTime = trigger.getEndTime();
            if (triggersStates.size() > 0) {
                Trigger.TriggerState state = triggersStates.get(0);
                if (state != null) {
                    stateValue = state.toString();
                }
            }
        }

        if (error != null && !stoppedByUser) {
            // An error outranks the trigger state unless the user paused the job; for example, a
            // PAUSED trigger with an error and no userStatus reports FAILED.
            stateValue = "FAILED";
        }

        JobConfig job = new JobConfig(soldeRiaUserId, url, description,
                                      frequency, frequencyType != null ? FrequencyType.valueOf(frequencyType) : null, emails, groupIds);

        String timezone = null;
        String timeFormat = null;
        if (baseInfo != null && baseInfo.getUserLocalSettings() != null) {
            String winTZ = baseInfo.getUserLocalSettings().getTimezone();
            timezone = TimeZoneUtils.INSTANCE.windowsToJavaID(winTZ);
            timeFormat = baseInfo.getUserLocalSettings().getTimeFormat();
            // month written as "mm" would be read as minutes; with no time format DateMarshaller
            // uses its default
            if (timeFormat != null) {
                // For example, "dd-mm-yyyy hh:mm" becomes "dd-MM-yyyy HH:mm" and "mm/dd/yyyy"
                // becomes "MM/dd/yyyy", while ":mm" stays as minutes.
                timeFormat = timeFormat.replace("mm/", "MM/");
                timeFormat = timeFormat.replace("-mm", "-MM");
                timeFormat = timeFormat.replace("hh", "HH");
            }
        }

        String creationTimeString = DateMarshaller.transformDate(creationTime, timezone, timeFormat);
        // Missing trigger times become empty strings instead of null; creationTime has no such
        // guard.
        String startTimeString = (startTime != null) ? DateMarshaller.transformDate(startTime, timezone, timeFormat) : "";
        String endTimeString = (endTime != null) ? DateMarshaller.transformDate(endTime, timezone, timeFormat) : "";
        String prevFireTimeString = (previousFireTime != null) ? DateMarshaller.transformDate(previousFireTime, timezone, timeFormat) : "";
        String nextFireTimeString = (nextFireTime != null) ? DateMarshaller.transformDate(nextFireTime, timezone, timeFormat) : "";

        return new JobStatus(jobKey, reportName, stateValue, error, job, creationTimeString, startTimeString, endTimeString, prevFireTimeString, nextFireTimeString);
    }


    public List<JobStatus> getAllJobs(String customer, BaseInfo baseInfo, String groupName, Long userId, boolean onlyFailed) {
        Set<JobKey> jobKeys;

        try {
            Scheduler scheduler = getScheduler(customer);
            jobKeys = scheduler.getJobKeys(groupName == null ? GroupMatcher.anyJobGroup() : GroupMatcher.jobGroupEquals(groupName));
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new ApplicationException(ErrorCode.SCHEDULER, e);
        }

        // A listing can delete jobs as a side effect, because getJobStatus removes entries whose
        // status cannot be built.
        List<JobStatus> statuses = jobKeys.stream().map(jobKey -> getJobStatus(customer, baseInfo, jobKey)).filter(Objects::nonNull).collect(Collectors.toList());
        statuses = filterJobs(statuses, userId, onlyFailed);
        LOG.debug("Found {} jobs.", statuses.size());
        return statuses;
    }


    public JobStatus getJobStatus(String customer, BaseInfo baseInfo, JobKey jobKey) {
        try {
            Scheduler scheduler = getScheduler(customer);
            // A key that no longer exists gives a null detail, and buildJobStatus then throws, so
            // the key also goes through the deletion path below.
            JobDetail jobDetail = scheduler.getJobDetail(jobKey);
            return buildJobStatus(scheduler, baseInfo, jobDetail);
        } catch (Exception e) {
            LOG.error("Failed to get details for jobKey {}. Error: {}", jobKey, e.getMessage());
            // A job whose status cannot be built is deleted, so one broken entry is removed
            // instead of failing the whole listing. A failing job store is no broken entry.
            if (ExceptionUtils.indexOfType(e, SQLException.class) < 0) {
                deleteJob(customer, jobKey);
            }
            return null;
        }
    }

    private Set<TriggerKey> getTriggerKeysForJob(Scheduler scheduler, JobKey jobKey) {
        Set<TriggerKey> keys = Collections.emptySet();
        try {
            // Every trigger key in the scheduler is scanned; the current naming scheme is tried
            // first, and the legacy one only when the first scan finds nothing.
            Set<TriggerKey> allTriggers = scheduler.getTriggerKeys(GroupMatcher.anyGroup());
            keys = allTriggers.stream().filter((triggerKey -> triggerKey.getName().equals(buildTriggerName(jobKey.getName())) && triggerKey.getGroup().equals(buildTriggerGroup(jobKey.getGroup())))).collect(Collectors.toSet());
            if (keys.isEmpty()) {
                // fall back to the legacy trigger naming scheme
                keys = allTriggers.stream().filter((triggerKey -> triggerKey.getName().equals(buildTriggerOldName(jobKey.getName())) && triggerKey.getGroup().equals(buildTriggerOldGroup(jobKey.getGroup())))).collect(Collectors.toSet());
            }
        } catch (Exception e) {
            // On failure an empty set is returned, so the job's status shows NORMAL with no times.
            LOG.error("Exception reading trigger keys for job " + jobKey + " : " + e.getMessage(), e);

        }

        return keys;
    }


    /**
     * "sales.daily" gives group "sales" and name "daily". With no dot, or a leading dot as in
     * ".x", the whole string is the name and Quartz's null-group rule puts it in the default
     * group. Only the first two dot-separated tokens are used.
     */
    public JobKey parseJobKey(String jobKey) {
        String jobGroup = null, jobName = jobKey;
        if (jobKey.indexOf(".") > 0) {
            String[] tokens = jobKey.split("\\.");
            jobGroup = tokens[0];
            jobName = tokens[1];
        }
        return new JobKey(jobName, jobGroup);
    }

    public void suspendAllJobs(Scheduler scheduler) {
        try {
            Set<JobKey> jobs = scheduler.getJobKeys(GroupMatcher.anyJobGroup());
            for (JobKey job : jobs) {
                JobDetail jobDetail = scheduler.getJobDetail(job);
                // The user-pause marker is stored before pausing, so status reads show these jobs
                // as paused rather than FAILED, and updateReportJob carries the pause over.
                jobDetail.getJobDataMap().put("userStatus", "PAUSED");
                // addJob with replace=true writes the changed data map back to the store; changing
                // the map alone would not persist.
                scheduler.addJob(jobDetail, true);
                scheduler.pauseJob(job);
            }
        } catch (SchedulerException e) {
            // The first failure ends the loop, so jobs later in the key set stay unchanged.
            LOG.error(e.getMessage(), e);
        }
    }

    private void resumeFailedJobs(Scheduler scheduler) {
        try {
            // The scheduler name equals the customer, so this lists the failed jobs of this
            // scheduler only. FAILED here means a stored error without a user pause. Broken
            // entries may be deleted during this listing.
            List<JobStatus> jobs = getAllJobs(scheduler.getSchedulerName(), null, null, null, true);
            LOG.info("Resuming {} failed jobs.", jobs.size());
            for (JobStatus job : jobs) {
                scheduler.resumeJob(parseJobKey(job.getJobKey()));
            }
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
    }

    public void resume() {
        // The flag is ignored by start, so this restarts every known scheduler and resumes its
        // failed jobs again.
        start(true);
    }


    /**
     * Stores the exception under "error" so status reads report FAILED. Jobs with any simple,
     * one-time trigger are skipped entirely, before the null check on the detail.
     */
    void saveJobError(Scheduler scheduler, JobKey jobKey, ApplicationException exception) {
        LOG.debug("Saving error {} for job {}", exception, jobKey);
        try {
            JobDetail jobDetail = scheduler.getJobDetail(jobKey);
            List<? extends Trigger> triggers = scheduler.getTriggersOfJob(jobKey);
            for (Trigger trigger : triggers) {
                // one-time jobs keep no error state
                if (trigger instanceof SimpleTrigger) {
                    return;
                }
            }
            if (jobDetail == null) {
                LOG.error("No job found for " + jobKey);
                return;
            }
            JobDataMap jobDataMap = jobDetail.getJobDataMap();
            jobDataMap.put("error", exception);
            // replace=true is needed to overwrite the stored job; the detail's existing triggers
            // are kept.
            scheduler.addJob(jobDetail, true);

        } catch (SchedulerException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    /**
     * Removes the stored "error" so the job stops showing FAILED; jobs with a simple trigger are
     * left untouched, as in saveJobError.
     */
    void clearPreviousContext(Scheduler scheduler, JobKey jobKey) {
        LOG.debug("Clearing errors for job {}", jobKey);
        try {
            JobDetail jobDetail = scheduler.getJobDetail(jobKey);
            List<? extends Trigger> triggers = scheduler.getTriggersOfJob(jobKey);
            for (Trigger trigger : triggers) {
                if (trigger instanceof SimpleTrigger) {
                    return;
                }
            }

            JobDataMap jobDataMap = jobDetail.getJobDataMap();
            jobDataMap.remove("error");
            scheduler.addJob(jobDetail, true);
        } catch (SchedulerException e) {
            LOG.error(
                    e.getMessage(), e);
        }
    }

    /**
     * Set only after standby() returns without error, so isInStandby can still read false while
     * the background task is pending.
     */
    private volatile AtomicBoolean standby = new AtomicBoolean(false);

    public boolean isInStandby() {
        return standby.get();
    }

    /**
     * Puts the scheduler in standby on a background task and marks this service as being in standby.
     */
    void standbySchedulerAsync(Scheduler scheduler) {
        LOG.info("Putting scheduler in standby.");
        // The call returns at once; a failure only shows up in the log.
        ServiceFactory.getTaskExecutor().submit(() -> {
            try {
                scheduler.standby();
                standby.set(true);
            } catch (SchedulerException e) {
                LOG.error(e.getMessage(), e);
            }
        });
    }

    /**
     * Returns the report URL stored for the job identified by the given key, or null if the job is not found.
     */
    public String getReportURL(String key) throws IOException, SchedulerException {
        // The key holds both the job key string (left element) and the customer (right element);
        // the customer selects the scheduler and the job key is parsed with parseJobKey.
        Pair<String, String> jobCustomer = ReportJobResult.extractJobID(key);
        JobKey jobKey = parseJobKey(jobCustomer.getKey());
        Scheduler scheduler = getScheduler(jobCustomer.getValue());
        if (scheduler != null) {
            JobDetail jobDetail = scheduler.getJobDetail(jobKey);
            if (jobDetail != null) {
                return jobDetail.getJobDataMap().getString("url");
            }
        }
        return null;

    }


    public void suspendJob(Scheduler scheduler, JobKey jobKey) {
        try {
            // Unlike suspendAllJobs, no "userStatus" marker is stored, so a job with a saved error
            // still reports FAILED while paused.
            scheduler.pauseJob(jobKey);
        } catch (SchedulerException e) {
            LOG.error(e.getMessage(), e);
        }
    }

}
