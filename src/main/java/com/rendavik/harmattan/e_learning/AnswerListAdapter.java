/*
 * Displays a reviewed quiz as a scrolling list with one row per question. Each row shows the
 * question text numbered from 1, its three to five options labelled A to E, and an explanation.
 * The RecyclerView gets rows from onCreateViewHolder, which calls createAnswerHolder to inflate
 * them, and fills them through onBindViewHolder, which casts to AnswerHolder and lets bindAnswer
 * read the question at that position. The correct option is coloured green and a differing user
 * pick red. Each row's explanation button passes its current position and the whole question list
 * to the OnAnswerClickListener given to the constructor.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows are read from this list by index. The same list object is handed to the listener on
     * each explanation click, so any change made there shows at the next bind.
     */
    List<Question> questions;
    private OnAnswerClickListener listener;
    String assetBaseUrl = "file:///android_asset/";
    String htmlHead =
            "<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'>" +
                    "<head>" +
                    "    <meta charset='utf-8'>" +

                    "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
                    "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
                    "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>" +
                    "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>" +

                    "    </head><body>";
    String htmlFooter = "</body></html>";

    private Context context;

    // Allow vector drawables to be loaded from resources on older platforms
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public AnswerListAdapter(OnAnswerClickListener listener, List<Question> questions, Context c) {
        this.questions = questions;
        this.listener = listener;
        this.context = c;
    }

    /**
     * Turns the small HTML markup used in question and option text, such as <b>, into styled
     * spans. API 24 added the flag-taking overload. FROM_HTML_MODE_LEGACY gives the same result as
     * the one-argument call used below that level, so text renders alike on every version.
     */
    public static Spanned toSpanned(String s) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(s);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Every row uses the answer_list_item_tv layout whatever the viewType. attachToRoot is false
     * because the RecyclerView attaches the row itself.
     */
    public AnswerHolder createAnswerHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View explanationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_list_item_tv, parent, false);

        // Return a new holder instance
        AnswerHolder viewHolder = new AnswerHolder(explanationView);

        return viewHolder;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnswerHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns AnswerHolder instances.
        bindAnswer((AnswerHolder) viewHolder, position);
    }


    /**
     * The option count picks the branch: 5 fills A to E, 4 fills A to D and hides E, and 3 fills A
     * to C and hides D and E. Any other count leaves the option views with the text they already
     * had. Example: four options, correct answer 1 and user pick 3 give B green, D red, A and C
     * gray, and E hidden.
     */
    public void bindAnswer(AnswerHolder answer, int position) {

        // Holders are recycled, so all five options go back to gray and visible and both notices
        // are hidden before this question's state is applied. Without this, a green, red or hidden
        // option from the question bound here before would persist.
        answer.optionAView.setTextColor(Color.GRAY);
        answer.optionBView.setTextColor(Color.GRAY);
        answer.optionCView.setTextColor(Color.GRAY);
        answer.optionDView.setTextColor(Color.GRAY);
        answer.optionEView.setTextColor(Color.GRAY);

        answer.optionAView.setVisibility(View.VISIBLE);
        answer.optionBView.setVisibility(View.VISIBLE);
        answer.optionCView.setVisibility(View.VISIBLE);
        answer.optionDView.setVisibility(View.VISIBLE);
        answer.optionEView.setVisibility(View.VISIBLE);

        answer.noPickedView.setVisibility(View.GONE);
        answer.noAnswerView.setVisibility(View.GONE);

        Question question = questions.get(position);
        // Position is 0-based, so the first row starts with a bold (1). The question's own text
        // may carry further markup that toSpanned renders.
        String stringQuestion = "(<b>" + String.valueOf(position + 1) + "</b>) " + question.getQuestion();
        String topicName = question.getTopicName();

        List<String> o = question.getOptions();

        answer.questionView.setText(toSpanned(stringQuestion));
        String explanation = question.getExplanation();
        // Both values are 0-based option indexes, with A as 0. As the checks below show, -1 means
        // no pick for userAns and no recorded answer for ans.
        int userAns = question.getSelected();
        int ans = question.getCorrectAnswer();
        if (o.size() == 5) {
            String optionA = o.get(0);
            String optionB = o.get(1);
            String optionC = o.get(2);
            String optionD = o.get(3);
            String optionE = o.get(4);
            // Green is applied before red. When the pick equals the answer, that option stays
            // green; when they differ, only the picked option turns red. An index outside 0 to 4
            // matches no case and colours nothing.
            switch (ans) {
                case 0:
                    answer.optionAView.setTextColor(Color.rgb(63, 162, 30));
                    break;
                case 1:
                    answer.optionBView.setTextColor(Color.rgb(63, 162, 30));
                    break;
                case 2:
                    answer.optionCView.setTextColor(Color.rgb(63, 162, 30));
                    break;
                case 3:
                    answer.optionDView.setTextColor(Color.rgb(63, 162, 30));
                    break;
                case 4:
                    answer.optionEView.setTextColor(Color.rgb(63, 162, 30));
                    break;
            }
            // With no pick, userAns is -1 and differs from any real answer. No case matches -1, so
            // nothing turns red and the notice below is shown instead.
            if (ans != userAns) {
                switch (userAns) {
                    case 0:
                        answer.optionAView.setTextColor(Color.RED);
                        break;
                    case 1:
                        answer.optionBView.setTextColor(Color.RED);
                        break;
                    case 2:
                        answer.optionCView.setTextColor(Color.RED);
                        break;
                    case 3:
                        answer.optionDView.setTextColor(Color.RED);
                        break;
                    case 4:
                        answer.optionEView.setTextColor(Color.RED);
                        break;
                }
            }
            // The notice appears in red only for a question the user left unpicked. The else
            // branch hides it again as well.
            if (userAns == -1) {
                answer.noPickedView.setTextColor(Color.RED);
                answer.noPickedView.setVisibility(View.VISIBLE);
            } else {
                answer.noPickedView.setVisibility(View.GONE);
            }

            // When ans is -1, no option was coloured green above, and this notice is shown
            // instead.
            if (ans == -1) {
                answer.noAnswerView.setVisibility(View.VISIBLE);
            } else {
                answer.noAnswerView.setVisibility(View.GONE);
            }
            // Each option gets a bold letter in front, and the whole string goes through toSpanned
            // so the option's own markup renders too.
            answer.optionAView.setText(toSpanned("(<b>A</b>) " + optionA));
            answer.optionBView.setText(toSpanned("(<b>B</b>) " + optionB));
            answer.optionCView.setText(toSpanned("(<b>C</b>) " + optionC));
            answer.optionDView.setText(toSpanned("(<b>D</b>) " + optionD));
            answer.optionEView.setText(toSpanned("(<b>E</b>) " + optionE));
        } else if (o.size() == 4) {
            String optionA = o.get(0);
            String optionB = o.get(1);
            String optionC = o.get(2);
            String optionD = o.get(3);
            // Same colouring as the five-option branch but limited to indexes 0 to 3, so an index
            // of 4 here matches nothing.
            switch (ans) {
                case 0:
                    answer.optionAView.setTextColor(Color.rgb(63, 162, 30));
                    break;
                case 1:
                    answer.optionBView.setTextColor(Color.rgb(63, 162, 30));
                    break;
                case 2:
                    answer.optionCView.setTextColor(Color.rgb(63, 162, 30));
                    break;
                case 3:
                    answer.optionDView.setTextColor(Color.rgb(63, 162, 30));
                    break;
            }

            if (ans != userAns) {
                switch (userAns) {
                    case 0:
                        answer.optionAView.setTextColor(Color.RED);
                        break;
                    case 1:
                        answer.optionBView.setTextColor(Color.RED);
                        break;
                    case 2:
                        answer.optionCView.setTextColor(Color.RED);
                        break;
                    case 3:
                        answer.optionDView.setTextColor(Color.RED);
                        break;
                }
            }
            if (userAns == -1) {
                answer.noPickedView.setTextColor(Color.RED);
                answer.noPickedView.setVisibility(View.VISIBLE);
            } else {
                answer.noPickedView.setVisibility(View.GONE);
            }

            if (ans == -1) {
                answer.noAnswerView.setVisibility(View.VISIBLE);
            } else {
                answer.noAnswerView.setVisibility(View.GONE);
            }

            answer.optionAView.setText(toSpanned("(<b>A</b>) " + optionA));
            answer.optionBView.setText(toSpanned("(<b>B</b>) " + optionB));
            answer.optionCView.setText(toSpanned("(<b>C</b>) " + optionC));
            answer.optionDView.setText(toSpanned("(<b>D</b>) " + optionD));

            // Only E is hidden here. The reset at the top makes it visible again if the holder is
            // later reused for a five-option question.
            answer.optionEView.setVisibility(View.GONE);
        } else if (o.size() == 3) {

            String optionA = o.get(0);
            String optionB = o.get(1);
            String optionC = o.get(2);

            switch (ans) {
                case 0:
                    answer.optionAView.setTextColor(Color.rgb(63, 162, 30));
                    break;
                case 1:
                    answer.optionBView.setTextColor(Color.rgb(63, 162, 30));
                    break;
                case 2:
                    answer.optionCView.setTextColor(Color.rgb(63, 162, 30));
                    break;
            }

            if (ans != userAns) {
                switch (userAns) {
                    case 0:
                        answer.optionAView.setTextColor(Color.RED);
                        break;
                    case 1:
                        answer.optionBView.setTextColor(Color.RED);
                        break;
                    case 2:
                        answer.optionCView.setTextColor(Color.RED);
                        break;
                }
            }

            if (userAns == -1) {
                answer.noPickedView.setTextColor(Color.RED);
                answer.noPickedView.setVisibility(View.VISIBLE);
            } else {
                answer.noPickedView.setVisibility(View.GONE);
            }

            if (ans == -1) {
                answer.noAnswerView.setVisibility(View.VISIBLE);
            } else {
                answer.noAnswerView.setVisibility(View.GONE);
            }
            answer.optionAView.setText(toSpanned("(<b>A</b>) " + optionA));
            answer.optionBView.setText(toSpanned("(<b>B</b>) " + optionB));
            answer.optionCView.setText(toSpanned("(<b>C</b>) " + optionC));

            // D and E are hidden, while A to C keep the visibility set by the reset.
            answer.optionDView.setVisibility(View.GONE);
            answer.optionEView.setVisibility(View.GONE);
        }

        // The explanation is set as plain text, not through toSpanned. It is set for every option
        // count, including counts that no branch handled.
        answer.explanationView.setText(explanation);
    }


    /**
     * An inner, not static, class, so its click handler can read the adapter's listener and
     * questions fields directly.
     */
    public class AnswerHolder extends RecyclerView.ViewHolder {

        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView explanationView;
        public TextView questionView;
        public Button explanationButton;
        TextView optionAView;
        TextView optionBView;
        TextView optionCView;
        TextView optionDView;
        TextView optionEView;
        TextView answerView;
        TextView noPickedView;
        TextView noAnswerView;

        public AnswerHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            explanationView = (TextView) itemView.findViewById(R.id.topic_name_yearTV);
            optionAView = (TextView) itemView.findViewById(R.id.optA_TV);
            optionBView = (TextView) itemView.findViewById(R.id.optB_TV);
            optionCView = (TextView) itemView.findViewById(R.id.optC_TV);
            optionDView = (TextView) itemView.findViewById(R.id.optD_TV);
            optionEView = (TextView) itemView.findViewById(R.id.optE_TV);
            answerView = (TextView) itemView.findViewById(R.id.ansTV);
            noPickedView = (TextView) itemView.findViewById(R.id.no_picked_ansTV);
            noAnswerView = (TextView) itemView.findViewById(R.id.no_ansTV);
            questionView = (TextView) itemView.findViewById(R.id.ques_webview);

            // The click listener is attached once per holder, not on each bind, so the row
            // position has to be looked up when the click happens.
            explanationButton = (Button) itemView.findViewById(R.id.explanationButton);
            // Puts the explanation icon on the button's left. The zeros mean no drawable on the
            // top, right and bottom.
            explanationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explanation, 0, 0, 0);
            explanationButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition gives the row's position at click time. It can be
                            // RecyclerView.NO_POSITION (-1) while a layout pass is pending, and
                            // the listener receives it unchanged.
                            listener.onAnswerClick(v, getAdapterPosition(), questions);
                        }
                    });
        }
    }

    /**
     * Receives the clicked view, the row position and the list itself, so an implementation can
     * read the question at that position.
     */
    public static interface OnAnswerClickListener {
        void onAnswerClick(View v, int position, List<Question> questions);
    }
}
