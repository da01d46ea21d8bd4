/*
 * Drives CbtGame, started from select_layout in mode 2 on MTH 101 for 2014/2015, reading its
 * progress label, its five option buttons and its 50:50 button. Each test answers by the index
 * from Question.getCorrectAnswer(), so it relies on game.questions holding the questions in the
 * order shown, with button i standing for option i.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The CBT game from the home screen's CBT Game pane, select_layout's Start in mode 2, and its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CbtGameTest {

    @Rule
    public final SelectSteps steps = new SelectSteps();

    /** Home screen, CBT Game pane, subject MTH 101 (All Topics for a locked user), first year, Start. */
    private static CbtGame startGame() {
        // Mode 2 starts the game; the null topic leaves the topic unchosen, and open() follows
        // Start into CbtGame.
        return SelectSteps.open(SelectSteps.select(2, "MTH 101", null, "2014/2015"), CbtGame.class);
    }

    private static Button option(CbtGame game, int index) {
        // Buttons by index 0 to 4, matching the indexes getCorrectAnswer() returns.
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
        // MTH 101, all topics, 2014/2015: five game questions in each of topics 1 and 2.
        assertEquals("Question 1 of 10", text(game, R.id.game_progress_TV));
        for (int i = 0; i < 10; i++) {
            Question question = game.questions.get(i);
            // Each game question has type "0".
            assertEquals("0", question.getType());
            assertTrue(text(game, R.id.game_question_TV).length() > 0);
            for (int o = 0; o < 5; o++) {
                // Buttons past the question's option count are hidden and the rest shown, so
                // four-option questions hide the fifth.
                assertEquals(o < question.getOptions().size() ? View.VISIBLE : View.GONE, option(game, o).getVisibility());
            }
            // The right option moves to the next question; after the tenth the end message shows
            // and the buttons are hidden.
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
        // Any index other than the right one: 0, unless 0 is right, then 1.
        int wrong = first.getCorrectAnswer() == 0 ? 1 : 0;
        option(game, wrong).performClick();
        assertEquals("Question 1 of 10", text(game, R.id.game_progress_TV));
        // A wrong pick disables that button and colours it red, but the question stays.
        assertFalse(option(game, wrong).isEnabled());
        assertEquals(Color.RED, option(game, wrong).getCurrentTextColor());

        option(game, first.getCorrectAnswer()).performClick();
        assertEquals("Question 2 of 10", text(game, R.id.game_progress_TV));
        // The mark does not carry over to the next question.
        assertTrue(option(game, wrong).isEnabled());
        // Both the enabled state and the colour are reset when the next question is shown.
        assertFalse(Color.RED == option(game, wrong).getCurrentTextColor());
    }

    @Test
    public void fiftyFiftyLeavesTheRightOptionAndOneWrong() {
        CbtGame game = startGame();
        Button fifty = (Button) game.findViewById(R.id.game_fifty_BTN);
        // Every question, with four or five options, keeps two after 50:50, the right one among them.
        for (Question question : game.questions) {
            // 50:50 is pressed once per question; among the question's own buttons exactly two
            // stay visible.
            fifty.performClick();
            int shown = 0;
            for (int o = 0; o < question.getOptions().size(); o++) {
                if (option(game, o).getVisibility() == View.VISIBLE) shown++;
            }
            assertEquals(2, shown);
            assertEquals(View.VISIBLE, option(game, question.getCorrectAnswer()).getVisibility());
            // Answering moves on, so each question gets its own 50:50 press.
            option(game, question.getCorrectAnswer()).performClick();
        }
    }
}
