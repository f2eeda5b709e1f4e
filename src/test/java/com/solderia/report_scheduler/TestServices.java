/*
 * Builds one shared environment for all test classes, with start as the entry point. Start is
 * static and synchronized, and after its first call it returns the same ServiceFactory, so every
 * test class in the JVM shares one database, one SMTP inbox and one set of ports. It creates a
 * temporary directory and starts the SMTP server, the management server process and the report
 * page server. It then writes a settings file pointing at them and builds the configuration and
 * the factory from it. The public static fields are set only inside start, so tests must call
 * start before reading them.
 */
package com.solderia.report_scheduler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.solderia.report_scheduler.config.AppConfig;
import com.solderia.report_scheduler.solderia.StartupConfigurationThread;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts once per test run what the program needs beside it, as the README starts it: the
 * management server stand-in from stubs/, an SMTP server, a small EasyAdmin report page; then the
 * services themselves from the built-in defaults and a settings file pointing at those.
 */
public final class TestServices {

    /**
     * Temporary root that holds the settings file, the HSQLDB files and the export folder; null
     * until start has run.
     */
    public static Path dir;
    public static Path configFile;
    public static Path exportDir;
    public static GreenMail smtp;
    /**
     * Port of the loopback HTTP server from serveReportPage, used by reportUrl and by tests that
     * build page links.
     */
    public static int reportPagePort;
    /**
     * Also serves as the once-only guard: a non-null value means start has already finished.
     */
    private static ServiceFactory factory;

    private TestServices() {
    }

    /**
     * Synchronized so that two test classes starting in parallel cannot both pass the null check
     * and start a second set of servers.
     */
    public static synchronized ServiceFactory start() throws Exception {
        if (factory != null) {
            return factory;
        }
        dir = Files.createTempDirectory("report-scheduler-test");
        exportDir = dir.resolve("export");
        // The SMTP port is chosen before the stub starts because startStub writes it into the
        // stub's mail data, so the mail settings the program reads back name a server that is
        // listening.
        int smtpPort = freePort();
        smtp = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", "smtp"));
        smtp.start();
        int stubPort = startStub(false, smtpPort);
        reportPagePort = serveReportPage();

        configFile = dir.resolve("report_scheduler.properties");
        // Each entry is one key=value line, and the trailing empty string leaves a final newline;
        // the single connect retry and the short mail and page timeouts keep failing steps quick.
        Files.writeString(configFile, String.join("\n",
                "db.url=jdbc:hsqldb:file:" + dir.resolve("db") + "/report_scheduler",
                "server.port=" + freePort(),
                "solderia.soap.port=" + stubPort,
                "solderia.connect.retries=1",
                "solderia.ea.port=" + reportPagePort,
                "mail.sending.try.timeout=100",
                "scheduler.report.files.directory=" + exportDir,
                "webdriver.page.default.timeout=3",
                "webdriver.page.switch.timeout=1", ""));
        AppConfig config = AppConfig.mergeDefaultPropsAndFile(configFile.toString());
        // The security configure test later reads this same file back, after the server has
        // written client settings into it.
        config.setConfigFilePath(configFile.toString());
        factory = ServiceFactory.init(config);
        // Reads the mail settings from the stand-in; its licence check refuses, as it always does
        new StartupConfigurationThread(factory.getConfigurationService()).run();
        return factory;
    }

    /**
     * Runs stubs/ManagementServer.java on a free port with the test's SMTP port in its data.
     */
    public static int startStub(boolean security, int smtpPort) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // The path is relative to the working directory, as is the target/ log path below, so
        // tests must run from the project root.
        ObjectNode data = (ObjectNode) mapper.readTree(new File("stubs/management-server.json"));
        ((ObjectNode) data.get("mail")).put("smtpPort", smtpPort);
        Path dataFile = Files.createTempFile("management-server", ".json");
        mapper.writeValue(dataFile.toFile(), data);
        int port = freePort();
        // Uses the java binary of the JVM running the tests, so the single-file source launch of
        // the .java file runs with the same runtime and class path.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "stubs/ManagementServer.java",
                "--port", String.valueOf(port), "--data", dataFile.toString(), "--security", security ? "on" : "off")
                .redirectErrorStream(true)
                .redirectOutput(new File("target/management-server-" + port + ".log"))
                .start();
        // The child process is destroyed only when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 300 times, and each refused connection waits 100 ms, so a stub that never
        // listens fails after about 30 seconds.
        for (int i = 0; i < 300; i++) {
            try {
                if (get(new URL("http://localhost:" + port + "/api/v1.0/config/security-url")).getResponseCode() == 200) {
                    return port;
                }
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("Management server stand-in did not start");
    }

    /**
     * Serves src/test/resources/report: a report page with two views, a table tab and a CSV export.
     */
    private static int serveReportPage() throws IOException {
        // Port 0 lets the system pick a free loopback port, which is read back after start; 10 is
        // the connection backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 10);
        server.createContext("/report/", exchange -> {
            // The path after "/report/" is looked up as a classpath resource, so a request for
            // "/report/sales.csv" serves the resource /report/sales.csv.
            String name = exchange.getRequestURI().getPath().substring("/report/".length());
            try (InputStream in = TestServices.class.getResourceAsStream("/report/" + name);
                 OutputStream out = exchange.getResponseBody()) {
                if (in == null) {
                    // A length of -1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] bytes = in.readAllBytes();
                // Only names ending in .csv are served as text/csv; everything else is sent as
                // UTF-8 HTML.
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".csv") ? "text/csv" : "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                out.write(bytes);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static String reportUrl() {
        // Tests compare mailed links and redirect targets against this exact string, including the
        // #sales fragment.
        return "http://localhost:" + reportPagePort + "/report/index.html#sales";
    }

    public static HttpURLConnection get(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Redirects are not followed, so callers can check a 302 and its Location header
        // themselves.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    /**
     * Posts a SOAP body to the job endpoint and gives back the response text, whatever its status.
     */
    public static String soap(String endpoint, String operation, String request, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:tns=\"http://soap.web.report_scheduler.solderia.com/\"><soapenv:Body><tns:" + operation + "><Request>"
                + request + "</Request></tns:" + operation + "></soapenv:Body></soapenv:Envelope>";
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        // A failed status with no error body comes back as text such as "HTTP 404", so callers
        // always get a string and never a null stream.
        if (connection.getResponseCode() >= 400 && connection.getErrorStream() == null) {
            return "HTTP " + connection.getResponseCode();
        }
        // Below 400 the body is read from the input stream, otherwise from the error stream, so
        // faults sent with an error status still come back as text.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Binds port 0 so the system picks an unused port, then closes the socket and returns the
     * number for the caller to bind.
     */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
