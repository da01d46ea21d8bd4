/*
 * Checks that the home screen's about_us menu item opens AboutUsActivity through
 * SelectSteps.follow, that its action bar shows the up arrow, and that pressing that arrow
 * finishes the screen.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About us, from the home menu, and back up. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void opensFromHomeMenuWithUpNavigation() {
        // setup() takes the activity through create, start and resume, so its options menu exists
        // before the item is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.about_us);
        AboutUsActivity about = SelectSteps.follow(main, AboutUsActivity.class);
        // The bitwise test passes whenever DISPLAY_HOME_AS_UP is among the display options,
        // whatever other flags are set with it.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
