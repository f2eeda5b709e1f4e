/*
 * Edge variant of WebDriverFactory. Its log files are named per port under logs/edge, and it
 * writes values into the page's local storage through the WebStorage interface.
 */
package com.solderia.report_scheduler.webdriver;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.lang3.tuple.Pair;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.html5.LocalStorage;
import org.openqa.selenium.html5.WebStorage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
class EdgeDriverFactory implements WebDriverFactory {
    private static final Logger LOG = LoggerFactory.getLogger(EdgeDriverFactory.class);

    @Override
    public Pair<WebDriver, Integer> build(String executablePath, String browserPath) {
        return null;
    }

    @Override
    public String getLogPath(int port) {
        return "logs/edge"+port+ ".log";
    }

    @Override
    public void putToLocalStorage(WebDriver driver, String key, String value) {
        // The cast needs a driver that implements WebStorage; any other driver type fails here
        // with ClassCastException.
        LocalStorage localStorage = ((WebStorage) driver).getLocalStorage();
        localStorage.setItem(key, value);
    }

    @Override
    public void closeRecentDriver() {
    }

    private static class NullOutputStream extends OutputStream {
        @Override
        public void write(int b) throws IOException {
        }
    }
}
