/*
 * Drives select_layout for each of the five home panes and checks three outcomes: what Start
 * records in AppState, which screen it launches, and what it refuses. Each check opens a fresh
 * home screen with select(mode), picks spinner entries by their text, and reads toasts and
 * snackbars after the step. The SelectSteps rule clears the AppState and QuestionDao singletons
 * before every test, so a mode or time saved by one test is never read by the next. Only one test
 * calls Buyer.pay(); the others see the locked choices.
 */
package com.rendavik.harmattan.e_learning;

import static com.rendavik.harmattan.e_learning.SelectSteps.choose;
import static com.rendavik.harmattan.e_learning.SelectSteps.chosen;
import static com.rendavik.harmattan.e_learning.SelectSteps.items;
import static com.rendavik.harmattan.e_learning.SelectSteps.pickTime;
import static com.rendavik.harmattan.e_learning.SelectSteps.select;
import static com.rendavik.harmattan.e_learning.SelectSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** select_layout's lists, locked choices, CBT time and Start, for each mode. */
@RunWith(RobolectricTestRunner.class)
public class SelectTest {
    /**
     * View ids of select_layout's subject, topic and year spinners, in that order.
     */
    static final int SUBJECT = R.id.LN_spinner1, TOPIC = R.id.LN_spinner2, YEAR = R.id.LN_spinner3;

    @Rule
    public final SelectSteps steps = new SelectSteps();

    /**
     * The screens array is indexed by mode: pane 0 opens LectNoteActivity, 1 CBT_Practice, 2
     * CbtGame, 3 Study_PastQuestions and 4 TestActivity.
     */
    @Test
    public void startOpensEachModesScreenWithTheChoice() {
        Class<?>[] screens = {LectNoteActivity.class, CBT_Practice.class, CbtGame.class,
                Study_PastQuestions.class, TestActivity.class};
        for (short mode = 0; mode < 5; mode++) {
            select_layout select = select(mode);
            choose(select, SUBJECT, "MTH 101");
            // Lecture notes (mode 0) take a named topic and no year; every other mode starts on
            // All Topics and cannot start without a year.
            if (mode == 0) {
                choose(select, TOPIC, "Indices and Logarithms");
            } else {
                assertEquals("All Topics", chosen(select, TOPIC));
                choose(select, YEAR, "2014/2015");
            }
            Intent next = start(select);
            assertEquals(screens[mode].getName(), next.getComponent().getClassName());
            AppState state = AppState.getInstance();
            assertEquals(mode, state.getMode());
            assertEquals("1", state.getSubjectId());
            // With All Topics left chosen, the topic id saved is "-5" rather than a topic's own
            // id; Indices and Logarithms is "1" and 2014/2015 is year "3".
            assertEquals(mode == 0 ? "1" : "-5", state.getTopicId());
            if (mode > 0) {
                assertEquals("3", state.getYearId());
            }
        }
    }

    /**
     * Without payment, picking a second topic springs back: to the first topic in notes mode and
     * to All Topics elsewhere, each with its own snackbar.
     */
    @Test
    public void lockedNotesAllowTheFirstTopicAndOtherModesAllTopicsWithActivate() {
        select_layout notes = select(0);
        choose(notes, SUBJECT, "MTH 101");
        choose(notes, TOPIC, "Quadratic Equations");
        assertEquals("Indices and Logarithms", chosen(notes, TOPIC));
        assertEquals("You can only select the first topic", SelectSteps.snackbar(notes));
        // The snackbar's action button leads to PinSalesActivity.
        notes.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        assertEquals(PinSalesActivity.class.getName(),
                shadowOf(notes).getNextStartedActivity().getComponent().getClassName());

        for (short mode = 1; mode < 5; mode++) {
            select_layout select = select(mode);
            choose(select, SUBJECT, "MTH 101");
            choose(select, TOPIC, "Quadratic Equations");
            assertEquals("All Topics", chosen(select, TOPIC));
            assertEquals("You can only access 'All topics'", SelectSteps.snackbar(select));
        }
    }

    /**
     * After Buyer.pay() a named topic sticks, and only then does the year list gain an All Years
     * entry; starting then saves topic "2" and year "-5".
     */
    @Test
    public void allTopicsListsTheSubjectsYearsAndATopicAddsAllYears() {
        Buyer.pay();
        for (short mode = 1; mode < 5; mode++) {
            select_layout select = select(mode);
            choose(select, SUBJECT, "MTH 101");
            // With All Topics chosen, the year list has no All Years entry.
            assertEquals("[Select a Year, 2014/2015, 2015/2016]", items(select, YEAR));
            choose(select, TOPIC, "Quadratic Equations");
            assertEquals("Quadratic Equations", chosen(select, TOPIC));
            assertEquals("[Select a Year, 2014/2015, 2015/2016, All Years]", items(select, YEAR));
            choose(select, YEAR, "All Years");
            start(select);
            assertEquals("2", AppState.getInstance().getTopicId());
            assertEquals("-5", AppState.getInstance().getYearId());
        }
    }

    /**
     * The CBT time label follows the subject's default (MTH 101 two hours, GST 101 one) until the
     * user picks a time. A pick of 00:00 is refused with a toast and leaves the label unchanged.
     */
    @Test
    public void cbtTimeFollowsTheCourseUntilPickedAndRefusesZero() {
        select_layout select = select(1);
        TextView time = (TextView) select.findViewById(R.id.time);
        choose(select, SUBJECT, "MTH 101");
        assertEquals("Set time 02 : 00", time.getText().toString());
        choose(select, SUBJECT, "GST 101");
        assertEquals("Set time 01 : 00", time.getText().toString());

        pickTime(select, 0, 0);
        assertEquals("Time cannot be set to 00:00", ShadowToast.getTextOfLatestToast());
        assertEquals("Set time 01 : 00", time.getText().toString());
        pickTime(select, 1, 5);
        assertEquals("01 : 05", time.getText().toString());
        // Once picked, the time survives a subject change and is saved in seconds: 1 h 5 min gives
        // 3600 + 300 = 3900.
        choose(select, SUBJECT, "MTH 101");
        assertEquals("01 : 05", time.getText().toString());
        // A year is chosen only because Start refuses without one; that refusal is covered by the
        // next test.
        choose(select, YEAR, "2014/2015");
        start(select);
        assertEquals(3900, AppState.getInstance().getTimeSeconds());
    }

    /**
     * The checks run in a fixed order: subject, then year, then topic. Choosing the "Select a
     * Topic" placeholder in a CBT mode counts as no topic. In notes mode, a missing topic is
     * reported straight after the subject.
     */
    @Test
    public void startWithAMissingChoiceSaysWhichAndOpensNothing() {
        select_layout cbt = select(1);
        assertNull(start(cbt));
        assertEquals("Select a Subject", ShadowToast.getTextOfLatestToast());
        choose(cbt, SUBJECT, "MTH 101");
        assertNull(start(cbt));
        assertEquals("Select a Year", ShadowToast.getTextOfLatestToast());
        choose(cbt, TOPIC, "Select a Topic");
        assertNull(start(cbt));
        assertEquals("Select a Topic", ShadowToast.getTextOfLatestToast());

        select_layout notes = select(0);
        choose(notes, SUBJECT, "MTH 101");
        assertNull(start(notes));
        assertEquals("Select a Topic", ShadowToast.getTextOfLatestToast());
    }
}
