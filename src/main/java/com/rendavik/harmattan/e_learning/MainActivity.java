package com.rendavik.harmattan.e_learning;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The home screen: a pane for each study mode, in select_layout's mode order, and a menu with the
 * profile, Activate, the GPA calculator, the app guide and about us.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The content provider's authority, as LectNoteActivityTV's fixed address shows it.
     */
    static String appPackageName = "com.rendavik.harmattan.e_learning2";

    private TypedArray drawableIds;
    private String[] gridItemTexts;
    private String[] itemDescriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        QuestionDao.getInstance(this).copyDatabase();

        drawableIds = getResources().obtainTypedArray(R.array.drawables);
        gridItemTexts = getResources().getStringArray(R.array.grid_item_text);
        itemDescriptions = getResources().getStringArray(R.array.item_desc_select);

        RecyclerView grid = (RecyclerView) findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        grid.setAdapter(new PaneAdapter());
        grid.addOnItemTouchListener(new RecyclerItemClickListener(this, grid,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(MainActivity.this, select_layout.class);
                        intent.putExtra("position", (short) position);
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.profile:
                startActivity(new Intent(this, profileActivity.class));
                return true;
            case R.id.activate:
                startActivity(new Intent(this, PinSalesActivity.class));
                return true;
            case R.id.gpa:
                startActivity(new Intent(this, GpaActivity.class));
                return true;
            case R.id.app_guide:
                startActivity(new Intent(this, AppGuideActivity.class));
                return true;
            case R.id.about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class PaneHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView description;

        PaneHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.grid_icon);
            title = (TextView) view.findViewById(R.id.grid_text);
            description = (TextView) view.findViewById(R.id.grid_desc);
        }
    }

    class PaneAdapter extends RecyclerView.Adapter<PaneHolder> {
        @Override
        public PaneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PaneHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PaneHolder holder, int position) {
            holder.icon.setImageDrawable(drawableIds.getDrawable(position));
            holder.title.setText(gridItemTexts[position]);
            holder.description.setText(itemDescriptions[position]);
        }

        @Override
        public int getItemCount() {
            return gridItemTexts.length;
        }
    }
}
