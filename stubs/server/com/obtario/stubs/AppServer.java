// Stand-in for the app's server: a small working replacement written from the app's callers (the real server can't be had). Keeps its state in memory.
package com.obtario.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's actions at baseUrl() + action, as POST (urlencoded or multipart) or GET
 * (query string). Replies are JSON {"status":0,...} or {"status":1,"message":...}, always HTTP 200;
 * an unknown action gets 404. Mails are not sent: they are recorded and printed to stdout.
 */
public class AppServer {
    /** Points credited to the owner of an applied referral code (the app's Constants.REFERRER_POINTS_VALUE). */
    public static final int REFERRER_POINTS = 200;
    static final String UNKNOWN_USER = "User id wrong or user not available";

    private static final class User {
        String objectId, email, password, deviceToken = "", setCourses;
        String firstName = "", mobile = "", gender = "", education = "", course = "", collage = "",
                state = "", city = "", isProfileCompleted = "0", image = "";
        int userId, points;
        boolean emailVerified, referrerApplied;
        final Set<String> unlocked = new LinkedHashSet<>();
        final List<JSONObject> attempts = new ArrayList<>();
    }

    private record Part(String name, String filename, String contentType, byte[] data) {}
    private record Reply(int code, String contentType, byte[] body) {}
    private record Mail(String to, String link, String line) {}

    private final Path bannerDir, noteDir;
    private final JSONArray banners, notifications;
    private final JSONObject notes;
    private final Map<String, User> users = new LinkedHashMap<>();          // by objectid
    private final Map<String, String> verifyTokens = new HashMap<>();       // token -> objectid
    private final Map<String, String> resetTokens = new HashMap<>();        // token -> objectid
    private final Map<String, Part> images = new HashMap<>();               // objectid -> uploaded image
    private final List<Mail> mails = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private HttpServer server;

    /** Loads the start data (banners, notifications, notes); the banner images and note PDFs sit in "banners/" and "notes/" beside it. */
    public AppServer(String dataFile) {
        Path file = Paths.get(dataFile).toAbsolutePath();
        try {
            JSONObject data = new JSONObject(Files.readString(file));
            banners = data.getJSONArray("banners");
            notifications = data.getJSONArray("notifications");
            notes = data.getJSONObject("notes");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot load the server's data file " + file, e);
        }
        bannerDir = file.getParent().resolve("banners");
        noteDir = file.getParent().resolve("notes");
    }

