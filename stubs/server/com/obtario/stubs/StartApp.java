/*
 * The start command: starts the stand-ins on this machine (the app's server, the push service and
 * an SMTP server for the team's mail), then launches SplashActivity under Robolectric as a phone
 * would and prints the screen it reached. Commands read from standard input drive the app as a
 * person would (see HELP); without input it prints the first screen and stops.
 */
package com.obtario.stubs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.obtario.SplashActivity;
import com.obtario.utils.Constansts;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import jakarta.mail.internet.MimeMessage;

public class StartApp {

    static final String HELP = "commands: show | type <id> <text> | tap <id or text> | touch | back"
            + " | picture (answers the camera) | answer ok|cancel | push <title>|<short>|<long>[|update]"
            + " | notification (taps the newest) | mails | points <email> [n to add] | open <link, or an email for its last mailed link> | wait <seconds> | quit";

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
                    Intent data = new Intent();
                    data.putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
                    phone.answer(Activity.RESULT_OK, data);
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
                    if (parts.length > 3) {
                        message.putString(Constansts.NEW_UPDATE_FOUND, "1");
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
                    String link = words[1].contains("@") ? server.lastLink(words[1]) : words[1];
                    HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
                    System.out.println("[browser] " + link + " -> HTTP " + connection.getResponseCode());
                    connection.disconnect();
                    return;
                case "wait":
                    phone.settle(1000 * Long.parseLong(words[1]));
                    break;
                default:
                    System.out.println(HELP);
                    return;
            }
            print(phone);
        }

        private final Set<Phone.Request> told = new HashSet<>();

        private void print(Phone phone) {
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
