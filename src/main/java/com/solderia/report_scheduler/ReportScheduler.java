/*
 * Starts the whole service from the command line. Arguments are parsed first, then the settings
 * are built in layers: built-in defaults, the optional file, and command-line values on top. The
 * service factory is created from the merged settings, and every scheduler known to the database
 * is registered before the schedulers start. Configuration loading is handed to a background task,
 * the SOAP server is opened, and a shutdown hook closes everything in reverse order.
 */
package com.solderia.report_scheduler;

import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.config.CmdConfig;
import com.solderia.report_scheduler.db.QuartzRepository;
import com.solderia.report_scheduler.scheduler.QuartzSchedulerService;
import com.solderia.report_scheduler.solderia.SoldeRiaSoapService;
import com.solderia.report_scheduler.solderia.StartupConfigurationThread;
import com.solderia.report_scheduler.web.SoapServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the report scheduler: settings, database, schedulers, management server configuration
 * and the SOAP server.
 */
public class ReportScheduler {

    private static final Logger LOG = LoggerFactory.getLogger(ReportScheduler.class);

    /**
     * Printed for --help and appended to every parse error, so a wrong option always shows the
     * full list.
     */
    private static final String USAGE = "Options:\n" +
            "  --config <file>              settings file laid over the built-in defaults\n" +
            "  --port <port>                port of the SOAP server\n" +
            "  --db-url <url>               JDBC url of the HSQLDB database\n" +
            "  --db-user <user>             database user\n" +
            "  --db-password <password>     database password\n" +
            "  --soap-port <port>           port of the SoldeRia management server\n" +
            "  --webdriver-path <file>      ChromeDriver executable\n" +
            "  --webdriver-log-path <dir>   ChromeDriver log folder\n" +
            "  --browser-path <file>        Chromium executable\n" +
            "  --help                       print these options and exit";

    public static void main(String[] args) throws Exception {
        // Throws IllegalArgumentException on an unknown option or a missing value, so startup
        // stops before any service or connection exists.
        CmdConfig cmd = parse(args);
        // Help is checked only after the whole line is parsed, so a bad option elsewhere on the
        // line still throws instead of printing help.
        if (cmd.isHelpSelected()) {
            System.out.println(USAGE);
            return;
        }
        LOG.info("Starting with {}", cmd);
        AppConfig config = AppConfig.mergeDefaultPropsAndFile(cmd.getConfigFilePath());
        // Must come before the factory is built, since the factory reads the database settings
        // from this config.
        overlay(config, cmd);

        ServiceFactory factory = ServiceFactory.init(config);
        QuartzSchedulerService schedulerService = factory.getSchedulerService();
        // Each scheduler name stored in the database is requested once so that it exists before
        // start; the returned scheduler is not kept.
        for (String scheduler : new QuartzRepository(factory.getDataSource()).getKnownSchedulers()) {
            schedulerService.getScheduler(scheduler);
        }
        schedulerService.start(true);

        // Runs on the daemon task pool, so startup goes on without waiting for it.
        ServiceFactory.getTaskExecutor().submit(new StartupConfigurationThread(factory.getConfigurationService()));

        SoldeRiaSoapService soldeRiaSoapService = factory.getSoldeRiaSoapService();
        SoapServer soapServer = new SoapServer(config.getServerBaseUri(), config.getServerContextPath(),
                factory.getIdentityServerAuth(), factory.getConfigurationService(), schedulerService,
                soldeRiaSoapService::isUserAuthenticationRequired);
        soapServer.start();

        // The server closes first so no request reaches a closing scheduler; the pool closes last
        // because Quartz's job store takes its connections from it.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            soapServer.close();
            schedulerService.close();
            factory.getDataSourceWrapper().close();
        }));
    }

    /**
     * Every option except --help takes the next argument as its value, whatever it looks like. For
     * example, "--db-user --help" sets the user to "--help", and "--port --help" fails in
     * Integer.valueOf with a NumberFormatException.
     */
    static CmdConfig parse(String[] args) {
        CmdConfig cmd = new CmdConfig();
        for (int i = 0; i < args.length; i++) {
            String option = args[i];
            if ("--help".equals(option)) {
                cmd.setHelpSelected(true);
                continue;
            }
            if (i + 1 >= args.length) {
                throw new IllegalArgumentException("Missing value of " + option + "\n" + USAGE);
            }
            // The pre-increment moves past the value, so the loop's own increment lands on the
            // next option.
            String value = args[++i];
            switch (option) {
                case "--config": cmd.setConfigFilePath(value); break;
                case "--port": cmd.setPort(Integer.valueOf(value)); break;
                case "--db-url": cmd.setDbUrl(value); break;
                case "--db-user": cmd.setDbUsername(value); break;
                case "--db-password": cmd.setDbPassword(value); break;
                case "--soap-port": cmd.setOpenLMSOAPPort(Integer.valueOf(value)); break;
                case "--webdriver-path": cmd.setWebDriverImplPath(value); break;
                case "--webdriver-log-path": cmd.setWebDriverLogPath(value); break;
                case "--browser-path": cmd.setBrowserPath(value); break;
                default: throw new IllegalArgumentException("Unknown option " + option + "\n" + USAGE);
            }
        }
        return cmd;
    }

    /**
     * Each value given on the command line replaces the setting of the same meaning.
     */
    private static void overlay(AppConfig config, CmdConfig cmd) {
        // Unlike the settings below, this is copied even when it is null.
        config.setConfigFilePath(cmd.getConfigFilePath());
        // A null here means the option was not given, so the value from the file or the defaults
        // stays.
        if (cmd.getPort() != null) {
            config.setServerPort(cmd.getPort());
        }
        if (cmd.getDbUrl() != null) {
            config.setDbUrl(cmd.getDbUrl());
        }
        if (cmd.getDbUsername() != null) {
            config.setDbUsername(cmd.getDbUsername());
        }
        if (cmd.getDbPassword() != null) {
            config.setDbPassword(cmd.getDbPassword());
        }
        if (cmd.getOpenLMSOAPPort() != null) {
            config.setOpenLMSOAPPort(cmd.getOpenLMSOAPPort());
        }
        if (cmd.getWebDriverImplPath() != null) {
            config.setWebdriverImplPath(cmd.getWebDriverImplPath());
        }
        if (cmd.getWebDriverLogPath() != null) {
            config.setWebdriverLogPath(cmd.getWebDriverLogPath());
        }
        if (cmd.getBrowserPath() != null) {
            config.setBrowserPath(cmd.getBrowserPath());
        }
    }
}
