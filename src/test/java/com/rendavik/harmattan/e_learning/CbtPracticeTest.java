/*
 * Exercises CBT_Practice started from select_layout in mode 1: its tabs and timer, the objective
 * page's navigation and kept picks, the progress grid from QuizResultsFragment, the five-question
 * lock, time-up, rotation and night mode, and the four submit buttons with the extras they send to
 * ResultActivity or Answers. The static helpers are shared with CalculatorTest; most drain the
 * main looper after each click so the fragment work and toasts it posts have run before the
 * checks. The tests get their expected counts and scores from the question data of the courses and
 * years they pick.
 */
package com.rendavik.harmattan.e_learning;

import static com.rendavik.harmattan.e_learning.SelectSteps.idle;
import static com.rendavik.harmattan.e_learning.SelectSteps.open;
import static com.rendavik.harmattan.e_learning.SelectSteps.pickTime;
import static com.rendavik.harmattan.e_learning.SelectSteps.rows;
import static com.rendavik.harmattan.e_learning.SelectSteps.screen;
import static com.rendavik.harmattan.e_learning.SelectSteps.select;
import static com.rendavik.harmattan.e_learning.SelectSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * CBT practice: select_layout's Start in mode 1 opens CBT_Practice on the chosen questions;
 * its pages, the progress grid, the five-question lock and the ways to submit.
 */
@RunWith(RobolectricTestRunner.class)
public class CbtPracticeTest {

    @Rule
    public final SelectSteps steps = new SelectSteps();

    /** A practice of course and year on all topics (the locked choice), with the course's time. */
    static CBT_Practice practice(String course, String year) {
        // Mode 1 starts the practice; the null topic leaves the topic unchosen, and open() follows
        // Start into CBT_Practice.
        return open(select(1, course, null, year), CBT_Practice.class);
    }

    /** Shows page i of a tabbed screen and returns its fragment. */
    static Fragment page(Activity activity, int i) {
        // The fragment comes from the adapter's getItem(i) after the pager has shown page i and
        // the looper has run, so its view is read once the page exists.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        idle();
        return ((TabPagerAdapter) pager.getAdapter()).getItem(i);
    }

    static Menu menu(CBT_Practice practice) {
        // The timer and calculator items sit on the toolbar's own menu.
        return ((Toolbar) practice.findViewById(R.id.toolbar)).getMenu();
    }

