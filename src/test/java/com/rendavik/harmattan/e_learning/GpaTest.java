/*
 * Drives the GPA calculator screen through its views and checks GpaCalculator's arithmetic
 * directly. The first test opens the calculator from the home menu, adds courses per semester
 * through the addCourse helper, and reads the semester and CGPA labels. The second test writes
 * four-point grade values into the app's shared preferences and then calls the singleton
 * calculator in a fixed order: setSemester for both semesters, addCourse, recalculateSemester, and
 * calculateCgpa, before it reads the results.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The GPA calculator from the home menu, and GpaCalculator's unit-weighted GPA and CGPA.
 */
@RunWith(RobolectricTestRunner.class)
public class GpaTest {

    /**
     * Fills the course, unit and grade fields and presses Add. The grade is a spinner position: in
     * these tests position 0 is A and position 2 is C.
     */
    private static void addCourse(GpaActivity gpa, String course, String unit, int grade) {
        ((EditText) gpa.findViewById(R.id.gpa_course_ET)).setText(course);
        ((EditText) gpa.findViewById(R.id.gpa_unit_ET)).setText(unit);
        ((Spinner) gpa.findViewById(R.id.gpa_grade_SP)).setSelection(grade);
        gpa.findViewById(R.id.gpa_add_BTN).performClick();
    }

    private static String text(GpaActivity gpa, int id) {
        return ((TextView) gpa.findViewById(id)).getText().toString();
    }

    @Test
    public void homeMenuOpensGpaWithSemesterGpaAndCgpaOnceBothSemestersHaveCourses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.gpa);
        GpaActivity gpa = SelectSteps.follow(main, GpaActivity.class);

        // Units are whole numbers: a "." typed in the unit field is refused, and Add asks for it.
        ((EditText) gpa.findViewById(R.id.gpa_course_ET)).setText("MTH 101");
        // The period is sent as a key event rather than through setText, so that the unit field's
        // input handling decides whether to accept it. The field ends up holding no unit, and Add
        // then shows the prompt.
        gpa.findViewById(R.id.gpa_unit_ET).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));
        gpa.findViewById(R.id.gpa_add_BTN).performClick();
        assertEquals("Enter the course and its unit", ShadowToast.getTextOfLatestToast());

        // First semester: A (5) at 3 units.
        addCourse(gpa, "MTH 101", "3", 0);
        assertEquals("Semester GPA: 5.00", text(gpa, R.id.gpa_semester_TV));
        // The CGPA label stays empty while only the first semester has courses.
        assertEquals("", text(gpa, R.id.gpa_cgpa_TV));

        // Second semester: C (3) at 2 units; the first semester's GPA is kept.
        gpa.findViewById(R.id.gpa_second_RB).performClick();
        // A semester with no courses shows 0.00 when it is selected.
        assertEquals("Semester GPA: 0.00", text(gpa, R.id.gpa_semester_TV));
        addCourse(gpa, "MTH 102", "2", 2);
        assertEquals("Semester GPA: 3.00", text(gpa, R.id.gpa_semester_TV));
        // The CGPA is weighted by units: (5×3 + 3×2) / (3+2) = 21/5 = 4.20. A plain average of the
        // two GPAs would give 4.00.
        assertEquals("CGPA: 4.20", text(gpa, R.id.gpa_cgpa_TV));
        gpa.findViewById(R.id.gpa_first_RB).performClick();
        // Switching back shows 5.00 again, so each semester keeps its own courses.
        assertEquals("Semester GPA: 5.00", text(gpa, R.id.gpa_semester_TV));
    }

    @Test
    public void gpaAndCgpaAreWeightedByUnitsOnThePreferencesGradePoints() {
        GpaActivity activity = Robolectric.buildActivity(GpaActivity.class).setup().get();
        // A four-point scale in the preferences the calculator reads: A 4, B 3, C 2.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("edit1", "4").putString("edit2", "3").putString("edit3", "2").commit();
        // The preferences are committed before the semesters are set up with the activity, and the
        // expected values below come from that four-point scale.
        GpaCalculator calculator = GpaCalculator.getInstance();
        calculator.setSemester(activity, 0);
        calculator.setSemester(activity, 1);

        calculator.addCourse("A", 4, "MTH 101", 0);
        calculator.addCourse("C", 1, "GST 101", 0);
        // The same course again replaces its grade and unit.
        calculator.addCourse("B", 1, "GST 101", 0);
        calculator.recalculateSemester(0);
        // Worked out: (4×4 + 3×1) / (4+1) = 19/5 = 3.8.
        assertEquals(19.0 / 5, calculator.getSemesterGpa(0), 1e-9);   // not (4 + 3) / 2

        calculator.addCourse("C", 2, "PHY 101", 1);
        calculator.addCourse("F", 2, "CHM 101", 1);
        calculator.recalculateSemester(1);
        // C gives 2×2 = 4 points, and F adds no points but still adds its 2 units, so the result
        // is 4/4 = 1.0.
        assertEquals(4.0 / 4, calculator.getSemesterGpa(1), 1e-9);

        calculator.calculateCgpa();
        // The CGPA pools the points and units of both semesters: (19+4) / (5+4) = 23/9 ≈ 2.56.
        assertEquals(23.0 / 9, calculator.getCgpa(), 1e-9);             // not (3.8 + 1.0) / 2
    }
}
