/*
 * Runs at startup and keeps asking ConfigurationService to refresh the configuration until one
 * attempt succeeds. It makes at most the configured number of connect attempts and sleeps two
 * seconds after each failure. An interrupt during the sleep ends the loop with no further
 * attempts.
 */
package com.solderia.report_scheduler.solderia;

import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.config.ConfigurationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartupConfigurationThread implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger(StartupConfigurationThread.class);
    private static final long SLEEP_TIMEOUT = 2000;

    private ConfigurationService configurationService;

    public StartupConfigurationThread(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public void getNewConfiguration() {
        AppConfig appConfig = configurationService.getConfig();
        // The retry count is read from a copy of the current config.
        appConfig = new AppConfig(appConfig);
        Integer nrRetries = appConfig.getSoldeRiaConnectRetries();
        // A count of zero or less makes no attempt; the logged number counts down, for example 3,
        // 2, 1.
        while (nrRetries > 0) {
            LOG.info("Try number {}", nrRetries);
            boolean soldeRiaErrors = false;
            try {
                configurationService.updateConfiguration();
            } catch (Exception e) {
                soldeRiaErrors = true;
                LOG.error(e.getMessage(), e);
            }

            if (!soldeRiaErrors) {
                break;
            }

            try {
                Thread.sleep(SLEEP_TIMEOUT);
            } catch (InterruptedException ie) {
                // Interruption stops the retries at once, without decrementing or logging.
                return;
            } catch (Exception e) {
                LOG.error(e.getMessage());
            }
            nrRetries--;
        }
    }

    @Override
    public void run() {
        getNewConfiguration();
    }
}
