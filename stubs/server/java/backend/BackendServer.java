// Stand-in for the app's HTTPS back ends (accounts, species, regions, observations, issue reports
// and the place text search): one JDK HttpsServer that serves the same routes for every host name
// the app calls. Its answers are computed from the request and from the data files under
// /backend/ on the class path; what it is told (users, tokens, votes, observations, reports) it
// keeps in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static backend.Json.obj;

public final class BackendServer {
    /**
     * The running server and everything it was told live in one map kept in the system
     * properties: one per JVM even when several class loaders (the test runner's and Robolectric's
     * sandbox) load this class. Only JDK types go in it.
     */
    private static final String STATE = "backend.BackendServer.state";
    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static BackendServer running;

    private final Map<String, Object> state;
    private final Catalogue catalogue;

    private BackendServer(Map<String, Object> state) {
        this.state = state;
        this.catalogue = new Catalogue(state);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized BackendServer startOnce() {
        if (running == null) {
            Map<String, Object> st = state();
            BackendServer s = new BackendServer(st);
            synchronized (st) {
                if (st.get("server") == null) st.put("server", s.start());
            }
            running = s;
        }
        return running;
    }

    /** Runs the server alone until the process is killed. */
    public static void main(String[] args) {
        BackendServer s = startOnce();
        System.out.println("Back-end stand-in listening on https://" + s.getAddress() + ":" + s.getPort());
    }

    public String getAddress() {
        return ((HttpsServer) state.get("server")).getAddress().getAddress().getHostAddress();
    }

    public int getPort() {
        return ((HttpsServer) state.get("server")).getAddress().getPort();
    }

    // ---- what it holds (copies), for the tests

    /** Users: id, email, password, firstname, lastname, roles, fullname, tokens. */
    public static List<Map<String, Object>> users() {
        return copy("users");
    }

    /** Observations as listed by /1.0/observations/list (deleted ones are gone). */
    public static List<Map<String, Object>> observations() {
        return copy("observations");
    }

    /** Photo votes: asset_id, user_id, vote (-1, 0, 1). */
    public static List<Map<String, Object>> votes() {
        return copy("votes");
    }

    /** Issue reports: every multipart field by name, as a string; a file (the screenshot) as byte[]. */
    public static List<Map<String, Object>> issueReports() {
        return copy("issues");
    }

    /** Requests to mail a user's records: email, count, requested_at. */
    public static List<Map<String, Object>> recordEmails() {
        return copy("recordEmails");
    }

    /** Every request served, as "METHOD host /path?query". */
    public static List<String> requests() {
        Map<String, Object> st = state();
        synchronized (st) {
            return new ArrayList<>(BackendServer.<String>list(st, "requests"));
        }
    }

    private static List<Map<String, Object>> copy(String key) {
        Map<String, Object> st = state();
        synchronized (st) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : BackendServer.<Map<String, Object>>list(st, key)) out.add(new LinkedHashMap<>(m));
            return out;
        }
    }

    // ---- start-up

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        Properties p = System.getProperties();
        synchronized (p) {
            Object st = p.get(STATE);
            if (st == null) {
                Map<String, Object> m = new HashMap<>();
                for (String k : new String[] {"users", "observations", "votes", "issues", "recordEmails", "requests"}) {
                    m.put(k, new ArrayList<Object>());
                }
                m.put("lastObservation", 0L);
                for (Map<String, Object> u : Data.get().users) {
                    addUser(m, u.get("email"), u.get("password"), u.get("firstname"), u.get("lastname"), u.get("roles"));
                }
                p.put(STATE, st = m);
            }
            return (Map<String, Object>) st;
        }
    }

    private HttpsServer start() {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        String path = System.getProperty("backend.keystore");
        if (path == null) throw new IllegalStateException("Set -Dbackend.keystore (PKCS12) and -Dbackend.keystore.password");
        try {
            char[] pw = System.getProperty("backend.keystore.password", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = new FileInputStream(path)) {
                ks.load(in, pw);
            }
            // The JDK's TLS, explicitly: inside Robolectric, Conscrypt is provider #1.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(
                    System.getProperty("backend.address", "127.0.0.1"), Integer.getInteger("backend.port", 443)), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ctx));
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("The back-end stand-in could not start: " + e, e);
        }
    }

    // ---- requests and answers

    static final class Req {
        final String method;
        final String host;
        final String path;
        final String uri;
        final String contentType;
        final Map<String, String> q = new HashMap<>();
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            host = ex.getRequestHeaders().getFirst("Host");
            path = ex.getRequestURI().getPath();
            uri = ex.getRequestURI().toString();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int eq = kv.indexOf('=');
                    q.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            try (InputStream in = ex.getRequestBody()) {
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            }
            body = out.toByteArray();
        }

        private static String decode(String s) throws UnsupportedEncodingException {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        /** A query parameter, trimmed; null when missing or blank. */
        String p(String k) {
            String v = q.get(k);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String lang() {
            String l = p("lang");
            return l == null ? "en" : l.toLowerCase(Locale.ROOT);
        }

        /** The scheme and host of this request, for the URLs in the answers. */
        String base() {
            return "https://" + host;
        }
    }

    static final class Res {
        final int code;
        final String type;
        final byte[] body;

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Res json(int code, Object v) {
            return new Res(code, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
        }

        static Res ok(Object v) {
            return json(200, v);
        }

        static Res error(int code, String message) {
            return json(code, obj("error", message));
        }

        static Res png(byte[] b) {
            return new Res(200, "image/png", b);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Res res;
            try {
                Req r = new Req(ex);
                synchronized (state) {
                    BackendServer.<String>list(state, "requests").add(r.method + " " + r.host + " " + r.uri);
                    res = route(r);
                }
            } catch (RuntimeException e) {
                res = Res.json(500, obj("success", false, "error", "Server error: " + e));
            }
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(res.body);
            }
        } finally {
            ex.close();
        }
    }

    private Res route(Req r) {
        String p = r.path;
        if (p.equals("/api/register") || p.equals("/api/login") || p.equals("/feedback/issue")) {
            if (!r.method.equals("POST")) return Res.json(405, obj("success", false, "message", "Use POST", "error", "Use POST"));
            return p.equals("/api/register") ? register(r) : p.equals("/api/login") ? login(r) : issue(r);
        }
        if (!r.method.equals("GET")) return Res.error(405, "Use GET");
        if (p.startsWith("/images/")) return catalogue.image(r);
        if (p.startsWith("/downloads/regions/lists/")) return catalogue.regionZip(r);
        switch (p) {
            case "/api/me": return me(r);
            case "/api/me/ping": return ping(r);
            case "/1.0/spatial/species/list": return catalogue.speciesList(r);
            case "/1.0/species/search": return catalogue.search(r);
            case "/wiki": return catalogue.wiki(r);
            case "/map": return catalogue.rangeMap(r);
            case "/imgstore/thumb": return catalogue.thumb(r);
            case "/1.0/species/images/list": return catalogue.imagesList(r);
            case "/1.0/species/images/vote": return catalogue.vote(r);
            case "/1.0/spatial/regions/types": return catalogue.regionTypes(r);
            case "/1.0/spatial/regions/list": return catalogue.regionList(r);
            case "/1.0/spatial/regions/info": return catalogue.regionInfo(r);
            case "/1.0/spatial/regions/species": return catalogue.regionSpecies(r);
            case "/1.0/observations/add": return addObservation(r);
            case "/1.0/observations/list": return listObservations(r);
            case "/1.0/observations/delete": return deleteObservation(r);
            case "/records/email": return emailRecords(r);
            case "/maps/api/place/textsearch/json": return places(r);
            default: return Res.error(404, "Not found: " + p);
        }
    }

    // ---- shared helpers

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Map<String, Object> st, String key) {
        return (List<T>) st.get(key);
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    static Long asLong(String v) {
        try {
            return v == null ? null : Long.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double asDouble(String v) {
        try {
            double d = Double.parseDouble(v);
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, Object> user(Map<String, Object> st, String key, Object value) {
        for (Map<String, Object> u : BackendServer.<Map<String, Object>>list(st, "users")) {
            Object v = u.get(key);
            if (key.equals("tokens") ? ((List<?>) v).contains(value)
                    : key.equals("email") ? v.toString().equalsIgnoreCase(value.toString()) : v.equals(value)) {
                return u;
            }
        }
        return null;
    }

    // ---- accounts

    private static Res fail(int code, String message) {
        return Res.json(code, obj("success", false, "message", message));
    }

    private static Map<String, Object> jsonBody(Req r) {
        try {
            Object o = Json.parse(new String(r.body, StandardCharsets.UTF_8));
            return o instanceof Map ? Data.map(o) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String field(Map<String, Object> body, String key) {
        Object v = body.get(key);
        return v == null || v.toString().trim().isEmpty() ? null : v.toString();
    }

    private Map<String, Object> profile(Map<String, Object> u, String role) {
        return obj("success", true, "id", u.get("id"), "email", u.get("email"), "firstname", u.get("firstname"),
                "lastname", u.get("lastname"), "fullname", u.get("fullname"),
                "has_role", role != null && ((List<?>) u.get("roles")).contains(role));
    }

    /** Adds a user with a new id and no tokens; the full name is the first and last names. */
    private static Map<String, Object> addUser(Map<String, Object> st, Object email, Object password,
                                               Object firstname, Object lastname, Object roles) {
        List<Map<String, Object>> users = list(st, "users");
        Map<String, Object> u = obj("id", (long) users.size() + 1, "email", email, "password", password,
                "firstname", firstname, "lastname", lastname, "roles", roles,
                "fullname", lastname.toString().isEmpty() ? firstname : firstname + " " + lastname,
                "tokens", new ArrayList<String>());
        users.add(u);
        return u;
    }

    private Res register(Req r) {
        Map<String, Object> b = jsonBody(r);
        if (b == null) return fail(400, "The body must be a JSON object");
        String email = field(b, "email"), password = field(b, "password"), fullname = field(b, "fullname");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(400, "Please enter a valid email address");
        if (password == null || password.trim().length() < 6) return fail(400, "The password needs at least 6 characters");
        if (fullname == null) return fail(400, "Please enter your name");
        email = email.trim();
        if (user(state, "email", email) != null) return fail(409, "An account with this email address already exists");
        fullname = fullname.trim().replaceAll("\\s+", " ");
        int sp = fullname.indexOf(' ');
        Map<String, Object> u = addUser(state, email, password, sp < 0 ? fullname : fullname.substring(0, sp),
                sp < 0 ? "" : fullname.substring(sp + 1), new ArrayList<String>());
        String token = newToken(u);
        Map<String, Object> answer = profile(u, null);
        answer.put("authtoken", token);
        return Res.ok(answer);
    }

    private static String newToken(Map<String, Object> u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        BackendServer.<String>list(u, "tokens").add(token);
        return token;
    }

    private Res login(Req r) {
        Map<String, Object> b = jsonBody(r);
        if (b == null) return fail(400, "The body must be a JSON object");
        String email = field(b, "email"), password = field(b, "password");
        if (email == null || password == null) return fail(400, "Please enter your email address and password");
        Map<String, Object> u = user(state, "email", email.trim());
        if (u == null || !u.get("password").equals(password)) return fail(401, "Incorrect email address or password");
        return Res.ok(obj("success", true, "authtoken", newToken(u)));
    }

    private Res me(Req r) {
        String token = r.p("auth_token");
        Map<String, Object> u = token == null ? null : user(state, "tokens", token);
        if (u == null) return fail(401, "Invalid or expired token");
        return Res.ok(profile(u, r.p("role_check")));
    }

    private Res ping(Req r) {
        String token = r.p("auth_token");
        Map<String, Object> u = token == null ? null : user(state, "tokens", token);
        if (u == null) return fail(401, "Invalid or expired token");
        return Res.ok(obj("success", true));
    }

    // ---- observations

    private Map<String, Object> observation(String obsId) {
        for (Map<String, Object> o : BackendServer.<Map<String, Object>>list(state, "observations")) {
            if (o.get("obs_id").equals(obsId)) return o;
        }
        return null;
    }

    private static LocalDateTime when(String v) {
        try {
            return LocalDateTime.parse(v, WHEN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Res addObservation(Req r) {
        String email = r.p("email"), obsId = r.p("obs_id"), name = r.p("scientificname");
        if (email == null || obsId == null || name == null) return Res.error(400, "email, scientificname and obs_id are required");
        Long uid = asLong(r.p("user_id"));
        Map<String, Object> u = uid == null ? null : user(state, "id", uid);
        if (u == null || !email.equalsIgnoreCase(u.get("email").toString())) return Res.error(403, "Unknown user: " + r.p("user_id") + " " + email);
        Map<String, Object> sp = Data.get().species(name);
        if (sp == null) return Res.error(404, "Unknown species: " + name);
        String obsType = r.p("observationtype") == null ? "presence" : r.p("observationtype");
        String locType = r.p("locationtype") == null ? "user" : r.p("locationtype");
        if (!obsType.matches("presence|absence")) return Res.error(400, "observationtype must be presence or absence");
        if (!locType.matches("user|pin")) return Res.error(400, "locationtype must be user or pin");
        Map<String, Object> numbers = new LinkedHashMap<>();
        for (String k : new String[] {"observationlat", "observationlng", "observerlat", "observerlng", "gpsaccuracy"}) {
            String v = r.p(k);
            Double d = v == null && !k.startsWith("observation") ? Double.valueOf(0) : asDouble(v);
            if (d == null || (k.endsWith("lat") && Math.abs(d) > 90) || (k.endsWith("lng") && Math.abs(d) > 180)) {
                return Res.error(400, k + " must be a number" + (k.startsWith("observation") ? " (required)" : ""));
            }
            numbers.put(k, d);
        }
        Long uncertainty = r.p("coordinateuncertaintyinmeters") == null ? Long.valueOf(10000) : asLong(r.p("coordinateuncertaintyinmeters"));
        Long radius = r.p("radius") == null ? Long.valueOf(50000) : asLong(r.p("radius"));
        if (uncertainty == null || radius == null) return Res.error(400, "coordinateuncertaintyinmeters and radius must be whole numbers");
        String start = r.p("startdatetime"), end = r.p("enddatetime");
        if ((start != null && when(start) == null) || (end != null && when(end) == null)) {
            return Res.error(400, "startdatetime and enddatetime must read yyyy-MM-dd HH:mm");
        }
        if (start != null && end != null && when(end).isBefore(when(start))) return Res.error(400, "enddatetime is before startdatetime");
        Map<String, Object> old = observation(obsId);
        if (old != null && !email.equalsIgnoreCase(old.get("email").toString())) return Res.error(403, "obs_id " + obsId + " belongs to another user");
        long cartodbId;
        if (old != null) {
            cartodbId = (Long) old.get("cartodb_id");
        } else {
            cartodbId = (Long) state.get("lastObservation") + 1;
            state.put("lastObservation", cartodbId);
        }
        String lang = r.lang();
        Map<String, Object> o = obj("obs_id", obsId, "cartodb_id", cartodbId, "user_id", uid, "email", email, "lang", lang,
                "device_id", r.p("device_id") == null ? "" : r.p("device_id"), "status", "active",
                "scientificname", sp.get("scientificname"), "common", Data.text(sp.get("common"), lang), "family", sp.get("family"),
                "locationtype", locType, "startdatetime", start, "enddatetime", end, "observationtype", obsType,
                "created_at", old != null ? old.get("created_at") : now());
        o.putAll(numbers);
        o.put("coordinateuncertaintyinmeters", uncertainty);
        o.put("radius", radius);
        List<Map<String, Object>> all = list(state, "observations");
        if (old != null) all.set(all.indexOf(old), o);
        else all.add(o);
        return Res.ok(obj("obs_id", obsId));
    }

    private Res listObservations(Req r) {
        String email = r.p("email");
        if (email == null) return Res.error(400, "email is required");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : BackendServer.<Map<String, Object>>list(state, "observations")) {
            if (email.equalsIgnoreCase(o.get("email").toString())) out.add(0, new LinkedHashMap<>(o));
        }
        return Res.ok(out);
    }

    private Res deleteObservation(Req r) {
        String obsId = r.p("obs_id"), email = r.p("email");
        if (obsId == null || email == null) return Res.error(400, "obs_id and email are required");
        Map<String, Object> o = observation(obsId);
        if (o != null && !email.equalsIgnoreCase(o.get("email").toString())) return Res.error(403, "obs_id " + obsId + " belongs to another user");
        list(state, "observations").remove(o);
        return Res.ok(obj("result", "success"));
    }

    private Res emailRecords(Req r) {
        String email = r.p("email");
        if (email == null) return Res.json(400, obj("success", false, "error", "email is required"));
        int count = 0;
        for (Map<String, Object> o : BackendServer.<Map<String, Object>>list(state, "observations")) {
            if (email.equalsIgnoreCase(o.get("email").toString())) count++;
        }
        BackendServer.<Map<String, Object>>list(state, "recordEmails").add(obj("email", email, "count", count, "requested_at", now()));
        return Res.ok(obj("success", true));
    }

    // ---- issue reports

    private Res issue(Req r) {
        String ct = r.contentType == null ? "" : r.contentType;
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !m.find()) {
            return Res.json(400, obj("success", false, "error", "Expected a multipart/form-data body"));
        }
        Map<String, Object> report = new LinkedHashMap<>();
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) report.put(name.group(1), file.find() ? content : new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
        if (blank(report.get("content")) && blank(report.get("speciesTags"))) {
            return Res.json(400, obj("success", false, "error", "Describe the issue or pick a topic"));
        }
        BackendServer.<Map<String, Object>>list(state, "issues").add(report);
        return Res.ok(obj("success", true));
    }

    private static boolean blank(Object v) {
        return !(v instanceof String) || ((String) v).trim().isEmpty();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int k = 0; k < needle.length; k++) if (hay[i + k] != needle[k]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- place text search

    private Res places(Req r) {
        // The query goes through Data.fold and is split on spaces and commas, and a place is kept
        // only when every word occurs in its folded name and address. Unlike the public Places
        // text search, no key parameter is checked here, and location, radius, type and paging
        // parameters do not change the answer.
        String[] words = Data.fold(r.p("query")).split("[\\s,]+");
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> pl : Data.get().places) {
            String hay = Data.fold(pl.get("name") + " " + pl.get("formatted_address"));
            boolean all = true;
            for (String w : words) all &= hay.contains(w);
            if (!all) continue;
            results.add(obj("geometry", obj("location", obj("lat", pl.get("lat"), "lng", pl.get("lng"))),
                    "icon", r.base() + "/icons/" + ((List<?>) pl.get("types")).get(0) + ".png",
                    "name", pl.get("name"), "place_id", pl.get("place_id"),
                    "formatted_address", pl.get("formatted_address")));
        }
        return Res.ok(obj("results", results));
    }
}
