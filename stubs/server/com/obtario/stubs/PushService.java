/*
 * Stand-in for the GCM push service (the real one can't be had here): it answers the app's
 * REGISTER request with a REGISTRATION carrying a new device token, and delivers push messages
 * to the app's receiver, as the platform would.
 */
package com.obtario.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class PushService {

    private static final String SEND_PERMISSION = "com.google.android.c2dm.permission.SEND";

    /** Answers every REGISTER request that the app has sent since the last call. */
    public static void answerRegistrations(Application app) {
        Intent request;
        while ((request = shadowOf(app).getNextStartedService()) != null) {
            if ("com.google.android.c2dm.intent.REGISTER".equals(request.getAction())) {
                Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION");
                reply.setPackage(app.getPackageName());
                reply.putExtra("registration_id", "gcm-" + UUID.randomUUID());
                send(app, reply);
            }
        }
    }

    /** Delivers one push message with the given data (title, short_msg, long_msg, type, ...). */
    public static void deliver(Application app, Bundle data) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.setPackage(app.getPackageName());
        message.addCategory(app.getPackageName());
        message.putExtras(data);
        send(app, message);
    }

    private static void send(Application app, Intent intent) {
        // The app sends here, so it gets the send permission that Play services holds on a device.
        shadowOf(app).grantPermissions(SEND_PERMISSION);
        app.sendBroadcast(intent);
    }
}
