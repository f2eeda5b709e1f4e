/*
 * Exposes a SOAP service with four operations (create, update, delete and list) that turn
 * report-job requests into calls on one shared Quartz-backed scheduler service. Each operation
 * logs the request and validates it where needed. It then calls the scheduler for the customer
 * resolved by getCustomer and wraps the outcome in a response whose Error part is empty on
 * success. Inside each try, an ApplicationException keeps its own error code, any other exception
 * is reported under ErrorCode.SOAP, and validation errors return early the same way without
 * touching the scheduler. The optional ThreadLocal supplies the customer for the calling thread.
 */
package com.solderia.report_scheduler.web.soap;

import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.exception.ApplicationException;
import com.solderia.report_scheduler.exception.ErrorCode;
import com.solderia.report_scheduler.scheduler.QuartzSchedulerService;
import com.solderia.report_scheduler.scheduler.dto.ErrorResponse;
import com.solderia.report_scheduler.scheduler.dto.JobConfig;
import com.solderia.report_scheduler.scheduler.dto.JobStatus;
import com.solderia.report_scheduler.solderia.IdentityServerAuth;
import com.solderia.report_scheduler.web.soap.dto.CreateJobRequest;
import com.solderia.report_scheduler.web.soap.dto.CreateJobResponse;
import com.solderia.report_scheduler.web.soap.dto.DeleteJobRequest;
import com.solderia.report_scheduler.web.soap.dto.DeleteJobResponse;
import com.solderia.report_scheduler.web.soap.dto.ListJobRequest;
import com.solderia.report_scheduler.web.soap.dto.ListJobResponse;
import com.solderia.report_scheduler.web.soap.dto.UpdateJobRequest;
import com.solderia.report_scheduler.web.soap.dto.UpdateJobResponse;
import com.solderia.report_scheduler.web.soap.validator.CreateJobRequestValidator;
import com.solderia.report_scheduler.web.soap.validator.UpdateJobRequestValidator;
import com.solderia.report_scheduler.web.soap.validator.UpdateJobStatusValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

import org.quartz.JobKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for scheduling reports jobs via SOAP.
 */
@WebService(serviceName = "ReportJobService")
public class ReportJobService {

    /**
     * Customer name used by getCustomer when no per-thread customer is available.
     */
    public static final String DEFAULT_SCHEDULER_NAME = "ReportScheduler";

    private static final Logger LOG = LoggerFactory.getLogger(ReportJobService.class);

    /**
     * Resolved once when the class is loaded and shared by every instance and every request
     * thread.
     */
    private static QuartzSchedulerService schedulerService = ServiceFactory.getInstance().getSchedulerService();

    /**
     * Holds the customer for the current request thread; it is null when the no-argument
     * constructor was used, and every call then falls back to defaults.
     */
    private ThreadLocal<String> customerContext;

    /**
     * Leaves customerContext null, so validation uses IdentityServerAuth.DEFAULT_CUSTOMER and
     * scheduler calls use DEFAULT_SCHEDULER_NAME.
     */
    public ReportJobService() {
    }

    /**
     * The ThreadLocal is stored and read again on each call, so the caller must set the thread's
     * value before an operation runs.
     */
    public ReportJobService(ThreadLocal<String> customerContext) {
        this.customerContext = customerContext;
    }

