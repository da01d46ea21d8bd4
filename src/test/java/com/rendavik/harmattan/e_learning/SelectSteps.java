package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * A user's steps from the start: SplashActivity, a home pane, select_layout's spinners and Start.
 */
final class SelectSteps {
    private static final String REAL_SPINNER_SELECTION = "robolectric.useRealSpinnerSelection";

    /**
     * Before each test. On a device a spinner reports a selection from the layout that follows
     * it, once the selected view (child 0) is in place. Robolectric's default reports it at once
     * inside setSelection, before any layout, where child 0 is still missing; its switch restores
     * the device order, for these tests only (see {@link #end}).
     */
    static void begin() throws Exception {
        System.setProperty(REAL_SPINNER_SELECTION, "true");
        // QuestionDao and AppState are the app's own singletons and outlive a Robolectric test.
        for (Class<?> c : new Class<?>[]{QuestionDao.class, AppState.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** After each test. */
    static void end() {
        System.clearProperty(REAL_SPINNER_SELECTION);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (loaders query on a background thread). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** SplashActivity, as the launcher starts it, and the home screen it opens. */
    static MainActivity home() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = follow(splash, MainActivity.class);
        idle();
        return main;
    }

    /** Taps home pane i. */
    static void tapPane(MainActivity main, int i) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        View pane = grid.getChildAt(i);
        float x = pane.getLeft() + pane.getWidth() / 2f, y = pane.getTop() + pane.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** select_layout as home pane i opens it. */
    static select_layout select(int pane) {
        MainActivity main = home();
        tapPane(main, pane);
        select_layout select = follow(main, select_layout.class);
        idle();
        return select;
    }

    static void choose(Activity activity, int spinnerId, String name) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(name)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    static String chosen(Activity activity, int spinnerId) {
        return String.valueOf(((Spinner) activity.findViewById(spinnerId)).getSelectedItem());
    }

    /** The spinner's items, as a list's text. */
    static String items(Activity activity, int spinnerId) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items.toString();
    }

    /** Presses Start; returns what it started, or null. */
    static Intent start(select_layout select) {
        ArrayList<View> found = new ArrayList<>();
        select.getWindow().getDecorView().findViewsWithText(found, "Start", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        return shadowOf(select).getNextStartedActivity();
    }

    /** Builds the activity that {@code from} started last, which must be of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The text of the snackbar the activity shows, or null. */
    static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
