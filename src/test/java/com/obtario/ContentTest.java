/*
 * Checks SecondActivity's content screens, opened by screen number through openScreen: the guide's
 * questions, insight courses and events, notes, feedback and contact details. Where a screen hands
 * off to another app, the test reads the last external intent the phone recorded and compares its
 * action and data.
 */
package com.obtario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.json.JSONObject;
import org.junit.Test;

public class ContentTest extends JobTestBase {

    /**
     * Compares the action and data string of the newest intent sent outside the app.
     */
    private void assertOpened(String action, String uri) {
        Intent intent = phone.lastExternal();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private boolean ticked(String box) {
        return ((CheckBox) phone.find(box)).isChecked();
    }

    /** Opens the drawer with the toolbar's button (its description is not updated when an item closes it). */
    private void drawer(String item) {
        phone.tap(((Toolbar) phone.find("toolbar")).getNavigationContentDescription().toString());
        phone.tap(item);
    }

    /**
     * The guide lists nine questions. Tapping one expands its group, and the answer's single link,
     * once clicked and settled, sends a view intent. Opening the third question must collapse the
     * first, so only one answer is open at a time.
     */
    @Test
    public void guideOpensOneAnswerAtATimeWithLinksThatOpen() {
        openScreen(3);
        ExpandableListView questions = (ExpandableListView) phone.find("lvExp");
        assertEquals(9, questions.getExpandableListAdapter().getGroupCount());
        phone.tap("What is meant by GPAT for Pharmacy students?");
        assertTrue(questions.isGroupExpanded(0));
        TextView answer = (TextView) phone.find("lblListItem");
        assertTrue(answer.getText().toString().startsWith("Ans. Graduate Pharmacy Aptitude Test"));
        URLSpan[] links = ((Spanned) answer.getText()).getSpans(0, answer.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(answer);
        phone.settle();
        assertOpened(Intent.ACTION_VIEW, "http://www.aicte-gpat.in");

        phone.tap("What is meant by NIPER Institute?");
        assertTrue(questions.isGroupExpanded(2));
        assertFalse(questions.isGroupExpanded(0));
    }

    /**
     * Submitting with no course ticked gives a toast and sends nothing. After two ticks and the
     * confirmation dialog, the server holds the choice as a JSON string in setcourses, whose array
     * keeps the tick order.
     */
    @Test
    public void insightCoursesAreSubmittedAndComeBackTicked() throws Exception {
        String objectId = signIn("asha@mail.example", false);
        openScreen(2);
        assertFalse(ticked("rbMBA"));
        phone.tap("button");
        assertEquals("Please select atleast one course", phone.newToast());

        phone.tap("rbMBA");
        phone.tap("rbRA");
        phone.tap("button");
        phone.find("btnOk");
        phone.tap("OK");
        JSONObject stored = new JSONObject(post("GetUserCourses", "objectid", objectId)
                .getJSONObject("result").getString("setcourses"));
        assertEquals("[\"Pharma-Management (MBA)\",\"Regulatory Affairs (RA) Course\"]",
                stored.getJSONArray("selecteCourses").toString());

        // leave P+ Insight through the drawer and come back to it
        drawer("P+ Guide");
        // Coming back rebuilds the screen, so the ticks must be reloaded from the server; an
        // unticked course stays clear.
        drawer("P+ Insight");
        assertTrue(ticked("rbMBA"));
        assertTrue(ticked("rbRA"));
        assertFalse(ticked("rbMPharm"));
    }

    /**
     * The events tab is the pager's second page, index 1, listing five events; tapping a row opens
     * its page.
     */
    @Test
    public void insightEventsOpenTheirPages() {
        openScreen(2);
        phone.tap("PHARMA EVENTS");
        assertEquals(1, ((ViewPager) phone.find("insightPager")).getCurrentItem());
        ListView events = (ListView) phone.find("lvPharmaEvents");
        assertEquals(5, events.getAdapter().getCount());
        phone.tap("67th Indian Pharmaceutical Congress, at JSS University at Mysuru");
        assertOpened(Intent.ACTION_VIEW, "http://www.ipcmys.com/");
    }

    /**
     * With an incomplete profile a note opens no link; the dialog instead offers a way to the
     * profile fragment, found by its tag.
     */
    @Test
    public void notesNeedACompleteProfile() throws Exception {
        signIn("asha@mail.example", false);
        SecondActivity screen = openScreen(5);
        phone.tap("Capsules");
        assertTrue(((TextView) phone.find("textView24")).getText().toString().contains("FREE GPAT NOTES"));
        assertNull(phone.lastExternal());
        phone.tap("Update Profile");
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("ProfileFragment").isVisible());
    }

    /**
     * A complete profile lets a note open its PDF, whose URL is built from the server's base URL.
     */
    @Test
    public void noteOpensItsPdfLink() throws Exception {
        signIn("asha@mail.example", true);
        openScreen(5);
        phone.tap("CNS Drugs");
        assertOpened(Intent.ACTION_VIEW, server.baseUrl() + "notes/cns.pdf");
    }

    /**
     * Empty feedback gives a toast and sends no intent; typed feedback becomes a mail-to intent
     * carrying the text as EXTRA_TEXT.
     */
    @Test
    public void feedbackGoesToTheTeamByMail() {
        openScreen(10);
        phone.tap("btnSendFeedback");
        assertEquals("Please write your feedback first", phone.newToast());
        assertNull(phone.lastExternal());
        phone.type("edtFeedback", "More papers please");
        phone.tap("btnSendFeedback");
        assertOpened(Intent.ACTION_SENDTO, "mailto:info@examprep.example");
        assertEquals("More papers please", phone.lastExternal().getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Each contact line opens its own handler: the mail address by SENDTO, the website by VIEW.
     */
    @Test
    public void contactUsOpensMailOrBrowser() {
        openScreen(12);
        phone.tap("info@examprep.example");
        assertOpened(Intent.ACTION_SENDTO, "mailto:info@examprep.example");
        phone.tap("www.examprep.example");
        assertOpened(Intent.ACTION_VIEW, "http://www.examprep.example");
    }
}
