/*
 * Handles the two push intents by action and ignores any other. A registration stores the token in
 * the app-level preferences that AppConfig reads at start, so a stored token stops further
 * registration requests. A message bumps the unread counter and sets the flags in the user's
 * preferences through one editor, then builds a notification. The preference writes are applied
 * before the notification is posted, and the notification carries every extra of the message on to
 * SplashActivity.
 */
package com.obtario;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

/**
 * Receives the push service's intents: REGISTRATION stores the device token, RECEIVE counts the
 * message for the inbox badge, flags a new version and posts a notification that opens
 * SplashActivity with the message's extras.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * The same id names the channel that is created and the channel the builder posts to, so both
     * must use this one string.
     */
    private static final String CHANNEL_ID = "inbox";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            String token = intent.getStringExtra("registration_id");
            if (token != null) {
                // A registration without a token leaves the stored value unchanged, so AppConfig
                // asks again at the next start.
                AppConfig.preferencePutString(Constants.DEVICE_TOKEN, token);
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            // Falls back to an empty bundle when the message has no extras, so containsKey and
            // putExtras below never get null.
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            SharedPreferences.Editor editor = Utils.getPreferences(context).edit()
                    .putInt(Constants.NEW_NOTIFICATION_COUNTER, Utils.getNotificationCounter(context) + 1)
                    .putBoolean(Constants.IS_NEW_NOTIFICATION, true);
            // Only the key's presence counts and its value is ignored; a message without it leaves
            // an earlier flag in place.
            if (extras.containsKey(Constants.NEW_UPDATE_FOUND)) {
                editor.putBoolean(Constants.NEW_UPDATE_FOUND, true);
            }
            editor.apply();
            showNotification(context, extras);
        }
    }

    private void showNotification(Context context, Bundle extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists changes nothing, so this can run for every
        // message.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Inbox", NotificationManager.IMPORTANCE_DEFAULT));

        Intent splash = new Intent(context, SplashActivity.class);
        splash.putExtras(extras);
        splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current milliseconds, cut to an int, serve as both the notification id and the
        // request code. Each message therefore gets its own notification and its own
        // PendingIntent, instead of updating the extras of the previous one.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, splash,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.inbox)
                .setContentTitle(extras.getString("title"))
                .setContentText(extras.getString("short_msg"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
