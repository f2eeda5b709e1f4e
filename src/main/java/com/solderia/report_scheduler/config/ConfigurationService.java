/*
 * Keeps the running application configuration in an atomic reference and changes it only by
 * storing a whole new AppConfig object. A refresh takes the stored config and makes sure a SOAP
 * service exists through the ServiceFactory. It then calls that service, merges email settings
 * from non-cloud servers into a copy of the config, stores the copy and asks the factory to
 * validate licensing. Separately, report links are rebuilt to point at the EasyAdmin host and
 * port, and key updates are written back to the properties file on disk.
 */
package com.solderia.report_scheduler.config;

import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.solderia.SoldeRiaSoapService;
import com.solderia.report_scheduler.solderia.soap.dto.response.EmailSettings;
import com.solderia.report_scheduler.solderia.xml.dto.SoldeRiaConfiguration;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationService {

    private static final Logger LOG = LoggerFactory.getLogger(ConfigurationService.class);

    private final AtomicReference<AppConfig> configReference = new AtomicReference<>(null);

    public ConfigurationService(AppConfig appConfig) {
        configReference.set(appConfig);
    }

    public void updateConfiguration() {
        LOG.debug("Updating SoldeRia server configuration.");

        SoldeRiaSoapService soapService = ServiceFactory.getInstance().getSoldeRiaSoapService();
        // The decision is taken before the config is stored again, and the service is rebuilt only
        // after that store.
        boolean reinitSoapService = (soapService == null) || !Objects.equals(getConfig().getOpenLMSOAPPort(), configReference.get().getOpenLMSOAPPort());
        updateConfiguration(configReference.get());
        if (reinitSoapService) {
            LOG.info("Re-initializing SOAP service.");
            ServiceFactory.getInstance().reinitSoapService();
            soapService = ServiceFactory.getInstance().getSoldeRiaSoapService();
        }

        // Its result is discarded; the call is only made against the server before email settings
        // are fetched.
        soapService.isUserAuthenticationRequired();

        updateConfiguration(soapService);

        //validate license
        ServiceFactory.getInstance().validateLicensing();
    }

    /**
     * On a cloud server nothing changes; otherwise the stored config is replaced by a copy
     * carrying the server's email settings.
     */
    public void updateConfiguration(SoldeRiaSoapService soapService) {
        if (!soapService.isCloud()) {
            // Email settings are only fetched for non-cloud servers
            EmailSettings emailSettings = soapService.getEmailSettings();
            AppConfig appConfig = mergeWithEmailSettingsProperties(emailSettings);
            updateConfiguration(appConfig);
        }
    }

    /**
     * Build url of an EasyAdmin site instead of SoldeRia site.
     */
    public String normalizeReportURL(String original) {
        AppConfig config = getConfig();
        return normalizeReportURL(original, config);
    }

    public static String normalizeReportURL(String original, AppConfig config) {
        try {
            URL url = new URL(original);

            // Get EasyAdmin host
            String soldeRiaHost = config.getSoldeRiaHost();
            String easyAdminHost = config.getEasyAdminHost();
            // A "localhost" EasyAdmin host is replaced by the SoldeRia host unless that host is also
            // localhost, so that links work from other machines.
            if (StringUtils.isEmpty(easyAdminHost) || ("localhost".equals(easyAdminHost) && !"localhost".equals(soldeRiaHost))) {
                easyAdminHost = soldeRiaHost;
            }

            // Get EasyAdmin protocol
            String easyAdminProtocol = config.getEasyAdminProtocol();

            // Get EasyAdmin port
            Integer easyAdminPort = config.getEasyAdminPort();
            if (easyAdminPort == null) {
                easyAdminPort = 5015;
            }

            // The fragment is kept only when the original URL has one.
            return new URL(easyAdminProtocol, easyAdminHost, easyAdminPort, url.getFile() + (url.getRef() != null ? "#" + url.getRef() : "")).toString();
        } catch (MalformedURLException e) {
            // A malformed original or rebuilt URL surfaces as an unchecked RuntimeException, so
            // callers need no throws clause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Swaps the whole object: code that already holds the previous AppConfig keeps its old values.
     */
    public void updateConfiguration(AppConfig appConfig) {
        configReference.set(appConfig);
        LOG.info("New configuration is : {}", configReference.get());
    }

    public AppConfig getConfig() {
        return configReference.get();
    }

    /**
     * Works on a copy made by the AppConfig copy constructor and does not store it; callers must
     * pass the result to updateConfiguration. With null settings the copy is returned unchanged.
     */
    public AppConfig mergeWithEmailSettingsProperties(EmailSettings emailSettings) {
        AppConfig appConfig = getConfig();
        AppConfig newConfig = new AppConfig(appConfig);
        if (emailSettings != null) {
            newConfig.setMailHost(emailSettings.getEmailSmtpHost());
            newConfig.setMailPort(emailSettings.getEmailSmtpPort());
            // Authentication is enabled only when a username is configured
            if ((emailSettings.getEmailUsername() != null) && (emailSettings.getEmailUsername().trim().length() > 0)) {
                newConfig.setMailAuth(true);
                newConfig.setMailUsername(emailSettings.getEmailUsername());
                newConfig.setMailPassword(emailSettings.getEmailPwd());
            } else {
                newConfig.setMailAuth(false);
                newConfig.setMailUsername(null);
                newConfig.setMailPassword(null);
            }
            newConfig.setMailUseSSL(emailSettings.isEmailEnableSSL());
            newConfig.setMailSender(emailSettings.getEmailSendingAddress());
            //sending email to list of recipients
            newConfig.setMailRecipients(emailSettings.getNotificationRecipientAddress());
        }
        return newConfig;
    }

    /**
     * Reads the current file, sets each given key, adding it if absent and replacing it if
     * present, and writes the whole file back; keys not in the map keep their file values. The
     * in-memory AppConfig is not touched, and read or write failures are only logged.
     */
    public void updateConfigurationFile(Map<String, String> update) {
        if (configReference.get() == null) {
            LOG.error("Configuration is not loaded yet");
            return;
        }
        try {
            File file = new File(configReference.get().getConfigFilePath());
            PropertiesConfiguration properties = loadProperties(file);
            update.forEach(properties::setProperty);
            try (Writer writer = new FileWriter(file)) {
                properties.write(writer);
            }
        } catch (IOException | ConfigurationException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    private PropertiesConfiguration loadProperties(File file) throws IOException, ConfigurationException {
        PropertiesConfiguration properties = new PropertiesConfiguration();
        try (Reader reader = new FileReader(file)) {
            properties.read(reader);
        }
        return properties;
    }

    @Deprecated
    public AppConfig mergeWithSoldeRiaConfiguration(SoldeRiaConfiguration soldeRiaConfiguration) {
        AppConfig appConfig = getConfig();
        AppConfig newConfig = new AppConfig(appConfig);
        newConfig.setOpenLMSOAPPort(soldeRiaConfiguration.getSoapApiPort());
        newConfig.setMailRecipients(soldeRiaConfiguration.getEmailRecipients());
        newConfig.setSoldeRiaPasswordAuth(soldeRiaConfiguration.getUseAcl());
        return newConfig;
    }
}
