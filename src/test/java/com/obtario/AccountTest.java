/*
 * Drives the app's account screens under Robolectric against the HTTP server that JobTestBase
 * starts. It covers sign-up with a camera or gallery picture, login checks, email verification,
 * password reset, logout and push-token registration. Tests tap and type on views found by id or
 * text, then check field errors, toasts, the top activity, shared preferences and what the server
 * recorded. Verification fetches the link the server keeps for an email, as a mail reader would.
 */
package com.obtario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class AccountTest extends JobTestBase {

    /**
     * Null when the field shows no error, so tests can assert both a message and its absence.
     */
    private String error(String id) {
        CharSequence error = ((TextView) phone.find(id)).getError();
        return error == null ? null : error.toString();
    }

    private String text(int res) {
        return phone.app().getString(res);
    }

    /**
     * Reads a whole response body; used to open verification links and to download the stored
     * profile picture.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The touch moves past the splash screen; callers then expect the login screen.
     */
    private void openLogin() {
        phone.launch(new Intent(phone.app(), SplashActivity.class));
        phone.touch();
    }

    /**
     * Password and confirmation match here; a test that wants a mismatch retypes the confirmation
     * afterwards.
     */
    private void fill(String email) {
        phone.type("editTextRegisterFirstNm", "Asha");
        phone.type("editTextRegisterMobile", "9876543210");
        phone.type("editTextRegisterEmail", email);
        phone.type("editTextRegisterPassword", "secret1");
        phone.type("editTextRegisterConfirmPassword", "secret1");
    }

    /**
     * Checks the action of the intent the chosen source sent, then answers it with RESULT_OK and
     * the data a camera or gallery would return.
     */
    private void pickPicture(String source, String action, Intent data) {
        phone.tap("textViewRegisterBrowseImg");
        phone.tap(source);
        assertEquals(action, phone.lastExternal().getAction());
        phone.answer(Activity.RESULT_OK, data);
    }

    /** Registers and verifies by the mailed link, then logs in; returns the served picture. */
    private byte[] registerAndLogIn(String email) throws Exception {
        phone.tap("buttonRegister");
        phone.find("Kindly check your Inbox / SPAM folder");
        phone.tap("OK");
        assertEquals(LoginActivity.class, phone.top().getClass());
        // The link must be opened before logging in, because the server refuses unverified
        // accounts at login.
        fetch(server.lastLink(email));
        logIn(email);
        // The picture URL is read from preferences saved at login, so the bytes are what the
        // server stored.
        return fetch(Utils.getSharePref(phone.app(), Constants.LOGIN_REGISTER.IMAGE));
    }

    /**
     * An empty form reports the missing picture by toast and marks the required fields. The camera
     * returns an 8 by 6 bitmap in the data extra, so a served picture 8 pixels wide shows that
     * this picture was uploaded.
     */
    @Test
    public void registerWithCameraPicture() throws Exception {
        openLogin();
        phone.tap("btnSignUp");
        phone.tap("buttonRegister");
        assertEquals("Please select profile image", phone.newToast());
        assertEquals(text(R.string.error_field_required), error("editTextRegisterFirstNm"));
        assertEquals(text(R.string.error_field_required), error("editTextRegisterEmail"));

        pickPicture("Camera", MediaStore.ACTION_IMAGE_CAPTURE,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        fill("asha@mail.example");
        byte[] picture = registerAndLogIn("asha@mail.example");
        assertEquals(8, BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth());
    }

    /**
     * The address is registered first so the app later meets a taken email; the 5 by 5 PNG is what
     * the gallery returns.
     */
    @Test
    public void registerMarksBadFieldsAndShowsServerMessageKeepingGalleryPicture() throws Exception {
        registerVerified("known@mail.example", false);
        File png = new File(phone.app().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openLogin();
        phone.tap("btnSignUp");
        pickPicture("Gallery", Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(png)));

        // Both faults are flagged in one tap; the mismatch error sits on the password field, not
        // on the confirmation.
        fill("asha.mail.example");
        phone.type("editTextRegisterConfirmPassword", "secret2");
        phone.tap("buttonRegister");
        assertEquals(text(R.string.error_invalid_email), error("editTextRegisterEmail"));
        assertEquals(text(R.string.error_invalid_confirm_password), error("editTextRegisterPassword"));

        fill("known@mail.example");
        phone.tap("buttonRegister");
        assertEquals("Email address is already registered", phone.newToast());
        assertEquals(RegisterActivity.class, phone.top().getClass());

        // Only the email changes; the picture chosen before the failed attempt must still be
        // uploaded byte for byte.
        phone.type("editTextRegisterEmail", "new@mail.example");
        assertArrayEquals(Files.readAllBytes(png.toPath()), registerAndLogIn("new@mail.example"));
    }

    /**
     * The account is registered without verifying. Fields are checked one at a time: empty email,
     * then a badly formed one, then a mixed-case valid email passes while a short password is
     * flagged.
     */
    @Test
    public void loginChecksFieldsOneAtATimeAndNeedsVerifiedEmail() throws Exception {
        post("register", "email", "ravi@mail.example", "password", "secret1", "firstname", "Ravi", "mobileno", "9000000001");
        openLogin();
        phone.tap("buttonLogin");
        assertEquals(text(R.string.error_field_required), error("editTextLoginEmail"));
        phone.type("editTextLoginEmail", "ravi.mail.example");
        phone.tap("buttonLogin");
        assertEquals("Invalid email address", error("editTextLoginEmail"));
        phone.type("editTextLoginEmail", "Ravi@Mail.example");
        phone.type("editTextLoginPW", "abc");
        phone.tap("buttonLogin");
        assertNull(error("editTextLoginEmail"));
        assertEquals(text(R.string.error_invalid_password), error("editTextLoginPW"));

        phone.type("editTextLoginPW", "wrong12");
        phone.tap("buttonLogin");
        assertEquals("Invalid email or password", phone.newToast());
        phone.type("editTextLoginPW", "secret1");
        phone.tap("buttonLogin");
        assertEquals("Email is not verified, Please verify your email address first", phone.newToast());
        assertEquals(LoginActivity.class, phone.top().getClass());

        // The same tap now logs in, as the fields still hold the credentials; the saved email is
        // the registered lower-case form, not the case that was typed.
        fetch(server.lastLink("ravi@mail.example"));
        phone.tap("buttonLogin");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("Ravi", Utils.getSharePref(phone.app(), Constants.LOGIN_REGISTER.FIRST_NAME));
        assertEquals("9000000001", Utils.getSharePref(phone.app(), Constants.LOGIN_REGISTER.MOBILE));
        assertEquals("ravi@mail.example", Utils.getSharePref(phone.app(), Constants.LOGIN_REGISTER.EMAIL));
    }

    /**
     * Reset uses the login screen's email field with the same checks; only a known address makes
     * the server record a reset link.
     */
    @Test
    public void forgotPasswordMailsAKnownEmail() throws Exception {
        registerVerified("mina@mail.example", false);
        openLogin();
        phone.tap("textViewLoginForgotPW");
        assertEquals(text(R.string.error_field_required), error("editTextLoginEmail"));
        phone.type("editTextLoginEmail", "mina.mail.example");
        phone.tap("textViewLoginForgotPW");
        assertEquals(text(R.string.error_invalid_email), error("editTextLoginEmail"));
        phone.type("editTextLoginEmail", "nobody@mail.example");
        phone.tap("textViewLoginForgotPW");
        assertEquals("No account found for this email address", phone.newToast());
        phone.type("editTextLoginEmail", "mina@mail.example");
        phone.tap("textViewLoginForgotPW");
        assertEquals("Mail has been sent to mina@mail.example", phone.newToast());
        assertTrue(server.lastLink("mina@mail.example").contains("/reset?token="));
    }

    /**
     * Logout blanks the stored object id but keeps the device token, and logging in again still
     * works.
     */
    @Test
    public void logoutFromDrawerClearsUserAndKeepsDeviceToken() throws Exception {
        signIn("lee@mail.example", false);
        String token = AppConfig.preferenceGetString("deviceToken", "");
        phone.tap("Open navigation drawer");
        phone.tap("Logout");
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals("", Utils.getSharePref(phone.app(), Constants.PARSE_OBJECT_ID));
        assertEquals(token, AppConfig.preferenceGetString("deviceToken", ""));

        phone.type("editTextLoginEmail", "lee@mail.example");
        phone.type("editTextLoginPW", "secret1");
        phone.tap("buttonLogin");
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    /**
     * The push registration start is queued before any screen opens; the token stays empty until
     * the app passes the splash screen, then carries the expected prefix.
     */
    @Test
    public void appRegistersForPushAndStoresTheToken() {
        assertEquals("com.google.android.c2dm.intent.REGISTER",
                shadowOf(phone.app()).peekNextStartedService().getAction());
        assertEquals("", AppConfig.preferenceGetString("deviceToken", ""));
        openLogin();
        assertTrue(AppConfig.preferenceGetString("deviceToken", "").startsWith("gcm-"));
    }
}
