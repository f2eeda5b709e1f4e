/*
 * Tests the command-line entry point and settings loading: help output, option parsing into
 * CmdConfig, and overlaying a properties file on the default settings.
 */
package com.solderia.report_scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.config.CmdConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportSchedulerTest {

    @Test
    void helpPrintsTheOptionsAndStartsNothing() throws Exception {
        // Standard output is swapped for a buffer and restored in finally, so a failing main does
        // not leave later tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            ReportScheduler.main(new String[] {"--help"});
        } finally {
            System.setOut(out);
        }
        // Each option must appear somewhere in the printed help; the option name serves as the
        // assertion message.
        for (String option : new String[] {"--config", "--port", "--db-url", "--db-user", "--db-password", "--soap-port",
                "--webdriver-path", "--webdriver-log-path", "--browser-path", "--help"}) {
            assertTrue(printed.toString().contains(option), option);
        }
    }

    @Test
    void readsEachOptionIntoItsSetting() {
        CmdConfig cmd = ReportScheduler.parse(new String[] {"--config", "my.properties", "--port", "9000", "--db-url", "jdbc:hsqldb:mem:x",
                "--db-user", "me", "--db-password", "pw", "--soap-port", "7100", "--webdriver-path", "/opt/chromedriver",
                "--webdriver-log-path", "driver-logs", "--browser-path", "/opt/chromium"});
        // The expected text shows that --soap-port lands in openLMSOAPPort and that
        // soldeRiaUsername stays null, as no option here sets it; password and browser path are
        // absent from toString, so they are checked through getters.
        assertEquals("CmdConfig{configFilePath='my.properties', dbUrl='jdbc:hsqldb:mem:x', dbUsername='me', openLMSOAPPort='7100', "
                + "soldeRiaUsername='null', port='9000', webdriverImplPath='/opt/chromedriver', webdriverLogPath='driver-logs', "
                + "helpSelected='false'}", cmd.toString());
        assertEquals("pw", cmd.getDbPassword());
        assertEquals("/opt/chromium", cmd.getBrowserPath());
        // An unknown option and an option with no value after it both throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ReportScheduler.parse(new String[] {"--colour", "red"}));
        assertThrows(IllegalArgumentException.class, () -> ReportScheduler.parse(new String[] {"--port"}));
    }

    @Test
    void aSettingsFileReplacesDefaultsAndGetsItsDatabaseUrlUpgraded(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("settings.properties");
        Files.writeString(file, "db.url=jdbc:hsqldb:file:other/db\nserver.port=9100\n");

        AppConfig config = AppConfig.mergeDefaultPropsAndFile(file.toString());

        // The stored URL gains the hsqldb.tx=mvcc setting after a semicolon, while server.port
        // 9100 replaces the default port.
        assertEquals("jdbc:hsqldb:file:other/db;hsqldb.tx=mvcc", config.getDbUrl());
        assertEquals(9100, config.getServerPort());
        // The schema is not in the file, so the default value survives the merge.
        assertEquals("REPORT_SCHEDULER", config.getDbSchema());
        // The upgraded URL is also written back into the settings file itself.
        assertTrue(Files.readString(file).contains("db.url=jdbc:hsqldb:file:other/db;hsqldb.tx=mvcc"));

        // A file without db.url keeps the default one
        Path partial = dir.resolve("partial.properties");
        Files.writeString(partial, "server.port=9200\n");
        AppConfig merged = AppConfig.mergeDefaultPropsAndFile(partial.toString());
        assertEquals(9200, merged.getServerPort());
        // A null path gives the plain defaults, so comparing with it avoids hard-coding the
        // default URL.
        assertEquals(AppConfig.mergeDefaultPropsAndFile(null).getDbUrl(), merged.getDbUrl());
    }
}
