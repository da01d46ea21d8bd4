/*
 * Tests the profile screen opened from the home menu. Each call to open builds a new MainActivity
 * and a new profileActivity. The save helper fills the username and department and presses Save,
 * which shows "Done" and starts MainActivity. A fresh screen then shows the saved values. The
 * empty-name case shows that an empty name and department position 0 leave the earlier save in
 * place.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile, from the home menu: username and department, saved by Save. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * This field is reassigned on every open, because each open starts from a new home screen.
     */
    private MainActivity main;

    private profileActivity open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.profile);
        return Robolectric.buildActivity(profileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void save(profileActivity profile, String name, int dept) {
        ((EditText) profile.findViewById(R.id.ET_username)).setText(name);
        ((Spinner) profile.findViewById(R.id.spinner_dept)).setSelection(dept);
        ((ViewGroup) profile.findViewById(R.id.ET_username).getParent()).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShown(profileActivity profile, String name, int dept) {
        assertEquals(name, ((EditText) profile.findViewById(R.id.ET_username)).getText().toString());
        assertEquals(dept, ((Spinner) profile.findViewById(R.id.spinner_dept)).getSelectedItemPosition());
    }

    @Test
    public void savesNameAndDepartmentThenOpensHome() {
        profileActivity profile = open();
        // Before anything is saved, the screen shows Guest and department position 0.
        assertShown(profile, "Guest", 0);
        save(profile, "Ada", 2);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A newly built profile screen shows the saved values, so they outlive the activity that
        // saved them.
        assertShown(open(), "Ada", 2);
    }

    @Test
    public void emptyNameAndFirstDepartmentKeepTheSavedOnes() {
        save(open(), "Ada", 2);
        // This save sets neither field, so the next check still sees Ada and position 2.
        save(open(), "", 0);
        assertShown(open(), "Ada", 2);
    }
}
