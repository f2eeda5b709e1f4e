package com.solderia.report_scheduler;

import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.config.ConfigurationService;
import com.solderia.report_scheduler.db.FlywayMigrationService;
import com.solderia.report_scheduler.db.HikariDataSourceWrapper;
import com.solderia.report_scheduler.exception.LicenseExpiredException;
import com.solderia.report_scheduler.mail.MailService;
import com.solderia.report_scheduler.scheduler.QuartzSchedulerService;
import com.solderia.report_scheduler.solderia.IdentityServerAuth;
import com.solderia.report_scheduler.solderia.SoldeRiaSoapService;
import com.solderia.report_scheduler.webdriver.WebdriverService;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sql.DataSource;

/**
 * Holds the one instance of each service and joins them. init must run before Quartz builds a
 * scheduler, since the Quartz data source provider reads the pool and schema from here.
 */
public class ServiceFactory {

    /**
     * A token this close to its expiry, in milliseconds, is already renewed.
     */
    private static final long TOKEN_EXPIRATION_GAP = 60_000;

    /**
     * Daemon threads, so pending tasks never keep the JVM alive. The cached pool adds threads as
     * needed, and all of them carry the same name.
     */
    private static final ExecutorService TASK_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "task-thread");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Null until init; ReportJob reads it through getInstance and relies on init having run.
     */
    private static volatile ServiceFactory instance;

    private final ConfigurationService configurationService;
    private final HikariDataSourceWrapper dataSourceWrapper;
    private final QuartzSchedulerService schedulerService;
    private final MailService mailService;
    private final WebdriverService webdriverService;
    private volatile IdentityServerAuth identityServerAuth;
    private volatile SoldeRiaSoapService soldeRiaSoapService;

    /**
     * configurationService is set before reinitSoapService reads it, and the pool is started and
     * migrated before the scheduler service is built.
     */
    private ServiceFactory(AppConfig config) {
        configurationService = new ConfigurationService(config);
        dataSourceWrapper = new HikariDataSourceWrapper(config.getDbDriverClass(), config.getDbUrl(), config.getDbUsername(),
                config.getDbPassword(), config.getDbPoolSize());
        dataSourceWrapper.start();
        new FlywayMigrationService(dataSourceWrapper.getDataSource(), config.getDbSchema()).start();
        reinitSoapService();
        schedulerService = new QuartzSchedulerService(config.getSchedulerDefaultDelay());
        mailService = new MailService(configurationService);
        webdriverService = new WebdriverService(configurationService);
    }

    /**
     * Starts the data source, migrates the database and builds the services from the given settings.
     */
    public static synchronized ServiceFactory init(AppConfig config) {
        instance = new ServiceFactory(config);
        return instance;
    }

    public static ServiceFactory getInstance() {
        return instance;
    }

    public static ExecutorService getTaskExecutor() {
        return TASK_EXECUTOR;
    }

    /**
     * Builds the management server client again from the current settings.
     */
    public void reinitSoapService() {
        // URI.create throws IllegalArgumentException for an endpoint that is not a valid URI.
        AppConfig config = configurationService.getConfig();
        // Both fields are volatile, so other threads see the new objects, but they are written one
        // after the other, not as one step.
        identityServerAuth = new IdentityServerAuth(URI.create(config.getOpenLMSOAPEndpoint()), config.getSoldeRiaClientId(),
                config.getSoldeRiaClientSecret(), config.getSoldeRiaClientScope(), TOKEN_EXPIRATION_GAP);
        soldeRiaSoapService = new SoldeRiaSoapService(identityServerAuth);
    }

    /**
     * Resumes a scheduler put in standby once the licence is back; throws when the scheduler is
     * not licensed.
     */
    public void validateLicensing() {
        // The licence is checked first, so a scheduler in standby stays there while it is
        // unlicensed.
        if (!soldeRiaSoapService.isSchedulerLicensed()) {
            throw new LicenseExpiredException("The SoldeRia Server license has no Reports_Scheduler feature.");
        }
        if (schedulerService.isInStandby()) {
            schedulerService.resume();
        }
    }

    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    public DataSource getDataSource() {
        return dataSourceWrapper.getDataSource();
    }

    public HikariDataSourceWrapper getDataSourceWrapper() {
        return dataSourceWrapper;
    }

    public QuartzSchedulerService getSchedulerService() {
        return schedulerService;
    }

    public IdentityServerAuth getIdentityServerAuth() {
        return identityServerAuth;
    }

    public SoldeRiaSoapService getSoldeRiaSoapService() {
        return soldeRiaSoapService;
    }

    public MailService getMailService() {
        return mailService;
    }

    public WebdriverService getWebdriverService() {
        return webdriverService;
    }
}
