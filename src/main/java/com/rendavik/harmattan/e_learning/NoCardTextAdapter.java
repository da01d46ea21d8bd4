/*
 * Lists questions without answers or buttons, each row showing a numbered question as styled text
 * and a header of number, year name and topic. createHolder inflates a row layout and finds the
 * header and question TextViews. bindItem wraps the question in an HTML document, converts it, and
 * builds the header. It calls lookupYear, which asks the shared QuestionDao for the year's display
 * name, once per bind.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class NoCardTextAdapter extends RecyclerView.Adapter {

    List<Question> questions ;
    private Context context;
    QuestionDao store;
    /**
     * Year id of the most recently bound row. Each bindItem overwrites it before looking up the
     * name.
     */
    String yearId;
    String baseUrl ="file:///android_asset/";
    /**
     * Prefix that wrapHtml places before each question. It declares a MathML namespace and refers
     * to stylesheets and scripts by path.
     */
    String htmlHead="<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'><head>" +
            "    <meta charset='utf-8'>" +
            "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
            "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
            "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>" +
            "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>" +
            "    </head><body>";

    String htmlFooter="</body></html>";

    /**
     * Keeps the caller's list as the backing list, so the item count is its size, and takes the
     * DAO instance for the year lookups.
     */
    public NoCardTextAdapter(List<Question> questions, Context context) {
         this.questions = questions;
         this.context = context;
         store = QuestionDao.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public NoCardTextHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subjective_item_no_card_tv, parent, false);

        NoCardTextHolder holder = new NoCardTextHolder(view);
        return holder;
    }
    /**
     * Concatenates head, content and footer. For example, "x" yields htmlHead followed by "x" and
     * "</body></html>".
     */
    public String wrapHtml(String content) {
        return htmlHead + content + htmlFooter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a NoCardTextHolder through
        // createHolder.
        bindItem((NoCardTextHolder) holder, position);
    }

    public void bindItem(NoCardTextHolder holder, int position) {
        Question question = questions.get(position);
        String questionTxt = question.getQuestion();
        // The number shown comes from the position, so position 2 prints "(<b>3</b>) " ahead of
        // the question.
        questionTxt = "(<b>" + (position+1) + "</b>) " + questionTxt;
        String questionNum = question.getQuestionNum();
        String topic = question.getTopicName();
        yearId = question.getYear();
        // Goes to the DAO on every bind, so scrolling repeats the lookup for each row that becomes
        // visible.
        String yearName = lookupYear(yearId);
        // The header is "number - year - topic", with the middle taken from the year table.
        String topicName = questionNum + " - " + yearName + " - " + topic;

        // The question text is wrapped into a full HTML document before it is converted to styled
        // text.
        holder.questionView.setText(HtmlUtils.toSpanned(wrapHtml(questionTxt), context));
        holder.topicView.setText(topicName);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class NoCardTextHolder extends RecyclerView.ViewHolder {
        public TextView topicView;
        public TextView questionView;

        public NoCardTextHolder(final View view) {
            super(view);

            topicView = (TextView) view.findViewById(R.id.topic_name_year);
            questionView = (TextView) view.findViewById(R.id.webview);

        }

    }
    /**
     * Passes the year table name, its year column, its id column and the given id to the DAO's
     * getColumnValue. The returned value becomes the middle part of the row header.
     */
    public String lookupYear(String id) {
        return store.getColumnValue(DbTables.YearTable.tableName, DbTables.YearTable.yearColumn,DbTables.YearTable.idColumn, id);
    }
}
