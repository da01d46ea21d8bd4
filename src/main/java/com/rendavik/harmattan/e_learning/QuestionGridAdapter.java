/*
 * Builds the numbered question grid with one cell per question. Each cell shows its 1-based number
 * and gets a highlighted background once the question has a pick. The cell at selectedIndex shows
 * red text. Cells are reused through a GridItemHolder kept as each view's tag.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class QuestionGridAdapter extends BaseAdapter {

    protected List<Question> questions;
    protected LayoutInflater inflater;
    /**
     * Set only in the constructor here.
     */
    protected int selectedIndex;

    public QuestionGridAdapter(Context context, List<Question> questions, int selectedIndex) {
        this.questions = questions;
        this.inflater = LayoutInflater.from(context);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        GridItemHolder holder;
        final Question question = questions.get(position);

        // A new cell stores its holder as the tag, and a reused convertView already carries one,
        // so the two child lookups run once per cell view.
        if (convertView == null) {
            view = inflater.inflate(R.layout.bottom_sheet_item, parent, false);
            holder = new GridItemHolder();
            view.setTag(holder);
            holder.numberView = (TextView) view.findViewById(R.id.text1);
            holder.backgroundLayout = (LinearLayout) view.findViewById(R.id.BBLinearLayout);
        } else {
            holder = (GridItemHolder) convertView.getTag();
            view = convertView;
        }

        holder.numberView.setText(String.valueOf(position + 1));

        // A non-negative user answer marks the item as answered; -1 is the unpicked value. A reused
        // cell gets the layout's plain look back otherwise.
        if (question.getSelected() >= 0) {
            holder.numberView.setTextColor(Color.BLACK);
            holder.backgroundLayout.setBackgroundResource(R.drawable.clicked_bottom_item);
        } else {
            holder.numberView.setTextColor(Color.parseColor("#616161"));
            holder.backgroundLayout.setBackgroundResource(0);
        }

        // Checked last so red overrides the black or gray set above, while the answered background
        // stays. With selectedIndex 2, the cell labelled 3 turns red.
        if (position == selectedIndex) {
            holder.numberView.setTextColor(Color.RED);
        }

        return view;
    }

    static class GridItemHolder {
        TextView numberView;
        LinearLayout backgroundLayout;
    }
}
