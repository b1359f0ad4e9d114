/*
 * Robolectric tests of the scoring rules on the history quiz, fed one question whose answer is
 * 'c'. A right first pick scores one and a wrong one scores nothing, and taps before data arrives
 * ask the user to wait. A round ends on the twentieth next tap with a score sheet whose restart
 * and home buttons reset the round or leave. Unreadable data leaves both screens empty without a
 * crash.
 */
package com.galvinix.cetexamrajasthan;

import static com.galvinix.cetexamrajasthan.QuizTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the quizzes rest on, on the history quiz; all five share them. */
@RunWith(RobolectricTestRunner.class)
public class QuizRulesTest {
    @Before
    public void setUp() throws Exception {
        TestData.reset();
        // The answer 'c' against option3 'C' still scores, so matching ignores case.
        TestData.database("{'history': {'q1': {'question': 'Q', 'option1': 'A', 'option2': 'B',"
                + " 'option3': 'C', 'option4': 'D', 'answer': 'c'}}}");
    }

    private static Card1Activity open() {
        Card1Activity quiz = Robolectric.setupActivity(Card1Activity.class);
        // Runs the queued database load so the question is on screen before any tap.
        TestData.idle();
        return quiz;
    }

    /** Taps next through the round's twenty questions and returns the score sheet. */
    private static Dialog endRound(Card1Activity quiz) {
        // The counter starts at 1/20, so 19 taps reach 20/20 and the twentieth opens the sheet;
        // the check before each tap proves no sheet appeared earlier.
        for (int i = 0; i < 20; i++) {
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            quiz.findViewById(R.id.tvnextquestion).performClick();
        }
        assertEquals("Question Attempted:20/20", text(quiz, R.id.tvnoquestionsattepted));
        return ShadowDialog.getLatestDialog();
    }

    private static String score(Dialog sheet) {
        return ((TextView) sheet.findViewById(R.id.idtvscore)).getText().toString();
    }

    @Test
    public void rightAnswerScoresAndWrongDoesNot() {
        Card1Activity right = open();
        right.findViewById(R.id.btnoption3).performClick();
        assertEquals("Your Score is \n1/20", score(endRound(right)));

        // Clears the first sheet so endRound's result belongs to the second quiz.
        ShadowDialog.reset();
        Card1Activity wrong = open();
        wrong.findViewById(R.id.btnoption1).performClick();
        assertEquals("Your Score is \n0/20", score(endRound(wrong)));
    }

    @Test
    public void tapsBeforeDataArrivesAskToWait() {
        // create() alone runs onCreate without running what it queued, so no data has arrived yet.
        Card1Activity quiz = Robolectric.buildActivity(Card1Activity.class).create().get();
        quiz.findViewById(R.id.btnoption2).performClick();
        assertEquals("Please Wait", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        quiz.findViewById(R.id.tvnextquestion).performClick();
        assertEquals("Please Wait", ShadowToast.getTextOfLatestToast());
        // No question has loaded, so the counter text is never set.
        assertEquals("", text(quiz, R.id.tvnoquestionsattepted));
    }

    @Test
    public void roundEndsAtTwentyRestartResetsAndHomeLeaves() {
        Card1Activity quiz = open();
        quiz.findViewById(R.id.btnoption3).performClick();
        Dialog sheet = endRound(quiz);
        assertTrue(sheet.isShowing());

        // Restart begins a new round: the sheet is gone, the counter is back to 1/20, and the
        // earlier point no longer counts.
        sheet.findViewById(R.id.btnrestart).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("Question Attempted:1/20", text(quiz, R.id.tvnoquestionsattepted));
        sheet = endRound(quiz);
        assertEquals("Your Score is \n0/20", score(sheet));

        // Home finishes the quiz and starts MainActivity.
        sheet.findViewById(R.id.btnhomebtms).performClick();
        assertTrue(quiz.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadableDataReachesOnCancelledWithoutCrash() throws Exception {
        // With firebase.database.file pointing at a missing path the load fails, so the quiz still
        // asks to wait and the list shows no rows.
        System.setProperty("firebase.database.file", "no/such/file.json");
        Card1Activity quiz = open();
        quiz.findViewById(R.id.btnoption1).performClick();
        assertEquals("Please Wait", ShadowToast.getTextOfLatestToast());

        CurrentActivity current = Robolectric.setupActivity(CurrentActivity.class);
        TestData.idle();
        assertEquals(0, ((ListView) current.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
