/*
 * Shows subjective questions as rows whose question is an HTML page in a WebView, with a
 * styled-text answer, a header of number, year name and topic, and explain and show-answer
 * buttons. The constructor fills answerShown from each question's isShowAnswers. Answer-button
 * clicks write to it, and bindItem reads it back, so a row's choice lasts through recycling. The
 * holder turns on JavaScript in the WebView and consumes long presses. Explain clicks send the
 * row's current position and the whole list to the listener.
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

public class WebSubjectiveAdapter extends RecyclerView.Adapter {

    /**
     * Backing list. Its size is the item count, bindItem reads it by position, and the explain
     * listener receives it.
     */
    List<Question> questions;
    private ExplainListener listener;
    /**
     * Answer visibility per position. Its length is fixed from the list size at construction, and
     * both bindItem and the click handler index it by position.
     */
    private boolean answerShown[];
    private Context context;
    QuestionDao store;
    /**
     * Base for loadDataWithBaseURL, so the relative mathscribe paths in htmlHead resolve to files
     * in the app's assets.
     */
    String baseUrl ="file:///android_asset/";
    /**
     * Page prefix for each question. It declares a MathML namespace and loads stylesheets and
     * scripts, which run because the holder enables JavaScript.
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
        // Runs once at class load and allows vector drawable resources as the buttons' compound
        // drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Explain-button callback. It receives the clicked view, the row's current adapter position
     * and the full list.
     */
    public interface ExplainListener {
        void onExplainClick(View view, int position, List<Question> questions);
    }

    public WebSubjectiveAdapter(ExplainListener listener, List<Question> questions, Context context) {
        this.questions = questions;
        this.listener = listener;
        this.context = context;
        store = QuestionDao.getInstance(context);
        answerShown = new boolean[this.questions.size()];
        // Copies each question's isShowAnswers into the flag at the same index. For example, a
        // list whose first question returns true starts with row 1's answer visible.
        for (int i = 0; i < answerShown.length; i++) answerShown[i] = questions.get(i).isShowAnswers();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public WebItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subjective_item, parent, false);

        WebItemHolder holder = new WebItemHolder(view);
        return holder;
    }
    /**
     * Builds a full page by concatenation. For example, "x" becomes htmlHead, then "x", then
     * "</body></html>".
     */
    public String wrapHtml(String content) {
        return htmlHead + content + htmlFooter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns WebItemHolder instances from
        // createHolder.
        bindItem((WebItemHolder) holder, position);
    }

    public void bindItem(WebItemHolder holder, int position) {
        Question question = questions.get(position);
        String questionTxt = question.getQuestion();
        // The display number is the position plus one, so position 3 shows "(<b>4</b>) " before
        // the question.
        questionTxt = "(<b>" + (position+1) + "</b>) " + questionTxt;
        String answerTxt = question.getAnswer();
        String questionNum = question.getQuestionNum();
        String topic = question.getTopicName();
        String year = question.getYear();
        // Swaps the stored year id for its display name before building the "number - year -
        // topic" header.
        year = store.getYearName(year);
        String topicName = questionNum + " - " + year + " - " + topic;

        // Loads the page as HTML in UTF-8 against the asset base URL, with a null history URL.
        holder.webView.loadDataWithBaseURL(baseUrl, wrapHtml(questionTxt), "text/html", "UTF-8", null);
        holder.answerView.setText(HtmlUtils.toSpanned(answerTxt, context));
        holder.topicView.setText(topicName);

        // Reapplies this position's saved state on each bind, because a reused holder may still
        // show another row's answer state.
        if (answerShown[position]) {
            holder.answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
            holder.answerButton.setText("Hide Answer");
            holder.answerView.setVisibility(View.VISIBLE);
        } else {
            holder.answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);
            holder.answerButton.setText("Show Answer");
            holder.answerView.setVisibility(View.GONE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class WebItemHolder extends RecyclerView.ViewHolder {
        public TextView topicView;
        TextView answerView;
        public WebView webView;
        public Button answerButton;
        public Button explainButton;

        public WebItemHolder(View view) {
            super(view);


            topicView = (TextView) view.findViewById(R.id.topic_name_year);
            answerView = (TextView) view.findViewById(R.id.AnswerTV);
            webView = (WebView) view.findViewById(R.id.webview);

            // Returning true consumes long presses, so the WebView's own long-press handling does
            // not start.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            webView.setLongClickable(false);
            // Needed for the script tags in htmlHead to run when each question page loads.
            webView.getSettings().setJavaScriptEnabled(true);

            answerButton = (Button)view.findViewById(R.id.showAnsButton);
            // Icon for a fresh holder only. bindItem sets the arrow again from answerShown before
            // the row appears.
            answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);

            explainButton = (Button)view.findViewById(R.id.showExpButton);
            explainButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explanation, 0, 0, 0);
            explainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the click happens, so it follows the row after the
                    // holder has been reused.
                    listener.onExplainClick(v, getAdapterPosition(), questions);
                }
            });
            answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown needs the answer and all its ancestors to be visible. The branch
                    // flips the answer and updates the arrow and label.
                    if (answerView.isShown()) {
                        answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);
                        answerButton.setText("Show Answer");
                        answerView.setVisibility(View.GONE);
                    } else {
                        answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                        answerButton.setText("Hide Answer");
                        answerView.setVisibility(View.VISIBLE);
                    }
                    // Records the new state under the row's current position, so the next bindItem
                    // for that position restores it.
                    answerShown[getAdapterPosition()] = answerView.isShown();
                }
            });

        }

    }
}
