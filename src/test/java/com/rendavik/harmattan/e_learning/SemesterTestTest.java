/*
 * Follows the semester test from pane 4 through select_layout into TestActivity. It checks the
 * title, the rows, the lock snackbar, the comprehension passages and which explanation dialog each
 * course opens. The open helper passes null for the topic to leave All Topics chosen. Tests that
 * call Buyer.pay() see full question lists; the others see the locked single question.
 */
package com.rendavik.harmattan.e_learning;

import static com.rendavik.harmattan.e_learning.SelectSteps.idle;
import static com.rendavik.harmattan.e_learning.SelectSteps.rows;
import static com.rendavik.harmattan.e_learning.SelectSteps.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Semester test: home screen pane 4, select_layout, Start, TestActivity with the test
 * table's questions, the lock, the comprehension passages and the explanation dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SemesterTestTest {

    /**
     * Resets the singletons and turns on device-order spinner selection before each test.
     */
    @Rule
    public final SelectSteps steps = new SelectSteps();

    /**
     * A null topic leaves the spinner on All Topics, as select(pane, subject, topic, year) skips
     * it.
     */
    private static TestActivity open(String subject, String topic, String year) {
        return SelectSteps.open(select(4, subject, topic, year), TestActivity.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the passage view is hidden, so courses without a passage compare equal to
     * null.
     */
    private static String comprehension(TestActivity screen) {
        TextView passage = (TextView) screen.findViewById(R.id.comprehensionTV);
        return passage.getVisibility() == View.VISIBLE ? passage.getText().toString() : null;
    }

    /**
     * While locked, the list holds one question, a snackbar offers activation through
     * PinSalesActivity, and the row's explanation button opens an AnswerDialog tagged "Dialog".
     */
    @Test
    public void semesterTestFromTheHomeScreen() {
        TestActivity screen = open("MTH 101", null, "2014/2015");

        assertEquals("Test - MTH 101", screen.getSupportActionBar().getTitle());
        // rows() lays the list out first; otherwise getChildAt(0) would have no bound row.
        RecyclerView list = rows(screen.findViewById(R.id.ln));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("1 - 2014/2015 - Indices and Logarithms", text(row, R.id.topic_name_year));
        assertEquals("27", text(row, R.id.AnswerTV));

        View root = screen.getWindow().getDecorView();
        assertEquals("You can only access one question", text(root, android.support.design.R.id.snackbar_text));
        root.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(PinSalesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.showExpButton).performClick();
        idle();
        AnswerDialog dialog = (AnswerDialog) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals("27", text(dialog.getView(), R.id.ans_TV));
    }

    /**
     * After payment, All Topics of 2014/2015 gives four questions, all with year id "3" and the
     * fourth from Quadratic Equations. One topic over All Years also gives four, the fourth from
     * year id "4".
     */
    @Test
    public void unlockedAllTopicsAndAllYears() {
        Buyer.pay();
        TestActivity allTopics = open("MTH 101", null, "2014/2015");
        // questions is read straight from the activity, not from the adapter.
        assertEquals(4, allTopics.questions.size());
        for (Question question : allTopics.questions) {
            assertEquals("3", question.getYear());
        }
        assertEquals("Quadratic Equations", allTopics.questions.get(3).getTopicName());

        TestActivity allYears = open("MTH 101", "Indices and Logarithms", "All Years");
        assertEquals(4, allYears.questions.size());
        for (Question question : allYears.questions) {
            assertEquals("Indices and Logarithms", question.getTopicName());
        }
        assertEquals("4", allYears.questions.get(3).getYear());
        // The adapter now shows all four questions, where the locked screen shows one.
        assertEquals(4, rows(allYears.findViewById(R.id.ln)).getAdapter().getItemCount());
    }

    /**
     * GST 101 shows a year-specific passage for each year, and MTH 101 shows none. After payment,
     * the Comprehension topic over All Years gets its own combined passage, while Parts of Speech
     * gets none.
     */
    @Test
    public void comprehensionPassagesOfTheEnglishTest() {
        TestActivity first = open("GST 101", null, "2014/2015");
        assertEquals(first.getString(R.string.comprehension_test_14_15), comprehension(first));
        TestActivity second = open("GST 101", null, "2015/2016");
        assertEquals(second.getString(R.string.comprehension_test_15_16), comprehension(second));
        assertEquals(null, comprehension(open("MTH 101", null, "2014/2015")));

        Buyer.pay();
        TestActivity all = open("GST 101", "Comprehension", "All Years");
        assertEquals(all.getString(R.string.comprehension_test_all), comprehension(all));
        assertEquals(null, comprehension(open("GST 101", "Parts of Speech", "All Years")));
    }

    /**
     * PHY 101 opens an AnswerDialog, while GST 101 opens ExplanationFragment2, which shows the
     * answer and the explanation text.
     */
    @Test
    public void theDialogFollowsTheCourse() {
        TestActivity physics = open("PHY 101", null, "2014/2015");
        rows(physics.findViewById(R.id.ln)).getChildAt(0).findViewById(R.id.showExpButton).performClick();
        idle();
        assertTrue(physics.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof AnswerDialog);

        TestActivity english = open("GST 101", null, "2014/2015");
        View row = rows(english.findViewById(R.id.ln)).getChildAt(0);
        row.findViewById(R.id.showExpButton).performClick();
        idle();
        ExplanationFragment2 dialog = (ExplanationFragment2) english.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals("old", text(dialog.getView(), R.id.ans_TV));
        assertEquals("It describes the noun woman.", text(dialog.getView(), R.id.exp_webview));
    }
}
