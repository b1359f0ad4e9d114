/*
 * Parameterized Robolectric tests that run once for each of the five subject quizzes, each opened
 * from its home card with a one-question node named after the subject. They check that the
 * question loads, that a pick colours the options and counts once, and that a round of twenty ends
 * with a score sheet. They also check that back asks before leaving and that a destroyed quiz
 * leaves no question or offline dialog behind. The text helper is shared with QuizRulesTest.
 */
package com.galvinix.cetexamrajasthan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collection;

/** Each subject quiz, opened from its card on the home screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class QuizTest {
    /**
     * One row of quizzes(): the home card, the database node the quiz reads, and the screen the
     * card opens.
     */
    private final int card;
    private final String node;
    private final Class<? extends Activity> screen;

    public QuizTest(int card, String node, Class<? extends Activity> screen) {
        this.card = card;
        this.node = node;
        this.screen = screen;
    }

    /**
     * {1} names each run after its node, for example history.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> quizzes() {
        return Arrays.asList(new Object[][]{
                {R.id.cardView1, "history", Card1Activity.class},
                {R.id.cardView3, "hindi", Card3Activity.class},
                {R.id.cardView4, "english", Card4Activity.class},
                {R.id.cardView5, "indiagk", Card5Activity.class},
                {R.id.cardView6, "computer", Card6Activity.class}});
    }

    @Before
    public void setUp() throws Exception {
        TestData.reset();
        // The answer ' jaipur ' has spaces and lower case, yet option2 'Jaipur' scores, so
        // matching trims and ignores case.
        TestData.database("{'" + node + "': {'q1': {'question': 'Capital of Rajasthan?', 'option1': 'Jodhpur',"
                + " 'option2': 'Jaipur', 'option3': 'Ajmer', 'option4': 'Kota', 'answer': ' jaipur '}}}");
    }

    @Test
    public void cardOpensQuizThatScoresAndMovesOn() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(card).performClick();
        Activity quiz = TestData.next(main, screen);
        assertEquals("Questions Laoding.....", ShadowToast.getTextOfLatestToast());
        assertEquals("Capital of Rajasthan?", text(quiz, R.id.tvquestion));
        assertEquals("Jodhpur", text(quiz, R.id.btnoption1));
        assertEquals("Kota", text(quiz, R.id.btnoption4));

        // A wrong pick still reveals the answer: the right option turns blue and the other three
        // turn red.
        quiz.findViewById(R.id.btnoption1).performClick();
        assertEquals(Color.BLUE, ((TextView) quiz.findViewById(R.id.btnoption2)).getCurrentTextColor());
        for (int option : new int[]{R.id.btnoption1, R.id.btnoption3, R.id.btnoption4}) {
            assertEquals(Color.RED, ((TextView) quiz.findViewById(option)).getCurrentTextColor());
        }
        quiz.findViewById(R.id.tvnextquestion).performClick();
        // One next tap moves the counter from 1/20 to 2/20.
        assertEquals("Question Attempted:2/20", text(quiz, R.id.tvnoquestionsattepted));

        quiz.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        // Negative keeps the quiz open; positive finishes it and returns to MainActivity.
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestData.idle();
        assertTrue(!leave.isShowing() && !quiz.isFinishing());
        quiz.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        assertTrue(quiz.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachQuestionCountsOnceInARoundOfTwenty() {
        Activity quiz = Robolectric.setupActivity(screen);
        TestData.idle();
        // The second tap on the same question changes nothing. Later questions get a wrong pick
        // before the right one, and the score ends at 1/20, so only the first pick on each
        // question counts.
        quiz.findViewById(R.id.btnoption2).performClick();
        quiz.findViewById(R.id.btnoption2).performClick();
        for (int i = 1; i < 20; i++) {
            quiz.findViewById(R.id.tvnextquestion).performClick();
            quiz.findViewById(R.id.btnoption1).performClick();
            quiz.findViewById(R.id.btnoption2).performClick();
        }
        // After 19 next taps the counter reads 20/20 and no sheet is up yet; the twentieth tap
        // opens it without moving the counter.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Question Attempted:20/20", text(quiz, R.id.tvnoquestionsattepted));
        quiz.findViewById(R.id.tvnextquestion).performClick();
        assertEquals("Question Attempted:20/20", text(quiz, R.id.tvnoquestionsattepted));
        assertEquals("Your Score is \n1/20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.idtvscore)).getText().toString());
    }

    @Test
    public void closedQuizLetsGoOfDatabaseAndNetwork() {
        // create() queues the load and the network watch; destroying before idle() must leave the
        // question empty and leave goOffline no dialog to return.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create();
        controller.destroy();
        TestData.idle();
        assertEquals("", text(controller.get(), R.id.tvquestion));
        assertNull(TestData.goOffline(controller.get()));
    }

    /**
     * Text of the TextView with the given id; option buttons work too, since Button extends
     * TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
