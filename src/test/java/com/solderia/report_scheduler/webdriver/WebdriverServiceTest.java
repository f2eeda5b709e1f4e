/*
 * Serves a report page from a local HttpServer whose first request stalls past the page load
 * timeout, which forces WebdriverService.openUrl to load the page again with security on. Every
 * raw query that reaches the page is recorded. The test then checks that more than two requests
 * arrived and that each carried the token parameter exactly once.
 */
package com.solderia.report_scheduler.webdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solderia.report_scheduler.ServiceFactory;
import com.solderia.report_scheduler.TestServices;
import com.solderia.report_scheduler.solderia.IdentityServerAuth;
import com.solderia.report_scheduler.solderia.SoldeRiaSoapService;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.WebDriver;

class WebdriverServiceTest {

    @Test
    void aPageLoadRetryWithSecurityOnSendsOneFreshToken() throws Exception {
        ServiceFactory factory = TestServices.start();
        String stub = "http://localhost:" + TestServices.startStub(true, TestServices.smtp.getSmtp().getPort());
        SoldeRiaSoapService secured = new SoldeRiaSoapService(new IdentityServerAuth(URI.create(stub), "report-scheduler",
                "report-scheduler-secret", "solderia.server.scope", 60_000));
        // Handler threads append to this list while the test thread reads it afterwards, so a
        // copy-on-write list avoids concurrent modification.
        List<String> queries = new CopyOnWriteArrayList<>();
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 10);
        // Without an executor, HttpServer runs every handler on its single dispatcher thread, so
        // later requests would wait behind the sleeping first one.
        page.setExecutor(Executors.newCachedThreadPool());
        page.createContext("/report", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // Only the first request sleeps, so each later load can succeed.
            if (queries.size() == 1) {
                // longer than the tests' page load timeout of 3 s
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] html = "<html><body>report</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, html.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(html);
            }
        });
        page.start();
        WebdriverService service = factory.getWebdriverService();
        Pair<WebDriver, Integer> driver = service.start();
        try {
            service.openUrl(secured, driver.getLeft(), "http://localhost:" + page.getAddress().getPort() + "/report",
                    IdentityServerAuth.DEFAULT_CUSTOMER);
        } finally {
            // The driver and the page server are stopped even when openUrl throws, so neither
            // outlives the test.
            service.close(driver, true);
            page.stop(0);
        }
        assertTrue(queries.size() > 2, queries.toString());
        for (String query : queries) {
            // getRawQuery gives null when there is no query, and countMatches then returns 0, so a
            // request without the token fails the check just as one with the parameter twice does.
            assertEquals(1, StringUtils.countMatches(query, WebdriverService.TOKEN_URL_PARAM + "="), query);
        }
    }
}
