/*
 * Lists questions without answers or buttons, each row showing the question as an HTML page in a
 * WebView under a header of number, year name and topic. createHolder inflates the row and builds
 * a NoCardWebHolder, which finds the header TextView and the WebView and consumes the WebView's
 * long presses. bindItem numbers the question by position, wraps it in a full HTML document, and
 * loads it against the asset base URL. It gets the year's display name through lookupYear from the
 * shared QuestionDao.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

public class NoCardWebAdapter extends RecyclerView.Adapter {

    List<Question> questions ;
    private Context context;
    QuestionDao store;
    /**
     * Year id of the last row bound. bindItem overwrites it on every call before the name lookup.
     */
    String yearId;
    /**
     * Base for loadDataWithBaseURL. It makes the relative mathscribe paths in htmlHead resolve to
     * files in the app's assets.
     */
    String baseUrl ="file:///android_asset/";
    /**
     * Page prefix for every question. It declares a MathML namespace and references the
     * stylesheets and scripts the page loads.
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
     * Uses the caller's list directly as the backing list and takes the DAO instance needed by
     * lookupYear.
     */
    public NoCardWebAdapter(List<Question> questions, Context context) {
         this.questions = questions;
         this.context = context;
         store = QuestionDao.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public NoCardWebHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subjective_item_no_card, parent, false);

        NoCardWebHolder holder = new NoCardWebHolder(view);
        return holder;
    }
    /**
     * Concatenates the pieces. For example, "x" becomes htmlHead, then "x", then "</body></html>".
     */
    public String wrapHtml(String content) {
        return htmlHead + content + htmlFooter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by createHolder.
        bindItem((NoCardWebHolder) holder, position);
    }

    public void bindItem(NoCardWebHolder holder, int position) {
        Question question = questions.get(position);
        String questionTxt = question.getQuestion();
        // Numbering follows list order: position 0 shows "(<b>1</b>) " before the question text.
        questionTxt = "(<b>" + (position+1) + "</b>) " + questionTxt;
        String questionNum = question.getQuestionNum();
        String topic = question.getTopicName();
        yearId = question.getYear();
        // Queries the DAO on each bind, so the lookup repeats whenever a row is rebound.
        String yearName = lookupYear(yearId);
        // The header reads "number - year - topic", where the middle part comes from the year
        // table lookup.
        String topicName = questionNum + " - " + yearName + " - " + topic;

        // Loads the page as HTML in UTF-8 against the asset base URL, with a null history URL.
        holder.questionView.loadDataWithBaseURL(baseUrl, wrapHtml(questionTxt), "text/html", "UTF-8", null);
        holder.topicView.setText(topicName);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class NoCardWebHolder extends RecyclerView.ViewHolder {
        public TextView topicView;
        public WebView questionView;

        public NoCardWebHolder(final View view) {
            super(view);

            topicView = (TextView) view.findViewById(R.id.topic_name_year);
            questionView = (WebView) view.findViewById(R.id.webview);

            // Returning true consumes each long press, so the WebView's default long-press
            // handling does not run on the question.
            questionView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            questionView.setLongClickable(false);

        }

    }
    /**
     * Passes the year table name, its year column, its id column and the id to getColumnValue. The
     * returned value is used as the header's middle part.
     */
    public String lookupYear(String id) {
        return store.getColumnValue(DbTables.YearTable.tableName, DbTables.YearTable.yearColumn,DbTables.YearTable.idColumn, id);
    }
}
