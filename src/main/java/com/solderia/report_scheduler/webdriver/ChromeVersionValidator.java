/*
 * Compares the Chrome browser's version number with ChromeDriver's. It runs configured commands
 * and takes the first captured number from each output with configured regexes. On a mismatch it
 * finds or downloads a driver for the browser's version in a folder beside the current driver,
 * then points the configuration at it. validateForJobs goes through a one-entry cache that reuses
 * a result for 30 seconds, while validateInBackground always checks afresh.
 */
package com.solderia.report_scheduler.webdriver;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.io.CharStreams;
import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.config.ConfigurationService;
import com.solderia.report_scheduler.exception.ApplicationException;
import com.solderia.report_scheduler.exception.ErrorCode;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.openqa.selenium.WebDriver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tries to verify that Chrome browser and driver have the same version.
 * If they don't - tries to upgrade the driver to the latest release for the browser version.
 * Config keys:
 * - chromeVersionCommand
 * - chromeVersionPattern
 * - webdriverVersionCommand
 * - webdriverVersionPattern
 */
@Deprecated
public class ChromeVersionValidator {
    private static final Logger LOG = LoggerFactory.getLogger(ChromeVersionValidator.class);

    private final Pattern driverVersionPattern;
    private final Pattern chromeVersionPattern;
    /**
     * Holds one Version under the fixed key used by validateForJobs; load ignores its key, so this
     * acts as a memo that expires 30 seconds after each write.
     */
    private final LoadingCache<String, Version> versionCache;

    private final ConfigurationService configurationService;

    public ChromeVersionValidator(ConfigurationService configurationService) {
        this.configurationService = configurationService;
        // Both patterns are compiled once from config, so later config changes to them are not
        // seen; each needs a capturing group 1 of digits, as extractVersion parses that group.
        driverVersionPattern = Pattern.compile(config().getWebdriverVersionPattern());
        chromeVersionPattern = Pattern.compile(config().getChromeVersionPattern());
        LOG.debug("Chrome version validator created.");
        LOG.debug(driverVersionPattern.pattern());
        LOG.debug(chromeVersionPattern.pattern());

        versionCache = CacheBuilder.newBuilder()
                .maximumSize(1)
                .expireAfterWrite(30, TimeUnit.SECONDS)
                .build(new CacheLoader<String, Version>() {
                    @Override
                    public Version load(@Nonnull String dummy) throws IOException {
                        String driverPath = config().getWebdriverImplPath();
                        Version version = extractVersions(driverPath);

                        // After an upgrade the versions are read again from the path now in
                        // config, so the cached value describes the new driver; a result that
                        // still differs is cached as is.
                        if (!version.isSame()) {
                            String error = String.format("ChromeDriver version: %s doesn't match Chrome browser version: %s",
                                    version.driver, version.chrome);
                            LOG.warn(error);
                            upgradeDriver(driverPath, version.chrome);
                            // Recalculate
                            version = extractVersions(config().getWebdriverImplPath());
                        }
                        return version;
                    }
                });
    }

    public AppConfig config() {
        return configurationService.getConfig();
    }

    public void validateForJobs() {
        try {
            // An IOException from load arrives wrapped in ExecutionException and is rewrapped as a
            // WEBDRIVER error; unchecked exceptions from load surface through Guava's
            // UncheckedExecutionException instead.
            versionCache.get("");
        } catch (ExecutionException e) {
            throw new ApplicationException(ErrorCode.WEBDRIVER, e);
        }
    }

    public void validateInBackground() {
        // Unlike the cached path, this reads config on each call and does not re-read versions
        // after upgrading; only IOException is converted here.
        String driverPath = config().getWebdriverImplPath();
        try {
            Version version = extractVersions(driverPath);

            if (! version.isSame()) {
                String error = String.format("ChromeDriver version: %s doesn't match Chrome browser version: %s",
                        version.driver, version.chrome);
                LOG.warn(error);
                upgradeDriver(driverPath, version.chrome);
            } else {
                testRunningDriver(driverPath);
            }
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            throw new ApplicationException(ErrorCode.WEBDRIVER, e);
        }
    }

