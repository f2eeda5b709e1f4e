/*
 * Holds the scheduler's settings as a mutable bean: database, mail, solderia connection,
 * scheduler, embedded server, browser automation and page locator values. mergeDefaultPropsAndFile
 * is the entry point. It builds a no-argument Props, optionally overlays a config file after
 * upgradeConfigFile has amended that file's db.url on disk, and passes the result to
 * loadConfigFromProps, which maps each listed key onto a setter. Two getters compute addresses
 * from stored fields at call time instead of keeping them, so they follow later setter calls. The
 * copy constructor duplicates an instance through its bean properties.
 */
package com.solderia.report_scheduler.config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.LoggerFactory;

/**
 * Apart from two volatile fields, nothing here is synchronised. An instance is normally filled
 * once by loadConfigFromProps and then read through plain getters, and a later setter call changes
 * the value for every caller that shares that instance.
 */
public class AppConfig {
    /**
     * The JDBC driver class is fixed to the HSQLDB driver, with no property key or setter for it.
     * getDbDriverClass returns it whatever db.url holds, and the copy constructor has nothing to
     * copy for it.
     */
    private static final String DB_DRIVER_CLASS = "org.hsqldb.jdbc.JDBCDriver";

    private String dbUrl;
    private String dbSchema;
    private String dbUsername;
    private String dbPassword;
    private Integer dbPoolSize = 2;

    /**
     * Mail settings come from the mail.* keys. mailPort and the three boolean flags are
     * primitives, so a bare instance holds 0 or false for them. mailSendingTries and
     * mailSendingTryTimeout are boxed and start as null.
     */
    private boolean mailDebug;
    private String mailHost;
    private boolean mailAuth;
    private int mailPort;
    private boolean mailUseSSL;
    private String mailUsername;
    private String mailPassword;
    private String mailSender;
    private String mailRecipients;
    private Integer mailSendingTries;
    private Long mailSendingTryTimeout;

    private Integer soldeRiaConnectRetries;
    private String soldeRiaHost;
    /**
     * soldeRiaProtocol, soldeRiaHost and this port are joined by getOpenLMSOAPEndpoint. Only the
     * port is checked for null, and a null port drops the ":port" part from that string.
     */
    private Integer openLMSOAPPort;
    private String soldeRiaClientId;
    private String soldeRiaClientSecret;
    private String soldeRiaClientScope;

    /**
     * These are read from the scheduler.* keys. The delay is a primitive int, while the directory
     * and the file-name format are kept as raw strings with no path or pattern checking here.
     */
    private int schedulerDefaultDelay;
    private String schedulerReportFilesDirectory;
    private String schedulerFileNameFormat;

    /**
     * getServerBaseUri joins serverProtocol, serverAddress and serverPort. serverContextPath and
     * the two short-URL fields are stored, but no method in this class builds them into a URL.
     */
    private String serverAddress;
    private Integer serverPort;
    private String serverProtocol;
    private String serverContextPath;
    private String serverShortUrlAddress;
    private String serverShortUrlContextPath;

    /**
     * Only these two fields are volatile. A path written by one thread is therefore seen by later
     * reads in other threads without locking, and the other fields carry no such guarantee across
     * threads.
     */
    private volatile String browserPath;
    private volatile String webdriverImplPath;
    private int webdriverPort;
    private int webdriverFreePortTries;
    private String webdriverLogPath;
    private String webdriverLogLevel = "INFO";
    private Long webdriverDefaultTimeout;
    private Long webdriverPageSwitchTimeout;
    private Integer webdriverPageHeight;
    private Integer webdriverPageWidth;
    /**
     * The locator fields from here on hold strings read from the xpath.* keys. This class stores
     * them verbatim and never parses or validates them as XPath.
     */
    private String loginButtonXPath;
    private String winLoginButtonXPath;
    private String usernameFieldXPath;
    private String passwordFieldXPath;
    private String licenseRequestFormXPath;
    private String soldeRiaProtocol;
    private String tableTabXPath;
    private String CSVExportButtonPath;
    private String CSVLinkPath;
    private String applyButtonXPath;
    private String dataLoadingXPath;
    private String nextButtonXPath;
    private String newUsernameFieldXPath;
    private String newPasswordFieldXPath;
    /**
     * No property key feeds this flag, so it keeps its value of false unless setSoldeRiaPasswordAuth
     * is called.
     */
    private boolean soldeRiaPasswordAuth;

