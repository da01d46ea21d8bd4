package com.rendavik.harmattan.e_learning;

import static com.rendavik.harmattan.e_learning.SelectSteps.chosen;
import static com.rendavik.harmattan.e_learning.SelectSteps.follow;
import static com.rendavik.harmattan.e_learning.SelectSteps.idle;
import static com.rendavik.harmattan.e_learning.SelectSteps.items;
import static com.rendavik.harmattan.e_learning.SelectSteps.select;
import static com.rendavik.harmattan.e_learning.SelectSteps.start;
import static com.rendavik.harmattan.e_learning.SelectSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 3: the lecture-note pages, from the home screen's Lecture Notes pane. */
@RunWith(RobolectricTestRunner.class)
public class LectureNotesTest {

    @Rule
    public final SelectSteps steps = new SelectSteps();

    /** Lecture Notes pane, course and topic, Start. */
    private static Intent notes(String course, String topic) {
        return start(select(0, course, topic, null));
    }

    /** The WebView page for subject "1", once its topics have loaded. */
    private static LectNoteActivity webPage(Intent intent) throws InterruptedException {
        LectNoteActivity page = Robolectric.buildActivity(LectNoteActivity.class, intent).setup().get();
        until(() -> page.topicSpinner.getCount() > 0);
        return page;
    }

    /**
     * The text page for the other subjects: its topic spinner is in the options menu, which gets
     * the loaded topics when it is built; as on a device, the small query is done before the first
     * frame builds the menu.
     */
    private static LectNoteActivityTV textPage(Intent intent) throws InterruptedException {
        ActivityController<LectNoteActivityTV> controller = Robolectric.buildActivity(LectNoteActivityTV.class, intent);
        LectNoteActivityTV page = controller.create().start().get();
        until(() -> !page.topics.isEmpty());
        controller.postCreate(null).resume().visible();
        until(() -> page.topicSpinner != null && page.topicSpinner.getCount() > 0);
        return page;
    }

    private static String webText(LectNoteActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    private static String text(LectNoteActivityTV page) {
        return ((TextView) page.findViewById(R.id.webview)).getText().toString();
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    @Test
    public void notesShowTopicsAndTextMoveBackAndTakeTestOpensCbtSelect() throws InterruptedException {
        Buyer.pay();
        LectNoteActivity page = webPage(notes("MTH 101", "Quadratic Equations"));
        assertEquals("[Indices and Logarithms, Quadratic Equations]", items(page, R.id.topics_spinner));
        assertEquals("Quadratic Equations", chosen(page, R.id.topics_spinner));
        assertTrue(webText(page).contains("(x - 2)(x - 3)"));

        click(page, R.id.back);
        assertEquals("Indices and Logarithms", chosen(page, R.id.topics_spinner));
        assertTrue(webText(page).contains("indices"));

        click(page, R.id.take_test);
        select_layout cbt = follow(page, select_layout.class);
        assertEquals(1, cbt.mode);
        assertEquals("MTH 101", chosen(cbt, R.id.LN_spinner1));
        assertEquals("Indices and Logarithms", chosen(cbt, R.id.LN_spinner2));
    }

    @Test
    public void otherCoursesOpenTheTextPageWhichMovesBetweenTopics() throws InterruptedException {
        Buyer.pay();
        LectNoteActivityTV page = textPage(notes("GST 101", "Parts of Speech"));
        assertEquals("Parts of Speech", page.topicSpinner.getSelectedItem().toString());
        assertTrue(text(page).startsWith("English words fall into eight parts of speech"));

        click(page, R.id.next);
        assertEquals("Comprehension", page.topicSpinner.getSelectedItem().toString());
        assertTrue(text(page).startsWith("Comprehension is understanding what you read"));

        click(page, R.id.take_test);
        select_layout cbt = follow(page, select_layout.class);
        assertEquals("GST 101", chosen(cbt, R.id.LN_spinner1));
        assertEquals("Comprehension", chosen(cbt, R.id.LN_spinner2));
    }

    @Test
    public void lockedPagesStayOnTheStartingTopic() throws InterruptedException {
        LectNoteActivity web = webPage(notes("MTH 101", "Indices and Logarithms"));
        LectNoteActivityTV text = textPage(notes("GST 101", "Parts of Speech"));
        Spinner[] spinners = {(Spinner) web.findViewById(R.id.topics_spinner), text.topicSpinner};
        Activity[] pages = {web, text};
        for (int i = 0; i < 2; i++) {
            assertEquals(0, spinners[i].getSelectedItemPosition());
            assertFalse(spinners[i].isEnabled());
            for (int id : new int[]{R.id.next, R.id.back, R.id.take_test}) {
                assertFalse(pages[i].findViewById(id).isEnabled());
            }
        }
    }
}
