// Stand-in for WeChat's sign-in API (sns/oauth2/access_token and sns/userinfo), which cannot be
// reached here. The accounts file, edited by the operator, maps an auth code to the account
// {"openid", "nickname", "headimgurl"} that signs in with it.
package cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WechatSignInServer {
    private final File accountsFile;
    // access token -> account
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private HttpServer server;

    public WechatSignInServer(File accountsFile) {
        this.accountsFile = accountsFile;
    }

    /** Starts on the given port (0 picks a free one) and returns the port in use. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/sns/oauth2/access_token", exchange -> reply(exchange, accessToken(query(exchange))));
        server.createContext("/sns/userinfo", exchange -> reply(exchange, userInfo(query(exchange))));
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Exchanges an auth code for an access token and the account's open id. */
    private JsonObject accessToken(Map<String, String> query) throws IOException {
        JsonObject account = accounts().getAsJsonObject(query.getOrDefault("code", ""));
        if (account == null) return error(40029, "invalid code");
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("expires_in", 7200);
        reply.addProperty("openid", account.get("openid").getAsString());
        reply.addProperty("scope", "snsapi_userinfo");
        return reply;
    }

    private JsonObject userInfo(Map<String, String> query) {
        JsonObject account = tokens.get(query.getOrDefault("access_token", ""));
        if (account == null || !account.get("openid").getAsString().equals(query.get("openid"))) {
            return error(40001, "invalid credential, access_token is invalid");
        }
        return account;
    }

    private JsonObject accounts() throws IOException {
        if (!accountsFile.exists()) return new JsonObject();
        return JsonParser.parseString(new String(Files.readAllBytes(accountsFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        return CloudServer.parseForm(query == null ? "" : query);
    }

    private static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", code);
        reply.addProperty("errmsg", msg);
        return reply;
    }

    private static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
