/*
 * Browser factory contract: build returns a driver paired with its port, and getLogPath turns that
 * port into a log file name.
 */
package com.solderia.report_scheduler.webdriver;

import org.apache.commons.lang3.tuple.Pair;
import org.openqa.selenium.WebDriver;

public interface WebDriverFactory {

    Pair<WebDriver, Integer> build(String executablePath, String binaryPath);

    String getLogPath(int port);

    void putToLocalStorage(WebDriver driver, String key, String value);

    void closeRecentDriver();
}
