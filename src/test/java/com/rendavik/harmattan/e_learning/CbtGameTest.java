package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The CBT game from the home screen's CBT Game pane, select_layout's Start in mode 2, and its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CbtGameTest {

    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{QuestionDao.class, AppState.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home screen, CBT Game pane, subject MTH 101 (All Topics for a locked user), first year, Start. */
    private static CbtGame startGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        View pane = grid.getChildAt(2);
        float x = pane.getLeft() + pane.getWidth() / 2f, y = pane.getTop() + pane.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        select_layout select = Robolectric.buildActivity(select_layout.class, shadowOf(main).getNextStartedActivity()).setup().get();

        ((Spinner) select.findViewById(R.id.LN_spinner1)).setSelection(1);
        idle();
        ((Spinner) select.findViewById(R.id.LN_spinner3)).setSelection(1);
        idle();
        ArrayList<View> found = new ArrayList<>();
        select.getWindow().getDecorView().findViewsWithText(found, "Start", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(CbtGame.class.getName(), next.getComponent().getClassName());
        CbtGame game = Robolectric.buildActivity(CbtGame.class, next).setup().get();
        idle();
        return game;
    }

    private static Button option(CbtGame game, int index) {
        int[] ids = {R.id.game_option1_BTN, R.id.game_option2_BTN, R.id.game_option3_BTN,
                R.id.game_option4_BTN, R.id.game_option5_BTN};
        return (Button) game.findViewById(ids[index]);
    }

    private static String text(CbtGame game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void startInModeTwoPlaysTheGameQuestionsToTheEnd() {
        CbtGame game = startGame();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // MTH 101, all topics, 2014/2015: five game questions in each of topics 1 and 2.
        assertEquals("Question 1 of 10", text(game, R.id.game_progress_TV));
        for (int i = 0; i < 10; i++) {
            Question question = game.questions.get(i);
            assertEquals("0", question.getType());
            assertTrue(text(game, R.id.game_question_TV).length() > 0);
            for (int o = 0; o < 5; o++) {
                assertEquals(o < question.getOptions().size() ? View.VISIBLE : View.GONE, option(game, o).getVisibility());
            }
            option(game, question.getCorrectAnswer()).performClick();
        }
        assertEquals("You have reached the end of the questions", text(game, R.id.game_progress_TV));
        assertEquals(View.GONE, option(game, 0).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.game_fifty_BTN).getVisibility());
    }

    @Test
    public void wrongPickIsMarkedAndThePlayerPicksAgain() {
        CbtGame game = startGame();
        Question first = game.questions.get(0);
        int wrong = first.getCorrectAnswer() == 0 ? 1 : 0;
        option(game, wrong).performClick();
        assertEquals("Question 1 of 10", text(game, R.id.game_progress_TV));
        assertFalse(option(game, wrong).isEnabled());
        assertEquals(Color.RED, option(game, wrong).getCurrentTextColor());

        option(game, first.getCorrectAnswer()).performClick();
        assertEquals("Question 2 of 10", text(game, R.id.game_progress_TV));
        // The mark does not carry over to the next question.
        assertTrue(option(game, wrong).isEnabled());
        assertFalse(Color.RED == option(game, wrong).getCurrentTextColor());
    }

    @Test
    public void fiftyFiftyLeavesTheRightOptionAndOneWrong() {
        CbtGame game = startGame();
        Button fifty = (Button) game.findViewById(R.id.game_fifty_BTN);
        // Every question, with four or five options, keeps two after 50:50, the right one among them.
        for (Question question : game.questions) {
            fifty.performClick();
            int shown = 0;
            for (int o = 0; o < question.getOptions().size(); o++) {
                if (option(game, o).getVisibility() == View.VISIBLE) shown++;
            }
            assertEquals(2, shown);
            assertEquals(View.VISIBLE, option(game, question.getCorrectAnswer()).getVisibility());
            option(game, question.getCorrectAnswer()).performClick();
        }
    }
}
