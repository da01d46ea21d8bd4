package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the home screen's panes open select_layout in their mode; its menu reaches the rest. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final SelectSteps steps = new SelectSteps();

    @Test
    public void panesOpenSelectInTheirModeAndMenuReachesTheOtherScreens() {
        MainActivity main = SelectSteps.home();
        String[] titles = main.getResources().getStringArray(R.array.grid_item_text);
        for (int pane = 0; pane < 5; pane++) {
            SelectSteps.tapPane(main, pane);
            select_layout select = SelectSteps.follow(main, select_layout.class);
            assertEquals(pane, select.getIntent().getShortExtra("position", (short) -1));
            assertEquals(titles[pane], ((TextView) select.findViewById(R.id.title)).getText().toString());
        }

        int[] entries = {R.id.profile, R.id.activate, R.id.gpa, R.id.app_guide, R.id.about_us};
        Class<?>[] screens = {profileActivity.class, PinSalesActivity.class, GpaActivity.class,
                AppGuideActivity.class, AboutUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(main).clickMenuItem(entries[i]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
