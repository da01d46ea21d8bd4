/*
 * Computes grade point averages for up to two semesters and a combined CGPA, keeping all state in
 * one shared instance. Callers create a semester with setSemester (index 0 or 1) and feed courses
 * through addCourse. They then call recalculateSemester before getSemesterGpa, because gpa and
 * totals change only in recalculate. calculateCgpa needs both semesters created and reads their
 * last computed totals, and each SemesterGpa reads its grade-point values from SharedPreferences
 * when built.
 */
package com.rendavik.harmattan.e_learning;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class GpaCalculator {
    /**
     * Created when the class loads. The private constructor makes this the only instance, so
     * semester data is shared by every getInstance caller.
     */
    private static GpaCalculator INSTANCE = new GpaCalculator();
    private SemesterGpa tempSemester;
    private SemesterGpa semester1;
    private SemesterGpa semester2;
    private double totalPoints, totalUnits;
    private SharedPreferences preferences;
    private double cgpa = 0;

    private GpaCalculator() { }

    public static GpaCalculator getInstance() {
        return INSTANCE;
    }

    public SemesterGpa createSemester(Activity activity) {
        tempSemester = new SemesterGpa(activity);
        return tempSemester;
    }

    /**
     * Indexes other than 0 and 1 are ignored. Calling this again replaces the semester and drops
     * its courses. For an index that was never set, addCourse, getSemesterGpa and
     * recalculateSemester throw NullPointerException.
     */
    public void setSemester(Activity activity, int semester) {
        switch (semester) {
            case 0:
                semester1 = new SemesterGpa(activity);
                break;
            case 1:
                semester2 = new SemesterGpa(activity);
                break;
            default:
                break;
        }
    }

    public void addCourse(String grade, double unit, String course, int semester) {
        // This local shadows the field, so the record made by createSemester is never touched
        // here.
        SemesterGpa tempSemester;
        switch (semester) {
            case 0:
                tempSemester = semester1;
                break;
            case 1:
                tempSemester = semester2;
                break;
            default:
                return;
        }

        tempSemester.putCourse(grade, unit, course);
    }

    public double getSemesterGpa(int semester) {
        SemesterGpa tempSemester;
        switch (semester) {
            case 0:
                tempSemester = semester1;
                break;
            case 1:
                tempSemester = semester2;
                break;
            default:
                return 0;
        }
        return tempSemester.getGpa();
    }

    /**
     * Points and units are pooled rather than the two GPAs averaged. Totals of 21 over 5 units and
     * 12 over 4 units give 33/9 ≈ 3.67, while the GPAs 4.2 and 3.0 average 3.6.
     */
    public void calculateCgpa() {
        totalPoints = semester1.getTotalPoints() + semester2.getTotalPoints();
        totalUnits = semester1.getTotalUnits() + semester2.getTotalUnits();

        if (totalPoints == 0 || totalUnits == 0) {
            cgpa = 0;
        } else {
            cgpa = totalPoints / totalUnits;
        }
    }

    public double getCgpa() {
        return cgpa;
    }

    public void recalculateSemester(int semester) {
        SemesterGpa tempSemester;
        switch (semester) {
            case 0:
                tempSemester = semester1;
                break;
            case 1:
                tempSemester = semester2;
                break;
            default:
                return;
        }
        tempSemester.recalculate();
    }

    public class SemesterGpa {
        private HashMap<String, Double> courseGrades, courseUnits, gradePoints;
        private double totalPoints, totalUnits, gpa;

        public SemesterGpa(Activity activity) {
            gradePoints = new HashMap<>();
            courseGrades = new HashMap<>();
            courseUnits = new HashMap<>();
            totalPoints = 0;
            totalUnits = 0;
            gpa = 0;

            // Each new semester overwrites the outer preferences field; the preferences file is
            // named after the package.
            preferences = activity.getSharedPreferences(activity.getApplication().getPackageName(), Context.MODE_PRIVATE);

            // Defaults run from 5.0 for A down to 0.0 for F. A stored value that is not a number
            // makes parseDouble throw NumberFormatException.
            gradePoints.put("A", Double.parseDouble(preferences.getString("edit1", "5.0")));
            gradePoints.put("B", Double.parseDouble(preferences.getString("edit2", "4.0")));
            gradePoints.put("C", Double.parseDouble(preferences.getString("edit3", "3.0")));
            gradePoints.put("D", Double.parseDouble(preferences.getString("edit4", "2.0")));
            gradePoints.put("E", Double.parseDouble(preferences.getString("edit5", "1.0")));
            gradePoints.put("F", Double.parseDouble(preferences.getString("edit6", "0.0")));

        }

        public void recalculate() {
            totalPoints = 0;
            totalUnits = 0;
            ArrayList<Double> values = new ArrayList<>();
            for (Double value: courseGrades.values()) {
                values.add(value);
            }

            // Both maps are always updated together with the same keys, so their values line up by position.
            int index = 0;
            for (double unit: courseUnits.values()) {
                // Example: A at 5.0 with 3 units plus C at 3.0 with 2 units gives totalPoints 21,
                // totalUnits 5 and gpa 4.2.
                totalPoints += values.get(index) * unit;
                totalUnits += unit;
                index++;
            }

            // With no courses the division would be 0/0, which is NaN, so gpa is set to 0 instead.
            if (totalPoints == 0 || totalUnits == 0) {
                gpa = 0;
            } else {
                gpa = totalPoints / totalUnits;
            }
        }

        /**
         * Stores the point value fixed when this semester was built, not the letter. Only the
         * exact letters "A" to "F" are kept; any other grade, such as "a", removes the course.
         * Putting the same course again replaces it, and a null grade throws NullPointerException.
         */
        public void putCourse(String grade, double unit, String course) {
            switch (grade) {
                case "A":
                    courseGrades.put(course, gradePoints.get("A"));
                    courseUnits.put(course, unit);
                    break;
                case "B":
                    courseGrades.put(course, gradePoints.get("B"));
                    courseUnits.put(course, unit);
                    break;
                case "C":
                    courseGrades.put(course, gradePoints.get("C"));
                    courseUnits.put(course, unit);
                    break;
                case "D":
                    courseGrades.put(course, gradePoints.get("D"));
                    courseUnits.put(course, unit);
                    break;
                case "E":
                    courseGrades.put(course, gradePoints.get("E"));
                    courseUnits.put(course, unit);
                    break;
                case "F":
                    courseGrades.put(course, gradePoints.get("F"));
                    courseUnits.put(course, unit);
                    break;
                default:
                    courseGrades.remove(course);
                    courseUnits.remove(course);
                    break;
            }
        }

        public double getTotalUnits() {
            return totalUnits;
        }

        public double getTotalPoints() {
            return totalPoints;
        }

        public double getGpa() {
            return gpa;
        }
    }
}
