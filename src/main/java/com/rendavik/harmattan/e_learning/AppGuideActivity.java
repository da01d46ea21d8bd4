/*
 * Lists the app guide in a vertical RecyclerView, with an up arrow in the action bar. Section
 * titles come from the app_guide string array; AppGuide builds the sections from them and
 * GuideAdapter binds them to rows.
 */
package com.rendavik.harmattan.e_learning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class AppGuideActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private String[] titles;
    private ArrayList<GuideSection> guideItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_guide);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        titles = getResources().getStringArray(R.array.app_guide);
        recyclerView = (RecyclerView) findViewById(R.id.app_guide_recycler_view);
        // Nested scrolling is turned off so the list does not join a scrolling parent's nested
        // scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The empty starting list is passed in, and the field is replaced by the sections AppGuide
        // returns.
        guideItems = new AppGuide(guideItems, titles).getSections();

        RecyclerView.Adapter adapter = new GuideAdapter(this, guideItems);
        recyclerView.setAdapter(adapter);


    }


}
