/*
 * The start command: starts the stand-ins on this machine (the app's server, the push service and
 * an SMTP server for the team's mail), then launches SplashActivity under Robolectric as a phone
 * would and prints the screen it reached. Commands read from standard input drive the app as a
 * person would (see HELP); without input it prints the first screen and stops.
 */
package com.obtario.stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.obtario.SplashActivity;
import com.obtario.utils.Constants;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.mail.internet.MimeMessage;

/**
 * Runs a scripted session with the app as a JUnit test under Robolectric: main runs Session
 * through JUnitCore, prints each failure's trace and exits with 0 on success or 1 otherwise.
 * Session starts the app server and an SMTP server on free ports and publishes their addresses as
 * system properties before SplashActivity is launched. It then reads one command per line, applies
 * it to the Phone, the server or the SMTP inbox, and prints the screen. The servers are stopped in
 * finally, even when the loop ends early because the app's last screen closed.
 */
public class StartApp {

    static final String HELP = "commands: show | type <id> <text> | tap <id, text, description or link> | touch | back"
            + " | picture (answers the camera or gallery) | answer ok|cancel | push <title>|<short>|<long>[|update][|<key>=<value>]"
            + " | notification (taps the newest) | mails | points <email> [n to add] | open <link, or an email for its last mailed link>"
            + " | submit <field>=<value> ... (sends the form of the page last opened) | wait <seconds> | quit";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Session {

        @Test
        public void run() throws Exception {
            AppServer server = new AppServer("stubs/server/data.json");
            server.start(Integer.getInteger("server.port", 0));
            System.setProperty("obtario.base_url", server.baseUrl());
            // GMail logs in (AUTH) with the app's own account: any login is taken.
            GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                    .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
            smtp.start();
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
            System.out.println("[server] " + server.baseUrl() + "  [smtp] 127.0.0.1:" + smtp.getSmtp().getPort());
            try {
                Phone phone = new Phone();
                phone.launch(new Intent(phone.app(), SplashActivity.class));
                phone.settle(1500);
                print(phone);
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                String line;
                while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    System.out.println("> " + line);
                    try {
                        run(phone, server, smtp, line.trim());
                    } catch (Exception e) {
                        System.out.println("! " + e.getMessage());
                    }
                    if (phone.top() == null) {
                        System.out.println("[phone] the app's last screen has closed");
                        break;
                    }
                }
            } finally {
                smtp.stop();
                server.stop();
            }
        }

        private void run(Phone phone, AppServer server, GreenMail smtp, String line) throws Exception {
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "show":
                    break;
                case "type":
                    phone.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "tap":
                    phone.tap(line.substring(4).trim());
                    break;
                case "touch":
                    phone.touch();
                    break;
                case "back":
                    phone.back();
                    break;
                case "picture":
                    phone.picture();
                    break;
                case "answer":
                    phone.answer(words[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
                    break;
                case "push":
                    String[] parts = line.substring(5).split("\\|");
                    Bundle message = new Bundle();
                    message.putString("title", parts[0]);
                    message.putString("short_msg", parts.length > 1 ? parts[1] : "");
                    message.putString("long_msg", parts.length > 2 ? parts[2] : "");
                    for (int i = 3; i < parts.length; i++) {
                        String[] data = parts[i].split("=", 2);
                        message.putString(data.length > 1 ? data[0] : Constants.NEW_UPDATE_FOUND, data.length > 1 ? data[1] : "1");
                    }
                    server.deliverNotification(parts[0], message.getString("short_msg"), message.getString("long_msg"));
                    PushService.deliver(phone.app(), message);
                    phone.settle();
                    break;
                case "notification":
                    phone.tapNotification();
                    break;
                case "mails":
                    for (String mail : server.mails()) {
                        System.out.println(mail);
                    }
                    for (MimeMessage mail : smtp.getReceivedMessages()) {
                        System.out.println("[smtp] to " + mail.getAllRecipients()[0] + ": " + mail.getSubject()
                                + " - " + GreenMailUtil.getBody(mail).trim());
                    }
                    return;
                case "points":
                    if (words.length > 2) {
                        server.addPoints(words[1], Integer.parseInt(words[2]));
                    }
                    System.out.println("[server] " + words[1] + " has " + server.points(words[1]) + " points");
                    return;
                case "open":
                    browse(words[1].contains("@") ? server.lastLink(words[1]) : words[1], null);
                    return;
                case "submit":
                    if (form == null) {
                        System.out.println("! the page last opened has no form");
                        return;
                    }
                    Map<String, String> fields = new LinkedHashMap<>(form);
                    for (String field : line.substring(6).trim().split(" ")) {
                        String[] pair = field.split("=", 2);
                        fields.put(pair[0], pair.length > 1 ? pair[1] : "");
                    }
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
                    }
                    browse(formAction, body.toString());
                    return;
                case "wait":
                    // In step with real time for up to 15 s (the app's own threads sleep), the rest at once on the phone's clock.
                    long wait = 1000 * Long.parseLong(words[1]), real = Math.min(wait, 15000);
                    phone.settle(real);
                    phone.pass(Duration.ofMillis(wait - real));
                    break;
                default:
                    System.out.println(HELP);
                    return;
            }
            print(phone);
        }

