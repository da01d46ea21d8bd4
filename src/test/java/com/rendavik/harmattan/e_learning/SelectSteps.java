package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * A user's steps from the start: SplashActivity, a home pane, select_layout's spinners and Start,
 * then the screen it opens. A test class takes them with {@code @Rule public final SelectSteps
 * steps = new SelectSteps();}.
 */
final class SelectSteps extends ExternalResource {
    private static final String REAL_SPINNER_SELECTION = "robolectric.useRealSpinnerSelection";

    /**
     * Before each test. On a device a spinner reports a selection from the layout that follows
     * it, once the selected view (child 0) is in place. Robolectric's default reports it at once
     * inside setSelection, before any layout, where child 0 is still missing; its switch restores
     * the device order, for these tests only (see {@link #after}).
     */
    @Override
    protected void before() throws Exception {
        System.setProperty(REAL_SPINNER_SELECTION, "true");
        // QuestionDao and AppState are the app's own singletons and outlive a Robolectric test.
        for (Class<?> c : new Class<?>[]{QuestionDao.class, AppState.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** After each test. */
    @Override
    protected void after() {
        System.clearProperty(REAL_SPINNER_SELECTION);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (loaders query on a background thread). */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** SplashActivity, as the launcher starts it, and the home screen it opens. */
    static MainActivity home() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(splash, MainActivity.class);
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
        return follow(main, select_layout.class);
    }

    /** select_layout of pane i with the subject, the topic and the year chosen (null: left as set). */
    static select_layout select(int pane, String subject, String topic, String year) {
        select_layout select = select(pane);
        choose(select, R.id.LN_spinner1, subject);
        if (topic != null) {
            choose(select, R.id.LN_spinner2, topic);
        }
        if (year != null) {
            choose(select, R.id.LN_spinner3, year);
        }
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

    /** Sets the CBT time through the time field's picker. */
    static void pickTime(select_layout select, int hour, int minute) {
        select.findViewById(R.id.time).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Presses Start; returns what it started, or null. */
    static Intent start(select_layout select) {
        ArrayList<View> found = new ArrayList<>();
        select.getWindow().getDecorView().findViewsWithText(found, "Start", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        return shadowOf(select).getNextStartedActivity();
    }

    /** Presses Start and opens the screen it started, which must be of the given type. */
    static <T extends Activity> T open(select_layout select, Class<T> type) {
        return screen(start(select), type).get();
    }

    /** Builds the activity that {@code from} started last, which must be of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return screen(shadowOf(from).getNextStartedActivity(), type).get();
    }

    /** Builds the started screen, which must be of the given type, once its loaders have delivered. */
    static <T extends Activity> ActivityController<T> screen(Intent next, Class<T> type) {
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        idle();
        if (screen.get() instanceof FragmentActivity) {
            LoaderManager loaders = ((FragmentActivity) screen.get()).getSupportLoaderManager();
            until(() -> !loaders.hasRunningLoaders());
        }
        return screen;
    }

    /** Lays out the list (R.id.recycler_view) in root so that every row is bound. */
    static RecyclerView rows(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** The text of the snackbar the activity shows, or null. */
    static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
