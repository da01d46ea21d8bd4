/*
 * Checks the result and answer screens reached from a submitted practice, using the practice
 * helpers from CbtPracticeTest. submit presses CBT_fab, confirms, and follows to ResultActivity.
 * The tests check the grade text and colour, the score line, the sweep of the progress ring, the
 * share chooser, and the Answers screen with one tab per question type and its explanation
 * dialogs. One test builds ResultActivity directly from extras to walk through the grade bands.
 * Others tie the show-wrong button and the full lists to Buyer.pay, and cover locked sets with
 * fewer than five objective questions.
 */
package com.rendavik.harmattan.e_learning;

import static com.rendavik.harmattan.e_learning.CbtPracticeTest.click;
import static com.rendavik.harmattan.e_learning.CbtPracticeTest.confirm;
import static com.rendavik.harmattan.e_learning.CbtPracticeTest.page;
import static com.rendavik.harmattan.e_learning.CbtPracticeTest.practice;
import static com.rendavik.harmattan.e_learning.CbtPracticeTest.text;
import static com.rendavik.harmattan.e_learning.SelectSteps.follow;
import static com.rendavik.harmattan.e_learning.SelectSteps.idle;
import static com.rendavik.harmattan.e_learning.SelectSteps.open;
import static com.rendavik.harmattan.e_learning.SelectSteps.rows;
import static com.rendavik.harmattan.e_learning.SelectSteps.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Results and answers: the submitted practice opens ResultActivity, whose buttons open
 * Answers; its lists open the explanation dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultAnswersTest {
    /**
     * The colour expected for correct options and for the two highest grade bands.
     */
    private static final int GREEN = Color.rgb(63, 162, 30);

    @Rule
    public final SelectSteps steps = new SelectSteps();

    /** Submits the practice with the screen's button and opens the ResultActivity it starts. */
    private static ResultActivity submit(CBT_Practice practice) {
        // The click is made on the practice's decor view. confirm accepts the submit prompt, and
        // only then does follow find the ResultActivity that was started.
        click(practice.getWindow().getDecorView(), R.id.CBT_fab);
        confirm();
        return follow(practice, ResultActivity.class);
    }

    private static int colour(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    /**
     * The row must already be laid out as a child of the list. The dialog is read after idling so
     * that the click has opened it.
     */
    private static Dialog explain(RecyclerView list, int row, int button) {
        list.getChildAt(row).findViewById(button).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The sweep of the progress arc the ring draws. */
    private static float drawnSweep(CircularProgressBar ring) {
        // Draws the ring onto a Canvas that only records drawArc calls starting at -90 degrees,
        // the top of the ring. Arcs with any other start are ignored. get(0) fails if no such arc
        // is drawn.
        final ArrayList<Float> sweeps = new ArrayList<>();
        ring.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                if (startAngle == -90) sweeps.add(sweepAngle);
            }
        });
        return sweeps.get(0);
    }

    @Test
    public void resultOpensAnswersAndTheirExplanations() {
        CBT_Practice practice = practice("MTH 101", "2014/2015");
        // Question 1 wrong (B for A), question 2 right (B).
        click(page(practice, 0).getView(), R.id.opt2, R.id.next, R.id.opt2);
        ResultActivity result = submit(practice);
        View screen = result.getWindow().getDecorView();

        assertEquals("Fail", text(screen, R.id.grade));
        assertEquals(Color.RED, colour(screen, R.id.grade));
        // One correct answer out of 12 is 100/12 ≈ 8.33, shown as 8%. The ring's sweep is then
        // 360×8/100 = 28.8 degrees.
        assertEquals("You scored 1 out of 12", text(screen, R.id.youScored));
        assertEquals(360 * 8 / 100f, drawnSweep((CircularProgressBar) result.findViewById(R.id.circularProgress)), 0.01);
        // Hidden here: this test never calls Buyer.pay, and the button appears only after
        // activation, as a later test shows.
        assertEquals(View.GONE, result.findViewById(R.id.showWrongButton).getVisibility());

        ArrayList<View> share = new ArrayList<>();
        // The share button is found by its visible text, not by an id.
        screen.findViewsWithText(share, "Share score", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the message is that intent's
        // EXTRA_TEXT.
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.startsWith("I scored *8%* in *FUTO e-Learning app* Computer based test, *MTH 101*"));

        click(screen, R.id.showAllButton);
        Answers answers = follow(result, Answers.class);
        TabLayout tabs = (TabLayout) answers.findViewById(R.id.tabs);
        // This set has objective, subjective and theory questions, so there is one tab for each.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Objective", tabs.getTabAt(0).getText());
        assertEquals("Subjective", tabs.getTabAt(1).getText());
        assertEquals("Theory", tabs.getTabAt(2).getText());

        // While locked the objective list has the first five questions, the others one each.
        RecyclerView objective = rows(page(answers, 0).getView());
        // Without activation, the objective list stops at five rows.
        assertEquals(5, objective.getAdapter().getItemCount());
        // Row 0 is question 1: the correct A is green and the picked B is red.
        assertEquals(GREEN, colour(objective.getChildAt(0), R.id.optA_TV));
        assertEquals(Color.RED, colour(objective.getChildAt(0), R.id.optB_TV));
        // Row 2 is a question that was left unanswered, so its no-answer label is visible.
        assertEquals(View.VISIBLE, objective.getChildAt(2).findViewById(R.id.no_picked_ansTV).getVisibility());

        Dialog dialog = explain(objective, 0, R.id.explanationButton);
        assertEquals(GREEN, colour(dialog.getWindow().getDecorView(), R.id.opt1TV));
        assertEquals(Color.RED, colour(dialog.getWindow().getDecorView(), R.id.opt2TV));
        WebView explanation = (WebView) dialog.findViewById(R.id.exp_webview);
        assertTrue(shadowOf(explanation).getLastLoadDataWithBaseURL().data.contains("Add the indices"));
        click(dialog.getWindow().getDecorView(), R.id.next_button);
        // Next moves to question 2, which was answered correctly with B. The correct option is
        // green and the unpicked A is gray.
        assertEquals(GREEN, colour(dialog.getWindow().getDecorView(), R.id.opt2TV));
        assertEquals(Color.GRAY, colour(dialog.getWindow().getDecorView(), R.id.opt1TV));
        assertTrue(shadowOf(explanation).getLastLoadDataWithBaseURL().data.contains("27<sup>1/3</sup> = 3"));
        // The first prev returns to question 1. The second finds no earlier question and shows the
        // toast instead.
        click(dialog.getWindow().getDecorView(), R.id.prev_button, R.id.prev_button);
        assertEquals("this is the first explanation", ShadowToast.getTextOfLatestToast());

        RecyclerView subjective = rows(page(answers, 1).getView());
        assertEquals(1, subjective.getAdapter().getItemCount());
        dialog = explain(subjective, 0, R.id.showExpButton);
        assertEquals("4", text(dialog.getWindow().getDecorView(), R.id.ans_TV));
        // The theory tab holds a single row.
        assertEquals(1, rows(page(answers, 2).getView()).getAdapter().getItemCount());

        // Back takes the up path, whose parent is the home screen.
        assertEquals(MainActivity.class.getName(), result.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void gradeBandsFollowTheScore() {
        // The state a submit leaves: the copied database open, the subject chosen.
        QuestionDao dao = QuestionDao.getInstance(RuntimeEnvironment.getApplication());
        // These steps recreate what a real submit leaves behind: the database is copied and
        // opened, and a subject is chosen. ResultActivity is built straight from the extras below.
        dao.copyDatabase();
        dao.openDatabase();
        AppState.getInstance().setSubjectId("1");
        // Each pair of rows tests both edges of a band: 70 and above Excellent green, 60–69 Very
        // Good green, 50–59 Good blue, 45–49 Fair blue, and below 45 Fail red.
        Object[][] bands = {{100, "Excellent", GREEN}, {70, "Excellent", GREEN}, {69, "Very Good", GREEN},
                {60, "Very Good", GREEN}, {59, "Good", Color.BLUE}, {50, "Good", Color.BLUE}, {49, "Fair", Color.BLUE},
                {45, "Fair", Color.BLUE}, {44, "Fail", Color.RED}, {0, "Fail", Color.RED}};
        for (Object[] band : bands) {
            // The grade comes from the score extra alone. numOfQues and correct only feed the "You
            // scored" line, which is why it reads 3 out of 10 for every band.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                    .putExtra("score", (Integer) band[0]).putExtra("numOfQues", 10).putExtra("correct", 3)
                    .putStringArrayListExtra("types", new ArrayList<String>())
                    .putParcelableArrayListExtra("list", new ArrayList<Question>());
            View screen = Robolectric.buildActivity(ResultActivity.class, intent).setup().get().getWindow().getDecorView();
            assertEquals("score " + band[0], band[1], text(screen, R.id.grade));
            assertEquals("score " + band[0], band[2], colour(screen, R.id.grade));
            assertEquals("You scored 3 out of 10", text(screen, R.id.youScored));
        }
    }

    @Test
    public void showWrongAnswersOnlyWhenActivatedAndNotAllRight() {
        // Activation is needed for the show-wrong button and for lists longer than five.
        Buyer.pay();
        CBT_Practice practice = open(select(1, "MTH 101", "Indices and Logarithms", "2014/2015"), CBT_Practice.class);
        // The six objective questions answered right: A, B, E, C, D, A.
        View page = page(practice, 0).getView();
        // opt1 to opt5 stand for A to E, so this sequence answers all six objective questions
        // correctly.
        click(page, R.id.opt1, R.id.next, R.id.opt2, R.id.next, R.id.opt5, R.id.next, R.id.opt3, R.id.next,
                R.id.opt4, R.id.next, R.id.opt1);
        ResultActivity result = submit(practice);
        assertEquals("Excellent", text(result.getWindow().getDecorView(), R.id.grade));
        // With every answer right, the button stays hidden even after activation.
        assertEquals(View.GONE, result.findViewById(R.id.showWrongButton).getVisibility());

        // Question 2 now wrong (A): only it, with the subjective and theory questions, is shown.
        click(page, R.id.previous, R.id.previous, R.id.previous, R.id.previous, R.id.opt1);
        result = submit(practice);
        assertEquals(View.VISIBLE, result.findViewById(R.id.showWrongButton).getVisibility());
        click(result.getWindow().getDecorView(), R.id.showWrongButton);
        Answers answers = follow(result, Answers.class);
        // The three questions are the one wrong objective question, one subjective question and
        // one theory question.
        assertEquals(3, answers.questions.size());
        RecyclerView objective = rows(page(answers, 0).getView());
        assertEquals(1, objective.getAdapter().getItemCount());
        // The picked A is red and the correct B is green.
        assertEquals(Color.RED, colour(objective.getChildAt(0), R.id.optA_TV));
        assertEquals(GREEN, colour(objective.getChildAt(0), R.id.optB_TV));

        click(result.getWindow().getDecorView(), R.id.showAllButton);
        answers = follow(result, Answers.class);
        // Show all while activated lists all six objective questions, with no five-row limit.
        assertEquals(6, rows(page(answers, 0).getView()).getAdapter().getItemCount());
    }

    @Test
    public void aSetOfFewerThanFiveObjectiveQuestionsShowsThemAllWhileLocked() {
        // GST 101 2016/2017 has one objective question and no other type.
        ResultActivity result = submit(practice("GST 101", "2016/2017"));
        click(result.getWindow().getDecorView(), R.id.showAllButton);
        Answers answers = follow(result, Answers.class);
        // Only the objective type is present, so there is a single tab.
        assertEquals(1, ((TabLayout) answers.findViewById(R.id.tabs)).getTabCount());
        // With fewer than five objective questions, the locked view shows all of them.
        assertEquals(1, rows(page(answers, 0).getView()).getAdapter().getItemCount());
    }

    @Test
    public void textExplanationsForOtherSubjects() {
        CBT_Practice practice = practice("GST 101", "2014/2015");
        // Question 1 wrong (A for C).
        click(page(practice, 0).getView(), R.id.opt1);
        ResultActivity result = submit(practice);
        click(result.getWindow().getDecorView(), R.id.showAllButton);
        Answers answers = follow(result, Answers.class);

        RecyclerView objective = rows(page(answers, 0).getView());
        assertEquals(Color.RED, colour(objective.getChildAt(0), R.id.optA_TV));
        assertEquals(GREEN, colour(objective.getChildAt(0), R.id.optC_TV));
        Dialog dialog = explain(objective, 0, R.id.explanationButton);
        View view = dialog.getWindow().getDecorView();
        assertEquals(Color.RED, colour(view, R.id.opt1TV));
        assertEquals(GREEN, colour(view, R.id.opt3TV));
        // For GST 101 the explanation is compared as plain text. For MTH 101 it was read from the
        // WebView's loadDataWithBaseURL data.
        assertEquals("It tells how she sang, so it modifies the verb.", text(view, R.id.exp_webview).trim());
        click(view, R.id.next_button);
        assertTrue(text(view, R.id.ques_webview).startsWith("(2) Which word is a pronoun"));
        // Question 2 was not answered, so the dialog shows its no-option-selected label.
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_opt_selectedTV).getVisibility());
        click(view, R.id.prev_button, R.id.prev_button);
        assertEquals("this is the first explanation", ShadowToast.getTextOfLatestToast());
        // The toast leaves the dialog on question 1.
        assertTrue(text(view, R.id.ques_webview).startsWith("(1) In \"She sang beautifully\""));

        dialog = explain(rows(page(answers, 1).getView()), 0, R.id.showExpButton);
        // The subjective dialog shows the stored answer and a plain-text explanation.
        assertEquals("Adverb", text(dialog.getWindow().getDecorView(), R.id.ans_TV));
        assertEquals("It tells how he ran.", text(dialog.getWindow().getDecorView(), R.id.exp_webview).trim());
    }
}
