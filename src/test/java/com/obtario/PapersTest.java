/*
 * Covers the papers grid, its unlock rules, taking a paper in MCQActivity, the result and solution
 * screens, and the report card. Tests sign in with a complete or incomplete profile, open screen 4
 * or 11, and check shown text, background colours, timer text and progress bars. Attempts are also
 * checked or seeded over HTTP through AttemptPaperList and AttemptPaper, so the report card shows
 * server data.
 */
package com.obtario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtario.fragment.ProfileFragment;
import com.obtario.utils.Constants;

import org.json.JSONArray;
import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class PapersTest extends JobTestBase {

    private static final String EMAIL = "asha@college.example";

    private void openPapers(boolean completeProfile) throws Exception {
        signIn(EMAIL, completeProfile);
        openScreen(4);
    }

    /** Grid -> introduction -> MCQActivity of paper 1. */
    private String startPaperOne() throws Exception {
        // Signs in with a complete profile, opens paper 1 and starts it; returns the object id for
        // server checks.
        String id = signIn(EMAIL, true);
        openScreen(4);
        phone.tap("PAPER 1");
        phone.tap("Start Test");
        assertEquals(MCQActivity.class, phone.top().getClass());
        return id;
    }

    /**
     * Gives the background colour of a view found by id or text, or 0 when the background is not a
     * plain colour, so comparing with a colour resource fails rather than throws.
     */
    private int color(String name) {
        View view = phone.find(name);
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    private int res(int id) {
        return phone.app().getResources().getColor(id);
    }

    /**
     * Twenty-one papers appear in order, each labelled by its 1-based number. With an incomplete
     * profile, opening one offers the profile screen instead.
     */
    @Test
    public void gridListsTwentyOnePapersAndAskForACompleteProfile() throws Exception {
        openPapers(false);
        GridView grid = (GridView) phone.find("gridCourses");
        assertEquals(21, grid.getAdapter().getCount());
        for (int i = 1; i <= 21; i++) {
            assertEquals("PAPER " + i, ((TextView) grid.getChildAt(i - 1).findViewById(R.id.grid_text)).getText().toString());
        }
        phone.tap("PAPER 1");
        phone.tap("Update Profile");
        assertTrue(((FragmentActivity) phone.top()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof ProfileFragment);
    }

    /**
     * Paper 10 needs no unlock: its introduction shows TEST_INTRO, and Start Test opens the paper
     * with the same title.
     */
    @Test
    public void freePaperOpensItsIntroductionWhichStartsIt() throws Exception {
        openPapers(true);
        phone.tap("PAPER 10");
        phone.find("GPAT PAPER - 10");
        assertEquals(Constants.TEST_INTRO, ((TextView) phone.find("tvIntro")).getText().toString());
        phone.tap("Start Test");
        assertEquals(MCQActivity.class, phone.top().getClass());
        phone.find("GPAT PAPER - 10");
    }

    /**
     * Paper 15 unlocks once the share intent is sent, even though the answer is a cancel.
     */
    @Test
    public void papersElevenToFifteenOpenAfterTheShare() throws Exception {
        openPapers(true);
        phone.tap("PAPER 15");
        phone.tap("Share");
        assertEquals(Intent.ACTION_SEND, phone.lastExternal().getAction());
        phone.answer(Activity.RESULT_CANCELED, null); // share apps give no result
        phone.find("GPAT PAPER - 15");
    }

    /**
     * Without points, Redeem shows a toast and stays on the grid. With 250 points the unlock
     * leaves 50, so it cost 200; reopening the paper later charges nothing more.
     */
    @Test
    public void papersSixteenToTwentyAreUnlockedWithPoints() throws Exception {
        openPapers(true);
        phone.tap("PAPER 16");
        phone.tap("Redeem");
        assertEquals("You don't have enough reward points to unlock this paper", phone.newToast());
        phone.find("PAPER 16");
        server.addPoints(EMAIL, 250);
        phone.tap("PAPER 16");
        phone.tap("Redeem");
        phone.find("GPAT PAPER - 16");
        assertEquals(50, server.points(EMAIL));
        phone.back();
        phone.tap("PAPER 16");
        phone.find("GPAT PAPER - 16");
        assertEquals(50, server.points(EMAIL));
    }

    /**
     * An empty code and a wrong one give different toasts; the right code with spaces around it is
     * accepted, so input is trimmed.
     */
    @Test
    public void paperTwentyOneAsksThePromoCode() throws Exception {
        openPapers(true);
        phone.tap("PAPER 21");
        phone.tap("Submit");
        assertEquals("Please enter PROMOCODE first", phone.newToast());
        phone.type("edtPROMOCODE", "GPAT");
        phone.tap("Submit");
        assertEquals("You have entered invalid PROMOCODE", phone.newToast());
        phone.type("edtPROMOCODE", " AIRGPAT2016 ");
        phone.tap("Submit");
        phone.tap("Start Test");
        phone.find("GPAT PAPER - 21");
        // three hours for paper 21
        assertTrue(((TextView) phone.find("tvTimer")).getText().toString().startsWith("179:"));
    }

    /**
     * Paper 1 has three questions. A number tile turns dark blue once its question is answered and
     * left, and tiles jump straight to a question. Next on the last question and Previous on the
     * first stay put, and chosen answers survive all moves.
     */
    @Test
    public void takingAPaperKeepsAnswersAndSubmits() throws Exception {
        String id = startPaperOne();
        phone.find("Question: 1/3");
        phone.find("Croscarmellose sodium");
        phone.find("Talc");
        assertFalse(color("1") == res(R.color.dark_blue));
        phone.tap("rBAnsOne");
        phone.tap("Next");
        assertEquals(res(R.color.dark_blue), color("1"));
        phone.find("Question: 2/3");
        phone.tap("rBAnsOne");
        phone.tap("3");
        phone.find("Question: 3/3");
        assertEquals(-1, ((RadioGroup) phone.find("rBAnsGroup")).getCheckedRadioButtonId());
        assertEquals(res(R.color.dark_blue), color("2"));
        phone.tap("Next");
        phone.find("Question: 3/3");
        phone.tap("1");
        assertTrue(((RadioButton) phone.find("rBAnsOne")).isChecked());
        phone.tap("Previous");
        phone.find("Question: 1/3");
        phone.tap("Next");
        assertTrue(((RadioButton) phone.find("rBAnsOne")).isChecked());
        // One right and one wrong answer give marks 3.
        phone.tap("Submit");
        assertEquals(ResultActivity.class, phone.top().getClass());
        phone.find("Attempted:2");
        phone.find("Right:1");
        phone.find("Wrong:1");
        phone.find("Marks:3");
        // The server keeps the attempt with 0-based question numbers and 1-based answer choices,
        // rBAnsOne being 1.
        JSONArray attempts = post("AttemptPaperList", "objectid", id).getJSONArray("result");
        assertEquals("1 [0,1] [1,1] 3", attempts.getJSONObject(0).getString("paperNo") + " "
                + attempts.getJSONObject(0).get("attempted_question_no") + " "
                + attempts.getJSONObject(0).get("user_selected_answer") + " " + attempts.getJSONObject(0).get("total_marks"));
    }

    /**
     * The paper is still running after 29 minutes and over after 31. The one answer is wrong, and
     * marks show 0, not a negative value.
     */
    @Test
    public void timeOverOffersTheResultWithMarksFlooredAtZero() throws Exception {
        startPaperOne();
        phone.tap("rbAnsFour");
        phone.pass(Duration.ofMinutes(29));
        phone.find("queStatus");
        phone.pass(Duration.ofMinutes(2));
        phone.find("Your time is finished, Click on ok to go result page");
        phone.tap("OK");
        assertEquals(ResultActivity.class, phone.top().getClass());
        phone.find("Wrong:1");
        phone.find("Marks:0");
    }

    /**
     * In the solution the right answer is coloured on every question, and a wrong pick is coloured
     * too; question 3, left unanswered, shows only the right one. Home leaves for SecondActivity.
     */
    @Test
    public void solutionShowsRightAnswersAndWrongPicksAndHomeCloses() throws Exception {
        startPaperOne();
        phone.tap("rBAnsOne");
        phone.tap("Next");
        phone.tap("rbAnsFour");
        phone.tap("Submit");
        phone.tap("SOLUTION");
        assertEquals(res(R.color.right_ans_color), color("Croscarmellose sodium"));
        phone.tap("Next");
        assertEquals(res(R.color.right_ans_color), color("50%"));
        assertEquals(res(R.color.wrong_ans_color), color("99%"));
        phone.tap("Next");
        assertEquals(res(R.color.right_ans_color), color("Noyes-Whitney equation"));
        phone.tap("Previous");
        assertEquals(res(R.color.wrong_ans_color), color("99%"));
        phone.tap("Home");
        assertEquals(SecondActivity.class, phone.top().getClass());
    }

    /**
     * Paper 1 is taken in the app with one wrong answer, and paper 2 is posted directly; the
     * posted value is lenient JSON, with unquoted keys and single quotes.
     */
    @Test
    public void reportCardListsTheAttemptsAndOpensTheirResults() throws Exception {
        String id = startPaperOne();
        phone.tap("rBAnsThree");
        phone.tap("Submit");
        phone.tap("Home");
        post("AttemptPaper", "objectid", id, "paperNo", "2", "paper", "{paperNo:'2', total_marks:3, total_right_answer:1,"
                + " total_wrong_answer:1, attempted_question_no:[0,1], user_selected_answer:[3,1]}");
        SecondActivity reportCard = openScreen(11);
        phone.tap("PAPER 2");
        phone.find("Attempted:2");
        phone.find("Marks:3");
        phone.tap("SOLUTION");
        assertEquals(res(R.color.right_ans_color), color("Propranolol"));
        phone.tap("Next");
        assertEquals(res(R.color.wrong_ans_color), color("Vitamin K"));
        assertEquals(res(R.color.right_ans_color), color("Protamine sulfate"));
        phone.back();
        phone.tap("PAPER 1");
        phone.find("Attempted:1");
        phone.find("Wrong:1");
        phone.find("Marks:0");
        phone.tap("SOLUTION");
        assertEquals(res(R.color.wrong_ans_color), color("Lactose"));
        // Home from a result opened through the report card finishes the report card activity.
        phone.tap("Home");
        assertTrue(reportCard.isFinishing());
    }

    /**
     * A paper 21 attempt with 110 attempted, 105 right and 415 marks must show those values on the
     * bars, so the bars' maximum is above 100.
     */
    @Test
    public void resultBarsOfTheLongPaperGoPastAHundred() throws Exception {
        String id = signIn(EMAIL, true);
        post("AttemptPaper", "objectid", id, "paperNo", "21", "paper", "{paperNo:'21', total_marks:415,"
                + " total_right_answer:105, total_wrong_answer:5, attempted_question_no:"
                + IntStream.range(0, 110).boxed().collect(Collectors.toList()) + ", user_selected_answer:"
                + Collections.nCopies(110, 1) + "}");
        openScreen(11);
        phone.tap("PAPER 21");
        assertEquals(110, ((ProgressBar) phone.find("progressBarTotalQuestionAttemp")).getProgress());
        assertEquals(105, ((ProgressBar) phone.find("progressBarTotalRightAnswer")).getProgress());
        assertEquals(415, ((ProgressBar) phone.find("progressBarTotalMarks")).getProgress());
    }
}