    /**
     * Validates the request, creates the job and returns its key; any validation error ends the
     * call before the scheduler is reached.
     */
    @WebMethod
    @WebResult(name = "Response")
    public CreateJobResponse create(@WebParam(name = "Request") @XmlElement(required = true) CreateJobRequest createJobRequest) {

        LOG.info("Received job name: {}, group: {}, config: {}", createJobRequest.getJobName(),
                createJobRequest.getJobGroup(), createJobRequest.getJobConfig());
        try {
            // A service built without a context validates for the default customer.
            List<String> errors = new CreateJobRequestValidator(createJobRequest,
                    customerContext != null ? customerContext.get() : IdentityServerAuth.DEFAULT_CUSTOMER).validate();
            // All validator messages go back together in one SOAP error rather than only the
            // first.
            if (errors.size() > 0) {
                return new CreateJobResponse(new ErrorResponse(ErrorCode.SOAP, errors));
            }
            // The customer here comes from getCustomer, which can differ from the value the
            // validator saw. For example, with no context the validator gets DEFAULT_CUSTOMER
            // while the job is created under DEFAULT_SCHEDULER_NAME.
            schedulerService.createReportJob(getCustomer(), createJobRequest.getJobName(),
                    createJobRequest.getJobGroup(), createJobRequest.getReportName(), createJobRequest.getJobConfig());
            // The returned key is built locally from the request's name and group in Quartz JobKey
            // string form, so it reflects what the client sent rather than anything read back from
            // the scheduler.
            return new CreateJobResponse(new ErrorResponse(), new JobKey(createJobRequest.getJobName(),
                    createJobRequest.getJobGroup()).toString());
        } catch (ApplicationException e) {
            // Application errors keep their own error code in the response.
            LOG.error(e.getMessage(), e);
            return new CreateJobResponse(new ErrorResponse(e.getErrorCode(), e.getMessage()));
        } catch (Exception exc) {
            // Any other failure, including runtime exceptions, is reported under the generic SOAP
            // error code with the exception message.
            LOG.error(exc.getMessage(), exc);
            return new CreateJobResponse(new ErrorResponse(ErrorCode.SOAP, exc.getMessage()));
        }
    }

    /**
     * Resolves the customer for scheduler calls. It uses the thread's context value unless the
     * context is missing, the value is null, or the value equals "none" in any letter case; in
     * those cases it uses DEFAULT_SCHEDULER_NAME. For example, "NONE" gives "ReportScheduler"
     * while "c1" gives "c1".
     */
    private String getCustomer() {
        //set default value if no other is available
        String customer = DEFAULT_SCHEDULER_NAME;
        if (customerContext != null) {
            String c = customerContext.get();
            if (!(c == null || "none".equalsIgnoreCase(c))) {
                customer = c;
            }
        }
        return customer;
    }

    /**
     * Updates a job's status, report name and configuration; each part is optional, and a null
     * part is passed to the scheduler as null.
     */
    @WebMethod
    @WebResult(name = "Response")
    public UpdateJobResponse update(@WebParam(name = "Request") @XmlElement(required = true) UpdateJobRequest updateJobRequest) {
        JobConfig job = updateJobRequest.getJobConfig();
        String reportName = updateJobRequest.getReportName();
        String status = updateJobRequest.getStatus();

        LOG.info("Received job update status {}, reportName {}, data {}", status, reportName, job);

        try {
            // Starts empty, so a request with neither status nor config passes validation and goes
            // straight to the scheduler.
            List<String> validationErrors = new ArrayList<>();
            if (status != null) {
                // Status is checked on its own, and any config errors found below are appended to
                // these.
                validationErrors = new UpdateJobStatusValidator(status).validate();
            }
            if (job != null) {
                // Like create, a service built without a context validates for the default customer.
                validationErrors.addAll(new UpdateJobRequestValidator(updateJobRequest,
                        customerContext != null ? customerContext.get() : IdentityServerAuth.DEFAULT_CUSTOMER).validate());
            }
            if (validationErrors.size() > 0) {
                return new UpdateJobResponse(new ErrorResponse(ErrorCode.SOAP, validationErrors));
            }

            // The job key is handed over as the raw request string, whereas delete and list first
            // run it through parseJobKey.
            schedulerService.updateReportJob(getCustomer(), updateJobRequest.getJobKey(), status, reportName, job);

            // On success the response echoes the key the client sent.
            return new UpdateJobResponse(new ErrorResponse(), updateJobRequest.getJobKey());
        } catch (ApplicationException e) {
            LOG.error(e.getMessage(), e);
            return new UpdateJobResponse(new ErrorResponse(e.getErrorCode(), e.getMessage()));
        } catch (Exception exc) {
            LOG.error(exc.getMessage(), exc);
            return new UpdateJobResponse(new ErrorResponse(ErrorCode.SOAP, exc.getMessage()));
        }
    }

