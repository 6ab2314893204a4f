/*
 * Shows a splash layout while a background thread waits up to a second, checking every 100 ms, and
 * a touch ends the wait early by clearing the shared active flag. When the wait ends, the routing
 * step is posted to the UI thread. With no intent extras, the stored device token is logged and
 * the user goes to the main screen if logged in, otherwise to login. With extras, a type value of
 * "1" opens the main screen only for a logged-in user, and any other or missing type routes as in
 * the no-extras case. Each route that opens a screen also finishes the splash.
 */
package com.obtario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

public class SplashActivity extends Activity {

    // Constants
    private static final int SPLASH_SCREEN_TIMEOUT = 1000;

    // Current state of the screen
    private volatile boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);


        Thread splashThread = new Thread() {

            @Override
            public void run() {

                try {

                    int waited = 0;

                    // waited grows only while still active, so a touch ends the loop at the next
                    // check. Example: a touch at 350 ms exits after the sleep that ends near 400
                    // ms, not at 1000 ms.
                    while (active && (waited < SPLASH_SCREEN_TIMEOUT)) {

                        sleep(100);

                        if (active) {
                            waited += 100;
                        }
                    }

                } catch (InterruptedException e) {

                } finally {

                    // Deactivate screen
                    active = false;
                    // Continue to the next screen once the wait ends or the user skips it.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A splash the user has already closed opens no next screen.
                            if (isFinishing()) return;
                            Bundle bundle = getIntent().getExtras();
                            if (bundle != null) {
                                try {
                                    bundle.get("title");
                                    bundle.get("short_msg");
                                    bundle.get("long_msg");

                                    // Compared through toString, so a type stored as the string
                                    // "1" or as a number that prints as 1 both take the first
                                    // branch.
                                    Object type = bundle.get("type");
                                    if (type != null) {
                                        if (type.toString().equals("1")) {

                                            if (Utils.checkIfUserIsAlreadyLogin(SplashActivity.this)) {

                                                startActivity(new Intent(getBaseContext(), MainActivity.class));
                                                finish();
                                            } else {
                                                // A user who is not logged in gets only a toast
                                                // here, with no login screen started, and the splash
                                                // still closes below.
                                                Toast.makeText(SplashActivity.this, "You are not login in in Application", Toast.LENGTH_SHORT).show();
                                            }

                                            finish();

                                        } else {
                                            if (Utils.checkIfUserIsAlreadyLogin(SplashActivity.this)) {

                                                startActivity(new Intent(getBaseContext(), MainActivity.class));
                                            } else {
                                                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                                            }
                                            finish();
                                        }
                                    } else {
                                        if (Utils.checkIfUserIsAlreadyLogin(SplashActivity.this)) {

                                            startActivity(new Intent(getBaseContext(), MainActivity.class));
                                        } else {

                                            startActivity(new Intent(getBaseContext(), LoginActivity.class));
                                        }

                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }



                            } else {

                                // Without extras the saved device token is read with an empty
                                // default and only written to the log before routing.
                                String DeviceToken = AppConfig.preferenceGetString(Constants.DEVICE_TOKEN, "");

                                Log.e("Spl ", " DeviceToken " + DeviceToken);


                                if (Utils.checkIfUserIsAlreadyLogin(SplashActivity.this)) {

                                    startActivity(new Intent(getBaseContext(), MainActivity.class));
                                } else {
                                    startActivity(new Intent(getBaseContext(), LoginActivity.class));
                                }
                                finish();
                            }

                        }
                    });

                }
            }
        };

        splashThread.start();

    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {

        // Only the initial press skips the wait; returning true consumes every touch event on this
        // screen.
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            active = false;
        }

        return true;
    }

}