    private String webdriverVersionCommand;
    private String webdriverVersionPattern;

    private String chromeVersionCommand;
    private String chromeVersionPattern;

    /**
     * The easy-admin host, port and protocol are stored separately. Unlike the SOAP endpoint, no
     * getter here joins them into one address.
     */
    private Integer easyAdminPort;
    private String easyAdminHost;
    private String easyAdminProtocol;

    /**
     * Filled from the webdriver.debug.mode key, whose name does not match the field's.
     */
    private boolean debugMode;

    private String configFilePath;
    /**
     * A primitive long, so it reads 0 on any instance never passed through loadConfigFromProps. No
     * unit or bound is applied in this class.
     */
    private long mailAttachmentLimit;

    /**
     * Leaves each field at its Java default or initialiser. loadConfigFromProps or the copy
     * constructor is needed to give it real values.
     */
    public AppConfig() {
    }

    /**
     * BeanUtils.copyProperties matches the readable properties of other to the writable properties
     * of this instance by name. Properties that only have a getter, such as getServerBaseUri,
     * getOpenLMSOAPEndpoint and getDbDriverClass, are not written. They recompute from the copied
     * fields or return the constant anyway.
     */
    public AppConfig(AppConfig other) {
        try {
            BeanUtils.copyProperties(this, other);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // A reflection failure is logged and swallowed, so construction still returns
            // normally. The new instance may then hold only some of the values of other.
            LoggerFactory.getLogger(getClass()).error(e.getMessage(), e);
        }
    }

    public String getDbSchema() {
        return dbSchema;
    }

    public void setDbSchema(String dbSchema) {
        this.dbSchema = dbSchema;
    }

    public Integer getDbPoolSize() {
        return dbPoolSize;
    }

    public void setDbPoolSize(Integer dbPoolSize) {
        this.dbPoolSize = dbPoolSize;
    }

    public boolean isMailDebug() {
        return mailDebug;
    }

    public void setMailDebug(boolean mailDebug) {
        this.mailDebug = mailDebug;
    }

    public String getMailHost() {
        return mailHost;
    }

    public void setMailHost(String mailHost) {
        this.mailHost = mailHost;
    }

    public boolean isMailAuth() {
        return mailAuth;
    }

    public void setMailAuth(boolean mailAuth) {
        this.mailAuth = mailAuth;
    }

    public int getMailPort() {
        return mailPort;
    }

    public void setMailPort(int mailPort) {
        this.mailPort = mailPort;
    }

    public String getMailUsername() {
        return mailUsername;
    }

    public void setMailUsername(String mailUsername) {
        this.mailUsername = mailUsername;
    }

    public String getMailPassword() {
        return mailPassword;
    }

    public void setMailPassword(String mailPassword) {
        this.mailPassword = mailPassword;
    }

    public boolean isMailUseSSL() {
        return mailUseSSL;
    }

    public void setMailUseSSL(boolean mailUseSSL) {
        this.mailUseSSL = mailUseSSL;
    }

    public String getMailSender() {
        return mailSender;
    }

    public void setMailSender(String mailSender) {
        this.mailSender = mailSender;
    }

    public String getMailRecipients() {
        return mailRecipients;
    }

    public void setMailRecipients(String mailRecipients) {
        this.mailRecipients = mailRecipients;
    }

    public Integer getMailSendingTries() {
        return mailSendingTries;
    }

    public void setMailSendingTries(Integer mailSendingTries) {
        this.mailSendingTries = mailSendingTries;
    }

    public Long getMailSendingTryTimeout() {
        return mailSendingTryTimeout;
    }

    public void setMailSendingTryTimeout(Long mailSendingTryTimeout) {
        this.mailSendingTryTimeout = mailSendingTryTimeout;
    }

    public String getDbUrl() {
        return dbUrl;
    }

    public Integer getSoldeRiaConnectRetries() {
        return soldeRiaConnectRetries;
    }

    public void setSoldeRiaConnectRetries(Integer soldeRiaConnectRetries) {
        this.soldeRiaConnectRetries = soldeRiaConnectRetries;
    }

    public String getSoldeRiaHost() {
        return soldeRiaHost;
    }

    public void setSoldeRiaHost(String soldeRiaHost) {
        this.soldeRiaHost = soldeRiaHost;
    }

    public Integer getEasyAdminPort() {
        return easyAdminPort;
    }

