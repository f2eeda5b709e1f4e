/*
 * Starts a Chrome browser under ChromeDriver on a free local port and returns the driver with that
 * port. Each thread keeps one live driver in a static ThreadLocal: a successful build quits the
 * thread's previous driver, and closeRecentDriver quits and forgets it. The debug flag shows the
 * window, enables verbose driver logging and keeps the log file after a failed start.
 */
package com.solderia.report_scheduler.webdriver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.apache.commons.lang3.tuple.Pair;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.html5.LocalStorage;
import org.openqa.selenium.html5.WebStorage;
import org.openqa.selenium.net.PortProber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ChromeDriverFactory implements WebDriverFactory {
    private static final Logger LOG = LoggerFactory.getLogger(ChromeDriverFactory.class);
    /**
     * Static, so the slot is shared by every factory instance, but a driver can only be closed
     * from the thread that built it.
     */
    private static final ThreadLocal<ChromeDriver> chromeDriver = new ThreadLocal<>();
    private final boolean debug;

    public ChromeDriverFactory(boolean debug) {
        this.debug = debug;
    }

    @Override
    public Pair<WebDriver, Integer> build(String driverPath, String browserPath) {
        LOG.debug("Building Chrome driver environment");

        ChromeOptions chromeOptions = new ChromeOptions();
        chromeOptions.setHeadless(! debug);
        chromeOptions.addArguments("--auth-server-whitelist=*");
        chromeOptions.addArguments("--renderer-process-limit=2");
        chromeOptions.addArguments("--disable-dev-shm-usage");
        chromeOptions.addArguments("--no-sandbox");
        chromeOptions.setBinary(browserPath);

        // The port is chosen first because it also names the log file and is returned to the
        // caller.
        int port = PortProber.findFreePort();
        LOG.info("Starting new Chrome on port " + port);

        ChromeDriverService.Builder driverBuilder = new ChromeDriverService.Builder().usingPort(port);
        if (driverPath != null) {
            File executableFile = Paths.get(driverPath).toFile(); // can be chromedriver.exe absolute path
            LOG.debug("Chrome driver executable: {}", executableFile.getAbsolutePath());
            driverBuilder = driverBuilder.usingDriverExecutable(executableFile);
        }
        // For port 9515, getLogPath gives logs/chrome9515.log, relative to the working directory.
        File logFile = new File(getLogPath(port));
        // ChromeDriver exits when the folder of its log file is missing
        logFile.getParentFile().mkdirs();
        ChromeDriverService driverService = driverBuilder.withLogFile(logFile)
                .withVerbose(debug)
                .build();
        // The driver's console output is dropped by the no-op stream, so its diagnostics go only
        // to the log file.
        driverService.sendOutputTo(new NullOutputStream());
        ChromeDriver newDriver;
        try {
            newDriver = new ChromeDriver(driverService, chromeOptions);
        } catch (Exception e) {
            driverService.stop();
            if (logFile.exists() && !debug) {
                logFile.delete();
            }
            throw e;
        }

        // The old driver is quit only after the new one has started, so a failed build leaves it
        // in place.
        ChromeDriver oldDriver = ChromeDriverFactory.chromeDriver.get();
        if (oldDriver != null) {
            oldDriver.quit();
            ChromeDriverFactory.chromeDriver.remove();
        }
        ChromeDriverFactory.chromeDriver.set(newDriver);
        return Pair.of(newDriver, port);
    }

    @Override
    public String getLogPath(int port) {
        return "logs/chrome"+port+ ".log";
    }

    @Override
    public void putToLocalStorage(WebDriver driver, String key, String value) {
        LocalStorage localStorage = ((WebStorage) driver).getLocalStorage();
        localStorage.setItem(key, value);
    }

    @Override
    public void closeRecentDriver() {
        ChromeDriver driver = chromeDriver.get();
        if (driver != null) {
            driver.quit();
        }
        chromeDriver.remove();
    }

    private static class NullOutputStream extends OutputStream {

        @Override
        public void write(int b) throws IOException {
        }
    }
}