    /** Binds to 127.0.0.1 (port 0 = any free port) and returns the port. */
    public synchronized int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
    }

    // ---- helpers for the start command and tests (no HTTP) ----

    public synchronized List<String> mails() {
        return mails.stream().map(Mail::line).toList();
    }

    /** The last link mailed to this address, or null. */
    public synchronized String lastLink(String email) {
        for (int i = mails.size() - 1; i >= 0; i--)
            if (mails.get(i).to().equalsIgnoreCase(email.trim())) return mails.get(i).link();
        return null;
    }

    public synchronized int points(String email) {
        return knownUser(email).points;
    }

    public synchronized void addPoints(String email, int points) {
        knownUser(email).points += points;
    }

    public synchronized void deliverNotification(String title, String shortMsg, String longMsg) {
        notifications.put(obj("title", title, "short_msg", shortMsg, "long_msg", longMsg));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Part> files = new HashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                for (Part part : parseMultipart(body, type)) {
                    if (part.filename() == null) params.put(part.name(), new String(part.data(), UTF_8));
                    else if (part.data().length > 0) files.put(part.name(), part);
                }
            } else if (body.length > 0) {
                parseUrlEncoded(new String(body, UTF_8), params);
            }
            String action = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(1), UTF_8);
            synchronized (this) {
                reply = route(action, params, files);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, fail("Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(reply.code(), reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(String action, Map<String, String> p, Map<String, Part> f) {
        if (action.startsWith("images/")) {
            Part image = images.get(action.substring("images/".length()));
            return image == null ? notFound() : new Reply(200, image.contentType(), image.data());
        }
        if (action.startsWith("banners/")) return file(bannerDir, action.substring("banners/".length()));
        if (action.startsWith("notes/")) return file(noteDir, action.substring("notes/".length()));
        return switch (action) {
            case "verify" -> verify(p.get("token"));
            case "reset" -> reset(p.get("token"), p.get("password"));
            case "register" -> json(register(p, f));
            case "login" -> json(login(p));
            case "forgotPassword" -> json(forgotPassword(p));
            case "profileupdate" -> json(profileUpdate(p, f));
            case "addReferrer" -> json(addReferrer(p));
            case "addBanner" -> json(obj("status", 0, "mainlink", baseUrl() + "banners/", "result", banners));
            case "notificationlist" -> json(obj("status", 0, "notification_list", notifications));
            case "getPdflink" -> json(pdfLink(p.getOrDefault("keys", "")));
            case "checkingPaperUnlocked" -> json(checkPaper(p));
            case "unlockPaper" -> json(spend(p, true));
            case "reedemPoint" -> json(spend(p, false));
            case "AttemptPaper" -> json(attemptPaper(p));
            case "AttemptPaperList" -> json(attemptPaperList(p));
            case "SetCourses" -> json(setCourses(p));
            case "GetUserCourses" -> json(getUserCourses(p));
            default -> notFound();
        };
    }

    // ---- actions ----

    private JSONObject register(Map<String, String> p, Map<String, Part> f) {
        String email = p.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        String password = p.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) return fail("Please enter email address and password");
        if (userByEmail(email) != null) return fail("Email address is already registered");
        User u = new User();
        do u.objectId = randomString(10); while (users.containsKey(u.objectId));
        u.userId = nextUserId++;
        u.email = email;
        u.password = password;
        u.firstName = p.getOrDefault("firstname", "");
        u.mobile = p.getOrDefault("mobileno", "");
        users.put(u.objectId, u);
        storeImage(u, f.get("userImage"));
        String token = randomString(24);
        verifyTokens.put(token, u.objectId);
        mail(email, "Verify your email", baseUrl() + "verify?token=" + token);
        return ok("Registered successfully, please verify your email address");
    }

    private JSONObject login(Map<String, String> p) {
        User u = userByEmail(p.getOrDefault("email", ""));
        if (u == null || !u.password.equals(p.get("password"))) return fail("Invalid email or password");
        if (p.containsKey("device_token")) u.deviceToken = p.get("device_token");
        return obj("status", 0, "message", "Login successful", "result", record(u));
    }

    private JSONObject forgotPassword(Map<String, String> p) {
        User u = userByEmail(p.getOrDefault("email", ""));
        if (u == null) return fail("No account found for this email address");
        String token = randomString(24);
        resetTokens.put(token, u.objectId);
        mail(u.email, "Reset your password", baseUrl() + "reset?token=" + token);
        return ok("Password reset mail sent");
    }

    private JSONObject profileUpdate(Map<String, String> p, Map<String, Part> f) {
        User u = user(p);
        if (u == null) return fail(UNKNOWN_USER);
        Map<String, Consumer<String>> setters = Map.of(
                "firstname", v -> u.firstName = v, "mobileno", v -> u.mobile = v,
                "gender", v -> u.gender = v, "education", v -> u.education = v,
                "course", v -> u.course = v, "fullnameOfCollage", v -> u.collage = v,
                "CollageState", v -> u.state = v, "CollageCity", v -> u.city = v,
                "isProfileCompleted", v -> u.isProfileCompleted = v);
        p.forEach((name, value) -> {
            Consumer<String> setter = setters.get(name);
            if (setter != null) setter.accept(value);
        });
        storeImage(u, f.get("ProfileImg"));
        return obj("status", 0, "message", "Profile updated successfully", "result", record(u));
    }

    /** Every reply is status 0: the app tells the outcomes apart by the message text. */
    private JSONObject addReferrer(Map<String, String> p) {
        String code = p.getOrDefault("ReferralCode", "").trim();
        if (code.isEmpty()) return ok("Please enter referrer code");
        User u = user(p);
        if (u == null) return ok(UNKNOWN_USER);
        if (u.referrerApplied) return ok("You are already apply referrer code");
        if (code.equals(u.objectId)) return ok("You are not referrer by self");
        User referrer = users.get(code);
        if (referrer == null) return ok(UNKNOWN_USER);
        u.referrerApplied = true;
        referrer.points += REFERRER_POINTS;
        return ok("Referral code applied successfully");
    }

    private JSONObject pdfLink(String key) {
        String file = key.isEmpty() ? null : notes.optString(key, null);
        if (file == null) return ok("Note not found");
        return obj("status", 0, "mainlink", baseUrl() + "notes/", "url", file);
    }

    private JSONObject checkPaper(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail(UNKNOWN_USER);
        return u.unlocked.contains(p.getOrDefault("paperNo", "")) ? ok("Paper is unlocked.") : fail("Paper is locked");
    }

    /** unlockPaper (unlock = true) or reedemPoint: takes reedemValue points when the user has them. */
    private JSONObject spend(Map<String, String> p, boolean unlock) {
        User u = user(p);
        if (u == null) return fail(UNKNOWN_USER);
        String paperNo = p.getOrDefault("paperNo", "");
        if (unlock && paperNo.isEmpty()) return fail("Please select a paper");
        int value;
        try {
            value = Integer.parseInt(p.getOrDefault("reedemValue", "").trim());
        } catch (NumberFormatException e) {
            return fail("Invalid reedemValue");
        }
        if (value < 0) return fail("Invalid reedemValue");
        if (unlock && u.unlocked.contains(paperNo)) return ok("Paper unlocked successfully"); // never charged twice
        if (u.points < value)
            return fail(unlock ? "You don't have enough reward points to unlock this paper" : "You don't have enough reward points");
        u.points -= value;
        if (!unlock) return ok("Points redeemed successfully");
        u.unlocked.add(paperNo);
        return ok("Paper unlocked successfully");
    }

    private JSONObject attemptPaper(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail(UNKNOWN_USER);
        JSONObject paper;
        try {
            paper = new JSONObject(p.getOrDefault("paper", ""));
        } catch (JSONException e) {
            return fail("Invalid paper data");
        }
        if (!paper.has("paperNo")) put(paper, "paperNo", p.getOrDefault("paperNo", ""));
        String paperNo = paper.optString("paperNo");
        for (int i = 0; i < u.attempts.size(); i++) {
            if (u.attempts.get(i).optString("paperNo").equals(paperNo)) {
                u.attempts.set(i, paper);   // a new attempt of the same paper replaces the earlier one
                return ok("Paper submitted successfully");
            }
        }
        u.attempts.add(paper);
        return ok("Paper submitted successfully");
    }

    private JSONObject attemptPaperList(Map<String, String> p) {
        User u = user(p);
        return u == null ? fail(UNKNOWN_USER) : obj("status", 0, "result", new JSONArray(u.attempts));
    }

    private JSONObject setCourses(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail(UNKNOWN_USER);
        if (!p.containsKey("courses")) return fail("Please select atleast one course");
        u.setCourses = p.get("courses");
        return ok("Courses saved");
    }

    private JSONObject getUserCourses(Map<String, String> p) {
        User u = user(p);
        if (u == null) return fail(UNKNOWN_USER);
        return obj("status", 0, "result", obj("setcourses", u.setCourses == null ? JSONObject.NULL : u.setCourses));
    }

    // ---- pages and files ----

    private Reply verify(String token) {
        User u = token == null ? null : users.get(verifyTokens.get(token));
        if (u == null) return html(404, "This verification link is invalid.");
        u.emailVerified = true;
        return html(200, "Your email address " + u.email + " is verified. You can now log in.");
    }

    /** The reset link shows a form; posting it (token, password) sets the new password. */
    private Reply reset(String token, String password) {
        User u = token == null ? null : users.get(resetTokens.get(token));
        if (u == null) return html(404, "This reset link is invalid or has already been used.");
        if (password == null || password.isEmpty()) {
            return html(200, "<form method=\"post\" action=\"reset\"><input type=\"hidden\" name=\"token\" value=\""
                    + token + "\">New password: <input type=\"password\" name=\"password\"> <button>Save</button></form>");
        }
        u.password = password;
        resetTokens.remove(token);
        return html(200, "Your password has been changed. You can now log in.");
    }

    private Reply file(Path dir, String name) {
        Path file = dir.resolve(name).normalize();
        if (name.isEmpty() || !file.getParent().equals(dir.normalize()) || !Files.isRegularFile(file)) return notFound();
        try {
            return new Reply(200, mimeType(name, null), Files.readAllBytes(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void storeImage(User u, Part part) {
        if (part == null) return;
        images.put(u.objectId, new Part(part.name(), part.filename(), mimeType(part.filename(), part.contentType()), part.data()));
        u.image = baseUrl() + "images/" + u.objectId;
    }

    // ---- state helpers ----

    /** The user named by objectid; a user_id, when given, must be that user's. */
    private User user(Map<String, String> p) {
        User u = users.get(p.getOrDefault("objectid", ""));
        String userId = p.getOrDefault("user_id", "").trim();
        return u != null && !userId.isEmpty() && !userId.equals(String.valueOf(u.userId)) ? null : u;
    }

    private User userByEmail(String email) {
        String wanted = email.trim().toLowerCase(Locale.ROOT);
        return users.values().stream().filter(u -> u.email.equals(wanted)).findFirst().orElse(null);
    }

    private User knownUser(String email) {
        User u = userByEmail(email);
        if (u == null) throw new IllegalArgumentException("No user with email " + email);
        return u;
    }

    private JSONObject record(User u) {
        return obj("objectid", u.objectId, "user_id", u.userId, "email", u.email, "username", u.email,
                "FirstName", u.firstName, "Mobile", u.mobile, "Gender", u.gender, "emailVerified", u.emailVerified,
                "City", u.city, "Course", u.course, "Education", u.education, "Collage", u.collage, "State", u.state,
                "isProfileCompleted", u.isProfileCompleted, "Image", u.image,
                "papers", new JSONArray(u.unlocked).toString());
    }

    private void mail(String to, String subject, String link) {
        String line = "[mail] to " + to + ": " + subject + ": " + link;
        mails.add(new Mail(to, link, line));
        System.out.println(line);
    }

    private String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    // ---- JSON and reply helpers (android's org.json throws checked exceptions) ----

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject ok(String message) {
        return obj("status", 0, "message", message);
    }

    private static JSONObject fail(String message) {
        return obj("status", 1, "message", message);
    }

    private static Reply json(JSONObject body) {
        return json(200, body);
    }

    private static Reply json(int code, JSONObject body) {
        return new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(UTF_8));
    }

    private static Reply html(int code, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Account</title></head><body>"
                + body + "</body></html>";
        return new Reply(code, "text/html; charset=utf-8", page.getBytes(UTF_8));
    }

    private static Reply notFound() {
        return json(404, fail("Not found"));
    }

    private static String mimeType(String filename, String declared) {
        if (declared != null && !declared.isBlank() && !declared.startsWith("application/octet-stream")) return declared;
        String guessed = filename == null ? null : URLConnection.guessContentTypeFromName(filename.toLowerCase(Locale.ROOT));
        return guessed != null ? guessed : "application/octet-stream";
    }

    // ---- request parsing ----

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(\"([^\"]+)\"|[^;\\s]+)");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$");

    /** Splits a multipart/form-data body into parts (name, optional filename, content type, bytes). */
    private static List<Part> parseMultipart(byte[] body, String contentType) {
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) throw new IllegalArgumentException("multipart request without a boundary");
        String boundary = b.group(2) != null ? b.group(2) : b.group(1);
        byte[] delimiter = ("--" + boundary).getBytes(ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (headersEnd < 0) break;
            String headers = new String(body, start, headersEnd - start, UTF_8);
            int dataStart = headersEnd + 4;
            int end = indexOf(body, next, dataStart);
            if (end < 0) break;
            Matcher name = NAME.matcher(headers), filename = FILENAME.matcher(headers), type = PART_TYPE.matcher(headers);
            if (name.find()) {
                parts.add(new Part(name.group(1), filename.find() ? filename.group(1) : null,
                        type.find() ? type.group(1) : null, Arrays.copyOfRange(body, dataStart, end)));
            }
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
