/*
 * Follows study past questions from pane 3 through select_layout into Study_PastQuestions. It
 * covers the three tabs and their row counts (locked and after Buyer.pay()), the activation alert,
 * landscape and night-mode changes, the shuffle and show-answers boxes, and the explanation dialog
 * each course opens. tab() selects a page and finds its fragment. rows() lays out that fragment's
 * list so its rows are bound before they are read.
 */
package com.rendavik.harmattan.e_learning;

import static com.rendavik.harmattan.e_learning.SelectSteps.idle;
import static com.rendavik.harmattan.e_learning.SelectSteps.rows;
import static com.rendavik.harmattan.e_learning.SelectSteps.screen;
import static com.rendavik.harmattan.e_learning.SelectSteps.select;
import static com.rendavik.harmattan.e_learning.SelectSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Study past questions: home screen pane 3, select_layout, Start, Study_PastQuestions with
 * its tabs, lists and explanation dialogs, locked and (through Buyer.pay()) unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPastQuestionsTest {

    @Rule
    public final SelectSteps steps = new SelectSteps();

    /**
     * Each performClick toggles its box once, so passing true for both turns shuffle and
     * show-answers on before Start.
     */
    private static Study_PastQuestions open(String subject, String topic, String year, boolean shuffle, boolean showAnswers) {
        select_layout select = select(3, subject, topic, year);
        if (shuffle) {
            select.findViewById(R.id.checkBox1).performClick();
        }
        if (showAnswers) {
            select.findViewById(R.id.checkBox2).performClick();
        }
        return SelectSteps.open(select, Study_PastQuestions.class);
    }

    /** The tab's fragment, after selecting the tab. */
    private static Fragment tab(Study_PastQuestions screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(index).select();
        // Runs the main looper so the pager can create and attach the selected page's fragment
        // before the search.
        idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Pager fragments are found by their tag's ":" + position suffix; if none matches, the
            // tab had no fragment.
            if (fragment.getTag() != null && fragment.getTag().endsWith(":" + index)) {
                return fragment;
            }
        }
        throw new AssertionError("no fragment for tab " + index);
    }

    private static String web(View row, int id) {
        // Under Robolectric a WebView renders nothing, so the HTML last passed to
        // loadDataWithBaseURL is read from its shadow.
        return shadowOf((WebView) row.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * On a locked screen the title sits in toolbar_tv and the Toolbar's own title stays null. The
     * three tabs are Objective, Subjective and Theory, and an "Activate App" alert appears on
     * opening.
     */
    @Test
    public void studyPastQuestionsFromTheHomeScreen() {
        Study_PastQuestions screen = open("MTH 101", null, "2014/2015", false, false);

        assertEquals("PQ - MTH 101", ((TextView) screen.findViewById(R.id.toolbar_tv)).getText().toString());
        assertNull(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Objective", tabs.getTabAt(0).getText());
        assertEquals("Subjective", tabs.getTabAt(1).getText());
        assertEquals("Theory", tabs.getTabAt(2).getText());
        assertEquals("Activate App", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        View row = rows(tab(screen, 0).getView()).getChildAt(0);
        assertEquals("1 - 2014/2015 - Indices and Logarithms", text(row, R.id.topic_name_yearTV));
        assertTrue(web(row, R.id.ques_webview).contains("(<b>1</b>) Simplify 2<sup>3</sup>"));
        assertEquals("(A) 27", text(row, R.id.optA_TV));
        // This question has no fifth option, so its E row is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.optE_TV).getVisibility());

        row.findViewById(R.id.explanationButton).performClick();
        idle();
        AnswerDialog dialog = (AnswerDialog) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        View view = dialog.getView();
        // In the dialog, next and prev load other questions into the same dialog view: question 2,
        // then back to question 1.
        assertEquals(Color.rgb(63, 162, 30), ((TextView) view.findViewById(R.id.opt1TV)).getCurrentTextColor());
        assertTrue(web(view, R.id.exp_webview).contains("Add the indices"));
        view.findViewById(R.id.next_button).performClick();
        assertTrue(web(view, R.id.ques_webview).contains("(<b>2</b>) Evaluate 27<sup>2/3</sup>"));
        view.findViewById(R.id.prev_button).performClick();
        assertTrue(web(view, R.id.ques_webview).contains("(<b>1</b>) Simplify"));
    }

    /**
     * The landscape change is applied through the controller. The screen is then read again with
     * get(), because the controller may now hold a rebuilt instance.
     */
    @Test
    public void lockedListsAreCutAndTheDialogOffersActivation() {
        ActivityController<Study_PastQuestions> turned = screen(start(select(3, "MTH 101", null, "2014/2015")), Study_PastQuestions.class);
        // Turned to landscape, the screen keeps its pages and questions.
        RuntimeEnvironment.setQualifiers("+land");
        turned.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        Study_PastQuestions screen = turned.get();

        // all topics of 2014/2015: both topics, that year only
        assertEquals(16, screen.questions.size());
        List<String> topics = new ArrayList<>();
        for (Question question : screen.questions) {
            assertEquals("3", question.getYear());
            if (!topics.contains(question.getTopicName())) {
                topics.add(question.getTopicName());
            }
        }
        assertEquals(2, topics.size());
        // The screen holds 16 questions, but the locked tabs show only 5, 1 and 1 rows.
        assertEquals(5, rows(tab(screen, 0).getView()).getAdapter().getItemCount());
        assertEquals(1, rows(tab(screen, 1).getView()).getAdapter().getItemCount());
        assertEquals(1, rows(tab(screen, 2).getView()).getAdapter().getItemCount());

        AlertDialog activation = ShadowAlertDialog.getLatestAlertDialog();
        // The activation alert's positive button opens PinSalesActivity.
        activation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PinSalesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * After the night-mode switch the activity is rebuilt, and its loaders query again on a
     * background thread. until pumps the looper until they finish; only then are the 16 questions
     * and three tabs checked.
     */
    @Test
    public void lockedScreenSurvivesANightModeSwitch() {
        ActivityController<Study_PastQuestions> screen = screen(start(select(3, "MTH 101", null, "2014/2015")), Study_PastQuestions.class);
        tab(screen.get(), 2);
        // Night mode is no change the screen handles itself: it is built again, its pages restored.
        RuntimeEnvironment.setQualifiers("+night");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        SelectSteps.until(() -> !screen.get().getSupportLoaderManager().hasRunningLoaders());
        assertEquals(16, screen.get().questions.size());
        assertEquals(3, ((TabLayout) screen.get().findViewById(R.id.tabs)).getTabCount());
    }

    /**
     * After payment no activation alert appears, shown by the latest alert staying the one seen
     * before opening. One topic over All Years gives 16 questions from two years, shown as 12, 2
     * and 2 rows, with answers hidden by default.
     */
    @Test
    public void unlockedAllYearsOfATopicWithShuffleAndShowAnswers() {
        Buyer.pay();
        AlertDialog paying = ShadowAlertDialog.getLatestAlertDialog();
        Study_PastQuestions plain = open("MTH 101", "Indices and Logarithms", "All Years", false, false);
        assertSame(paying, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(16, plain.questions.size());
        List<String> order = new ArrayList<>();
        List<String> years = new ArrayList<>();
        for (Question question : plain.questions) {
            assertEquals("Indices and Logarithms", question.getTopicName());
            order.add(question.getQuestion());
            if (!years.contains(question.getYear())) {
                years.add(question.getYear());
            }
        }
        assertEquals(2, years.size());
        assertEquals(12, rows(tab(plain, 0).getView()).getAdapter().getItemCount());
        assertEquals(2, rows(tab(plain, 1).getView()).getAdapter().getItemCount());
        assertEquals(2, rows(tab(plain, 2).getView()).getAdapter().getItemCount());
        assertEquals(View.GONE, rows(tab(plain, 0).getView()).getChildAt(0).findViewById(R.id.ansTV).getVisibility());

        // With shuffle on, the question order differs from the plain run but contains the same
        // questions.
        Study_PastQuestions shuffled = open("MTH 101", "Indices and Logarithms", "All Years", true, true);
        List<String> shuffledOrder = new ArrayList<>();
        for (Question question : shuffled.questions) {
            shuffledOrder.add(question.getQuestion());
        }
        assertNotEquals(order, shuffledOrder);
        assertTrue(shuffledOrder.containsAll(order));
        for (int index = 0; index < 3; index++) {
            RecyclerView list = rows(tab(shuffled, index).getView());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // The objective tab shows its answer in ansTV; the other two tabs use AnswerTV.
                // With show-answers on, every bound row shows its answer and its button reads
                // "Hide Answer".
                View answer = row.findViewById(index == 0 ? R.id.ansTV : R.id.AnswerTV);
                assertEquals(View.VISIBLE, answer.getVisibility());
                assertEquals("Hide Answer", text(row, R.id.showAnsButton));
            }
        }
    }

    /**
     * PHY 101 opens an AnswerDialog. For GST 101, the Subjective tab shows the 2015/2016 theory
     * passage, and its explanation opens ExplanationFragment2 with the row's answer and a
     * non-empty explanation.
     */
    @Test
    public void theDialogFollowsTheCourse() {
        Study_PastQuestions physics = open("PHY 101", null, "2015/2016", false, false);
        rows(tab(physics, 0).getView()).getChildAt(0).findViewById(R.id.explanationButton).performClick();
        idle();
        assertTrue(physics.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof AnswerDialog);

        Study_PastQuestions english = open("GST 101", null, "2015/2016", false, false);
        View subjective = tab(english, 1).getView();
        assertEquals(english.getString(R.string.comprehension_theory_15_16), text(subjective, R.id.comprehensionTV));
        View row = rows(subjective).getChildAt(0);
        row.findViewById(R.id.showExpButton).performClick();
        idle();
        Fragment dialog = english.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertTrue(dialog instanceof ExplanationFragment2);
        assertEquals(text(row, R.id.AnswerTV), text(dialog.getView(), R.id.ans_TV));
        assertFalse(text(dialog.getView(), R.id.exp_webview).isEmpty());
    }
}
