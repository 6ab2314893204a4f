package com.obtario;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obtario.utils.Constants;

/**
 * The application: keeps app-level values (the push device token) in its own preferences, apart
 * from the user's, so a logout does not wipe them. At start it asks the push service for a
 * registration while no device token is stored.
 */
public class AppConfig extends Application {

    /**
     * Separate from the user's preferences, so clearing those at logout leaves the device token in
     * place.
     */
    private static final String PREF_NAME = "obtario_app";
    private static AppConfig mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the token check below, because every static preference helper reaches the
        // preferences through mInstance.
        mInstance = this;
        // An empty stored value means no token yet, so a registration is requested at every start
        // until PushReceiver stores one.
        if (preferenceGetString(Constants.DEVICE_TOKEN, "").equals("")) {
            registerForPush();
        }
    }

    public static AppConfig getInstance() {
        return mInstance;
    }

    private static SharedPreferences getPreferences() {
        return mInstance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String preferenceGetString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public static void preferencePutString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * The push service answers with a REGISTRATION broadcast, which PushReceiver stores.
     */
    private void registerForPush() {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        // The pending intent in "app" lets the push service identify the calling package.
        intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("sender", getString(R.string.gcm_sender_id));
        // A failed start is only logged; with no token stored, the next start tries again.
        try {
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
