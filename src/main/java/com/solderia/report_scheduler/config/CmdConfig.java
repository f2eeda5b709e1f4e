/*
 * Holds the settings a command-line run supplies: where the configuration file lives, how to reach
 * the database and the SoldeRia SOAP port, SoldeRia credentials, the service port, web driver and
 * browser paths, and whether help was requested. It is a plain mutable bean with no validation.
 * Values arrive through the full constructor or the setters and the getters return them unchanged.
 * Number fields are boxed, so an option that was never given reads back as null.
 */
package com.solderia.report_scheduler.config;

public class CmdConfig {

    private String configFilePath;
    private String dbUrl;
    private String dbUsername;
    private String dbPassword;
    /**
     * Boxed so that an absent SOAP port stays null; unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer openLMSOAPPort;
    private String soldeRiaUsername;
    private String soldeRiaPassword;
    private Integer port;

    private String webDriverImplPath;
    private String webDriverLogPath;
    /**
     * Not a constructor parameter and not printed by toString; it is only set through
     * setBrowserPath and stays null otherwise.
     */
    private String browserPath;

    /**
     * Primitive, so it is false unless the constructor or setHelpSelected sets it.
     */
    private boolean helpSelected;

    /**
     * Leaves every object field null and helpSelected false, for callers that fill values one by
     * one through the setters.
     */
    public CmdConfig() {
    }

    /**
     * Argument order differs from the field order: port comes second, right after configFilePath,
     * and browserPath cannot be passed here, so positional calls must follow this signature.
     */
    public CmdConfig(String configFilePath, Integer port, String dbUrl, String dbUsername, String dbPassword, Integer openLMSOAPPort,
                     String soldeRiaUsername, String soldeRiaPassword,
                     String webDriverImplPath, String webDriverLogPath, boolean help) {
        this.configFilePath = configFilePath;
        this.dbUrl = dbUrl;
        this.dbUsername = dbUsername;
        this.dbPassword = dbPassword;
        this.openLMSOAPPort = openLMSOAPPort;
        this.soldeRiaUsername = soldeRiaUsername;
        this.soldeRiaPassword = soldeRiaPassword;
        this.port = port;
        this.webDriverImplPath = webDriverImplPath;
        this.webDriverLogPath = webDriverLogPath;
        this.helpSelected = help;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getConfigFilePath() {
        return configFilePath;
    }

    public void setConfigFilePath(String configFilePath) {
        this.configFilePath = configFilePath;
    }

    public String getDbUrl() {
        return dbUrl;
    }

    public void setDbUrl(String dbUrl) {
        this.dbUrl = dbUrl;
    }

    public String getDbUsername() {
        return dbUsername;
    }

    public void setDbUsername(String dbUsername) {
        this.dbUsername = dbUsername;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    public Integer getOpenLMSOAPPort() {
        return openLMSOAPPort;
    }

    public void setOpenLMSOAPPort(Integer openLMSOAPPort) {
        this.openLMSOAPPort = openLMSOAPPort;
    }

    public String getSoldeRiaUsername() {
        return soldeRiaUsername;
    }

    public void setSoldeRiaUsername(String soldeRiaUsername) {
        this.soldeRiaUsername = soldeRiaUsername;
    }

    public String getSoldeRiaPassword() {
        return soldeRiaPassword;
    }

    public void setSoldeRiaPassword(String soldeRiaPassword) {
        this.soldeRiaPassword = soldeRiaPassword;
    }

    public boolean isHelpSelected() {
        return helpSelected;
    }

    public void setHelpSelected(boolean help) {
        this.helpSelected = help;
    }

    public String getWebDriverImplPath() {
        return webDriverImplPath;
    }

    public void setWebDriverImplPath(String webDriverImplPath) {
        this.webDriverImplPath = webDriverImplPath;
    }

    public String getWebDriverLogPath() {
        return webDriverLogPath;
    }

    public void setWebDriverLogPath(String webDriverLogPath) {
        this.webDriverLogPath = webDriverLogPath;
    }

    public String getBrowserPath() {
        return browserPath;
    }

    public void setBrowserPath(String browserPath) {
        this.browserPath = browserPath;
    }

    /**
     * The database and SoldeRia passwords are left out, so this string can be written to logs
     * without exposing them. Keep new secret fields out as well.
     */
    @Override
    public String toString() {
        // Every value, including the numbers and the boolean, is wrapped in single quotes, and a
        // null field prints as 'null', e.g. port='8080' or port='null'.
        return "CmdConfig{" +
                "configFilePath='" + configFilePath + '\'' +
                ", dbUrl='" + dbUrl + '\'' +
                ", dbUsername='" + dbUsername + '\'' +
                ", openLMSOAPPort='" + openLMSOAPPort + '\'' +
                ", soldeRiaUsername='" + soldeRiaUsername + '\'' +
                ", port='" + port + '\'' +
                ", webdriverImplPath='" + webDriverImplPath + '\'' +
                ", webdriverLogPath='" + webDriverLogPath + '\'' +
                ", helpSelected='" + helpSelected + '\'' +
                '}';
    }
}
