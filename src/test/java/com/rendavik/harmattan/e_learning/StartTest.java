/*
 * Starts the app as the launcher would, following SplashActivity's intent into MainActivity. It
 * lays out the home grid, checks there are five panes titled as in grid_item_text, and prints each
 * pane's title and description and each menu entry to standard output.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, as the README's start command runs it: SplashActivity opens MainActivity, whose five
 * study panes and menu entries are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * SplashActivity is built and set up directly; the intent it starts is then used to build
     * MainActivity.
     */
    @Test
    public void splashOpensHomeScreenWithFiveStudyPanes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        // The RecyclerView binds no child views until it is measured and laid out, so the child
        // count and pane texts depend on this step.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        String[] titles = main.getResources().getStringArray(R.array.grid_item_text);
        assertEquals(5, grid.getChildCount());
        System.out.println("Home screen: " + main.getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = (TextView) grid.getChildAt(i).findViewById(R.id.grid_text);
            TextView description = (TextView) grid.getChildAt(i).findViewById(R.id.grid_desc);
            assertEquals(titles[i], title.getText().toString());
            System.out.println("  pane " + i + ": " + title.getText() + " - " + description.getText());
        }
        // A PopupMenu supplies a standalone Menu that onCreateOptionsMenu can fill, so the entries
        // can be read without opening the action bar's menu.
        Menu menu = new PopupMenu(main, grid).getMenu();
        main.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  menu: " + menu.getItem(i).getTitle());
        }
    }
}