    /** Presses the positive button of the alert dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
            idle();
        }
    }

    /** Opens the progress grid from the objective page, as the sheet shows it. */
    static GridView sheetGrid(CBT_Practice practice, View page) {
        // The page's submit button shows the grid; its fragment is found among the activity's
        // fragments by type, and a missing one fails the test.
        click(page, R.id.submit);
        for (Fragment f : practice.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuizResultsFragment) {
                return (GridView) f.getView().findViewById(R.id.gridview);
            }
        }
        throw new AssertionError("no progress grid");
    }

    /** Opens the progress grid from the objective page, laid out. */
    static GridView openGrid(CBT_Practice practice, View page) {
        GridView grid = sheetGrid(practice, page);
        // Plain ints as measure specs carry mode UNSPECIFIED with sizes 1080 and 2000; the layout
        // then gives the grid a fixed 1080×2000 box so its cells exist as children for tap().
        grid.measure(1080, 2000);
        grid.layout(0, 0, 1080, 2000);
        return grid;
    }

    static void tap(GridView grid, int position) {
        // The child at the position is passed as the clicked view, which matches only while the
        // grid is not scrolled.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        idle();
    }

    /** Where the view is drawn on the screen. */
    static Rect bounds(View view) {
        int[] at = new int[2];
        // Screen coordinates let views in different parents be compared for overlap.
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    static String timer(CBT_Practice practice) {
        return menu(practice).findItem(R.id.timer).getTitle().toString();
    }

    /** The picks of the objective page's RadioGroup: the checked option, -1 for none. */
    static int checked(View page) {
        RadioGroup group = (RadioGroup) page.findViewById(R.id.radiogroup);
        // The checked id is turned into its child index; with nothing checked the id is -1,
        // findViewById gives null and indexOfChild(null) gives -1.
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }

    @Test
    public void practiceStartsFromSelectLayout() {
        select_layout select = select(1, "MTH 101", null, "2014/2015");
        // The time chosen here is one minute: after 10 s the timer shows 49 or 50 s left, either
        // allowed since a tick can fall on either side.
        pickTime(select, 0, 1);
        CBT_Practice practice = open(select, CBT_Practice.class);

        assertEquals("CBT - MTH 101", text(practice.getWindow().getDecorView(), R.id.toolbar_tv));
        // The title shows in toolbar_tv, with the toolbar's own title left null.
        assertNull(((Toolbar) practice.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) practice.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Objective", tabs.getTabAt(0).getText());
        assertEquals("Subjective", tabs.getTabAt(1).getText());
        assertEquals("Theory", tabs.getTabAt(2).getText());
        // idleFor moves the looper's clock forward, running the countdown's ticks on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(timer(practice), timer(practice).matches("00:00:(49|50)"));

        // Subject 1 gets the WebView page; all topics of 2014/2015 have 12 objective questions.
        View page = ((QuestionFragment) page(practice, 0)).getView();
        assertEquals("Question 1 of 12", text(page, R.id.quesNoTV));
        WebView question = (WebView) page.findViewById(R.id.webview);
        // The question HTML reaches the WebView through loadDataWithBaseURL, whose last data the
        // shadow records.
        assertTrue(shadowOf(question).getLastLoadDataWithBaseURL().data.contains("Simplify 2<sup>3</sup> &times; 2<sup>4</sup>."));
        assertEquals("(A) 27", text(page, R.id.opt1));
        // Question 1 has four options, so the fifth is hidden; question 3, below, has five.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.opt5).getVisibility());

        // Picks are kept per question; the ends stop with a toast.
        click(page, R.id.opt2, R.id.next, R.id.opt2, R.id.next);
        assertEquals("Question 3 of 12", text(page, R.id.quesNoTV));
        assertEquals(-1, checked(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.opt5).getVisibility());
        assertEquals("(E) 5", text(page, R.id.opt5));
        click(page, R.id.previous, R.id.previous);
        assertEquals("Question 1 of 12", text(page, R.id.quesNoTV));
        // Going back to question 1 finds B, index 1, still checked.
        assertEquals(1, checked(page));
        click(page, R.id.previous);
        // A third previous on question 1 stays put and toasts.
        assertEquals("This is the first Question", ShadowToast.getTextOfLatestToast());

        // The grid marks the answered questions and the current one, and jumps.
        GridView grid = openGrid(practice, page);
        assertEquals(12, grid.getCount());
        // Cells of the answered questions 1 and 2 have a background and unanswered 3 none;
        // question 1, the current one, has red text.
        assertNotNull(grid.getChildAt(0).getBackground());
        assertNotNull(grid.getChildAt(1).getBackground());
        assertNull(grid.getChildAt(2).getBackground());
        assertEquals(Color.RED, ((TextView) grid.getChildAt(0).findViewById(R.id.text1)).getCurrentTextColor());
        // Tapping cell 2 jumps the page to question 3.
        tap(grid, 2);
        assertEquals("Question 3 of 12", text(page, R.id.quesNoTV));

        // Time is up: the test is submitted once, scoring the one right pick (question 2, B).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Your time is up!!!", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(practice).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // One right pick scores 8, as for GST 101 below, and two score 16 in the next test.
        assertEquals(8, result.getIntExtra("score", -1));
        assertEquals(1, result.getIntExtra("correct", -1));
        assertEquals(12, result.getIntExtra("numOfQues", -1));
        // No second started activity: the time-up submit ran only once.
        assertNull(shadowOf(practice).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void lockedPracticeStopsAtFifthQuestion() {
        // screen() keeps the ActivityController so the configuration can be changed later in this
        // test.
        ActivityController<CBT_Practice> turned = screen(start(select(1, "MTH 101", null, "2014/2015")), CBT_Practice.class);
        CBT_Practice practice = turned.get();
        View page = page(practice, 0).getView();
        // Four nexts reach question 5; a fifth next stays there and shows the snackbar.
        click(page, R.id.next, R.id.next, R.id.next, R.id.next);
        assertEquals("Question 5 of 12", text(page, R.id.quesNoTV));
        click(page, R.id.next);
        assertEquals("Question 5 of 12", text(page, R.id.quesNoTV));
        assertEquals("You can only access 5 questions", text(page.getRootView(), R.id.snackbar_text));

        // At 360dp each control shows whole: button words on one line, neither floating button
        // over the other or over the snackbar's ACTIVATE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((TextView) page.findViewById(R.id.previous)).getLineCount());
        assertEquals(1, ((TextView) page.findViewById(R.id.submit)).getLineCount());
        Rect screenButton = bounds(practice.findViewById(R.id.CBT_fab));
        Rect pageButton = bounds(page.findViewById(R.id.obj_fab_wv));
        Rect activate = bounds(page.getRootView().findViewById(R.id.snackbar_action));
        assertFalse(Rect.intersects(screenButton, pageButton));
        assertFalse(Rect.intersects(screenButton, activate));
        assertFalse(Rect.intersects(pageButton, activate));

        // The snackbar's ACTIVATE starts PinSalesActivity.
        click(page.getRootView(), R.id.snackbar_action);
        assertEquals(PinSalesActivity.class.getName(), shadowOf(practice).getNextStartedActivity().getComponent().getClassName());
        // The lock still holds after that: previous then next stops at 5, and tapping cell 7,
        // question 8, in the grid is refused too.
        click(page, R.id.previous, R.id.next);
        assertEquals("Question 5 of 12", text(page, R.id.quesNoTV));
        tap(openGrid(practice, page), 7);
        assertEquals("Question 5 of 12", text(page, R.id.quesNoTV));

        // Turned to landscape, the test keeps its page and place.
        RuntimeEnvironment.setQualifiers("+land");
        // setQualifiers("+land") adds landscape to the current qualifiers, and configurationChange
        // hands the new configuration to the same controller.
        turned.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle();
        assertEquals("Question 5 of 12", text(page, R.id.quesNoTV));
        // Locked, the subjective and theory pages list one row each, against two in the unlocked
        // test below.
        assertEquals(1, rows(page(practice, 1).getView()).getAdapter().getItemCount());
        assertEquals(1, rows(page(practice, 2).getView()).getAdapter().getItemCount());
    }

    @Test
    public void lockedPracticeWithoutObjectiveQuestionsSurvivesANightModeSwitch() {
        // GST 101 2012/2013 has one subjective and one theory question.
        ActivityController<CBT_Practice> screen = screen(start(select(1, "GST 101", null, "2012/2013")), CBT_Practice.class);
        // Night mode is no change the screen handles itself: it is built again, its pages restored.
        RuntimeEnvironment.setQualifiers("+night");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Waits until no loader is running, so the rebuilt screen has loaded its questions before
        // its tabs are counted.
        SelectSteps.until(() -> !screen.get().getSupportLoaderManager().hasRunningLoaders());
        // Only Subjective and Theory tabs exist, since there are no objective questions.
        assertEquals(2, ((TabLayout) screen.get().findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void unlockedPracticeOfOneTopicInAllYears() {
        // Paying first lifts the lock for the selection and practice that follow.
        Buyer.pay();
        select_layout select = select(1, "PHY 101", "Kinematics", "All Years");
        // Both checkboxes on select_layout are ticked before Start.
        click(select.getWindow().getDecorView(), R.id.checkBox1, R.id.checkBox2);
        CBT_Practice practice = open(select, CBT_Practice.class);
        assertEquals("CBT - PHY 101", text(practice.getWindow().getDecorView(), R.id.toolbar_tv));

        // Kinematics of both years, shuffled, each question set to show its answer.
        Cursor rows = practice.getContentResolver().query(practice.contentUri, new String[]{"question"},
                "subject_id = ? AND topic_id = ?", new String[]{"2", "12"}, null);
        List<String> stored = new ArrayList<>(), loaded = new ArrayList<>();
        while (rows.moveToNext()) stored.add(rows.getString(0));
        rows.close();
        for (Question q : practice.questions) {
            loaded.add(q.getQuestion());
            assertTrue(q.isShowAnswers());
        }
        assertEquals(16, loaded.size());
        // Equal as sets both ways but unequal as lists: the loaded questions are the stored ones
        // in a different order.
        assertTrue(loaded.containsAll(stored) && stored.containsAll(loaded));
        assertNotEquals(stored, loaded);

        // Other subjects get the TextView page, with no lock.
        QuestionTvFragment objective = (QuestionTvFragment) page(practice, 0);
        View page = objective.getView();
        // QuestionTvFragment shows the question's HTML as plain text after a "(1) " prefix, in the
        // TextView with the webview id.
        assertEquals("(1) " + android.text.Html.fromHtml(objective.questions.get(0).getQuestion()).toString(),
                text(page, R.id.webview).trim());
        // Eleven nexts from question 1 reach question 12; unlocked, the page passes question 5.
        for (int i = 0; i < 11; i++) click(page, R.id.next);
        assertEquals("Question 12 of 12", text(page, R.id.quesNoTV));
        click(page, R.id.next);
        assertEquals("This is the last Question", ShadowToast.getTextOfLatestToast());
        tap(openGrid(practice, page), 7);
        assertEquals("Question 8 of 12", text(page, R.id.quesNoTV));

        // Unlocked, the subjective and theory pages list two rows each.
        assertEquals(2, rows(page(practice, 1).getView()).getAdapter().getItemCount());
        assertEquals(2, rows(page(practice, 2).getView()).getAdapter().getItemCount());
    }

    @Test
    public void everySubmitScoresPicksEqualToTheCorrectOption() {
        ActivityController<CBT_Practice> screen = screen(start(select(1, "MTH 101", null, "2014/2015")), CBT_Practice.class);
        CBT_Practice practice = screen.get();
        // Question 1 right (A), question 2 wrong (A for B), question 3 right (E); the rest unanswered.
        View page = page(practice, 0).getView();
        click(page, R.id.opt1, R.id.next, R.id.opt1, R.id.next, R.id.opt5);

        // The objective page's button, the screen's button, the subjective and the theory page's.
        List<View> buttons = new ArrayList<>();
        buttons.add(page.findViewById(R.id.obj_fab_wv));
        buttons.add(practice.findViewById(R.id.CBT_fab));
        buttons.add(page(practice, 1).getView().findViewById(R.id.subjective_fab));
        buttons.add(page(practice, 2).getView().findViewById(R.id.subjective_fab));
        // Each button asks for confirmation first; every submit sends the same extras: score 16
        // for 2 right of 12 objective questions, and a list of 16 questions across the tabs.
        for (View button : buttons) {
            button.performClick();
            idle();
            confirm();
            Intent result = shadowOf(practice).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
            Bundle extras = result.getExtras();
            assertEquals(16, extras.getInt("score"));
            assertEquals(2, extras.getInt("correct"));
            assertEquals(12, extras.getInt("numOfQues"));
            assertEquals(16, extras.getParcelableArrayList("list").size());
            // The activity is finishing but still reused; getNextStartedActivity consumes each
            // intent, so the next button's intent is read fresh.
            assertTrue(practice.isFinishing());
        }
        // The system destroys the finished screen, and its countdown ends with it.
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        // Nothing started after the destroyed screen's time ran out: its countdown did not submit.
        assertNull(shadowOf(practice).getNextStartedActivity());

        // The TextView page of other subjects scores the same way: question 1 right (C).
        CBT_Practice other = practice("GST 101", "2014/2015");
        page = page(other, 0).getView();
        // obj_fab is the TextView page's submit button; picking C answers question 1 right.
        click(page, R.id.opt3, R.id.obj_fab);
        confirm();
        Intent result = shadowOf(other).getNextStartedActivity();
        assertEquals(8, result.getIntExtra("score", -1));
        assertEquals(1, result.getIntExtra("correct", -1));
    }

    @Test
    @Config(qualifiers = "w320dp-h100dp")
    public void scrolledGridMarksOnlyAnsweredAndCurrentQuestions() {
        // Questions 1 to 5 answered, question 5 shown; the short window shows two of three rows.
        View page = page(practice("MTH 101", "2014/2015"), 0).getView();
        click(page, R.id.opt1, R.id.next, R.id.opt1, R.id.next, R.id.opt1, R.id.next, R.id.opt1, R.id.next, R.id.opt1);
        GridView grid = sheetGrid((CBT_Practice) page.getContext(), page);
        // Scrolling one row plus a pixel moves the first row off screen, so cells are then found
        // by position minus getFirstVisiblePosition().
        grid.scrollListBy(grid.getChildAt(0).getHeight() + 1);
        for (int position = 5; position < 12; position++) {
            View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
            assertNull("question " + (position + 1), cell.getBackground());
            // Unmarked cells have no background and #616161 text, unlike the answered cells and
            // the red current question.
            assertEquals(Color.parseColor("#616161"), ((TextView) cell.findViewById(R.id.text1)).getCurrentTextColor());
        }
    }

    @Test
    public void withoutObjectiveQuestionsSubmitOpensTheAnswers() {
        // Only theory questions: time up.
        CBT_Practice theory = practice("PHY 101", "2016/2017");
        assertEquals("Theory", ((TabLayout) theory.findViewById(R.id.tabs)).getTabAt(0).getText());
        // Three hours passes the practice's time, so time-up has run; with no objective questions
        // it opens Answers rather than ResultActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        assertEquals(Answers.class.getName(), shadowOf(theory).getNextStartedActivity().getComponent().getClassName());

        // Subjective and theory questions: the screen's button.
        CBT_Practice subjective = practice("GST 101", "2012/2013");
        assertEquals("Subjective", ((TabLayout) subjective.findViewById(R.id.tabs)).getTabAt(0).getText());
        subjective.findViewById(R.id.CBT_fab).performClick();
        idle();
        confirm();
        assertEquals(Answers.class.getName(), shadowOf(subjective).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quittingEndsTheCountdown() {
        CBT_Practice practice = practice("MTH 101", "2014/2015");
        // Back asks to confirm quitting; once confirmed the screen finishes and no result follows,
        // even three hours on.
        practice.onBackPressed();
        idle();
        confirm();
        assertTrue(practice.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        assertNull(shadowOf(practice).getNextStartedActivity());
    }
}
