// A stand-in for the app's own REST server (not the real one): JDK HttpServer on 127.0.0.1, data in memory.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the paths that src/main/res/values/strings_api.xml names, on the port of its serverURL,
 * with replies in the app's envelope {"status":..,"data":..}. Tests start it in-process:
 * {@code StandInServer.start()} once, {@code reset()} for fresh seed data, {@code stop()} at the
 * end; the README's command runs {@link #main}. Requests are handled one at a time under this
 * class's lock.
 */
public final class StandInServer {
    /** Holds the stop action of a running server, so a copy loaded by another class loader can end it. */
    private static final String RUNNING = "standin.server.stop";
    private static final String STRINGS = "src/main/res/values/strings_api.xml";

    private static HttpServer server;
    private static Store store;
    private static Api api;
    private static int port;
    private static String instagramToken = System.getProperty("instagram.token");
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer() {
    }

    /** Starts on the port that the serverURL string resource names, unless already running. */
    public static synchronized void start() {
        start(configuredPort());
    }

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        StandInServer.port = port;
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (attempt == 30) {
                    throw new IllegalStateException("stand-in server: port " + port + " stays in use", e);
                }
                pause();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.createContext("/", StandInServer::handle);
        server.start();
        reset();
        Runnable stop = StandInServer::stop;
        System.getProperties().put(RUNNING, stop);
    }

    /** Outside the class lock: HttpServer.stop waits for the request thread, which may wait for that lock. */
    public static void stop() {
        HttpServer running;
        synchronized (StandInServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            System.getProperties().remove(RUNNING);
            running.stop(0);
        }
    }

    /** Drops all state and loads the seed data again; also clears the request log and the Instagram token set. */
    public static synchronized void reset() {
        store = new Store(baseUrl());
        instagramToken = System.getProperty("instagram.token");
        api = new Api(store);
        requests.clear();
    }

    public static synchronized Store store() {
        return store;
    }

    public static int port() {
        return port;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** "METHOD path?query" of every request served since the last reset, in order. */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Adds an account as sign-up does; returns its id. */
    public static synchronized int addUser(String username, String email, String password, String gender) {
        Store.User user = store.newUser(username, email, gender);
        user.password = password;
        return user.id;
    }

    /**
     * Adds an asap of that user at that time, showing those products, as the seed's posts are, with
     * the author's comment when one is given; returns its id.
     */
    public static synchronized int addPost(int userId, long date, String comment, String... products) {
        Store.Search search = store.newSearch(userId, date);
        search.rgb = store.products.get(products[0]).rgb;
        search.picture = store.colourImage(search.rgb, "search-" + search.id + ".jpg");
        Store.Post post = new Store.Post();
        post.id = store.nextId();
        post.userId = userId;
        post.searchId = search.id;
        post.date = date;
        Collections.addAll(post.products, products);
        search.results.addAll(post.products);
        store.posts.put(post.id, post);
        if (comment != null) {
            store.comment(post, store.users.get(userId), comment, date);
        }
        return post.id;
    }

    /** A fresh session token for the user with that username or e-mail, as a log-in would give. */
    public static synchronized String tokenFor(String usernameOrEmail) {
        return store.newToken(store.user(usernameOrEmail));
    }

    /** The token that the next Instagram sign-in hands back; null makes it a refusal. */
    public static synchronized void setInstagramToken(String token) {
        instagramToken = token;
    }

    static synchronized String instagramToken() {
        return instagramToken;
    }

    /** Ends every session, so that the next request with an old token gets HTTP 401. */
    public static synchronized void revokeTokens() {
        store.tokens.clear();
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
        System.out.println("Stand-in server on " + baseUrl() + " (Ctrl-C ends it)");
        Thread.currentThread().join();
    }

    static int configuredPort() {
        Path strings = Paths.get(STRINGS);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null && !Files.exists(strings); dir = dir.getParent()) {
            strings = dir.resolve(STRINGS);
        }
        try {
            Matcher m = Pattern.compile("name=\"serverURL\">http://127\\.0\\.0\\.1:(\\d+)/<")
                    .matcher(new String(Files.readAllBytes(strings), StandardCharsets.UTF_8));
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot read " + strings, e);
        }
        throw new IllegalStateException("stand-in server: no serverURL in " + strings);
    }

    private static void pause() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            requests.add(call.method + " " + exchange.getRequestURI());
            synchronized (StandInServer.class) {
                reply = api.dispatch(call);
            }
        } catch (Fail f) {
            reply = Reply.envelope(f.status, Store.JSON.createObjectNode().put("code", f.status).put("message", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.envelope(500, Store.JSON.createObjectNode().put("code", 500).put("message", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A request: method, path without the leading slash, query, body and the session token it carries. */
    static final class Call {
        final String method, path, contentType, token;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        final List<String> args = new ArrayList<>();
        Store.User user;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                // a value may itself be a URL with its own '?'; only '&' separates
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String found = null;
            // the app sends its session token in a header named "X-<app>-Auth-Token"
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (header.getKey() != null && header.getKey().toLowerCase(Locale.ROOT).endsWith("-auth-token")) {
                    found = header.getValue().get(0);
                }
            }
            token = found;
            body = exchange.getRequestBody().readAllBytes();
        }

        String arg(int i) {
            return decode(args.get(i));
        }

        int num(int i) {
            return Integer.parseInt(args.get(i));
        }

        int intQuery(String name, int otherwise) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        JsonNode json() {
            try {
                return Store.JSON.readTree(body);
            } catch (IOException e) {
                throw new Fail(400, "body is not JSON");
            }
        }

        /** "a=1&a=2" bodies, whatever content type they are sent with. */
        List<String[]> form() {
            List<String[]> pairs = new ArrayList<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    pairs.add(new String[]{decode(pair.substring(0, eq)), decode(pair.substring(eq + 1))});
                }
            }
            return pairs;
        }

        /** The parts of a multipart/form-data body by name. */
        Map<String, byte[]> parts() {
            Map<String, byte[]> parts = new LinkedHashMap<>();
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (!b.find()) {
                throw new Fail(400, "not a multipart body");
            }
            byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, delimiter, headersStart);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    ByteArrayOutputStream content = new ByteArrayOutputStream();
                    content.write(body, headersEnd + 4, Math.max(0, next - 2 - (headersEnd + 4)));
                    parts.put(name.group(1), content.toByteArray());
                }
                start = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
    }

    /** A refused request: the HTTP status, also put in the envelope. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        String location;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply envelope(int status, JsonNode data) {
            ObjectNode root = Store.JSON.createObjectNode().put("status", status);
            root.set("data", data);
            return json(status, root);
        }

        /** Sends the browser on to another address. */
        static Reply redirect(String location) {
            Reply reply = new Reply(302, "text/plain; charset=utf-8", new byte[0]);
            reply.location = location;
            return reply;
        }

        /** A reply outside the envelope. */
        static Reply json(int status, JsonNode root) {
            return new Reply(status, "application/json; charset=utf-8", root.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
