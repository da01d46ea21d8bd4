package com.rendavik.harmattan.e_learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The steps a user takes to a CBT practice: the home screen's CBT Practice pane, select_layout's
 * spinners, time field and Start, then the screens the app opens from there.
 */
final class CbtSteps {

    /** QuestionDao and AppState are the app's own singletons and outlive a Robolectric test. */
    static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{QuestionDao.class, AppState.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home screen's CBT Practice pane (mode 1) and opens the select_layout it starts. */
    static select_layout openSelect() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        View pane = grid.getChildAt(1);
        float x = pane.getLeft() + pane.getWidth() / 2f, y = pane.getTop() + pane.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return follow(main, select_layout.class);
    }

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

    /** Sets the CBT time through the time field's picker. */
    static void setTime(select_layout select, int hour, int minute) {
        select.findViewById(R.id.time).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Presses Start and opens the CBT_Practice it starts, with its questions loaded. */
    static CBT_Practice start(select_layout select) {
        ArrayList<View> found = new ArrayList<>();
        select.getWindow().getDecorView().findViewsWithText(found, "Start", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
        CBT_Practice practice = follow(select, CBT_Practice.class);
        idle();
        return practice;
    }

    /** A practice of course and year on all topics (the locked choice), with the course's time. */
    static CBT_Practice practice(String course, String year) {
        select_layout select = openSelect();
        choose(select, R.id.LN_spinner1, course);
        choose(select, R.id.LN_spinner3, year);
        return start(select);
    }

    /** Builds the activity that {@code from} started last, which must be of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Shows page i of a tabbed screen and returns its fragment. */
    static Fragment page(Activity activity, int i) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        idle();
        return ((TabPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** The page's list, laid out so that every row is bound. */
    static RecyclerView list(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    static Menu menu(CBT_Practice practice) {
        return ((Toolbar) practice.findViewById(R.id.toolbar)).getMenu();
    }

    /** Presses the positive button of the alert dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
