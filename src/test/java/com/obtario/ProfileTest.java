/*
 * These Robolectric tests drive the profile, referral, invite, reward-point and delights screens
 * through the `phone` helper and the test backend `server` inherited from JobTestBase. Each test
 * signs in, opens a screen by number with openScreen, then taps and types into views found by
 * their id names. The tests check toasts, views, external intents answered with fake results,
 * shared preferences and the backend's stored user data. Picker dialogs are read and clicked
 * through ShadowAlertDialog. The mail test starts a local GreenMail SMTP server, passes its
 * address through system properties and clears them in a finally block.
 */
package com.obtario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import jakarta.mail.internet.MimeMessage;

public class ProfileTest extends JobTestBase {

    /** Picks an item of the showing picker; returns all its items. */
    private String[] pick(String item) {
        // The newest dialog must already be showing, so the caller taps the picker's view just
        // before calling this.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.getListView();
        // All labels are copied before the click, so the full list is returned even though picking
        // an item may dismiss the dialog.
        String[] items = new String[list.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getItemAtPosition(i).toString();
        }
        list.performItemClick(null, Arrays.asList(items).indexOf(item), 0);
        // settle lets the posted work from the click run, so callers see the chosen value already
        // applied.
        phone.settle();
        return items;
    }

    private String text(String name) {
        // The gallery test also reads spinner views through this cast, so it relies on those views
        // being TextViews too.
        return ((TextView) phone.find(name)).getText().toString();
    }

    private Bitmap shownPicture() {
        // The drawable is assumed to be a BitmapDrawable; returning the Bitmap itself lets a test
        // compare instances with assertSame.
        return ((BitmapDrawable) ((ImageView) phone.find("imageViewProfileImg")).getDrawable()).getBitmap();
    }

    private void tapExpectingToast(String name, String toast) {
        phone.tap(name);
        // This reads the latest toast, so a tap that shows no toast would be compared against an
        // earlier toast.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsPickersAndSavesTheFullUpdateWithPicture() throws Exception {
        // The profile is signed in with false here, and the checks below expect an incomplete
        // profile: an error on the college name and the state picker drawn with the yellow border.
        String objectId = signIn("asha@mail.example", false);
        openScreen(1);
        assertEquals("Asha", text("editTextProfileFirstNm"));
        assertEquals("9876543210", text("editTextMobileNo"));
        assertEquals("asha@mail.example", text("editTextEmail"));
        assertNotNull(((TextView) phone.find("editFullNameOfCollage")).getError());
        // Drawables loaded from the same resource share a ConstantState, so comparing those states
        // checks the background resource without comparing Drawable instances.
        assertEquals(phone.app().getResources().getDrawable(R.drawable.round_rect_yellow_border).getConstantState(),
                phone.find("spinnerCollageState").getBackground().getConstantState());

        // Each dependent picker refuses to open before its parent is chosen, and the update is
        // refused while fields are empty; SecondActivity staying on top shows that nothing
        // navigated away.
        tapExpectingToast("spinnerCollageCity", "Please choose State first");
        tapExpectingToast("spinnerCourseDescription", "Please choose Education first");
        tapExpectingToast("buttonUpdateProfile", "Your profile is incomplete");
        assertEquals(SecondActivity.class, phone.top().getClass());

        phone.tap("spinnerCollageState");
        // A HashSet ignores the order of the state picker's items. Cities and courses are compared
        // as ordered arrays against the entry for the chosen parent.
        assertEquals(Constants.initStateAndCities().keySet(), new HashSet<>(Arrays.asList(pick("Gujarat"))));
        phone.tap("spinnerCollageCity");
        assertArrayEquals(Constants.initStateAndCities().get("Gujarat"), pick("Surat"));
        phone.tap("spinnerEducation");
        assertEquals(Constants.initEducationNCourses().keySet(), new HashSet<>(Arrays.asList(pick("M.Pharm"))));
        phone.tap("spinnerCourseDescription");
        assertArrayEquals(Constants.initEducationNCourses().get("M.Pharm"), pick("M.Pharm Sem-2"));
        phone.type("editFullNameOfCollage", "Pharmacy College");

        phone.tap("textViewUpdateImage");
        phone.tap("Camera");
        // The camera result carries its bitmap in the "data" extra. An 8x8 bitmap is answered
        // back, so a width of 8 proves the shown picture came from that result.
        assertEquals("android.media.action.IMAGE_CAPTURE", phone.lastExternal().getAction());
        phone.answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(8, shownPicture().getWidth());

        phone.tap("buttonUpdateProfile");
        // A successful save returns to MainActivity. Logging in again through the backend then
        // reads back the stored user record.
        assertEquals(MainActivity.class, phone.top().getClass());
        JSONObject user = post("login", "email", "asha@mail.example", "password", "secret1").getJSONObject("result");
        // Joining the six fields with "|" lets a single assertion show every value at once.
        // isProfileCompleted must read "1" after a full update.
        assertEquals("Gujarat|Surat|M.Pharm|M.Pharm Sem-2|Pharmacy College|1", user.getString("State") + "|"
                + user.getString("City") + "|" + user.getString("Education") + "|" + user.getString("Course") + "|"
                + user.getString("Collage") + "|" + user.getString("isProfileCompleted"));
        // The image URL is the server base plus "images/" plus the object id, and the same string
        // must also be stored in shared preferences.
        assertEquals(server.baseUrl() + "images/" + objectId, user.getString("Image"));
        assertEquals(user.getString("Image"), Utils.getSharePref(phone.app(), Constants.LOGIN_REGISTER.IMAGE));
        assertEquals("1", Utils.getSharePref(phone.app(), "isProfileCompleted"));
    }