    /**
     * Deletes the job named by the request key after parsing it into a Quartz key.
     */
    @WebMethod
    @WebResult(name = "Response")
    public DeleteJobResponse delete(@WebParam(name = "Request") @XmlElement(required = true) DeleteJobRequest deleteJobRequest) {
        LOG.info("Received job to delete {}", deleteJobRequest.getJobKey());
        try {
            boolean result = schedulerService.deleteJob(getCustomer(),
                    schedulerService.parseJobKey(deleteJobRequest.getJobKey()));
            // The Deleted flag is the scheduler's boolean result, and it is returned with an empty
            // error even when it is false.
            return new DeleteJobResponse(new ErrorResponse(), deleteJobRequest.getJobKey(), result);
        } catch (ApplicationException e) {
            LOG.error(e.getMessage(), e);
            return new DeleteJobResponse(new ErrorResponse(e.getErrorCode(), e.getMessage()));
        } catch (Exception exc) {
            LOG.error(exc.getMessage(), exc);
            return new DeleteJobResponse(new ErrorResponse(ErrorCode.SOAP, exc.getMessage()));
        }
    }

    /**
     * Lists jobs either by one key or by filters, latest start time first.
     */
    @WebMethod
    @WebResult(name = "Response")
    public ListJobResponse list(@WebParam(name = "Request") @XmlElement(required = true) ListJobRequest listJobRequest) {
        LOG.info("Received list job request {}", listJobRequest);
        try {
            // Stays null when a key lookup finds nothing, which yields a count of 0.
            List<JobStatus> jobStatuses = null;
            // A job key takes precedence: when it is present, the group, user, running and failed
            // filters are not used.
            if (listJobRequest.getJobKey() != null) {
                JobStatus status = schedulerService.getJobStatus(getCustomer(), listJobRequest.getBaseInfo(),
                        schedulerService.parseJobKey(listJobRequest.getJobKey()));
                if (status != null) {
                    jobStatuses = Collections.singletonList(status);
                }
            } else {
                // OnlyRunning chooses between running jobs and all jobs; both queries receive the
                // same group, user and failed filters.
                if (listJobRequest.isRunning()) {
                    jobStatuses = schedulerService.getRunningJobs(getCustomer(), listJobRequest.getBaseInfo(),
                            listJobRequest.getJobGroup(), listJobRequest.getSoldeRiaUserId(), listJobRequest.isFailed());
                } else {
                    jobStatuses = schedulerService.getAllJobs(getCustomer(), listJobRequest.getBaseInfo(),
                            listJobRequest.getJobGroup(), listJobRequest.getSoldeRiaUserId(), listJobRequest.isFailed());
                }
            }

            if (jobStatuses != null) {
                sort(jobStatuses);
            }

            // The count is the number of statuses returned, or 0 when none were found.
            return new ListJobResponse(new ErrorResponse(), jobStatuses != null ? jobStatuses.size() : 0, jobStatuses);
        } catch (ApplicationException e) {
            LOG.error(e.getMessage(), e);
            return new ListJobResponse(new ErrorResponse(e.getErrorCode(), e.getMessage()));
        } catch (Exception exc) {
            LOG.error(exc.getMessage(), exc);
            return new ListJobResponse(new ErrorResponse(ErrorCode.SOAP, exc.getMessage()));
        }
    }

    /**
     * Orders statuses by start time, latest first, with entries lacking a start time placed last.
     * The list is reordered in place and also returned. For example, start times 10:00, none,
     * 12:00 come out as 12:00, 10:00, none.
     */
    private List<JobStatus> sort(List<JobStatus> jobStatuses) {
        jobStatuses.sort(new Comparator<JobStatus>() {
            @Override
            public int compare(JobStatus js1, JobStatus js2) {
                // A job with a start time sorts before one without.
                if (js2.getStartTime() == null && js1.getStartTime() != null) {
                    return -1;
                }
                if (js2.getStartTime() != null && js1.getStartTime() == null) {
                    return 1;
                }
                // Two missing start times count as equal, so List.sort, being stable, keeps them
                // in their original order.
                if (js2.getStartTime() == null && js1.getStartTime() == null) {
                    return 0;
                }
                // Comparing js2 against js1 instead of js1 against js2 gives descending order.
                return js2.getStartTime().compareTo(js1.getStartTime());
            }
        });
        return jobStatuses;
    }
}
