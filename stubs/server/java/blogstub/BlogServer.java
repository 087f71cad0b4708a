/*
 * A stand-in of the blog's JSON API server, used by the tests and the start command.
 * It is NOT the real blog server: it serves a small data set (posts.json) shipped next to it.
 */
package blogstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Minimal blog JSON API on the JDK's HTTP server, bound to 127.0.0.1 on a free port.
 * Methods at /api/&lt;method&gt;/: get_posts, get_post, submit_comment; images at /uploads/&lt;name&gt;.png.
 * Submitted comments are held in memory for moderation and never published.
 */
public final class BlogServer {
    private static final String TOP =
            "<div class=\"share-top\"><script type=\"text/javascript\">var shareTop = 1;\n</script>\n</div>\n";
    private static final String BOTTOM = "\n<div class=\"hupso-share-buttons\"><script type=\"text/javascript\">"
            + "var shareBottom = 1;\n</script>\n</div>\n<p class=\"post-end\"></p>";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String[] REQUIRED = {"post_id", "name", "email", "content"};

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final List<JsonObject> posts; // newest first
    private final List<JsonObject> pending = Collections.synchronizedList(new ArrayList<JsonObject>());

    private BlogServer(HttpServer http, ExecutorService executor, List<JsonObject> posts) {
        this.http = http;
        this.executor = executor;
        this.posts = posts;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static BlogServer start() throws IOException {
        List<JsonObject> posts = new ArrayList<JsonObject>();
        InputStream data = BlogServer.class.getResourceAsStream("/blogstub/posts.json");
        if (data == null) throw new IOException("Missing resource /blogstub/posts.json");
        try (Reader in = new InputStreamReader(data, StandardCharsets.UTF_8)) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("posts")) {
                posts.add(e.getAsJsonObject());
            }
        }
        Collections.sort(posts, (a, b) -> str(b, "date").compareTo(str(a, "date")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "blogstub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        BlogServer server = new BlogServer(http, executor, posts);
        http.createContext("/api/", server::handleApi);
        http.createContext("/uploads/", server::handleUpload);
        http.start();
        return server;
    }

    /** The API base URL, "http://127.0.0.1:&lt;port&gt;/api/". */
    public String apiUrl() {
        return base + "/api/";
    }

    /** Stops the server at once. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestURI().getPath().substring("/api/".length());
            if (method.endsWith("/")) method = method.substring(0, method.length() - 1);
            Map<String, String> params = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            JsonObject reply;
            if (method.equals("get_posts")) reply = getPosts(params);
            else if (method.equals("get_post")) reply = getPost(params);
            else if (method.equals("submit_comment")) reply = submitComment(params);
            else reply = error("Unknown method.");
            send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleUpload(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/uploads/".length());
        InputStream in = name.matches("[\\w-]+\\.png") ? BlogServer.class.getResourceAsStream("/blogstub/" + name) : null;
        if (in == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            try (InputStream img = in) {
                send(ex, 200, "image/png", readAll(img));
            }
        }
    }

    /**
     * Only tag, count and page are read here; the blog's API also passes other query parameters on
     * to its post query.
     */
    private JsonObject getPosts(Map<String, String> params) {
        String tag = params.get("tag");
        int count = intParam(params, "count", 10);
        int page = intParam(params, "page", 1);
        if (count <= 0) count = 10;
        if (page <= 0) page = 1;
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonObject p : posts) {
            boolean tagged = false;
            for (JsonElement t : p.getAsJsonArray("tags")) tagged |= t.getAsString().equals(tag);
            if (tag == null || tag.isEmpty() || tagged) matching.add(p);
        }
        JsonArray pagePosts = new JsonArray();
        for (int i = (page - 1) * count; i < matching.size() && i < page * count; i++) {
            pagePosts.add(toJson(matching.get(i)));
        }
        JsonObject reply = status("ok");
        reply.addProperty("count", pagePosts.size());
        reply.addProperty("count_total", matching.size());
        reply.addProperty("pages", (matching.size() + count - 1) / count);
        reply.add("posts", pagePosts);
        return reply;
    }

    private JsonObject getPost(Map<String, String> params) {
        // Posts are found only by id here; the blog's API also looks a post up by its slug.
        JsonObject p = find(params.get("id"));
        if (p == null) return error("Post not found.");
        JsonObject reply = status("ok");
        reply.add("post", toJson(p));
        return reply;
    }

    private JsonObject submitComment(Map<String, String> params) {
        for (String field : REQUIRED) {
            String v = params.get(field);
            if (v == null || v.trim().isEmpty()) return error("Please include all required fields (missing: " + field + ").");
        }
        if (!EMAIL.matcher(params.get("email").trim()).matches()) return error("Please enter a valid email address.");
        JsonObject post = find(params.get("post_id"));
        if (post == null) return error("Post not found.");
        if ("closed".equals(str(post, "comment_status"))) return error("Comments are closed.");
        JsonObject comment = new JsonObject();
        for (String field : REQUIRED) comment.addProperty(field, params.get(field).trim());
        comment.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        pending.add(comment);
        return status("pending");
    }

    /**
     * Posts here carry no author, categories, tags or attachments, which the blog's API includes;
     * the stored tags serve only the tag filter in getPosts.
     */
    private JsonObject toJson(JsonObject p) {
        String slug = str(p, "slug");
        String body = str(p, "body");
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsInt());
        o.addProperty("type", "post");
        o.addProperty("url", "https://blog.example/" + slug + "/");
        o.addProperty("slug", slug);
        o.addProperty("title", str(p, "title"));
        o.addProperty("title_plain", str(p, "title"));
        o.addProperty("content", TOP + body + BOTTOM);
        o.addProperty("excerpt", body.replaceAll("<[^>]*>", "").trim());
        o.addProperty("date", str(p, "date"));
        o.addProperty("modified", str(p, "modified"));
        JsonArray comments = p.has("comments") ? p.getAsJsonArray("comments").deepCopy() : new JsonArray();
        o.addProperty("comment_count", comments.size());
        o.add("comments", comments);
        o.addProperty("comment_status", str(p, "comment_status"));
        if (p.has("thumbnail")) o.addProperty("thumbnail", base + str(p, "thumbnail"));
        return o;
    }

    private JsonObject find(String id) {
        if (id == null) return null;
        for (JsonObject p : posts) {
            if (p.get("id").getAsString().equals(id.trim())) return p;
        }
        return null;
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = status("error");
        o.addProperty("error", message);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return params.containsKey(key) ? Integer.parseInt(params.get(key).trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
