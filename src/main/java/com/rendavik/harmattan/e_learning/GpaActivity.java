package com.rendavik.harmattan.e_learning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The GPA screen: courses with unit and grade per semester, the semester GPA and the CGPA, through
 * GpaCalculator.
 */
public class GpaActivity extends AppCompatActivity {
    GpaCalculator calculator = GpaCalculator.getInstance();
    /**
     * 0 for the first semester, 1 for the second, as GpaCalculator indexes them.
     */
    int semester = 0;
    boolean[] hasCourses = new boolean[2];
    EditText courseField;
    EditText unitField;
    Spinner gradeSpinner;
    TextView semesterGpaView;
    TextView cgpaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpa);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both semesters start empty, with the grade points read from the preferences.
        calculator.setSemester(this, 0);
        calculator.setSemester(this, 1);

        courseField = (EditText) findViewById(R.id.gpa_course_ET);
        unitField = (EditText) findViewById(R.id.gpa_unit_ET);
        gradeSpinner = (Spinner) findViewById(R.id.gpa_grade_SP);
        gradeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"A", "B", "C", "D", "E", "F"}));
        semesterGpaView = (TextView) findViewById(R.id.gpa_semester_TV);
        cgpaView = (TextView) findViewById(R.id.gpa_cgpa_TV);

        RadioGroup semesterGroup = (RadioGroup) findViewById(R.id.gpa_semester_RG);
        semesterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                semester = checkedId == R.id.gpa_second_RB ? 1 : 0;
                showGpa();
            }
        });

        Button addButton = (Button) findViewById(R.id.gpa_add_BTN);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String course = courseField.getText().toString().trim();
                String unit = unitField.getText().toString().trim();
                if (course.isEmpty() || unit.isEmpty()) {
                    Toast.makeText(GpaActivity.this, "Enter the course and its unit", Toast.LENGTH_SHORT).show();
                    return;
                }
                calculator.addCourse(gradeSpinner.getSelectedItem().toString(), Double.parseDouble(unit), course, semester);
                calculator.recalculateSemester(semester);
                hasCourses[semester] = true;
                courseField.setText("");
                unitField.setText("");
                showGpa();
            }
        });
        showGpa();
    }

    /**
     * Shows the chosen semester's GPA, and the CGPA once both semesters have courses.
     */
    void showGpa() {
        semesterGpaView.setText(String.format("Semester GPA: %.2f", calculator.getSemesterGpa(semester)));
        if (hasCourses[0] && hasCourses[1]) {
            calculator.calculateCgpa();
            cgpaView.setText(String.format("CGPA: %.2f", calculator.getCgpa()));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
