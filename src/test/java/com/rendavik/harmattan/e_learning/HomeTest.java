package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the home screen's panes open select_layout in their mode. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final SelectSteps steps = new SelectSteps();

    @Test
    public void panesOpenSelectInTheirMode() {
        MainActivity main = SelectSteps.home();
        String[] titles = main.getResources().getStringArray(R.array.grid_item_text);
        for (int pane = 0; pane < 5; pane++) {
            SelectSteps.tapPane(main, pane);
            select_layout select = SelectSteps.follow(main, select_layout.class);
            assertEquals(pane, select.getIntent().getShortExtra("position", (short) -1));
            assertEquals(titles[pane], ((TextView) select.findViewById(R.id.title)).getText().toString());
        }
    }
}
