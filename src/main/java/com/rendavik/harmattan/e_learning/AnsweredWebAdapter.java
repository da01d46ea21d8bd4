/*
 * Shows answered questions as RecyclerView rows in which the question is an HTML page in a WebView
 * and the answer is styled text in a TextView. createHolder inflates the row and builds an
 * AnsweredWebHolder. The holder turns on JavaScript in the WebView, consumes its long presses, and
 * wires the explain and answer buttons. bindItem then loads the wrapped question and fills the
 * answer and header for the position. Every bind shows the answer again, and the list is handed to
 * the explain listener on each click.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class AnsweredWebAdapter extends RecyclerView.Adapter {

    /**
     * Backing list. Its size is the item count, bindItem reads it by position, and the explain
     * listener receives the whole list.
     */
    List<Question> questions;
    private AnsweredExplainListener listener;
    private Context context;
    QuestionDao store;
    /**
     * Base URL for loadDataWithBaseURL. It lets the relative mathscribe paths in htmlHead resolve
     * to files in the app's assets folder.
     */
    String baseUrl ="file:///android_asset/";
    /**
     * Document prefix for every question page. It declares a MathML namespace and loads
     * stylesheets and scripts that need JavaScript enabled in the WebView.
     */
    String htmlHead="<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'><head>" +
            "    <meta charset='utf-8'>" +
            "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
            "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
            "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>" +
            "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>" +
            "    </head><body>";

    String htmlFooter="</body></html>";

    static {
        // Runs once at class load and lets vector drawable resources, such as the arrow and
        // explanation icons, be used as compound drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Explain-button callback. It receives the clicked view, the row's current adapter position
     * and the full question list.
     */
    public interface AnsweredExplainListener {
        void onExplainClick(View view, int position, List<Question> questions);
    }

    public AnsweredWebAdapter(AnsweredExplainListener listener, List<Question> questions, Context context) {
        this.questions = questions;
        this.listener = listener;
        this.context = context;
        store = QuestionDao.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public AnsweredWebHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subjective_item, parent, false);

        AnsweredWebHolder holder = new AnsweredWebHolder(view);
        return holder;
    }
    /**
     * Builds a complete page by concatenation. For example, "x" becomes htmlHead, then "x", then
     * "</body></html>".
     */
    public String wrapHtml(String content) {
        return htmlHead + content + htmlFooter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here and always builds
        // AnsweredWebHolder.
        bindItem((AnsweredWebHolder) holder, position);
    }

    public void bindItem(AnsweredWebHolder holder, int position) {
        // Resets the row to the shown state, since a reused holder may have had its answer hidden
        // for another question.
        holder.answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
        holder.answerButton.setText("Hide Answer");
        holder.answerView.setVisibility(View.VISIBLE);

        Question question = questions.get(position);
        String questionTxt = question.getQuestion();
        // Numbers rows by list position, so position 4 shows "(<b>5</b>) " whatever the question's
        // own number is.
        questionTxt = "(<b>" + (position+1) + "</b>) " + questionTxt;
        String answerTxt = question.getAnswer();
        String questionNum = question.getQuestionNum();
        String topic = question.getTopicName();
        String year = question.getYear();
        // Unlike the subjective adapters, this header has only the number and topic, with no year
        // name.
        String topicName = questionNum + " - " + topic;

        // Loads the page with the asset base URL, the HTML MIME type and UTF-8 encoding. A null
        // history URL leaves no entry worth going back to.
        holder.webView.loadDataWithBaseURL(baseUrl, wrapHtml(questionTxt), "text/html", "UTF-8", null);
        holder.answerView.setText(HtmlUtils.toSpanned(answerTxt, context));
        holder.topicView.setText(topicName);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class AnsweredWebHolder extends RecyclerView.ViewHolder {
        public TextView topicView;
        TextView answerView;
        public WebView webView;
        public Button answerButton;
        public Button explainButton;

        public AnsweredWebHolder(View view) {
            super(view);


            topicView = (TextView) view.findViewById(R.id.topic_name_year);
            answerView = (TextView) view.findViewById(R.id.AnswerTV);
            webView = (WebView) view.findViewById(R.id.webview);

            // Returning true consumes long presses, so the WebView's own long-press handling does
            // not start on question text.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            webView.setLongClickable(false);
            // Needed for the script tags in htmlHead to run when the page loads.
            webView.getSettings().setJavaScriptEnabled(true);

            answerButton = (Button)view.findViewById(R.id.showAnsButton);

            explainButton = (Button)view.findViewById(R.id.showExpButton);
            explainButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explanation, 0, 0, 0);
            explainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is taken at click time, so it follows the row even after the
                    // holder has been recycled to a new position.
                    listener.onExplainClick(v, getAdapterPosition(), questions);
                }
            });
            answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown requires the answer and every ancestor to be visible. The branch
                    // flips the answer and keeps the arrow and label in step with it.
                    if (answerView.isShown()) {
                        answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);
                        answerButton.setText("Show Answer");
                        answerView.setVisibility(View.GONE);
                    } else {
                        answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                        answerButton.setText("Hide Answer");
                        answerView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

    }
}