    @Test
    public void galleryPictureIsUploadedAndACancelledPickChangesNothing() throws Exception {
        // This profile is signed in with true, and the screen opens with the stored state, city,
        // education, course and college already shown.
        String objectId = signIn("asha@mail.example", true);
        openScreen(1);
        assertEquals("Gujarat|Surat|B.Pharm|B.Pharm Sem-1|Pharmacy College", text("spinnerCollageState") + "|"
                + text("spinnerCollageCity") + "|" + text("spinnerEducation") + "|" + text("spinnerCourseDescription")
                + "|" + text("editFullNameOfCollage"));
        Bitmap before = shownPicture();
        phone.tap("imageViewProfileImg");
        phone.tap("Gallery");
        assertEquals(Intent.ACTION_PICK, phone.lastExternal().getAction());
        // A cancelled pick with null data must leave the very same Bitmap instance in the
        // ImageView.
        phone.answer(Activity.RESULT_CANCELED, null);
        assertSame(before, shownPicture());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The picture is 5 wide and 7 high, so a shown height of 7 shows the decoded image kept
        // its orientation.
        Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Robolectric's content-resolver shadow serves these PNG bytes for the content URI, so the
        // gallery result can be opened like a real pick.
        shadowOf(phone.app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        phone.tap("textViewUpdateImage");
        phone.tap("Gallery");
        phone.answer(Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(7, shownPicture().getHeight());
        phone.tap("buttonUpdateProfile");
        assertEquals(MainActivity.class, phone.top().getClass());
        // The bytes read back from the backend must equal the PNG bytes exactly, which shows the
        // upload sent the picked file unchanged.
        try (InputStream in = new URL(server.baseUrl() + "images/" + objectId).openStream()) {
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }
    }

    @Test
    public void profileSavedByAnUpdateThatAnswersAfterTheScreenIsGone() throws Exception {
        signIn("asha@mail.example", true);
        // The activity is built directly with ShowFragment 1 so that the test controls its
        // lifecycle.
        ActivityController<SecondActivity> screen = Robolectric.buildActivity(SecondActivity.class,
                new Intent(phone.app(), SecondActivity.class).putExtra("ShowFragment", 1)).setup();
        ((TextView) screen.get().findViewById(R.id.editFullNameOfCollage)).setText("Pharmacy Institute");
        screen.get().findViewById(R.id.buttonUpdateProfile).performClick();
        // The screen is destroyed before settle runs, so the update's response arrives after the
        // screen is gone. The toast and the stored college name show that the result is still
        // handled.
        screen.pause().stop().destroy();
        phone.settle();
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Pharmacy Institute", Utils.getSharePref(phone.app(), Constants.LOGIN_REGISTER.FULL_NAME_OF_COLLAGE));
    }

    @Test
    public void referralCodeIsAppliedOnceAndCreditsTheFriend() throws Exception {
        // The friend is registered first, and the returned id serves as the referral code.
        String friend = registerVerified("friend@mail.example", false);
        String own = signIn("asha@mail.example", true);
        openScreen(1);
        // The cases run in order: empty, own code, unknown code, and finally the friend's code,
        // which succeeds.
        tapExpectingToast("buttonSubmitReferallCode", "Enter referral code first");
        phone.type("editTextReferralCode", own);
        tapExpectingToast("buttonSubmitReferallCode", "You are not referrer by self");
        phone.type("editTextReferralCode", "nobody");
        tapExpectingToast("buttonSubmitReferallCode", "User id wrong or user not available");
        phone.type("editTextReferralCode", friend);
        tapExpectingToast("buttonSubmitReferallCode", "Congratulation, Your referral code has been successfully applied");
        // The friend is credited exactly REFERRER_POINTS_VALUE.
        assertEquals(Constants.REFERRER_POINTS_VALUE, server.points("friend@mail.example"));
        // A second submit opens a message dialog instead of applying the code again. After OK, the
        // friend's points are still the single credit.
        phone.tap("buttonSubmitReferallCode");
        assertTrue(text("tvMsg").contains("can be added only One-Time"));
        phone.tap("btnOk");
        assertEquals(Constants.REFERRER_POINTS_VALUE, server.points("friend@mail.example"));
    }

    @Test
    public void inviteSharesTheOwnReferralCode() throws Exception {
        String own = signIn("asha@mail.example", true);
        openScreen(9);
        assertEquals(own, text("tvReferralCode"));
        phone.tap("btnInvite");
        assertEquals(Intent.ACTION_SEND, phone.lastExternal().getAction());
        // The shared text must contain the code preceded by "referral code " and followed by a
        // space, so a longer id would not match by accident.
        assertTrue(phone.lastExternal().getStringExtra(Intent.EXTRA_TEXT).contains("referral code " + own + " "));
    }

    @Test
    public void rewardPointsTellHowPointsAreEarnedAndSpent() throws Exception {
        signIn("asha@mail.example", true);
        openScreen(8);
        String shown = text("tvRewardPoints");
        // The explanation text is built from the point constants, so a change to them changes the
        // expected wording.
        assertTrue(shown.contains("you get " + Constants.REFERRER_POINTS_VALUE + " points"));
        assertTrue(shown.contains("for " + Constants.PAPER_REDEEM_POINT_VALUE + " points each"));
        assertTrue(shown.contains("redeem 1000 points") && shown.contains("or 2000 points"));
    }

    @Test
    public void delightsRedeemPointsAndMailTheTeam() throws Exception {
        // Port 0 lets GreenMail bind a free port, which is then read back with
        // getSmtp().getPort().
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withUser("team@examprep.example", "team-pass"));
        smtp.start();
        // The mail settings go through system properties; the finally block clears them so later
        // tests do not inherit them.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        System.setProperty("mail.smtp.password", "team-pass");
        try {
            String own = signIn("asha@mail.example", true);
            // With 3000 points, redeeming 2000 and then 1000 leaves exactly 0, so a third
            // redemption of 1000 must be refused.
            server.addPoints("asha@mail.example", 3000);
            openScreen(7);
            phone.tap("btnReedem2000Points");
            assertTrue(text("tvCongratulationMsg").contains("ONLINE EXAM PACKAGE"));
            phone.tap("btnDone");
            // Mail arrives in the background. waitForIncomingEmail blocks for up to 10 s until the
            // total count received reaches 1, and later 2.
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            phone.tap("btnReedem1000Points");
            assertTrue(text("tvCongratulationMsg").contains("GIFT VOUCHER"));
            phone.tap("btnDone");
            assertTrue(smtp.waitForIncomingEmail(10000, 2));
            assertEquals(0, server.points("asha@mail.example"));
            MimeMessage[] mails = smtp.getReceivedMessages();
            assertEquals("info@examprep.example", mails[0].getAllRecipients()[0].toString());
            assertEquals("Reward point 2000", mails[0].getSubject());
            assertEquals("Reward point 1000", mails[1].getSubject());
            assertTrue(GreenMailUtil.getBody(mails[1]).contains(own));

            tapExpectingToast("btnReedem1000Points", "You don't have enough reward points");
            // A refused redemption sends no mail, so the count stays at 2.
            assertEquals(2, smtp.getReceivedMessages().length);

            phone.tap("btnGotoPDelights");
            assertEquals(21, ((GridView) phone.find("gridCourses")).getAdapter().getCount());
        } finally {
            smtp.stop();
            System.clearProperty("mail.smtp.host");
            System.clearProperty("mail.smtp.port");
            System.clearProperty("mail.smtp.password");
        }
    }
}
