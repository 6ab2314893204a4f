package com.obtario;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obtario.stubs.AppServer;
import com.obtario.stubs.Phone;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Starts the server stand-in and a phone for each test, and signs users in through the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected AppServer server;
    protected Phone phone;

    @Before
    public void startStandIns() {
        server = new AppServer("stubs/server/data.json");
        server.start(0);
        System.setProperty("obtario.base_url", server.baseUrl());
        phone = new Phone();
    }

    @After
    public void stopStandIns() {
        server.stop();
        System.clearProperty("obtario.base_url");
    }

    /** Posts a form to the server stand-in as a browser or another phone would. */
    protected JSONObject post(String action, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Names and values alternate, and only the values are URL-encoded. An odd count throws at
        // i + 1. For example, ("email", "a@b", "password", "x") becomes "email=a%40b&password=x".
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + action).openConnection();
        // Writing a body with doOutput set makes HttpURLConnection send a POST instead of a GET.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter returns the whole body as one token. An empty body makes next()
            // throw, and a non-2xx status makes getInputStream throw before that.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Registers a user on the server and opens the verification link; returns its object id. */
    protected String registerVerified(String email, boolean completeProfile) throws Exception {
        // This password must match the one logIn types.
        post("register", "email", email, "password", "secret1", "firstname", "Asha", "mobileno", "9876543210");
        // Opening the link recorded for this email verifies the address, as a user clicking it
        // would. The body is not read.
        new URL(server.lastLink(email)).openStream().close();
        JSONObject user = post("login", "email", email, "password", "secret1", "device_token", "t").getJSONObject("result");
        if (completeProfile) {
            // These values are what ProfileTest expects to find in the pickers of a completed
            // profile.
            post("profileupdate", "objectid", user.getString("objectid"), "education", "B.Pharm",
                    "course", "B.Pharm Sem-1", "fullnameOfCollage", "Pharmacy College", "CollageState", "Gujarat",
                    "CollageCity", "Surat", "isProfileCompleted", "1");
        }
        return user.getString("objectid");
    }

    /** Starts the app and logs in through the login screen; ends on MainActivity. */
    protected void logIn(String email) {
        phone.launch(new Intent(phone.app(), SplashActivity.class));
        // The touch skips the splash wait; StartTest checks this.
        phone.touch();
        phone.type("editTextLoginEmail", email);
        phone.type("editTextLoginPW", "secret1");
        phone.tap("buttonLogin");
        // Asserted here so a failed login stops at its cause and not at a later find.
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    /** A verified user, signed in through the app; returns its object id. */
    protected String signIn(String email, boolean completeProfile) throws Exception {
        String objectId = registerVerified(email, completeProfile);
        logIn(email);
        assertEquals(objectId, Utils.getSharePref(phone.app(), Constants.PARSE_OBJECT_ID));
        return objectId;
    }

    /** Opens a screen of SecondActivity as the home tiles and the drawer do. */
    protected SecondActivity openScreen(int screen) {
        // The number picks the screen. These tests use 1 for profile, 4 for papers, 7 for
        // delights, 8 for reward points, 9 for invite and 11 for the report card.
        phone.launch(new Intent(phone.app(), SecondActivity.class).putExtra("ShowFragment", screen));
        return (SecondActivity) phone.top();
    }
}