    private Version extractVersions(String driverPath) throws IOException {
        String driverVersionCommand = config().getWebdriverVersionCommand();
        String chromeVersionCommand = config().getChromeVersionCommand();

        // The driver command line is the driver path and the configured argument joined by a
        // space, which run then splits on spaces.
        String driverOutput = run(driverPath + " " + driverVersionCommand);
        LOG.debug("ChromeDriver version output \n" + driverOutput);
        String chromeOutput = run(chromeVersionCommand);
        LOG.debug("Chrome version output \n" + chromeOutput);

        Version version = new Version();
        version.driver = extractVersion(driverOutput, driverVersionPattern);
        version.chrome = extractVersion(chromeOutput, chromeVersionPattern);
        return version;
    }

    /** Constructs new valid driver path and updates the configuration */
    private void upgradeDriver(String driverPath, int chromeVersion) throws IOException {
        // One subfolder per version sits in a chromedriver folder beside the current driver:
        // /opt/app/bin/chromedriver.exe with version 96 gives
        // /opt/app/bin/chromedriver/96/chromedriver.exe.
        Path chromedriverDir = Paths.get(driverPath).toAbsolutePath().getParent().resolve("chromedriver");
        Path versionDir = chromedriverDir.resolve(String.valueOf(chromeVersion));
        if (!Files.exists(versionDir)) {
            Files.createDirectories(versionDir);
        }
        Path newDriverPath = versionDir.resolve("chromedriver.exe");
        // A driver already on disk for that version is reused without any download.
        if (! Files.exists(newDriverPath)) {
            LOG.info("Driver v" + chromeVersion + " doesn't exist. Trying to download");
            downloadDriver(chromeVersion, newDriverPath);
        }
        // Existence is checked again because downloadDriver writes nothing when the archive has no
        // entry; only a file on disk changes the configured path.
        if (Files.exists(newDriverPath)) {
            LOG.info("Update configuration to new driver path " + newDriverPath.toString());
            // This updates the shared configuration object, so later reads of the driver path,
            // including the cache loader's re-check, see the new file.
            config().setWebdriverImplPath(newDriverPath.toString());
        } else {
            throw new ApplicationException(ErrorCode.WEBDRIVER, "Failed to download Chrome Driver version " + chromeVersion);
        }
    }

    private void testRunningDriver(String driverPath) throws IOException {
        LOG.debug("Chrome driver and browser version match");
        Pair<WebDriver, Integer> pair = null;
        try {
            LOG.debug("Testing WebDriver");
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            throw new ApplicationException(ErrorCode.WEBDRIVER, "ChromeDriver execution failed. Use Task Manager to end chromedriver.exe process manually.");
        } finally {
            LOG.debug("Closing WebDriver");
            if (pair != null) pair.getKey().quit();
        }
    }

    private void downloadDriver(int chromeVersion, Path newDriverPath) throws IOException {
        // The first response body is the full release name for this version, which then names the
        // archive fetched next.
        URL lastVersionUrl = new URL("https://chromedriver.storage.googleapis.com/LATEST_RELEASE_" + chromeVersion);
        try (InputStreamReader reader = new InputStreamReader(lastVersionUrl.openStream())) {
            String driverVersion = CharStreams.toString(reader);

            URL downloadURL = new URL("https://chromedriver.storage.googleapis.com/" + driverVersion + "/chromedriver_win32.zip");
            try (ZipInputStream zip = new ZipInputStream(downloadURL.openStream())) {
                // Only the first archive entry is written, streamed straight to the target;
                // Files.copy would fail on an existing file, which upgradeDriver has already ruled
                // out.
                ZipEntry zipEntry = zip.getNextEntry();
                if (zipEntry != null) {
                    Files.copy(zip, newDriverPath);
                }
            }
        }
    }

    /**
     * Returns group 1 of the first match as an int; a missing match throws, and a non-numeric
     * group raises NumberFormatException.
     */
    private int extractVersion(String output, Pattern regex) {
        Matcher matcher = regex.matcher(output);
        if (matcher.find()) {
            String match = matcher.group(1);
            return Integer.parseInt(match);
        }
        throw new RuntimeException("No Chrome version number found in output");
    }

    private String run(String command) throws IOException {
        // Only standard output is read, until the process closes it; the process is destroyed
        // afterwards whether or not reading succeeded.
        ProcessBuilder pb = new ProcessBuilder(command.split(" "));
        Process process = null;
        try {
            process = pb.start();

            return CharStreams.toString(new InputStreamReader(process.getInputStream()));

        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * isSame compares only the two integers captured by the patterns.
     */
    static class Version {
        int chrome;
        int driver;
        boolean isSame() { return chrome == driver; }
    }
}