    public void setEasyAdminPort(Integer easyAdminPort) {
        this.easyAdminPort = easyAdminPort;
    }

    public Integer getOpenLMSOAPPort() {
        return openLMSOAPPort;
    }

    public String getOpenLMSOAPEndpoint() {
        String url = soldeRiaProtocol + "://" + soldeRiaHost;
        if (openLMSOAPPort != null) {
            url += ":" + openLMSOAPPort;
        }
        return url;
    }

    public void setOpenLMSOAPPort(Integer openLMSOAPPort) {
        this.openLMSOAPPort = openLMSOAPPort;
    }

    public Integer getServerPort() {
        return serverPort;
    }

    public void setServerPort(Integer serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerContextPath() {
        return serverContextPath;
    }

    public void setServerContextPath(String serverContextPath) {
        this.serverContextPath = serverContextPath;
    }

    public String getServerShortUrlAddress() {
        return serverShortUrlAddress;
    }

    public void setServerShortUrlAddress(String serverShortUrlAddress) {
        this.serverShortUrlAddress = serverShortUrlAddress;
    }

    public String getServerShortUrlContextPath() {
        return serverShortUrlContextPath;
    }

    public void setServerShortUrlContextPath(String serverShortUrlContextPath) {
        this.serverShortUrlContextPath = serverShortUrlContextPath;
    }

    public String getServerBaseUri() {
        return getServerProtocol() + "://" + getServerAddress() + ":" + getServerPort();
    }

    public String getDbUsername() {
        return dbUsername;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    /**
     * Returns the constant, which has no matching setter and no property key.
     */
    public String getDbDriverClass() {
        return DB_DRIVER_CLASS;
    }

    public void setDbUrl(String dbUrl) {
        this.dbUrl = dbUrl;
    }

    public void setDbUsername(String dbUsername) {
        this.dbUsername = dbUsername;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    public String getBrowserPath() {
        return browserPath;
    }

    public void setBrowserPath(String browserPath) {
        this.browserPath = browserPath;
    }

    public String getWebdriverImplPath() {
        return webdriverImplPath;
    }

    public void setWebdriverImplPath(String webdriverPath) {
        this.webdriverImplPath = webdriverPath;
    }

    public int getWebdriverPort() {
        return webdriverPort;
    }

    public void setWebdriverPort(int webdriverPort) {
        this.webdriverPort = webdriverPort;
    }

    public String getWebdriverLogPath() {
        return webdriverLogPath;
    }

    public void setWebdriverLogPath(String webdriverLogPath) {
        this.webdriverLogPath = webdriverLogPath;
    }

    public Long getWebdriverDefaultTimeout() {
        return webdriverDefaultTimeout;
    }

    public void setWebdriverDefaultTimeout(Long webdriverDefaultTimeout) {
        this.webdriverDefaultTimeout = webdriverDefaultTimeout;
    }

    public Long getWebdriverPageSwitchTimeout() {
        return webdriverPageSwitchTimeout;
    }

    public void setWebdriverPageSwitchTimeout(Long webdriverPageSwitchTimeout) {
        this.webdriverPageSwitchTimeout = webdriverPageSwitchTimeout;
    }

    public Integer getWebdriverPageHeight() {
        return webdriverPageHeight;
    }

    public void setWebdriverPageHeight(Integer webdriverPageHeight) {
        this.webdriverPageHeight = webdriverPageHeight;
    }

    public Integer getWebdriverPageWidth() {
        return webdriverPageWidth;
    }

    public void setWebdriverPageWidth(Integer webdriverPageWidth) {
        this.webdriverPageWidth = webdriverPageWidth;
    }

    /**
     * Returns the same field as isMailDebug.
     */
    public boolean getMailDebug() {
        return mailDebug;
    }

    public int getSchedulerDefaultDelay() {
        return schedulerDefaultDelay;
    }

    public void setSchedulerDefaultDelay(int schedulerDefaultDelay) {
        this.schedulerDefaultDelay = schedulerDefaultDelay;
    }

    public String getSchedulerReportFilesDirectory() {
        return schedulerReportFilesDirectory;
    }

    public void setSchedulerReportFilesDirectory(String directory) {
        this.schedulerReportFilesDirectory = directory;
    }

    public void setLoginButtonXPath(String loginButtonXPath) {
        this.loginButtonXPath = loginButtonXPath;
    }

    public String getLoginButtonXPath() {
        return loginButtonXPath;
    }

    public void setWinLoginButtonXPath(String winLoginButtonXPath) {
        this.winLoginButtonXPath = winLoginButtonXPath;
    }

    public String getWinLoginButtonXPath() {
        return winLoginButtonXPath;
    }

    public void setUsernameFieldXPath(String usernameFieldXPath) {
        this.usernameFieldXPath = usernameFieldXPath;
    }

    public String getUsernameFieldXPath() {
        return usernameFieldXPath;
    }

    public void setPasswordFieldXPath(String passwordFieldXPath) {
        this.passwordFieldXPath = passwordFieldXPath;
    }

    public String getPasswordFieldXPath() {
        return passwordFieldXPath;
    }

    public void setLicenseRequestFormXPath(String licenseRequestFormXPath) {
        this.licenseRequestFormXPath = licenseRequestFormXPath;
    }

    public String getLicenseRequestFormXPath() {
        return licenseRequestFormXPath;
    }

    public void setSoldeRiaProtocol(String soldeRiaProtocol) {
        this.soldeRiaProtocol = soldeRiaProtocol;
    }

    public String getSoldeRiaProtocol() {
        return soldeRiaProtocol;
    }

    public void setTableTabXPath(String tableTabXPath) {
        this.tableTabXPath = tableTabXPath;
    }

    public String getTableTabXPath() {
        return tableTabXPath;
    }

    public void setApplyButtonXPath(String applyButtonXPath) {
        this.applyButtonXPath = applyButtonXPath;
    }

    public String getApplyButtonXPath() {
        return applyButtonXPath;
    }

    public void setDataLoadingXPath(String dataLoadingXPath) {
        this.dataLoadingXPath = dataLoadingXPath;
    }

    public String getDataLoadingXPath() {
        return dataLoadingXPath;
    }

    public void setCSVExportButtonPath(String CSVExportButtonPath) {
        this.CSVExportButtonPath = CSVExportButtonPath;
    }

    public String getCSVExportButtonPath() {
        return CSVExportButtonPath;
    }

    public void setCSVLinkPath(String CSVLinkPath) {
        this.CSVLinkPath = CSVLinkPath;
    }

    public String getCSVLinkPath() {
        return CSVLinkPath;
    }

    public String getSoldeRiaClientId() {
        return soldeRiaClientId;
    }

    public void setSoldeRiaClientId(String soldeRiaClientId) {
        this.soldeRiaClientId = soldeRiaClientId;
    }

    public String getSoldeRiaClientSecret() {
        return soldeRiaClientSecret;
    }

    public void setSoldeRiaClientSecret(String soldeRiaClientSecret) {
        this.soldeRiaClientSecret = soldeRiaClientSecret;
    }

    public String getSoldeRiaClientScope() {
        return soldeRiaClientScope;
    }

    public void setSoldeRiaClientScope(String soldeRiaClientScope) {
        this.soldeRiaClientScope = soldeRiaClientScope;
    }

    /**
     * Prints a subset of the fields plus the two computed addresses, evaluated at the time of the
     * call. dbPassword, mailPassword, soldeRiaClientId and soldeRiaClientSecret are not included.
     * Neither are the browser path, the easy-admin settings or most locator fields.
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "dbDriverClass='" + DB_DRIVER_CLASS + '\'' +
                ", dbUrl='" + dbUrl + '\'' +
                ", dbSchema='" + dbSchema + '\'' +
                ", dbUsername='" + dbUsername + '\'' +
                ", dbPoolSize='" + dbPoolSize + '\'' +
                ", mailDebug='" + mailDebug + '\'' +
                ", mailHost='" + mailHost + '\'' +
                ", mailPort='" + mailPort + '\'' +
                ", mailAuth='" + mailAuth + '\'' +
                ", mailUsername='" + mailUsername + '\'' +
                ", mailUseSSL='" + mailUseSSL + '\'' +
                ", mailSender='" + mailSender + '\'' +
                ", mailRecipients='" + mailRecipients + '\'' +
                ", SoldeRiaConnectRetries='" + soldeRiaConnectRetries + '\'' +
                ", OpenLMXHost='" + soldeRiaHost + '\'' +
                ", OpenLMSOAPPort='" + openLMSOAPPort + '\'' +
                ", OpenLMSOAPEndpoint='" + getOpenLMSOAPEndpoint() + '\'' +
                ", schedulerDefaultDelay='" + getSchedulerDefaultDelay() + '\'' +
                ", schedulerReportFilesDirectory='" + schedulerReportFilesDirectory + '\'' +
                ", serverBaseUri='" + getServerBaseUri() + '\'' +
                ", serverContextPath='" + serverContextPath + '\'' +
                ", serverAddress=" + serverAddress +
                ", serverPort=" + serverPort +
                ", webdriverImplPath='" + webdriverImplPath + '\'' +
                ", webdriverPort='" + webdriverPort + '\'' +
                ", webdriverLogPath='" + webdriverLogPath + '\'' +
                ", webdriverDefaultTimeout='" + webdriverDefaultTimeout + '\'' +
                ", webdriverPageHeight='" + webdriverPageHeight + '\'' +
                ", webdriverPageWidth='" + webdriverPageWidth + '\'' +
                ", loginButtonXPath='" + loginButtonXPath + '\'' +
                ", winLoginButtonXPath='" + winLoginButtonXPath + '\'' +
                '}';
    }

    /**
     * A null path skips the file entirely, and the config is built from the no-argument Props
     * alone. A non-null path is loaded, may be rewritten on disk, and is then overlaid onto the
     * first Props before the mapping step.
     */
    public static AppConfig mergeDefaultPropsAndFile(String configFilePath) {
        Props props = new Props();

        if (configFilePath != null) {
            File configFile = new File(configFilePath);
            Props fileProps = new Props(configFile);
            // The upgrade runs before the overlay, so the amended db.url is what reaches the
            // merged Props and the resulting config, not the file's previous value.
            upgradeConfigFile(fileProps, configFile);
            props.overwrite(fileProps);
        }

        return loadConfigFromProps(props);
    }

    /**
     * Amends a loaded config file in place. The change is made in props and written back through
     * updateToFile. For example, "jdbc:hsqldb:file:db/data" becomes
     * "jdbc:hsqldb:file:db/data;hsqldb.tx=mvcc".
     */
    private static void upgradeConfigFile(Props props, File configFile) {
        // Set only when a value actually changed, so a file that needs no change is never
        // rewritten.
        boolean updateToFile = false;

        // A file without db.url is left as it is; the default URL then applies.
        String dbUrl = props.get("db.url");

        // Add hsqldb.tx=mvcc
        if (dbUrl != null && dbUrl.contains("hsqldb") && !dbUrl.contains("hsqldb.tx")) {
            // The test for "hsqldb.tx" makes this step idempotent. Once the suffix is present,
            // later runs leave the URL alone. A URL that already names any hsqldb.tx setting is
            // kept as it is, and a URL without "hsqldb" is never touched.
            dbUrl += ";hsqldb.tx=mvcc";
            // The new URL goes back into props as well as to disk, so the merge in
            // mergeDefaultPropsAndFile sees it even though it reads props, not the file.
            props.set("db.url", dbUrl);
            updateToFile = true;
        }

        if (updateToFile) {
            props.updateToFile(configFile);
        }
    }

    /**
     * Copies each known key into a fresh instance. Values are stored exactly as Props returns
     * them, with no range or presence checks. Field initialisers such as dbPoolSize = 2 and
     * webdriverLogLevel = "INFO" are replaced by whatever the lookup yields. Neither
     * configFilePath nor soldeRiaPasswordAuth is set here, so callers that need them must set them
     * afterwards.
     */
    public static AppConfig loadConfigFromProps(Props props) {
        AppConfig config = new AppConfig();

        // server.protocol, server.address and server.port are the three parts getServerBaseUri
        // joins.
        config.setServerAddress(props.get("server.address"));
        config.setServerPort(props.getInteger("server.port"));
        config.setServerProtocol(props.get("server.protocol"));
        config.setServerContextPath(props.get("server.context.path"));
        config.setServerShortUrlAddress(props.get("server.short.url.address"));
        config.setServerShortUrlContextPath(props.get("server.short.url.context.path"));
        // When reached through mergeDefaultPropsAndFile, this is the db.url after
        // upgradeConfigFile may have appended the hsqldb.tx suffix.
        config.setDbUrl(props.get("db.url"));
        config.setDbSchema(props.get("db.schema"));
        config.setDbUsername(props.get("db.username"));
        config.setDbPassword(props.get("db.password"));
        config.setDbPoolSize(props.getInteger("db.pool.size"));
        config.setMailDebug(props.getBoolean("mail.debug"));
        config.setMailHost(props.get("mail.smtp.host"));
        // Some numeric keys go into setters taking primitives: mail.smtp.port,
        // scheduler.default.delay, webdriver.port and webdriver.free.port.tries take an int, and
        // mail.attachment.limit takes a long. The other numeric keys go into boxed setters that
        // can hold null.
        config.setMailPort(props.getInteger("mail.smtp.port"));
        config.setMailAuth(props.getBoolean("mail.smtp.auth"));
        config.setMailUseSSL(props.getBoolean("mail.smtp.ssl"));
        config.setMailUsername(props.get("mail.smtp.username"));
        config.setMailPassword(props.get("mail.smtp.password"));
        config.setMailSender(props.get("mail.smtp.sender"));
        config.setMailRecipients(props.get("mail.recipients"));
        config.setMailSendingTries(props.getInteger("mail.sending.tries"));
        config.setMailSendingTryTimeout(props.getLong("mail.sending.try.timeout"));
        config.setMailAttachmentLimit(props.getLong("mail.attachment.limit"));
        config.setSoldeRiaConnectRetries(props.getInteger("solderia.connect.retries"));
        // solderia.protocol, solderia.host and solderia.soap.port are the parts
        // getOpenLMSOAPEndpoint joins.
        config.setSoldeRiaProtocol(props.get("solderia.protocol"));
        config.setSoldeRiaHost(props.get("solderia.host"));
        config.setOpenLMSOAPPort(props.getInteger("solderia.soap.port"));
        // The easy-admin keys have their own host and protocol and do not reuse the solderia.*
        // values.
        config.setEasyAdminPort(props.getInteger("solderia.ea.port"));
        config.setEasyAdminHost(props.get("solderia.ea.host"));
        config.setEasyAdminProtocol(props.get("solderia.ea.protocol"));
        config.setSoldeRiaClientId(props.get("solderia.client.id"));
        config.setSoldeRiaClientSecret(props.get("solderia.client.secret"));
        config.setSoldeRiaClientScope(props.get("solderia.client.scope"));
        config.setSchedulerDefaultDelay(props.getInteger("scheduler.default.delay"));
        config.setSchedulerReportFilesDirectory(props.get("scheduler.report.files.directory"));
        config.setSchedulerFileNameFormat(props.get("scheduler.filename.format"));
        config.setBrowserPath(props.get("browser.path"));
        // The webdriver.debug.mode key sets the field named debugMode.
        config.setDebugMode(props.getBoolean("webdriver.debug.mode"));
        config.setWebdriverImplPath(props.get("webdriver.impl.path"));
        config.setWebdriverPort(props.getInteger("webdriver.port"));
        config.setWebdriverFreePortTries(props.getInteger("webdriver.free.port.tries"));
        config.setWebdriverLogPath(props.get("webdriver.log.path"));
        config.setWebdriverLogLevel(props.get("webdriver.log.level"));
        config.setWebdriverDefaultTimeout(props.getLong("webdriver.page.default.timeout"));
        config.setWebdriverPageSwitchTimeout(props.getLong("webdriver.page.switch.timeout"));
        config.setWebdriverPageHeight(props.getInteger("webdriver.page.size.height"));
        config.setWebdriverPageWidth(props.getInteger("webdriver.page.size.width"));
        // Each xpath.* key maps to one locator setter. xpath.csv.export and xpath.csv.link fill
        // the fields named CSVExportButtonPath and CSVLinkPath.
        config.setLoginButtonXPath(props.get("xpath.login.button"));
        config.setWinLoginButtonXPath(props.get("xpath.win.login.button"));
        config.setUsernameFieldXPath(props.get("xpath.username.field"));
        config.setPasswordFieldXPath(props.get("xpath.password.field"));
        config.setLicenseRequestFormXPath(props.get("xpath.license.request.form"));
        config.setTableTabXPath(props.get("xpath.table.tab"));
        config.setApplyButtonXPath(props.get("xpath.apply.button"));
        config.setDataLoadingXPath(props.get("xpath.data.loading"));
        config.setCSVExportButtonPath(props.get("xpath.csv.export"));
        config.setCSVLinkPath(props.get("xpath.csv.link"));
        config.setNextButtonXPath(props.get("xpath.next.button"));
        config.setNewUsernameFieldXPath(props.get("xpath.new.username.field"));
        config.setNewPasswordFieldXPath(props.get("xpath.new.password.field"));
        // The version commands and patterns are stored as plain strings. Nothing in this class
        // runs the commands or compiles the patterns.
        config.setWebdriverVersionCommand(props.get("webdriver.version.command"));
        config.setWebdriverVersionPattern(props.get("webdriver.version.pattern"));
        config.setChromeVersionCommand(props.get("chrome.version.command"));
        config.setChromeVersionPattern(props.get("chrome.version.pattern"));

        return config;
    }

    public void setServerProtocol(String protocol) {
        this.serverProtocol = protocol;
    }

    public String getServerProtocol() {
        return serverProtocol;
    }

    public void setNextButtonXPath(String nextButtonXPath) {
        this.nextButtonXPath = nextButtonXPath;
    }

    public String getNextButtonXPath() {
        return nextButtonXPath;
    }

    public void setNewUsernameFieldXPath(String newUsernameFieldXPath) {
        this.newUsernameFieldXPath = newUsernameFieldXPath;
    }

    public String getNewUsernameFieldXPath() {
        return newUsernameFieldXPath;
    }

    public void setNewPasswordFieldXPath(String newPasswordFieldXPath) {
        this.newPasswordFieldXPath = newPasswordFieldXPath;
    }

    public String getNewPasswordFieldXPath() {
        return newPasswordFieldXPath;
    }

    public void setSoldeRiaPasswordAuth(boolean soldeRiaPasswordAuth) {
        this.soldeRiaPasswordAuth = soldeRiaPasswordAuth;
    }

    public boolean getSoldeRiaPasswordAuth() {
        return soldeRiaPasswordAuth;
    }

    public void setWebdriverLogLevel(String webdriverLogLevel) {
        this.webdriverLogLevel = webdriverLogLevel;
    }

    public String getWebdriverLogLevel() {
        return webdriverLogLevel;
    }

    public String getWebdriverVersionCommand() {
        return webdriverVersionCommand;
    }

    public void setWebdriverVersionCommand(String webdriverVersionCommand) {
        this.webdriverVersionCommand = webdriverVersionCommand;
    }

    public String getWebdriverVersionPattern() {
        return webdriverVersionPattern;
    }

    public void setWebdriverVersionPattern(String webdriverVersionPattern) {
        this.webdriverVersionPattern = webdriverVersionPattern;
    }

    public String getChromeVersionCommand() {
        return chromeVersionCommand;
    }

    public void setChromeVersionCommand(String chromeVersionCommand) {
        this.chromeVersionCommand = chromeVersionCommand;
    }

    public String getChromeVersionPattern() {
        return chromeVersionPattern;
    }

    public void setChromeVersionPattern(String chromeVersionPattern) {
        this.chromeVersionPattern = chromeVersionPattern;
    }

    /**
     * Read from webdriver.free.port.tries with no bound applied, so 0 or a negative count is
     * stored as given.
     */
    public int getWebdriverFreePortTries() {
        return webdriverFreePortTries;
    }

    public void setWebdriverFreePortTries(int webdriverFreePortTries) {
        this.webdriverFreePortTries = webdriverFreePortTries;
    }

    public String getEasyAdminProtocol() {
        return easyAdminProtocol;
    }

    public void setEasyAdminProtocol(String easyAdminProtocol) {
        this.easyAdminProtocol = easyAdminProtocol;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * mergeDefaultPropsAndFile receives the path but does not record it. A caller that needs the
     * path later stores it through this setter.
     */
    public void setConfigFilePath(String configFilePath) {
        this.configFilePath = configFilePath;
    }

    public String getConfigFilePath() {
        return configFilePath;
    }

    public String getEasyAdminHost() {
        return easyAdminHost;
    }

    public void setEasyAdminHost(String easyAdminHost) {
        this.easyAdminHost = easyAdminHost;
    }

    public long getMailAttachmentLimit() {
        return mailAttachmentLimit;
    }

    public void setMailAttachmentLimit(long mailAttachmentLimit) {
        this.mailAttachmentLimit = mailAttachmentLimit;
    }

    public String getSchedulerFileNameFormat() {
        return schedulerFileNameFormat;
    }

    /**
     * The format is kept exactly as read from scheduler.filename.format, and no check that it is a
     * usable pattern happens in this class.
     */
    public void setSchedulerFileNameFormat(String schedulerFileNameFormat) {
        this.schedulerFileNameFormat = schedulerFileNameFormat;
    }
}
