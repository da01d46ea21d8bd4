/*
 * Shows subjective questions as rows with styled-text question and answer, a header of number,
 * year name and topic, and explain and show-answer buttons. The per-position answerShown array is
 * filled from each question's isShowAnswers in the constructor. Each answer-button click updates
 * it, and bindItem reads it, so a row's choice survives recycling. Explain clicks go to the
 * listener with the row's current position and the whole list. The year display name comes from
 * the shared QuestionDao on every bind.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class TextSubjectiveAdapter extends RecyclerView.Adapter {

    /**
     * Backing list. Its size is the item count, bindItem reads it by position, and explain clicks
     * pass it on.
     */
    List<Question> questions;
    private TextExplainListener listener;
    /**
     * Visibility flag per position. Its length is fixed at the list size when the adapter is
     * constructed, so bound positions must stay below that size.
     */
    private boolean answerShown[];
    private Context context;
    AppState appState = AppState.getInstance();
    QuestionDao store;
    String baseUrl ="file:///android_asset/";
    /**
     * Prefix that wrapHtml puts before each question. It declares a MathML namespace and refers to
     * stylesheets and scripts.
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
        // Runs once at class load and lets vector drawable resources be used as the button icons.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Explain-button callback. It receives the clicked view, the row's adapter position and the
     * full list.
     */
    public interface TextExplainListener {
        void onExplainClick(View view, int position, List<Question> questions);
    }

    public TextSubjectiveAdapter(TextExplainListener listener, List<Question> questions, Context context) {
        this.questions = questions;
        this.listener = listener;
        this.context = context;
        store = QuestionDao.getInstance(context);
        answerShown = new boolean[this.questions.size()];
        // Seeds each flag from the question at the same index. For example, if only the second
        // question returns true from isShowAnswers, the array starts as false, true, false, and so
        // on.
        for (int i = 0; i < answerShown.length; i++) answerShown[i] = questions.get(i).isShowAnswers();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public TextItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subjective_item_tv, parent, false);

        TextItemHolder holder = new TextItemHolder(view);
        return holder;
    }
    /**
     * Concatenates head, content and footer. For example, "x" becomes htmlHead, then "x", then
     * "</body></html>".
     */
    public String wrapHtml(String content) {
        return htmlHead + content + htmlFooter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always builds a TextItemHolder.
        bindItem((TextItemHolder) holder, position);
    }

    public void bindItem(TextItemHolder holder, int position) {
        Question question = questions.get(position);
        String questionTxt = question.getQuestion();
        // Numbers rows by position, so position 0 shows "(<b>1</b>) " before the question.
        questionTxt = "(<b>" + (position+1) + "</b>) " + questionTxt;
        String answerTxt = question.getAnswer();
        String questionNum = question.getQuestionNum();
        String topic = question.getTopicName();
        String year = question.getYear();
        // Replaces the stored year value with the DAO's display name, which becomes the middle
        // part of the header.
        year = store.getYearName(year);
        String topicName = questionNum + " - " + year + " - " + topic;
        holder.questionView.setText(HtmlUtils.toSpanned(wrapHtml(questionTxt), context));
        holder.answerView.setText(HtmlUtils.toSpanned(answerTxt, context));
        holder.topicView.setText(topicName);

        // Restores the saved state for this position on every bind, because a recycled holder may
        // carry another row's visibility and icon.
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

    public class TextItemHolder extends RecyclerView.ViewHolder {
        public TextView topicView;
        TextView answerView;
        public TextView questionView;
        public Button answerButton;
        public Button explainButton;

        public TextItemHolder(View view) {
            super(view);


            topicView = (TextView) view.findViewById(R.id.topic_name_year);
            answerView = (TextView) view.findViewById(R.id.AnswerTV);
            questionView = (TextView) view.findViewById(R.id.webview);

            answerButton = (Button)view.findViewById(R.id.showAnsButton);
            // Starting icon for a fresh holder. bindItem sets the arrow again from answerShown
            // before the row is shown.
            answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);

            explainButton = (Button)view.findViewById(R.id.showExpButton);
            explainButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explanation, 0, 0, 0);
            explainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time, so it follows the row even after the
                    // holder has been recycled.
                    listener.onExplainClick(v, getAdapterPosition(), questions);
                }
            });
            answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown is true only when the answer and all its ancestors are visible. The
                    // branch flips the answer and sets the arrow and label to match.
                    if (answerView.isShown()) {
                        answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);
                        answerButton.setText("Show Answer");
                        answerView.setVisibility(View.GONE);
                    } else {
                        answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                        answerButton.setText("Hide Answer");
                        answerView.setVisibility(View.VISIBLE);
                    }
                    // Saves the new visibility under the row's current position, so the next
                    // bindItem for that position shows the same state.
                    answerShown[getAdapterPosition()] = answerView.isShown();
                }
            });

        }

    }
}
