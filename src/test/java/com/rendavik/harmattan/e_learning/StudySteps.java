package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The steps a user takes from the home screen to a study screen: tap a pane, choose in
 * select_layout's spinners, press Start. Also resets the app's own process singletons, which
 * Robolectric keeps between tests.
 */
final class StudySteps {

    static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{QuestionDao.class, AppState.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home screen's pane of the given mode and opens the select screen it starts. */
    static select_layout openSelect(int pane) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        View child = grid.getChildAt(pane);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(select_layout.class, next).setup().get();
    }

    /** Picks the entry shown as name in one of select_layout's spinners. */
    static void choose(select_layout select, int spinnerId, String name) {
        Spinner spinner = (Spinner) select.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(name)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    /** Chooses subject, topic (null keeps the one select_layout sets) and year, and presses Start. */
    static Intent start(int pane, String subject, String topic, String year, boolean shuffle, boolean showAnswers) {
        select_layout select = openSelect(pane);
        choose(select, R.id.LN_spinner1, subject);
        if (topic != null) {
            choose(select, R.id.LN_spinner2, topic);
        }
        choose(select, R.id.LN_spinner3, year);
        if (shuffle) {
            select.findViewById(R.id.checkBox1).performClick();
        }
        if (showAnswers) {
            select.findViewById(R.id.checkBox2).performClick();
        }
        ArrayList<View> found = new ArrayList<>();
        select.getWindow().getDecorView().findViewsWithText(found, "Start", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertNotNull("Start opened nothing", next);
        return next;
    }

    /** Lays a list out so that its rows exist. */
    static RecyclerView rows(View list) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        recycler.measure(1080, 100000);
        recycler.layout(0, 0, 1080, 100000);
        return recycler;
    }
}