        private static final Pattern FORM = Pattern.compile("(?is)<form[^>]*action=\"([^\"]*)\"(.*?)</form>");
        /**
         * Unlike a browser, only inputs whose type attribute comes before their name are seen, and
         * browse reads only the first form on a page.
         */
        private static final Pattern INPUT = Pattern.compile("(?is)<input[^>]*type=\"([^\"]*)\"[^>]*name=\"([^\"]*)\"(?:[^>]*value=\"([^\"]*)\")?");
        private static final Pattern PDF_TEXT = Pattern.compile("\\(([^)]*)\\)\\s*Tj");

        /** The fields of the last opened page's form, with their given values, and where it posts. */
        private Map<String, String> form;
        private String formAction;

        /** Opens a link as a browser would (posting the form body when given) and prints the page. */
        private void browse(String link, String formBody) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            if (formBody != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // String.valueOf turns a missing content type into the text null, so the startsWith
            // checks below never see a null.
            String type = String.valueOf(connection.getContentType());
            byte[] page;
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                page = in == null ? new byte[0] : in.readAllBytes();
            }
            System.out.println("[browser] " + link + " -> HTTP " + code + " " + type + ", " + page.length + " bytes");
            form = null;
            if (type.startsWith("application/pdf")) {
                Matcher text = PDF_TEXT.matcher(new String(page, StandardCharsets.ISO_8859_1));
                while (text.find()) {
                    System.out.println("[page] " + text.group(1));
                }
            } else if (type.startsWith("text/html")) {
                String html = new String(page, StandardCharsets.UTF_8).replaceAll("(?is).*<body>|</body>.*", "");
                System.out.println("[page] " + html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                Matcher found = FORM.matcher(html);
                if (found.find()) {
                    form = new LinkedHashMap<>();
                    formAction = new URL(new URL(link), found.group(1)).toString();
                    StringBuilder shown = new StringBuilder("[form] to " + formAction + ":");
                    Matcher input = INPUT.matcher(found.group(2));
                    while (input.find()) {
                        form.put(input.group(2), input.group(3) == null ? "" : input.group(3));
                        shown.append(' ').append(input.group(2)).append(" (").append(input.group(1)).append(')');
                    }
                    System.out.println(shown.append(" - send it with: submit <field>=<value> ..."));
                }
            } else {
                System.out.println("[page] " + new String(page, StandardCharsets.UTF_8));
            }
        }

        /**
         * Requests sent to other apps stay in phone.external, so this set makes print announce
         * each one only once across commands.
         */
        private final Set<Phone.Request> told = new HashSet<>();

        private void print(Phone phone) {
            if (phone.top() == null) {
                return;
            }
            for (Phone.Request request : phone.external) {
                if (told.add(request)) {
                    System.out.println("[other app] " + request.intent.getAction() + " " + request.intent.getDataString()
                            + (request.intent.getExtras() != null ? " " + request.intent.getExtras() : ""));
                }
            }
            String toast = phone.newToast();
            if (toast != null) {
                System.out.println("[toast] " + toast);
            }
            System.out.print(phone.screen());
        }
    }
}
