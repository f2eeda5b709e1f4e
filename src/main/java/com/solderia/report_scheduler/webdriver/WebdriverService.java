/*
 * Drives a browser through Selenium to capture a report page as screenshots and CSV downloads and
 * collect them into a ReportJobResult. start builds a driver through the factory, retrying the
 * build on WebDriverException, and applies timeouts and window size; close quits that driver and
 * releases the factory's recent driver. takeScreenshots opens the report URL, adding a session
 * token when the SOAP service asks for authentication, then clicks each numbered view control and
 * captures it. When no view yields a screen it falls back to a whole-page shot, a Table tab shot
 * and CSV downloads. After a snapshot the page is checked for timezone and server-down texts and
 * for a configured license-request XPath, and the volatile serviceActive flag, cleared by
 * shutdown, cuts every sleep and wait loop short.
 */
package com.solderia.report_scheduler.webdriver;

import com.google.common.io.ByteStreams;
import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.config.ConfigurationService;
import com.solderia.report_scheduler.exception.ApplicationException;
import com.solderia.report_scheduler.exception.ErrorCode;
import com.solderia.report_scheduler.exception.LicenseExpiredException;
import com.solderia.report_scheduler.exception.ServerDownException;
import com.solderia.report_scheduler.solderia.SoldeRiaSoapService;
import com.solderia.report_scheduler.scheduler.ReportJobResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;
import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.ElementClickInterceptedException;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.html5.LocalStorage;
import org.openqa.selenium.html5.WebStorage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebdriverService {

	/**
	 * Query parameter name under which appendSessionTo adds the session token to report URLs.
	 */
	public static final String TOKEN_URL_PARAM = "reportSchedulerAuthentication";

	private static final Logger LOG = LoggerFactory.getLogger(WebdriverService.class);
	/**
	 * Attempt count shared by the page-reload loop in takeScreenshots and the timeout retries in
	 * openUrl.
	 */
	private static final int MAX_TRIES = 3;
	private static final long THREAD_TIMEOUT = 10_000; // 10 seconds
	private final ConfigurationService configurationService;
	private final WebDriverFactory webDriverFactory;
	/**
	 * Cleared by shutdown; volatile so a thread inside goToSleep or waitFor sees the change at its
	 * next one-second check.
	 */
	private volatile boolean serviceActive = true;
	/**
	 * Total driver build attempts in getDriverPort; the initial 4 is replaced by the configured
	 * value in the constructor.
	 */
	private volatile int nrWdFreePortTries = 4;
	/**
	 * When true, close keeps the driver log file even if deletion was requested; the same flag is
	 * handed to the driver factory.
	 */
	private final boolean debugMode;

	/**
	 * Reads the port-retry count and debug mode once here; every other setting is fetched again
	 * through config() at the point of use.
	 */
	public WebdriverService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
		AppConfig config = configurationService.getConfig();
		this.nrWdFreePortTries = config.getWebdriverFreePortTries();
		debugMode = config.isDebugMode();
		this.webDriverFactory = new ChromeDriverFactory(debugMode);
	}

	public AppConfig config() {
		return configurationService.getConfig();
	}

	/**
	 * The returned pair holds the driver and the Integer the factory built it with; close uses
	 * that Integer to find the driver's log file, so callers keep the pair and pass it back to
	 * close.
	 */
	public Pair<WebDriver, Integer> start() {
		LOG.debug("Initializing Webdriver service.");
		AppConfig config = config();
		String webdriverImplPath = config.getWebdriverImplPath();
		String browserPath = config.getBrowserPath();

		Pair<WebDriver, Integer> driverPort = getDriverPort(webdriverImplPath, browserPath, nrWdFreePortTries);

		WebDriver wd = driverPort.getLeft();

		setDriverTimeout(wd, config.getWebdriverDefaultTimeout());
		// The window size sets the area the later screenshots capture.
		wd.manage().window().setSize(new Dimension(config.getWebdriverPageWidth(), config.getWebdriverPageHeight()));

		return driverPort;
	}

	/**
	 * Recursive retry where nrTries counts the attempts still allowed, this one included. With 4
	 * and every build failing, builds run with 4, 3, 2 and 1 left, and the fourth
	 * WebDriverException is rethrown. A value of 1 or less still makes one attempt; other
	 * exception types are not retried.
	 */
	private Pair<WebDriver, Integer> getDriverPort(String webdriverImplPath, String browserPath, Integer nrTries) {
		Pair<WebDriver, Integer> driverPort;
		try {
			driverPort = webDriverFactory.build(webdriverImplPath, browserPath);
		} catch (WebDriverException wde) {
			LOG.debug("WebDriver port is busy. Report Scheduler is trying other free port. Nr tries left is {}", nrTries);
			if (nrTries > 1) {
				driverPort = getDriverPort(webdriverImplPath, browserPath, nrTries - 1);
			} else {
				throw wde;
			}
		}
		return driverPort;
	}

	/**
	 * If the views gave no screen and the ea-loading indicator is still visible, the page is
	 * loaded again, at most MAX_TRIES times in total; the log shows 3, 2, 1 and the third failure
	 * ends the loop with an error. Whenever the loop ends without screens, the current page is
	 * stored as "chart", then a Table tab shot and CSV downloads are tried.
	 */
	public void takeScreenshots(SoldeRiaSoapService soldeRiaSoapService, WebDriver driver, ReportJobResult reportJobResult) {
		int retry = MAX_TRIES;
		boolean progressIndicatorIsStillDisplayed;
		while(true) {
			tryScreenShotsByViews(soldeRiaSoapService, driver, reportJobResult);
			// Any screen from a view ends the job here and skips the fallback below.
			if (!reportJobResult.hasNoScreens()) {
				return;
			}

			progressIndicatorIsStillDisplayed = progressIndicatorIsStillDisplayed(driver);
			if (progressIndicatorIsStillDisplayed) {
				LOG.info("EasyAdmin page failed to load, reload page. Attempts left: " + retry);
				if (--retry > 0) {
					continue;
				} else {
					LOG.error("Progress bar is still displayed, EA page is not loaded after 3 attempts. There could be a problem with database connection");
				}
			}

			break;
		}

		LOG.debug("Taking screenshot of site {}", reportJobResult.getReportUrl());
		// The page checks run inside this call, so a license-request form aborts with
		// LicenseExpiredException before the table and CSV steps.
		File chart = takeSnapshotInMemory(driver, reportJobResult.getReportUrl());
		reportJobResult.putScreen("chart", chart);
		LOG.debug("Received {} bytes.", chart.length());

		File table = tryTableScreenshot(driver);
		if (table != null) {
			reportJobResult.putScreen("table", table);
		}

		tryCSV(driver, reportJobResult);
	}
	
	/**
	 * Any failure, including the loader element not being found, counts as not displayed, so a
	 * page without the loader is treated as loaded.
	 */
	private boolean progressIndicatorIsStillDisplayed(WebDriver driver) {
		try {
			WebElement eaLoader = driver.findElement(By.className("ea-loading"));
			return eaLoader.isDisplayed();
		} catch (Exception e) {
			LOG.debug(e.getMessage());
			return false;
		}
	}

	/**
	 * timeout is in seconds and applies to both page loads and asynchronous scripts.
	 */
	private void setDriverTimeout(WebDriver driver, Long timeout) {
		LOG.debug("Setting timeout {}", timeout);
		driver.manage().timeouts().pageLoadTimeout(timeout, TimeUnit.SECONDS);
		driver.manage().timeouts().setScriptTimeout(timeout, TimeUnit.SECONDS);
	}

	/**
	 * Capture failures are wrapped in ApplicationException with ErrorCode.WEBDRIVER. The checks
	 * run after the capture; the server-down check logs instead of throwing and the timezone check
	 * only logs, while a license form found by checkLicenseNotExpired propagates as
	 * LicenseExpiredException.
	 */
	public File takeSnapshotInMemory(WebDriver driver, String url) {
		File outputFile;
		try {
			outputFile = getScreenshot(driver);
			LOG.debug("Webdriver took screenshot of url {} at {}", url, outputFile);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			throw new ApplicationException(ErrorCode.WEBDRIVER, e);
		}

		checkTimezone(driver);
		checkServerDown(driver);
		checkLicenseNotExpired(driver);

		return outputFile;
	}

	protected File getScreenshot(WebDriver driver) {
		// Selenium writes the capture to a temporary file and returns that file; callers store or
		// rename it.
		return ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
	}

	/**
	 * Starts the retry chain with MAX_TRIES attempts and the configured default timeout.
	 */
	protected void openUrl(SoldeRiaSoapService soldeRiaSoapService, WebDriver driver, String url, String customer) {
		openUrl(soldeRiaSoapService, driver, url, MAX_TRIES, config().getWebdriverDefaultTimeout(), customer);
	}

	/**
	 * Each timeout retry widens the driver timeouts by the factor MAX_TRIES - nrTries + 1, so with
	 * a default of 30 seconds the attempts use 30, 60 and 90. A TimeoutException on the last
	 * attempt leaves unwrapped, because it is rethrown inside a catch block that the generic
	 * handler below does not cover; any other failure becomes ApplicationException with
	 * ErrorCode.WEBDRIVER.
	 */
	private void openUrl(SoldeRiaSoapService soldeRiaSoapService, WebDriver driver, String url, int nrTries, Long timeout, String customer) {
		setDriverTimeout(driver, timeout * (MAX_TRIES - nrTries + 1));
		AppConfig config = config();
		try {
			if (soldeRiaSoapService.isUserAuthenticationRequired()) {
				LOG.debug("User authentication required. Login to Server.");
				String sessionId = soldeRiaSoapService.getToken(customer);
				// The URL with the token is used only for navigation and is never logged; url
				// stays token-free for the log lines, and a retry appends the token only once.
				String sessionUrl = appendSessionTo(url, sessionId);

				LOG.debug("Opening URL " + url);
				driver.get(sessionUrl);

				goToSleep(config.getWebdriverPageSwitchTimeout());

				LOG.debug("Reloading URL " + url);
				driver.navigate().to(sessionUrl);
			} else {
				LOG.debug("No Auth required. Opening URL " + url);
				driver.get(url);
			}

			// Fixed pause of the default timeout in seconds for the page to render; a shutdown
			// cuts it short.
			goToSleep(config.getWebdriverDefaultTimeout());

			// Dumps each local-storage entry to the debug log. The cast needs a driver that
			// implements WebStorage; a ClassCastException here is wrapped like any other failure.
			LocalStorage localStorage = ((WebStorage) driver).getLocalStorage();
			for (String key : localStorage.keySet()) {
				LOG.debug(key + " : " + localStorage.getItem(key));
			}

		} catch (TimeoutException te) {
			LOG.debug("Timeout exception, nr tries left {}", nrTries);
			if (nrTries > 1) {
				// The retry gets the token-free url and asks for the token again.
				openUrl(soldeRiaSoapService, driver, url, nrTries - 1, timeout, customer);
			} else {
				throw te;
			}
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			throw new ApplicationException(ErrorCode.WEBDRIVER, e);
		}
	}

	public static String appendSessionTo(String original, String sessionId) {
		try {
			URL url = new URL(original);
			String query = url.getQuery();
			if (query == null) {
				query = "?" + TOKEN_URL_PARAM + "=" + sessionId;
			} else {
				query = "&" + TOKEN_URL_PARAM + "=" + sessionId;
			}

			String ref = url.getRef();
			if (ref == null) {
				ref = "";
			} else {
				ref = "#" + ref;
			}

			return new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile()+query+ref).toString();

		} catch (MalformedURLException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@SuppressWarnings("unused")
	private void handleAuthPrompt(WebDriver driver) {
		try {
			Alert alert = driver.switchTo().alert();
			if (alert != null) {
				LOG.error("Alert popup discovered. Windows Authentication failed. Please check Internet browser security settings for Automatic Logon");
				LOG.error("Alert text: " + alert.getText());
				alert.accept();

				goToSleep(config().getWebdriverPageSwitchTimeout());

				try {
					LOG.error("Windows login failed: " + driver.switchTo().alert().getText());
				} catch (NoAlertPresentException e) {
					LOG.info("No alert popup. Win Auth succeed.");
				}
			}
		} catch (NoAlertPresentException e) {
			LOG.debug("No alert shown after page refresh.");
		}
	}

	/**
	 * Logs an error for each visible element whose text contains the timezone prompt; nothing is
	 * thrown, so the job goes on.
	 */
	private void checkTimezone(WebDriver driver) {
		LOG.debug("Checking timezone message ...");
		String timezoneMessage = "Please select time zone";
		List<WebElement> timezoneTexts = findElementsWithXPath(driver, "//*[contains(text(),'"+timezoneMessage+"')]");
		for (WebElement timezoneText : timezoneTexts) {
			if (timezoneText.isDisplayed()) {
				LOG.error("Scheduler or default user timezone is not configured in SoldeRia Server");
			}
		}
	}

	/**
	 * The two server-down texts are checked in order. A ServerDownException is caught and logged
	 * here and never reaches the caller, and once the first text is found the second is not
	 * checked.
	 */
	private void checkServerDown(WebDriver driver) {
		LOG.debug("Checking server down message ...");
		try {
			throwIfMessageShown(driver, "Could not connect to SoldeRia Server");
			throwIfMessageShown(driver, "Not connected to server");
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
	}

	/**
	 * Throws on the first visible element whose text contains the message, with its tag name and
	 * text as the exception message; hidden matches are ignored.
	 */
	private void throwIfMessageShown(WebDriver driver, String serverDownMessage) {
		List<WebElement> serverDownTexts = findElementsWithXPath(driver, "//*[contains(text(),'"+serverDownMessage+"')]");
		for (WebElement serverDownText : serverDownTexts) {
			if (serverDownText.isDisplayed()) {
				throw new ServerDownException(serverDownText.getTagName() + " : " + serverDownText.getText());
			}
		}
	}

	/**
	 * Any element matching the configured XPath, visible or not, counts as an expired license; a
	 * null XPath yields no elements and passes.
	 */
	protected void checkLicenseNotExpired(WebDriver driver) {
		LOG.debug("Checking license has not expired...");
		List<WebElement> licenseExpiredTexts = findElementsWithXPath(driver, config().getLicenseRequestFormXPath());
		if (licenseExpiredTexts.size() > 0) {
			throw new LicenseExpiredException();
		}
	}

	/**
	 * Returns false without acting when no login, Windows-login or next button is present, true
	 * after a login that clears them all, and throws ApplicationException with
	 * ErrorCode.EASY_ADMIN otherwise. The two-step form (user, next, password, next) is tried
	 * first; if it is absent or does not clear the buttons in time, the classic username, password
	 * and login-button form is tried on the same page.
	 */
	@Deprecated
	protected boolean tryLoginEasyAdmin(WebDriver driver, String user, String pass, String url) {
		Long defaultTimeout = config().getWebdriverDefaultTimeout();

		boolean loginSuccess = checkLoginSuccessful(driver);

		if (loginSuccess) {
			return false;
		}

		LOG.info("Login form found. Trying to login...");
		if (LOG.isDebugEnabled()) {
			// With debug logging on, the login page is captured and the file path logged.
			File loginPageScreenshot = getScreenshot(driver);
			LOG.debug("Login page screenshot: {}", loginPageScreenshot.getAbsolutePath());
		}

		try {
			boolean useNextBtn = findFieldAndSetValue(driver, user, config().getNewUsernameFieldXPath(), "User");

			if (useNextBtn) {
				List<WebElement> nextButton = getNextButton(driver);

				if (nextButton.size() > 0) {
					nextButton.get(0).click();

					if (findFieldAndSetValue(driver, pass, config().getNewPasswordFieldXPath(), "Pass")) {
						List<WebElement> nextButton2 = getNextButton(driver);
						if (nextButton2.size() > 0) {
							nextButton2.get(0).click();

							// waitFor returns true on timeout, hence the negation.
							boolean loginTimedout = waitFor(() -> checkLoginSuccessful(driver), defaultTimeout);
							loginSuccess = !loginTimedout;
						}
					}
				}
			}

			if (!loginSuccess) {
				findFieldAndSetValue(driver, user, config().getUsernameFieldXPath(), "Username");
				findFieldAndSetValue(driver, pass, config().getPasswordFieldXPath(), "Password");

				List<WebElement> loginButtons = getLoginButton(driver);
				LOG.debug("Found {} login buttons.", loginButtons.size());

				if (loginButtons.size() > 0) {
					WebElement loginButton = loginButtons.get(0);
					if (loginButton == null) {
						LOG.error("No login button found");
						return false;
					}
					// Waits up to defaultTimeout seconds for aria-disabled to stop being "true",
					// then clicks either way.
					boolean timedOut = waitFor(() -> !"true".equalsIgnoreCase(loginButton.getAttribute("aria-disabled")), defaultTimeout);
					if (timedOut) {
						LOG.error("Login button was disabled for {} seconds. Try to login anyway", defaultTimeout);
					}
					LOG.debug("Login button: {}", loginButton);

					loginButton.click();

					boolean loginTimedout = waitFor(() -> checkLoginSuccessful(driver), defaultTimeout);
					loginSuccess = !loginTimedout;
				} else {
					LOG.warn("Default login button not found.");
				}
			}

			// The failure screenshot gets an "error-" prefix in its own directory before the
			// exception is thrown.
			if (!loginSuccess) {
				File screenshot = getScreenshot(driver);
				boolean renamed = screenshot.renameTo(new File(screenshot.getParentFile(), "error-" + screenshot.getName()));

				if (!renamed) {
					LOG.warn("Failed to rename " + screenshot.getAbsolutePath());
				}

				throw new ApplicationException(ErrorCode.EASY_ADMIN, "Login to EasyAdmin failed!");
			}

			LOG.debug("EasyAdmin login succeed");
			return true;
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			// ApplicationException, including the login failure above, is rethrown as is; other
			// failures are wrapped with ErrorCode.EASY_ADMIN.
			if (e instanceof ApplicationException) {
				throw e;
			} else {
				throw new ApplicationException(ErrorCode.EASY_ADMIN, e);
			}
		}
	}

	/**
	 * Clears and fills the first element matching xpath; false when xpath is null or matches
	 * nothing, which the two-step login reads as that form being absent.
	 */
	private boolean findFieldAndSetValue(WebDriver driver, String user, String xpath, String fieldName) {
		if (xpath == null) {
			LOG.warn("No XPath for field " + fieldName);
			return false;
		}
		List<WebElement> usernameFields = findElementsWithXPath(driver, xpath);
		LOG.debug("Found {} {} fields.", usernameFields.size(), fieldName);
		
		if (usernameFields.size() > 0) {
			WebElement usernameField = usernameFields.get(0);
			LOG.debug("{} field: {}", fieldName, usernameField);

			setFieldToValue(usernameField, user);
			
			return true;
		} else {
			LOG.error("{} field not found.", fieldName);
			return false;
		}
	}

	/**
	 * Polls once per second and returns true on timeout, with defaultTimeout counted in seconds.
	 * With 30 and a condition that stays false, the condition is checked 31 times and true comes
	 * after 30 sleeps; a condition true at once returns false. A shutdown stops the loop early and
	 * the result then depends on the count reached.
	 */
	private boolean waitFor(Supplier<Boolean> condition, long defaultTimeout) {
		int attempts = 0;
		while (condition.get() == false && attempts < defaultTimeout && serviceActive) {
			goToSleep(1);
			attempts ++;
		}
		return attempts >= defaultTimeout;
	}

	/**
	 * Login counts as done when none of the three button kinds is on the page; a null XPath for a
	 * kind counts as none found.
	 */
	private boolean checkLoginSuccessful(WebDriver driver) {
		List<WebElement> loginButtons = getLoginButton(driver);
		List<WebElement> windowsAuthLoginButtons = getWindowsLoginButton(driver);
		List<WebElement> nextButtons = getNextButton(driver);
		LOG.debug("Check login form - found {} login buttons and {} Windows login buttons and {} NEXT, should be 0.", loginButtons.size(), windowsAuthLoginButtons.size(), nextButtons.size());
		return loginButtons.isEmpty() && windowsAuthLoginButtons.isEmpty() && nextButtons.isEmpty();
	}

	private List<WebElement> getNextButton(WebDriver driver) {
		return findElementsWithXPath(driver, config().getNextButtonXPath());
	}

	private List<WebElement> getLoginButton(WebDriver driver) {
		return findElementsWithXPath(driver, config().getLoginButtonXPath());
	}

	private List<WebElement> getWindowsLoginButton(WebDriver driver) {
		return findElementsWithXPath(driver, config().getWinLoginButtonXPath());
	}

	private void setFieldToValue(WebElement webElement, String pass) {
		webElement.clear();
		webElement.sendKeys(pass);
	}

	/**
	 * Every XPath search goes through here. A null xpath logs a warning with a stack trace and
	 * gives an empty list, as does a WebDriverException caused by ClassCastException; any other
	 * WebDriverException propagates.
	 */
	private List<WebElement> findElementsWithXPath(WebDriver driver, String xpath) {
		if (xpath == null) {
			LOG.warn("No XPath", new Exception());
			return Collections.emptyList();
		}

		try {
			return driver.findElements(By.xpath(xpath));
		} catch (WebDriverException wde) {
			if (wde.getCause() instanceof ClassCastException) {
				LOG.warn(wde.getMessage(), wde);
				return Collections.emptyList();
			} else {
				throw wde;
			}
		}
	}

	/**
	 * Sleeps in one-second steps so a shutdown ends the wait within about a second; 0 or less
	 * returns at once. An interruption is logged and ends the wait.
	 */
	private void goToSleep(long timeout) {
		try {
			LOG.info("Waiting for {} seconds", timeout);
			for (int i = 0; i < timeout && serviceActive; i++) {
				Thread.sleep(1_000);
			}
			LOG.debug("Wait done.");
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
	}

	/**
	 * quit() comes first so the driver no longer writes to its log. The log is kept in debug mode.
	 * closeRecentDriver runs in every case, even when dp is null or quitting fails. A failure
	 * before it is logged and not rethrown.
	 */
	public void close(Pair<WebDriver, Integer> dp, boolean deleteWebDriverLog) {
		try {
			if (dp != null) {
				WebDriver driver = dp.getLeft();

				driver.quit();

				if (deleteWebDriverLog && !debugMode) {
					// The factory maps the Integer from the pair to this driver's log path.
					String logPath = webDriverFactory.getLogPath(dp.getRight());
					Files.delete(Paths.get(logPath));
				}
			}
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		} finally {
			this.webDriverFactory.closeRecentDriver();
		}
	}

	/**
	 * Clicks the first Table tab match, waits the page-switch pause and returns a new screenshot.
	 * Null when no tab exists or the click is intercepted; other click failures propagate.
	 */
	public File tryTableScreenshot(WebDriver driver) {
		LOG.debug("Trying to switch to Table tab");
		List<WebElement> elements = findElementsWithXPath(driver, config().getTableTabXPath());

		if (elements.size() > 0) {
			LOG.debug("Found a Table tab. Trying to click it.");
			try {
				elements.get(0).click();
			} catch (ElementClickInterceptedException e) {
				LOG.warn(e.getMessage(), e);
				return null;
			}

			goToSleep(config().getWebdriverPageSwitchTimeout());
			LOG.debug("Making a screenshot of Table");
			File screenshot = getScreenshot(driver);
			LOG.debug("Table screenshot is " + screenshot.getAbsolutePath());
			return screenshot;
		} else {
			LOG.info("No Table tabs found");
			return null;
		}
	}

	/**
	 * For each visible export icon: click it, wait up to the default timeout for a link whose
	 * normalized href is not yet in result, then download each such new link to a temporary file.
	 * Recorded links are skipped, so icons that reopen the same export add nothing twice, and a
	 * failed download is logged while the other links are still tried.
	 */
	public void tryCSV(WebDriver driver, ReportJobResult result) {
		LOG.debug("Trying to do CSV export");
		List<WebElement> icons = findElementsWithXPath(driver, config().getCSVExportButtonPath());
		if (icons.isEmpty()) {
			LOG.info("No Export button found");
		}
		for (WebElement icon : icons) {
			if (!icon.isDisplayed()) {
				LOG.info("Export icon is not displayed. Skip it.");
				continue;
			}
			LOG.debug("Click CSV export");
			
			try {
				icon.click();
			} catch (ElementClickInterceptedException e) {
				LOG.warn(e.getMessage(), e);
				continue;
			}

			String csvLinkXPath = config().getCSVLinkPath();
			LOG.debug("Waiting for CSV download link to appear");
			// true means no new link appeared within the timeout.
			boolean timedout = waitFor(() -> newCSVPopupDisplayed(driver, result, csvLinkXPath), config().getWebdriverDefaultTimeout());

			if (timedout) {
				LOG.info("CSV export timed out.");
				continue;
			}

			List<WebElement> links = findElementsWithXPath(driver, csvLinkXPath);

			if (links.isEmpty()) {
				LOG.info("No links found. It's not expected to happen.");
				continue;
			}

			LOG.info("CSV download found. Extracting.");

			for (WebElement link : links) {
				String csvLink = configurationService.normalizeReportURL(link.getAttribute("href"));
				if (result.hasCSV(csvLink)) {
					LOG.debug("CSV already exported. Skipping " + csvLink);
					continue;
				}

				try {
					LOG.debug("CSV link: " + csvLink);
					// deleteOnExit removes the file only at a normal JVM exit, so it stays usable
					// from result after this job.
					File file = File.createTempFile("scheduler-report", ".csv");
					LOG.debug("CSV is to be saved to " + file.getAbsolutePath());
					file.deleteOnExit();

					HttpURLConnection huc = download(csvLink, file);

					int rc = huc.getResponseCode();
					// Only 200 and 301 record a file. A status of 400 or more already fails in
					// download, where getInputStream throws, and is logged below.
					// HttpURLConnection follows same-protocol redirects itself, so a 301 mostly
					// shows up when the target changes protocol; its Location is then fetched into
					// the same file and recorded under that raw value.
					if (rc == 200) {
						result.addCSV(csvLink, file);
					} else {
						if (rc == 301) {
							String newLink = huc.getHeaderField("Location");
							LOG.info("CSV HTTP status is {} trying new location {}", rc, newLink);
							if (newLink != null) {
								download(newLink, file);
								result.addCSV(newLink, file);
							}
						}
					}
					LOG.debug("CSV download complete");
				} catch (Exception e) {
					LOG.error(e.getMessage(), e);
				}
			}
		}

	}

	/**
	 * Polled by waitFor: false when no link matches, true as soon as one link's normalized href is
	 * missing from result.
	 */
	private Boolean newCSVPopupDisplayed(WebDriver driver, ReportJobResult result, String csvLinkXPath) {
		List<WebElement> links = findElementsWithXPath(driver, csvLinkXPath);

		if (links.isEmpty()) {
			return false;
		}

		boolean newCSV = false;
		for (WebElement link : links) {
			String csvLink = configurationService.normalizeReportURL(link.getAttribute("href"));
			if (!result.hasCSV(csvLink)) {
				newCSV = true;
				break;
			}
		}

		return newCSV;
	}

	/**
	 * Copies the whole GET response body into file, overwriting it, and returns the connection so
	 * the caller can read status and headers. setFollowRedirects is static and applies to every
	 * HttpURLConnection in the JVM. The connect timeout is 5*60*1000 = 300000 ms, and a fixed
	 * desktop-browser User-Agent is sent.
	 */
	private HttpURLConnection download(String csvLink, File file) throws IOException {
		URL url = new URL(csvLink);
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		HttpURLConnection.setFollowRedirects(true);
		huc.setInstanceFollowRedirects(true);
		huc.setConnectTimeout(5*60*1000);
		huc.setRequestMethod("GET");
		huc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
		huc.connect();

		try (InputStream in = huc.getInputStream();
		     OutputStream out= new BufferedOutputStream(new FileOutputStream(file))) {
			ByteStreams.copy(in, out);
		}
		LOG.debug("Code: {}, Message: {}", huc.getResponseCode(), huc.getResponseMessage());
		return huc;
	}

	/**
	 * goToSleep and waitFor see the cleared flag within a second; nothing here sets it back to
	 * true.
	 */
	public void shutdown() {
		this.serviceActive = false;
	}

	public boolean isServiceActive() {
		return serviceActive;
	}

	public void validate() {
	}

	/**
	 * Opens the report, then for each numbered view control in ascending index order clicks it,
	 * waits the page-switch pause, stores a screenshot keyed by the index as text, for example
	 * "3", and tries CSV. Hidden or disabled controls are skipped; a failure on one control is
	 * logged and the rest are still tried. Failed views throw nothing, so callers learn only which
	 * screens reached reportJobResult.
	 */
	public void tryScreenShotsByViews(SoldeRiaSoapService soldeRiaSoapService, WebDriver driver, ReportJobResult reportJobResult) {		
		openUrl(soldeRiaSoapService, driver, reportJobResult.getReportUrl(), reportJobResult.getCustomer());

		List<WebElement> controls = findElementsWithXPath(driver, "//*[contains(@class, 'report-scheduler-view')]");
		// Only elements with a numbered "report-scheduler-view-N" class are views; reportViewIndex
		// throws for any other.
		controls.removeIf(control -> !control.getAttribute("class").matches("(.*\\s)?report-scheduler-view-\\d+(\\s.*)?"));
		// Sorting by the parsed number puts view 10 after view 2, which a text sort would not.
		controls.sort(Comparator.comparing(this::reportViewIndex));

		LOG.debug("Found " + controls.size() + " views");
		
		Exception lastError = null;
		Long pageSwitchTimeout = config().getWebdriverPageSwitchTimeout();
		for (WebElement control : controls) {
			Integer viewIndex = reportViewIndex(control);

			LOG.debug("Trying to capture view #" + viewIndex);
			try {
				if (!control.isDisplayed() || !control.isEnabled()) {
					LOG.error("The following control is not enabled or not displayed: \n" + toString(reportJobResult.getReportUrl(), control));
					continue;
				}

				control.click();

				goToSleep(pageSwitchTimeout);

				File screenshot = getScreenshot(driver);

				reportJobResult.putScreen(viewIndex.toString(), screenshot);

				LOG.debug("Successfully captured view #" + viewIndex);

				tryCSV(driver, reportJobResult);
			} catch (Exception e) {
				LOG.error("Failed control :\n" + toString(reportJobResult.getReportUrl(), control));
				LOG.error(e.getMessage(), e);
				lastError = e;
			}
		}

		if (reportJobResult.hasNoScreens() && lastError != null) {
			LOG.error("Scheduler found report-view controls, but failed to click them and make any screenshot. Let's just capture current view in the old way");
		}
	}

	/**
	 * Multi-line description of a control for the error logs.
	 */
	private String toString(String url, WebElement control) {
		return "Class " + control.getAttribute("class")
			+ "\nID " + control.getAttribute("id")
			+ "\nText " + control.getText()
			+ "\nTag " + control.getTagName()
			+ "\nURL : " + url;
	}

	/**
	 * Scans the class attribute, split on single spaces, for the first token of the form
	 * report-scheduler-view-N.
	 */
	private Integer reportViewIndex(WebElement element) {
		String classAttr = element.getAttribute("class");

		String[] classes = classAttr.split(" ");
		for (String clazz : classes) {
			if (clazz.matches("report-scheduler-view-\\d+")) {
				// "report-scheduler-view-12" gives 12. The bare "report-scheduler-view" class and
				// unnumbered ones such as "report-scheduler-view-active" are skipped.
				return Integer.valueOf(clazz.substring("report-scheduler-view-".length()));
			}
		}

		throw new IllegalStateException("Invalid report view class: " + classAttr);
	}

}
