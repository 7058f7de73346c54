// Stand-in for the app's cloud API (DrawerApi: login, userarticle_synlist, userarticle_singlesyn,
// url_analysis, version_update), which cannot be reached here. Users and pages are kept in
// store.json and the update info is read from version.json, both in the data directory.
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudServer {
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final File dataDir;
    private final Gson gson = new Gson();
    // users: wxID -> user; pages: userID -> (page id -> page)
    private JsonObject store;
    private HttpServer server;

    public CloudServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on the given port (0 picks a free one) and returns the port in use. */
    public synchronized int start(int port) throws IOException {
        dataDir.mkdirs();
        File storeFile = new File(dataDir, "store.json");
        store = storeFile.exists()
                ? JsonParser.parseString(new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        if (!store.has("users")) store.add("users", new JsonObject());
        if (!store.has("pages")) store.add("pages", new JsonObject());
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        // url_analysis may fetch a page from this same server, so requests get their own threads.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Only the last segment counts, so any base path (such as the app key) is accepted.
        String call = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        JsonObject reply;
        try {
            switch (call) {
                case "login": reply = login(form); break;
                case "userarticle_synlist": reply = syncList(form); break;
                case "userarticle_singlesyn": reply = syncSingle(form); break;
                case "url_analysis": reply = urlAnalysis(form); break;
                case "version_update": reply = versionUpdate(); break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (RuntimeException e) {
            reply = failure(e.toString());
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Registers the WeChat id on first login; later logins return the same user. */
    private synchronized JsonObject login(Map<String, String> form) throws IOException {
        String wxID = form.getOrDefault("wxID", "");
        if (wxID.isEmpty()) return failure("wxID is required");
        JsonObject users = store.getAsJsonObject("users");
        JsonObject user = users.getAsJsonObject(wxID);
        String now = now();
        if (user == null) {
            user = new JsonObject();
            user.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
            user.addProperty("wxID", wxID);
            user.addProperty("createdAt", now);
            users.add(wxID, user);
        }
        user.addProperty("nickname", form.getOrDefault("nickname", ""));
        user.addProperty("Headimageurl", form.getOrDefault("Headimageurl", ""));
        user.addProperty("updateAt", now);
        save();
        return success(user);
    }

    /** Lists id and modify date of the user's pages modified after the given time. */
    private synchronized JsonObject syncList(Map<String, String> form) {
        String time = form.getOrDefault("time", "2000-01-01 00:00:00");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : userPages(form.getOrDefault("userID", "")).entrySet()) {
            JsonObject page = entry.getValue().getAsJsonObject();
            String modifyDate = page.get("modifyDate").getAsString();
            // "yyyy-MM-dd HH:mm:ss" sorts as text in time order.
            if (modifyDate.compareTo(time) > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("id", entry.getKey());
                item.addProperty("modifyDate", modifyDate);
                list.add(item);
            }
        }
        return success(list);
    }

    /**
     * Stores an uploaded page unless the stored one is as new or newer, then answers with the
     * stored page for that id. An article with only id and date just asks for the page.
     */
    private synchronized JsonObject syncSingle(Map<String, String> form) throws IOException {
        String userID = form.getOrDefault("userID", "");
        if (userID.isEmpty()) return failure("userID is required");
        JsonObject article = JsonParser.parseString(form.getOrDefault("article", "{}")).getAsJsonObject();
        String id = article.get("id").getAsString();
        JsonObject pages = userPages(userID);
        JsonObject stored = pages.getAsJsonObject(id);
        if (article.has("type") && (stored == null
                || article.get("modifyDate").getAsString().compareTo(stored.get("modifyDate").getAsString()) > 0)) {
            article.addProperty("userID", userID);
            pages.add(id, article);
            save();
            stored = article;
        }
        if (stored == null) return failure("no page " + id);
        return success(stored);
    }

    /**
     * Answers a http(s) URL with the page's title and the URL's host; a page that can't be read is
     * titled by its URL. Status 1 only for text that is not such a URL.
     */
    private JsonObject urlAnalysis(Map<String, String> form) {
        String url = form.getOrDefault("url", "");
        URL target;
        try {
            target = new URL(url);
        } catch (MalformedURLException e) {
            return failure(e.toString());
        }
        if (!target.getProtocol().startsWith("http") || target.getHost().isEmpty()) return failure("not a link: " + url);
        String title = url;
        try {
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() < 400) {
                Matcher matcher = TITLE.matcher(readAll(connection.getInputStream()));
                if (matcher.find()) title = matcher.group(1).trim();
            }
        } catch (IOException | IllegalArgumentException e) {
            // The page can't be read; it is still a link.
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("url", url);
        reply.addProperty("title", title);
        reply.addProperty("source", target.getHost());
        reply.addProperty("platform", "");
        reply.addProperty("css", "");
        reply.addProperty("js", "");
        reply.addProperty("cache", false);
        return reply;
    }

    /** Answers with the contents of version.json, which the operator edits. */
    private JsonObject versionUpdate() throws IOException {
        File file = new File(dataDir, "version.json");
        if (!file.exists()) return failure("no version info");
        return success(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    private JsonObject userPages(String userID) {
        JsonObject pages = store.getAsJsonObject("pages");
        if (!pages.has(userID)) pages.add(userID, new JsonObject());
        return pages.getAsJsonObject(userID);
    }

    private void save() throws IOException {
        Files.write(new File(dataDir, "store.json").toPath(), gson.toJson(store).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("msg", "");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject failure(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Usage: CloudServer [cloud port, default 8080] [sign-in port, default 8081] [data dir, default cloud-data]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int signInPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        File dir = new File(args.length > 2 ? args[2] : "cloud-data");
        new CloudServer(dir).start(port);
        new WechatSignInServer(new File(dir, "wechat_accounts.json")).start(signInPort);
        System.out.println("cloud API on http://localhost:" + port + "/, WeChat sign-in on http://localhost:" + signInPort + "/, data in " + dir.getAbsolutePath());
    }
}
