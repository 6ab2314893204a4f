/*
 * Exercises MainActivity and SecondActivity together. Each home tile and drawer row must show the
 * right screen title and fragment, checked against the parallel TITLES and SCREENS arrays indexed
 * by screen number. Push messages go through push(), which builds the data bundle and runs the
 * main looper, so badge counts, update dialogs and notifications can be checked. Banner and inbox
 * tests settle the phone until late server replies have been shown.
 */
package com.obtario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtario.fragment.*;
import com.obtario.stubs.PushService;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Home (tiles, panels, banners, badge, update dialog), drawer, inbox and push messages. */
public class HomeTest extends JobTestBase {

    /** Screen n (1..12): its title and fragment, as SecondActivity shows it. */
    static final String[] TITLES = {"", "P+ Profile", "P+ Insight", "P+ Guide", "FREE GPAT PAPERS",
            "FREE GPAT NOTES", "INBOX", "P+ DELIGHTS", "P+ REWARD POINTS", "P+ INVITE", "FEEDBACK",
            "REPORT CARD", "CONTACT US"};
    /**
     * Parallel to TITLES: index n holds the fragment class that screen n puts in R.id.container;
     * slot 0 is empty so indexes equal screen numbers.
     */
    static final Class<?>[] SCREENS = {null, ProfileFragment.class, PInsightFragment.class,
            PGuideFragment.class, MCQPapersGridFragment.class, NotesFragment.class, InboxFragment.class,
            PDelightsFragment.class, RewardPointsFragment.class, InviteFragment.class,
            FeedbackFragment.class, ReportCardFragment.class, ContactUsFragment.class};

