/*
 * Shows answered questions as RecyclerView rows in which both the question and the answer are
 * styled text in TextViews. onCreateViewHolder goes through createHolder to inflate a row and
 * build an AnsweredTextHolder. That holder wires an explain button to the listener and an answer
 * button that hides and shows the answer. onBindViewHolder casts to that holder, and bindItem
 * fills it from the question at the given position. Every bind shows the answer again, so a hidden
 * answer stays hidden only until its row is bound again.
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

public class AnsweredTextAdapter extends RecyclerView.Adapter {

    /**
     * Backing list. Its size is the item count, bindItem reads it by position, and the explain
     * listener receives the whole list on each click.
     */
    List<Question> questions;
    private AnsweredTextExplainListener listener;
    private Context context;
    QuestionDao store;
    String baseUrl ="file:///android_asset/";
    /**
     * HTML prefix that wrapHtml puts before each question. It declares a MathML namespace and
     * refers to stylesheets and scripts, some by relative mathscribe paths.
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
        // Runs once when the class loads and lets vector drawables from resources be used, such as
        // the arrow and explanation icons set as compound drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Callback for the explain button. It receives the clicked view, the row's adapter position
     * and the full list, so the receiver looks up the question itself.
     */
    public interface AnsweredTextExplainListener {
        void onExplainClick(View view, int position, List<Question> questions);
    }

    public AnsweredTextAdapter(AnsweredTextExplainListener listener, List<Question> questions, Context context) {
        this.questions = questions;
        this.listener = listener;
        this.context = context;
        store = QuestionDao.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public AnsweredTextHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subjective_item_tv, parent, false);

        AnsweredTextHolder holder = new AnsweredTextHolder(view);
        return holder;
    }
    /**
     * Concatenates head, content and footer. For example, "x" becomes the head string, then "x",
     * then "</body></html>".
     */
    public String wrapHtml(String content) {
        return htmlHead + content + htmlFooter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AnsweredTextHolder
        // instances.
        bindItem((AnsweredTextHolder) holder, position);
    }

    public void bindItem(AnsweredTextHolder holder, int position) {
        // Forces the shown state (up arrow, "Hide Answer", answer visible), because a recycled
        // holder may still be hidden from the row it showed before.
        holder.answerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
        holder.answerButton.setText("Hide Answer");
        holder.answerView.setVisibility(View.VISIBLE);

        Question question = questions.get(position);
        String questionTxt = question.getQuestion();
        // The display number comes from the list position, not the stored question number, so
        // position 0 shows "(<b>1</b>) " before the text.
        questionTxt = "(<b>" + (position+1) + "</b>) " + questionTxt;
        String answerTxt = question.getAnswer();
        String questionNum = question.getQuestionNum();
        String topic = question.getTopicName();
        String year = question.getYear();
        // The header has the question number and topic only; no year name is looked up.
        String topicName = questionNum + " - " + topic;

        // Only the question is wrapped in the full HTML document before conversion; the answer is
        // converted as it is stored.
        holder.questionView.setText(HtmlUtils.toSpanned(wrapHtml(questionTxt), context));
        holder.answerView.setText(HtmlUtils.toSpanned(answerTxt, context));
        holder.topicView.setText(topicName);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class AnsweredTextHolder extends RecyclerView.ViewHolder {
        public TextView topicView;
        TextView answerView;
        public TextView questionView;
        public Button answerButton;
        public Button explainButton;

        public AnsweredTextHolder(View view) {
            super(view);


            topicView = (TextView) view.findViewById(R.id.topic_name_year);
            answerView = (TextView) view.findViewById(R.id.AnswerTV);
            questionView = (TextView) view.findViewById(R.id.webview);
            answerButton = (Button)view.findViewById(R.id.showAnsButton);
            explainButton = (Button)view.findViewById(R.id.showExpButton);
            explainButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explanation, 0, 0, 0);
            explainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition is read at click time, so the reported position follows
                    // the row's current place rather than the place it had when the holder was
                    // built.
                    listener.onExplainClick(v, getAdapterPosition(), questions);
                }
            });
            answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown is true only while the answer and all its ancestors are visible.
                    // Each branch flips the visibility and sets the arrow and label to match the
                    // new state.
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
