// Stand-in for the SoldeRia management server, for running and testing the report scheduler here.
// It is not the real server: it serves only the calls the scheduler makes (security settings,
// client-credentials tokens and their JWKS, and the AdminAPI actions GetEmailSMSSettings,
// GetSoldeRiaLicenseOverview, GetUserDetails, GetGroupDetails and GetGroupTotalUsers), computing
// each answer from the request and the data file. As a licence server it always refuses: its
// licence overview never holds the Reports_Scheduler feature.
//
// Run with the project's classpath:
//   java -cp "target/report-scheduler.jar:target/lib/*" stubs/ManagementServer.java \
//        --port 7014 --data stubs/management-server.json [--security on]

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class ManagementServer {

    private static final String FEATURE_REPORT_SCHEDULER = "Reports_Scheduler";
    private static final String ADMIN_API = "/SoldeRia.Server.Services/AdminAPI/web/";
    private static final String KEY_ID = "stand-in-key";
    private static final long TOKEN_SECONDS = 3600;

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final boolean security;
    private final String baseUrl;
    private final RSAPublicKey publicKey;
    private final Algorithm algorithm;

    ManagementServer(JsonNode data, boolean security, int port) throws Exception {
        this.data = data;
        this.security = security;
        this.baseUrl = "http://localhost:" + port;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        publicKey = (RSAPublicKey) keyPair.getPublic();
        algorithm = Algorithm.RSA256(publicKey, (RSAPrivateKey) keyPair.getPrivate());
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>(Map.of("--port", "7014", "--data", "stubs/management-server.json", "--security", "off"));
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        int port = Integer.parseInt(options.get("--port"));
        JsonNode data = new ObjectMapper().readTree(new File(options.get("--data")));
        ManagementServer server = new ManagementServer(data, "on".equals(options.get("--security")), port);

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("Management server stand-in listening on " + server.baseUrl + ", security " + options.get("--security"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        System.out.println(method + " " + exchange.getRequestURI());
        try {
            if ("GET".equals(method) && "/api/v1.0/config/security-url".equals(path)) {
                ObjectNode config = mapper.createObjectNode();
                config.put("UseSecurity", security);
                config.put("SecurityUrl", baseUrl);
                send(exchange, 200, config);
            } else if ("POST".equals(method) && "/connect/token".equals(path)) {
                token(exchange);
            } else if ("GET".equals(method) && "/.well-known/openid-configuration/jwks".equals(path)) {
                send(exchange, 200, jwks());
            } else if ("POST".equals(method) && path.startsWith(ADMIN_API)) {
                if (security && !authorized(exchange)) {
                    send(exchange, 401, error("401", "Missing or invalid bearer token"));
                    return;
                }
                JsonNode body = mapper.readTree(exchange.getRequestBody());
                send(exchange, 200, adminApi(path.substring(ADMIN_API.length()), body));
            } else {
                send(exchange, 404, error("404", "No such resource: " + path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, error("500", String.valueOf(e.getMessage())));
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        JsonNode client = data.get("client");
        if (!client.get("id").asText().equals(form.get("client_id")) || !client.get("secret").asText().equals(form.get("client_secret"))
                || !"client_credentials".equals(form.get("grant_type"))) {
            ObjectNode refused = mapper.createObjectNode();
            refused.put("error", "invalid_client");
            send(exchange, 400, refused);
            return;
        }
        Instant now = Instant.now();
        JWTCreator.Builder jwt = JWT.create()
                .withKeyId(KEY_ID)
                .withIssuer(baseUrl)
                .withSubject(form.get("client_id"))
                .withClaim("client_id", form.get("client_id"))
                .withClaim("scope", form.getOrDefault("scope", ""))
                .withIssuedAt(now)
                .withExpiresAt(now.plusSeconds(TOKEN_SECONDS));
        String customerId = query.get("customerId");
        if (customerId != null && !customerId.isEmpty()) {
            jwt.withClaim("customer_name", customerId);
        }
        ObjectNode answer = mapper.createObjectNode();
        answer.put("access_token", jwt.sign(algorithm));
        answer.put("expires_in", TOKEN_SECONDS);
        answer.put("token_type", "Bearer");
        send(exchange, 200, answer);
    }

    private ObjectNode jwks() {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        ObjectNode key = mapper.createObjectNode();
        key.put("kty", "RSA");
        key.put("use", "sig");
        key.put("alg", "RS256");
        key.put("kid", KEY_ID);
        key.put("n", encoder.encodeToString(unsigned(publicKey.getModulus().toByteArray())));
        key.put("e", encoder.encodeToString(unsigned(publicKey.getPublicExponent().toByteArray())));
        ObjectNode keys = mapper.createObjectNode();
        keys.putArray("keys").add(key);
        return keys;
    }

    private static byte[] unsigned(byte[] bytes) {
        return bytes.length > 1 && bytes[0] == 0 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return false;
        }
        try {
            JWT.require(algorithm).withIssuer(baseUrl).build().verify(header.substring(7));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private JsonNode adminApi(String action, JsonNode body) {
        ObjectNode result = mapper.createObjectNode();
        switch (action) {
            case "GetEmailSMSSettings": {
                JsonNode mail = data.get("mail");
                ObjectNode settings = result.putObject("EmailSettings");
                settings.put("EmailSmtpHost", mail.get("smtpHost").asText());
                settings.put("EmailSmtpPort", mail.get("smtpPort").asInt());
                settings.put("EmailEnableSSL", mail.get("useSsl").asBoolean());
                settings.put("EmailUsername", mail.get("username").asText());
                settings.put("EmailPwd", mail.get("password").asText());
                settings.put("EmailSendingAddress", mail.get("sender").asText());
                settings.put("NotificationRecipientAddress", mail.get("adminRecipients").asText());
                return result;
            }
            case "GetSoldeRiaLicenseOverview": {
                ArrayNode features = result.putArray("EffectiveFeatures");
                for (JsonNode feature : data.get("licenseFeatures")) {
                    // A licence server stand-in never grants the scheduler
                    if (!FEATURE_REPORT_SCHEDULER.equals(feature.get("name").asText())) {
                        features.addObject().put("FeatureName", feature.get("name").asText()).put("Quantity", feature.get("quantity").asInt());
                    }
                }
                return result;
            }
            case "GetUserDetails": {
                JsonNode user = find("users", body.path("UserID").asLong(-1));
                if (user == null) {
                    return error("404", "User " + body.path("UserID") + " not found");
                }
                result.set("UserBaseDetails", user(user));
                return result;
            }
            case "GetGroupDetails": {
                JsonNode group = find("groups", body.path("GroupID").asLong(-1));
                if (group == null) {
                    return error("404", "Group " + body.path("GroupID") + " not found");
                }
                result.putObject("BaseDetails").put("Name", group.get("name").asText());
                return result;
            }
            case "GetGroupTotalUsers": {
                JsonNode group = find("groups", body.path("GroupID").asLong(-1));
                if (group == null) {
                    return error("404", "Group " + body.path("GroupID") + " not found");
                }
                ArrayNode users = result.putArray("Users");
                for (JsonNode member : group.get("members")) {
                    JsonNode user = find("users", member.asLong());
                    if (user != null) {
                        users.add(user(user));
                    }
                }
                result.put("TotalNumOfUsers", users.size());
                return result;
            }
            default:
                return error("400", "Unknown action " + action);
        }
    }

    private JsonNode find(String list, long id) {
        for (JsonNode item : data.get(list)) {
            if (item.get("id").asLong() == id) {
                return item;
            }
        }
        return null;
    }

    private ObjectNode user(JsonNode user) {
        ObjectNode details = mapper.createObjectNode();
        details.put("Id", user.get("id").asLong());
        details.put("Username", user.get("username").asText());
        details.put("FirstName", user.path("firstName").asText());
        details.put("LastName", user.path("lastName").asText());
        details.put("DisplayName", user.path("firstName").asText() + " " + user.path("lastName").asText());
        details.put("Email", user.path("email").asText());
        details.put("Enabled", true);
        return details;
    }

    private ObjectNode error(String code, String message) {
        ObjectNode result = mapper.createObjectNode();
        result.putObject("Error").put("Code", code).put("Message", message);
        return result;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
