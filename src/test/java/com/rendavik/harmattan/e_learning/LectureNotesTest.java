/*
 * Tests the lecture-note page, which is reached through SelectSteps with mode 0, a course and a
 * topic. Once the asynchronously filled topic spinner has items, the page's WebView text and its
 * navigation buttons are checked. When Buyer.pay has run first, Back moves to the previous topic
 * and Take Test opens select_layout in mode 1 with the course and the current topic preselected.
 * Without it, the spinner and every navigation button stay disabled.
 */
package com.rendavik.harmattan.e_learning;

import static com.rendavik.harmattan.e_learning.SelectSteps.chosen;
import static com.rendavik.harmattan.e_learning.SelectSteps.follow;
import static com.rendavik.harmattan.e_learning.SelectSteps.idle;
import static com.rendavik.harmattan.e_learning.SelectSteps.items;
import static com.rendavik.harmattan.e_learning.SelectSteps.open;
import static com.rendavik.harmattan.e_learning.SelectSteps.select;
import static com.rendavik.harmattan.e_learning.SelectSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lecture-note pages, from the home screen's Lecture Notes pane. */
@RunWith(RobolectricTestRunner.class)
public class LectureNotesTest {

    @Rule
    public final SelectSteps steps = new SelectSteps();

    /** Lecture Notes pane, course and topic, Start: the page it opens, once its topics have loaded. */
    private static LectNoteActivity notes(String course, String topic) {
        // The topic spinner is filled after the page opens, so the helper waits until it has at
        // least one item before any test reads it.
        LectNoteActivity page = open(select(0, course, topic, null), LectNoteActivity.class);
        until(() -> page.topicSpinner.getCount() > 0);
        return page;
    }

    private static String webText(LectNoteActivity page) {
        // The note is read from the WebView's most recent loadDataWithBaseURL call, as recorded by
        // its Robolectric shadow.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        // Idling the main looper runs the work posted by the click, so the spinner and the WebView
        // are up to date before the next assertion.
        idle();
    }

    @Test
    public void notesShowTopicsAndTextMoveBackAndTakeTestOpensCbtSelect() {
        // Paying first unlocks the page. Compare the locked test below, which skips this step.
        Buyer.pay();
        LectNoteActivity page = notes("MTH 101", "Quadratic Equations");
        assertEquals("[Indices and Logarithms, Quadratic Equations]", items(page, R.id.topics_spinner));
        assertEquals("Quadratic Equations", chosen(page, R.id.topics_spinner));
        assertTrue(webText(page).contains("(x - 2)(x - 3)"));

        // Back from the second topic selects the first one and loads its text.
        click(page, R.id.back);
        assertEquals("Indices and Logarithms", chosen(page, R.id.topics_spinner));
        assertTrue(webText(page).contains("indices"));

        click(page, R.id.take_test);
        select_layout cbt = follow(page, select_layout.class);
        // Take Test opens select_layout in mode 1, the same mode that select(1, ...) uses to reach
        // a practice. The course and the topic it was on are already chosen.
        assertEquals(1, cbt.mode);
        assertEquals("MTH 101", chosen(cbt, R.id.LN_spinner1));
        assertEquals("Indices and Logarithms", chosen(cbt, R.id.LN_spinner2));
    }

    @Test
    public void lockedPageStaysOnTheStartingTopic() {
        // No Buyer.pay is called here, so the page opens locked. It sits at position 0 with the
        // spinner disabled.
        LectNoteActivity page = notes("GST 101", "Parts of Speech");
        Spinner spinner = (Spinner) page.findViewById(R.id.topics_spinner);
        assertEquals(0, spinner.getSelectedItemPosition());
        assertFalse(spinner.isEnabled());
        for (int id : new int[]{R.id.next, R.id.back, R.id.take_test}) {
            assertFalse(page.findViewById(id).isEnabled());
        }
    }
}
