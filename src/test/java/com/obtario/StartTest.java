/*
 * Robolectric tests of how the splash screen routes the app. The next screen depends on the stored
 * object id and the email-verified preference, and a touch must end the wait early. Launch extras
 * with "type" "1" either show a toast when logged out or open home when logged in.
 */
package com.obtario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends JobTestBase {

    @Test
    public void newUserEndsOnLoginScreen() {
        phone.launch(new Intent(phone.app(), SplashActivity.class));
        // The splash is left to finish through settle(1300) instead of a touch, so the delayed
        // path is the one covered here.
        phone.settle(1300);
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.find("editTextLoginEmail");
        phone.find("editTextLoginPW");
        phone.find("buttonLogin");
        phone.find("btnSignUp");
    }

    @Test
    public void storedVerifiedUserEndsOnHomeScreen() {
        // Both preferences are needed: an object id alone does not reach home unless verification
        // is "true".
        Utils.saveSharePref(phone.app(), Constants.PARSE_OBJECT_ID, "abc");
        Utils.saveSharePref(phone.app(), Constants.LOGIN_REGISTER.IS_EMAIL_VERIFIED, "true");
        phone.launch(new Intent(phone.app(), SplashActivity.class));
        phone.touch();
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(9, ((android.widget.GridView) phone.find("gridViewHomeMenuList")).getAdapter().getCount());
    }

    @Test
    public void unverifiedStoredUserGoesToLogin() {
        Utils.saveSharePref(phone.app(), Constants.PARSE_OBJECT_ID, "abc");
        Utils.saveSharePref(phone.app(), Constants.LOGIN_REGISTER.IS_EMAIL_VERIFIED, "false");
        phone.launch(new Intent(phone.app(), SplashActivity.class));
        phone.touch();
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void touchSkipsTheWait() throws InterruptedException {
        Activity splash = phone.launch(new Intent(phone.app(), SplashActivity.class));
        long start = System.currentTimeMillis();
        // A single ACTION_DOWN is dispatched at (5,5). The loop idles the main looper every 10 ms
        // for up to 2 s, and the 500 ms bound shows that the touch cut the wait short.
        splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        while (!splash.isFinishing() && System.currentTimeMillis() - start < 2000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(System.currentTimeMillis() - start < 500);
        phone.settle();
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void notificationOfTypeOneOnlyToastsWhenLoggedOut() {
        phone.launch(new Intent(phone.app(), SplashActivity.class).putExtra("type", "1").putExtra("title", "t"));
        phone.touch();
        // A logged-out type-1 launch opens no activity at all and only shows the toast.
        assertNull(phone.top());
        assertEquals("You are not login in in Application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationOfTypeOneOpensHomeWhenLoggedIn() {
        Utils.saveSharePref(phone.app(), Constants.PARSE_OBJECT_ID, "abc");
        Utils.saveSharePref(phone.app(), Constants.LOGIN_REGISTER.IS_EMAIL_VERIFIED, "true");
        phone.launch(new Intent(phone.app(), SplashActivity.class).putExtra("type", "1"));
        phone.touch();
        assertEquals(MainActivity.class, phone.top().getClass());
        // isFinishing being false confirms that the home screen stays open.
        assertFalse(phone.top().isFinishing());
    }
}
