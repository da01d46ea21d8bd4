/*
 * Shows answer lists in tabs, one for each question type id in the launching intent's "types"
 * extra: "0" adds an objective tab, "1" a subjective tab and "2" a theory tab, always in that
 * order. The "list" extra is read into questions, while the tab fragments are created without
 * arguments. A crash handler is installed for the process before the pages are built.
 */
package com.rendavik.harmattan.e_learning;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class Answers extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    List<Question> questions;
    int typeCount;
    ArrayList<String> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout.setupWithViewPager(viewPager);

        // Both extras are read only when the intent carries extras; setupPages then needs types to
        // be non-null.
        Bundle b =getIntent().getExtras();
        if(b !=null){
            questions = b.getParcelableArrayList("list");
            types = b.getStringArrayList("types");
        }

        setupPages(viewPager, types);
    }

    private void setupPages(ViewPager viewPager, List<String> list) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // typeCount counts every entry in types, including ids other than 0, 1 and 2, which add no
        // tab.
        typeCount = types.size();
        if(list.contains("0")) {
            adapter.addFragment(new ObjListFragment(), "Objective");
        }
        if(list.contains("1")){
            adapter.addFragment(new SubjectiveAnswerListFragment(), "Subjective");
        }
        if(list.contains("2")){
            adapter.addFragment(new TheoryAnswerListFragment(), "Theory");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
