/*
 * Binds graded questions into RecyclerView rows so the answers can be reviewed. Each row renders
 * the numbered question HTML in a WebView and shows three to five options as styled text. The
 * question sits inside a page head that loads math scripts and styles relative to the app's asset
 * folder. The correct option turns green and a wrong pick turns red, and notes appear when no
 * answer was picked or no correct answer is set. The explanation button passes the row position
 * and the whole list to the ExplanationListener given to the constructor.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class QuestionReviewAdapter extends RecyclerView.Adapter<QuestionReviewAdapter.AnswerViewHolder> {
    List<Question> questions;
    /**
     * Called with the clicked button, the holder's current adapter position and the adapter's full
     * question list.
     */
    public interface ExplanationListener {
        void onExplanationClick(View view, int pos, List<Question> list);
    }

    private ExplanationListener listener;
    private Context context;
    /**
     * Base URL for loadDataWithBaseURL. The relative script and stylesheet paths in htmlHead
     * resolve against this asset folder, so those files must be there.
     */
    String assetBaseUrl = "file:///android_asset/";
    /**
     * wrapInHtml places every question between htmlHead and htmlTail, so each row loads the same
     * head.
     */
    String htmlHead = "<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'>" +
                                "<head>" +
                                    "    <meta charset='utf-8'>" +
                                    "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
                                    "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
                                    "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>" +
                                    "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>" +
                                "    </head>" +
                            "<body>";

    String htmlTail = "</body></html>";


    static {
        // Sets a process-wide AppCompat flag once, when this class is first loaded, before any
        // holder sets the explanation drawable.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show after
     * a notify call.
     */
    public QuestionReviewAdapter(ExplanationListener listener, List<Question> questions, Context context) {
        this.questions = questions;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Looks up its views once per inflated row; onBindViewHolder changes only their content,
     * colours and visibility.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView optionAText, optionBText,
                 optionCText, optionDText, optionEText, answerText,
                 noPickedAnswerText,noAnswerText;

        public TextView topicYearText;

        public WebView questionWebView;

        public Button explanationButton;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            topicYearText = (TextView) itemView.findViewById(R.id.topic_name_yearTV);
            optionAText = (TextView) itemView.findViewById(R.id.optA_TV);
            optionBText = (TextView) itemView.findViewById(R.id.optB_TV);
            optionCText = (TextView) itemView.findViewById(R.id.optC_TV);
            optionDText = (TextView) itemView.findViewById(R.id.optD_TV);
            optionEText = (TextView) itemView.findViewById(R.id.optE_TV);
            answerText = (TextView) itemView.findViewById(R.id.ansTV);
            noPickedAnswerText = (TextView) itemView.findViewById(R.id.no_picked_ansTV);
            noAnswerText = (TextView) itemView.findViewById(R.id.no_ansTV);
            questionWebView = (WebView) itemView.findViewById(R.id.ques_webview);
            questionWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true; // consume long clicks so the question text can't be selected
                }
            });
            questionWebView.setLongClickable(false);
            WebSettings webSettings = questionWebView.getSettings();
            // Needed for the script tags in htmlHead to run inside each question page.
            webSettings.setJavaScriptEnabled(true);
            explanationButton = (Button) itemView.findViewById(R.id.explanationButton);
            // Places the explanation drawable to the left of the button text; the zeros mean no
            // drawable on the other sides.
            explanationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explanation,0,0,0);

            explanationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so a recycled holder reports its
                    // current row rather than the row it was created for. It returns
                    // RecyclerView.NO_POSITION while the adapter has pending updates.
                    listener.onExplanationClick(v,getAdapterPosition(),questions);
                }
            });
        }
    }

    /**
     * Both branches parse the HTML the same way: FROM_HTML_MODE_LEGACY matches the behaviour of
     * the one-argument form. Older Android versions need the one-argument form because the
     * two-argument form arrives at API 24.
     */
    public static Spanned toSpanned(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_list_item, parent, false);
        return new AnswerViewHolder(itemView);
    }

    /**
     * Joins head, content and tail with no escaping, so the question text goes into the page as
     * markup.
     */
    public String wrapInHtml(String html)
    {
        return htmlHead + html + htmlTail;
    }

    @Override
    public void onBindViewHolder(final AnswerViewHolder holder, final int position) {
        // Holders are reused, so every option is first reset to gray and visible and both notes
        // are hidden. Without this reset a row could keep colours or hidden options from an
        // earlier question.
        holder.optionAText.setTextColor(Color.GRAY);
        holder.optionBText.setTextColor(Color.GRAY);
        holder.optionCText.setTextColor(Color.GRAY);
        holder.optionDText.setTextColor(Color.GRAY);
        holder.optionEText.setTextColor(Color.GRAY);
        holder.optionAText.setVisibility(View.VISIBLE);
        holder.optionBText.setVisibility(View.VISIBLE);
        holder.optionCText.setVisibility(View.VISIBLE);
        holder.optionDText.setVisibility(View.VISIBLE);
        holder.optionEText.setVisibility(View.VISIBLE);
        holder.noPickedAnswerText.setVisibility(View.GONE);
        holder.noAnswerText.setVisibility(View.GONE);
        String question, answer;
        String optionA,optionB, optionC,optionD,optionE;
        int pickedAns, corrAns;
        Question ques = questions.get(position);
        // Questions are numbered from 1: position 0 puts "(<b>1</b>) " before the question text.
        question = "(<b>" + (position+1) + "</b>) " + ques.getQuestion();
        answer = ques.getAnswer();
        List<String> options = ques.getOptions();
        // Loading with the asset base URL lets the head's relative script paths resolve; the
        // trailing null means no history URL.
        holder.questionWebView.loadDataWithBaseURL(assetBaseUrl, wrapInHtml(question), "text/html", "UTF-8", null);
        String topic_year = ques.getTopicName();
        pickedAns = ques.getSelected();
        corrAns = ques.getCorrectAnswer();
        // Only lists of 5, 4 or 3 options set option text and colours. With any other size the
        // option views keep the reset state and both notes stay hidden.
        if (options.size() == 5) {
            optionA = options.get(0);
            optionB = options.get(1);
            optionC = options.get(2);
            optionD = options.get(3);
            optionE = options.get(4);
            // Option indices start at 0: corrAns 0 is A and 4 is E. A value of -1, or any other
            // value, turns nothing green.
            switch (corrAns) {
                case (0):
                    holder.optionAText.setTextColor(Color.rgb(63,162,30));
                    break;
                case (1):
                    holder.optionBText.setTextColor(Color.rgb(63,162,30));
                    break;
                case (2):
                    holder.optionCText.setTextColor(Color.rgb(63,162,30));
                    break;
                case (3):
                    holder.optionDText.setTextColor(Color.rgb(63,162,30));
                    break;
                case (4):
                    holder.optionEText.setTextColor(Color.rgb(63,162,30));
                    break;
            }
            // Red is applied after green and only on a mismatch, so a wrong pick shows two
            // colours: corrAns 2 and pickedAns 0 make C green and A red. A pickedAns of -1 matches
            // no case, so no option turns red.
            if (pickedAns != corrAns) {
                switch (pickedAns) {
                    case (0):
                        holder.optionAText.setTextColor(Color.RED);
                        break;
                    case (1):
                        holder.optionBText.setTextColor(Color.RED);
                        break;
                    case (2):
                        holder.optionCText.setTextColor(Color.RED);
                        break;
                    case (3):
                        holder.optionDText.setTextColor(Color.RED);
                        break;
                    case (4):
                        holder.optionEText.setTextColor(Color.RED);
                        break;
                }
            }
            // -1 marks an unanswered question, and the note for it is shown in red.
            if (pickedAns == -1) {
                holder.noPickedAnswerText.setTextColor(Color.RED);
                holder.noPickedAnswerText.setVisibility(View.VISIBLE);
            } else {
                holder.noPickedAnswerText.setVisibility(View.GONE);
            }
            // -1 means no correct answer is stored. Then nothing turns green, and any picked
            // option turns red because -1 differs from every option index.
            if (corrAns == -1) {
                holder.noAnswerText.setVisibility(View.VISIBLE);
            } else {
                holder.noAnswerText.setVisibility(View.GONE);
            }
            holder.optionAText.setText(toSpanned("(<b>A</b>) " + optionA));
            holder.optionBText.setText(toSpanned("(<b>B</b>) " + optionB));
            holder.optionCText.setText(toSpanned("(<b>C</b>) " + optionC));
            holder.optionDText.setText(toSpanned("(<b>D</b>) " + optionD));
            holder.optionEText.setText(toSpanned("(<b>E</b>) " + optionE));
        }
        else if (options.size() == 4) {
            // Colours the same way as the five-option case, but option E is hidden, and a corrAns
            // or pickedAns of 4 matches no case here.
            optionA = options.get(0);
            optionB = options.get(1);
            optionC = options.get(2);
            optionD = options.get(3);
            switch (corrAns) {
                case(0):
                    holder.optionAText.setTextColor(Color.rgb(63,162,30));
                    break;
                case(1):
                    holder.optionBText.setTextColor(Color.rgb(63,162,30));
                    break;
                case(2):
                    holder.optionCText.setTextColor(Color.rgb(63,162,30));
                    break;
                case(3):
                    holder.optionDText.setTextColor(Color.rgb(63,162,30));
                    break;
            }
            if (pickedAns != corrAns) {
                switch (pickedAns) {
                    case(0):
                        holder.optionAText.setTextColor(Color.RED);
                        break;
                    case(1):
                        holder.optionBText.setTextColor(Color.RED);
                        break;
                    case(2):
                        holder.optionCText.setTextColor(Color.RED);
                        break;
                    case(3):
                        holder.optionDText.setTextColor(Color.RED);
                        break;
                }
            }
            if (pickedAns == -1) {
                holder.noPickedAnswerText.setTextColor(Color.RED);
                holder.noPickedAnswerText.setVisibility(View.VISIBLE);
            } else {
                holder.noPickedAnswerText.setVisibility(View.GONE);
            }
            if (corrAns == -1) {
                holder.noAnswerText.setVisibility(View.VISIBLE);
            } else {
                holder.noAnswerText.setVisibility(View.GONE);
            }

            holder.optionAText.setText(toSpanned("(<b>A</b>) " + optionA));
            holder.optionBText.setText(toSpanned("(<b>B</b>) " + optionB));
            holder.optionCText.setText(toSpanned("(<b>C</b>) " + optionC));
            holder.optionDText.setText(toSpanned("(<b>D</b>) " + optionD));
            holder.optionEText.setVisibility(View.GONE);
        }
        else if (options.size() == 3) {
            // With three options, D and E are hidden and only indices 0 to 2 are coloured.
            optionA = options.get(0);
            optionB = options.get(1);
            optionC = options.get(2);
            switch (corrAns) {
                case(0):
                    holder.optionAText.setTextColor(Color.rgb(63,162,30));
                    break;
                case(1):
                    holder.optionBText.setTextColor(Color.rgb(63,162,30));
                    break;
                case(2):
                    holder.optionCText.setTextColor(Color.rgb(63,162,30));
                    break;
            }
            if (pickedAns != corrAns) {
                switch (pickedAns) {
                    case(0):
                        holder.optionAText.setTextColor(Color.RED);
                        break;
                    case(1):
                        holder.optionBText.setTextColor(Color.RED);
                        break;
                    case(2):
                        holder.optionCText.setTextColor(Color.RED);
                        break;
                }
            }
            if (pickedAns == -1) {
                holder.noPickedAnswerText.setTextColor(Color.RED);
                holder.noPickedAnswerText.setVisibility(View.VISIBLE);
            } else {
                holder.noPickedAnswerText.setVisibility(View.GONE);
            }
            if (corrAns == -1) {
                holder.noAnswerText.setVisibility(View.VISIBLE);
            } else {
                holder.noAnswerText.setVisibility(View.GONE);
            }
            holder.optionAText.setText(toSpanned("(<b>A</b>) " +optionA));
            holder.optionBText.setText(toSpanned("(<b>B</b>) " +optionB));
            holder.optionCText.setText(toSpanned("(<b>C</b>) " +optionC));
            holder.optionDText.setVisibility(View.GONE);
            holder.optionEText.setVisibility(View.GONE);
        }
        // Set for every row, whatever the option count.
        holder.topicYearText.setText(topic_year);
    }
}