    /**
     * Screen n runs from 1 to 12; the top activity must be SecondActivity with that screen's title
     * and fragment.
     */
    private void assertScreen(int n) {
        AppCompatActivity top = (AppCompatActivity) phone.top();
        assertEquals(SecondActivity.class, top.getClass());
        assertEquals(TITLES[n], ((TextView) phone.find("toolbar_title")).getText().toString());
        assertEquals(SCREENS[n], top.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    /** Opens the drawer from the toolbar and taps its row (not by text: tiles and titles share the names). */
    private void drawer(int position, String item) {
        phone.tap("Open navigation drawer");
        View view = ((AppCompatActivity) phone.top()).getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer).getView();
        // The drawer fragment's view is either the list itself or a wrapper whose first child is
        // the list.
        ListView list = (ListView) (view instanceof ListView ? view : ((ViewGroup) view).getChildAt(0));
        assertTrue(list.isShown());
        View row = list.getChildAt(position);
        assertEquals(item, ((TextView) row).getText().toString());
        // Clicks the row with position and id both set to position; after settling, the drawer
        // must have closed.
        list.performItemClick(row, position, position);
        phone.settle();
        assertFalse(list.isShown());
    }

    /**
     * The short and long messages are derived from the title, so title One gives "One in short".
     * Any further arguments come as name, value pairs added to the same bundle.
     */
    private void push(String title, String... more) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("short_msg", title + " in short");
        data.putString("long_msg", title + " at length");
        for (int i = 0; i < more.length; i += 2) {
            data.putString(more[i], more[i + 1]);
        }
        PushService.deliver(phone.app(), data);
        // Runs pending main-thread work so the app has handled the message before the test checks
        // the badge or notification.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loads banners from the server and waits up to 100 settles for three dots and a loaded slide
     * image.
     */
    @Test
    public void sliderShowsServerBannersTurnsThemAndOpensTheirLinks() throws Exception {
        signIn("asha@mail.example", true);
        String[] links = {"gpat-crash-course", "drug-inspector-exam", "online-test-series"};
        ViewGroup slider = (ViewGroup) phone.find("slider");
        TextView dots = (TextView) slider.getChildAt(1);
        for (int i = 0; i < 100 && (dots.length() < 3 || shownSlideImage(slider).getDrawable() == null); i++) {
            phone.settle();
        }
        assertEquals(3, dots.length());
        assertTrue(shownSlideImage(slider).getDrawable() != null);
        // The dots text marks the shown slide with a filled circle, so its index is the slide's
        // index into links.
        int shown = dots.getText().toString().indexOf('\u25CF');
        phone.tap("banner");
        assertEquals("https://www.examprep.example/" + links[shown], phone.lastExternal().getDataString());
        // Four seconds must be enough for the slider to turn, and the banner tap then follows the
        // new slide.
        phone.pass(Duration.ofMillis(4000));
        int next = dots.getText().toString().indexOf('\u25CF');
        assertTrue(next != shown);
        phone.tap("banner");
        assertEquals("https://www.examprep.example/" + links[next], phone.lastExternal().getDataString());
    }

    /**
     * While the pager has no page yet, returns a fresh ImageView with no drawable, which keeps the
     * wait loop going; otherwise returns the first page's first child.
     */
    private ImageView shownSlideImage(ViewGroup slider) {
        ViewGroup holder = (ViewGroup) slider.getChildAt(0);
        return holder.getChildCount() == 0 ? new ImageView(phone.app()) : (ImageView) ((ViewGroup) holder.getChildAt(0)).getChildAt(0);
    }

    /**
     * Tile n-1 opens screen n; the home icon returns to MainActivity each time so the next tile is
     * on screen.
     */
    @Test
    public void tilesAndPanelsOpenTheirScreens() throws Exception {
        signIn("asha@mail.example", true);
        String[] taps = {"linearHomeMyProfile", "linearPInsight", "linearPGuide", "FREE GPAT EXAMS",
                "FREE GPAT NOTES", "INBOX", "P+ DELIGHTS", "REWARD POINTS", "P+ INVITE", "FEEDBACK",
                "REPORT CARD", "CONTACT US"};
        for (int n = 1; n <= 12; n++) {
            phone.tap(taps[n - 1]);
            assertScreen(n);
            phone.tap("ivHome");
            assertEquals(MainActivity.class, phone.top().getClass());
        }
    }

    /**
     * Drawer rows are not in screen order: row 1 is screen 3 and row 2 is screen 2, hence the
     * screens array.
     */
    @Test
    public void drawerOpensEveryScreenFromHomeAndInPlace() throws Exception {
        signIn("asha@mail.example", true);
        String[] items = {"P+ Profile", "P+ Guide", "P+ Insight", "Free GPAT Papers", "Free GPAT Notes",
                "Inbox", "P+ Delights", "Reward Points", "P+ Invite", "Feedback", "Report Card", "Contact Us"};
        int[] screens = {1, 3, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        for (int i = 0; i < 12; i++) {
            drawer(i, items[i]);
            assertScreen(screens[i]);
            phone.tap("ivHome");
            assertEquals(MainActivity.class, phone.top().getClass());
        }
        // From inside SecondActivity, drawer choices must switch fragments in the same activity
        // rather than start a new one; row 12, Logout, finishes it and clears the object id.
        phone.tap("CONTACT US");
        SecondActivity second = (SecondActivity) phone.top();
        for (int i = 0; i < 12; i++) {
            drawer(i, items[i]);
            assertTrue(second == phone.top());
            assertScreen(screens[i]);
        }
        drawer(12, "Logout");
        assertTrue(second.isFinishing());
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals("", Utils.getSharePref(phone.app(), Constants.PARSE_OBJECT_ID));
    }

    /**
     * A notification delivered on the server before the inbox opens appears last, after the
     * welcome and two earlier notifications.
     */
    @Test
    public void inboxShowsWelcomeThenServerNotificationsAsHtmlDialogs() throws Exception {
        signIn("asha@mail.example", true);
        server.deliverNotification("Exam dates", "GPAT on 5 May.", "GPAT is on <b>5 May</b>.");
        openScreen(6);
        phone.settle(); // lets the list lay out its rows after the late reply
        ListView list = (ListView) phone.find("lstNotification");
        String[] titles = {"WELCOME!!!", "New GPAT papers", "Notes updated", "Exam dates"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvInboxTitle);
            assertEquals(titles[i], title.getText().toString());
        }
        phone.tap("Exam dates");
        // The long message is shown as HTML, so the bold tags are gone from the text.
        assertEquals("GPAT is on 5 May.", ((TextView) phone.find("tvInboxMessage")).getText().toString());
        phone.tap("Close");
        phone.tap("WELCOME!!!");
        // The welcome text is HTML too: no literal line-break tag remains, and its last link is a
        // mail-to address.
        Spanned welcome = (Spanned) ((TextView) phone.find("tvInboxMessage")).getText();
        assertFalse(welcome.toString().contains("<br>"));
        URLSpan[] links = welcome.getSpans(0, welcome.length(), URLSpan.class);
        assertEquals("mailto:info@sample-mail.example", links[links.length - 1].getURL());
        Dialog dialog = ShadowDialog.getLatestDialog();
        phone.tap("Close");
        assertFalse(dialog.isShowing());
    }

    /**
     * The badge is hidden at first. Two messages pushed while on another screen show as a count
     * padded with spaces, and opening the inbox clears it.
     */
    @Test
    public void inboxBadgeCountsPushMessagesAndClearsWhenInboxOpens() throws Exception {
        signIn("asha@mail.example", true);
        assertFalse(phone.top().findViewById(R.id.newImageFound).isShown());
        phone.tap("CONTACT US");
        push("One");
        push("Two");
        phone.tap("ivHome");
        assertEquals(" 2 ", ((TextView) phone.find("newImageFound")).getText().toString());
        phone.tap("INBOX");
        phone.tap("ivHome");
        assertFalse(phone.top().findViewById(R.id.newImageFound).isShown());
    }

    /**
     * The update flag arrives before login, so MainActivity shows the update dialog after logging
     * in. Update opens the store page, and a later launch of MainActivity must not show the dialog
     * again.
     */
    @Test
    public void newVersionMessageShowsUpdateDialogOnceAndUpdateOpensMarket() throws Exception {
        registerVerified("asha@mail.example", true);
        push("New version", Constants.NEW_UPDATE_FOUND, "1");
        logIn("asha@mail.example");
        phone.tap("Update");
        assertEquals("market://details?id=com.obtario", phone.lastExternal().getDataString());
        phone.launch(new Intent(phone.app(), MainActivity.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Tapping the notification opens SplashActivity with every pushed field copied into its
     * extras, and the stored notification counter is 1.
     */
    @Test
    public void pushMessageNotificationOpensSplashWithItsExtras() throws Exception {
        signIn("asha@mail.example", true);
        push("Results out", "type", "1");
        phone.tapNotification();
        assertEquals(SplashActivity.class, phone.top().getClass());
        Bundle extras = phone.top().getIntent().getExtras();
        assertEquals("Results out", extras.getString("title"));
        assertEquals("Results out in short", extras.getString("short_msg"));
        assertEquals("Results out at length", extras.getString("long_msg"));
        assertEquals("1", extras.getString("type"));
        assertEquals(1, Utils.getNotificationCounter(phone.app()));
    }
}
