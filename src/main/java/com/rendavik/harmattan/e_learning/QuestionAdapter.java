/*
 * Binds a list of multiple-choice questions to RecyclerView rows, rendering each question's HTML
 * in a WebView and its options, answer and source line in text views. RecyclerView calls
 * onCreateViewHolder, which inflates a row and wires its buttons once, then onBindViewHolder for
 * each position, which refills that row from questions. The expanded array is seeded from each
 * question's show-answers flag and updated by the show-answer button. It is the state shared
 * between binding and clicks, so a row scrolled away and rebound keeps its answer open or closed.
 * Explanation clicks go to the caller's listener with the row position and the full list.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list; its size at construction fixes the length of expanded, and the same positions
     * index both.
     */
    List<Question> questions;
    private ExplanationListener listener;
    private Context context;
    /**
     * Per-position answer visibility, one entry per question at construction; bindQuestion reads
     * it and the show-answer click handler writes it.
     */
    private boolean[] expanded;
    /**
     * Used only to turn a question's year code into a display name while binding.
     */
    QuestionDao store;
    /**
     * Base for resolving relative links in the wrapped page, so the mathscribe paths in htmlHead
     * load from the app's assets folder.
     */
    String baseUrl = "file:///android_asset/";
    /**
     * Page prologue that loads jqmath and its jQuery dependency from assets so math markup in
     * question text can be typeset; its UTF-8 charset matches the encoding passed to
     * loadDataWithBaseURL.
     */
    String htmlHead = "<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'><head>" +
            "    <meta charset='utf-8'>" +
            "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
            "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
            "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>" +
            "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>" +
            "    </head><body>";

    String htmlTail = "</body></html>";

    static {
        // Turns on AppCompat's support for vector drawables from resources once, when the class
        // loads, before any row sets its button icons.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public QuestionAdapter(ExplanationListener listener, List<Question> allQues, Context context ) {
        this.questions = allQues;
        this.listener = listener;
        this.context = context;
        // Fetched once here so bindQuestion can look up year names for every row.
        store = QuestionDao.getInstance(context);
        expanded = new boolean[allQues.size()];
        // A question whose isShowAnswers() is true starts with its answer visible and its button
        // reading Hide Answer.
        for (int i = 0; i < expanded.length; i++) expanded[i] = allQues.get(i).isShowAnswers();

    }

    /**
     * Parses simple HTML into styled text for TextViews; API 24 and later use the flags overload
     * in legacy mode, and older releases use the single-argument form.
     */
    public static Spanned toSpanned(String text) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result =Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(text);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Puts a fragment between htmlHead and htmlTail to make a full page; "x" becomes the head
     * markup, then x, then the closing body and html tags.
     */
    public String wrapHtml(String s){
        return (htmlHead + s + htmlTail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row itself; viewType is
     * ignored since every row uses one layout.
     */
    public questionHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_pq_item, parent, false);
        QuestionAdapter.questionHolder holder = new QuestionAdapter.questionHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is where this adapter's holders come from.
        bindQuestion((questionHolder) holder, position);
    }

    /**
     * Refills each view of a possibly recycled row from the question at pos, so any view not set
     * here keeps the previous question's content.
     */
    public void bindQuestion(questionHolder holderfb, int pos) {
        Question question = questions.get(pos);
        // Numbers questions from one in list order, independent of getQuestionNum; pos 0 shows a
        // bold 1 in brackets before the text.
        String qtext = "(<b>" + String.valueOf(pos+1) + "</b>) " + question.getQuestion();
        String ans = question.getAnswer();
        List<String> options = question.getOptions();

        // Loads with baseUrl so the relative script and stylesheet paths in htmlHead resolve
        // against assets.
        holderfb.questionWebView.loadDataWithBaseURL(baseUrl, wrapHtml(qtext), "text/html", "UTF-8", null);

        String topicName = question.getTopicName();
        String yearCode = question.getYear();
        String questionNum = question.getQuestionNum();
        String year = store.getYearName(yearCode);

        // Builds the source line; number 12, year name Y and topic Algebra give "12 - Y -
        // Algebra".
        String topicyear = questionNum + " - " + year + " - " + topicName;
        // Only three, four or five options are handled; with any other count the option views keep
        // the text and visibility the row last had.
        if(options.size() == 5) {
            String OptionA = options.get(0);
            String OptionB = options.get(1);
            String OptionC = options.get(2);
            String OptionD = options.get(3);
            String OptionE = options.get(4);
            holderfb.optionAView.setText(toSpanned("(<b>A</b>) " + OptionA));
            holderfb.optionBView.setText(toSpanned("(<b>B</b>) " + OptionB));
            holderfb.optionCView.setText(toSpanned("(<b>C</b>) " + OptionC));
            holderfb.optionDView.setText(toSpanned("(<b>D</b>) " + OptionD));
            holderfb.optionEView.setText(toSpanned("(<b>E</b>) " + OptionE));
            // a recycled holder may have hidden these for a shorter question
            holderfb.optionDView.setVisibility(View.VISIBLE);
            holderfb.optionEView.setVisibility(View.VISIBLE);
        }else if (options.size() == 4){
            String OptionA = options.get(0);
            String OptionB = options.get(1);
            String OptionC = options.get(2);
            String OptionD = options.get(3);
            holderfb.optionAView.setText(toSpanned("(<b>A</b>) " + OptionA));
            holderfb.optionBView.setText(toSpanned("(<b>B</b>) " + OptionB));
            holderfb.optionCView.setText(toSpanned("(<b>C</b>) " + OptionC));
            holderfb.optionDView.setText(toSpanned("(<b>D</b>) " + OptionD));
            holderfb.optionDView.setVisibility(View.VISIBLE);
            // E is hidden for four options, and D is made visible again in case this holder last
            // showed a three-option question.
            holderfb.optionEView.setVisibility(View.GONE);
        }else if (options.size() == 3){
            String OptionA = options.get(0);
            String OptionB = options.get(1);
            String OptionC = options.get(2);
            holderfb.optionAView.setText(toSpanned("(<b>A</b>) " + OptionA));
            holderfb.optionBView.setText(toSpanned("(<b>B</b>) " + OptionB));
            holderfb.optionCView.setText(toSpanned("(<b>C</b>) " + OptionC));
            // D and E keep stale text from an earlier question but are hidden, so that text never
            // appears.
            holderfb.optionDView.setVisibility(View.GONE);
            holderfb.optionEView.setVisibility(View.GONE);
        }
        // The answer text is set even when hidden, so the toggle can show it without a rebind.
        holderfb.answerView.setText(toSpanned(ans));
        holderfb.topicYearView.setText(topicyear);
        // Restores the saved state, not the view's current visibility, because a recycled
        // answerView still reflects the row it showed before.
        if (expanded[pos]){
            holderfb.showAnswerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
            holderfb.showAnswerButton.setText("Hide Answer");
            holderfb.answerView.setVisibility(View.VISIBLE);
        }else {
            holderfb.showAnswerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);
            holderfb.showAnswerButton.setText("Show Answer");
            holderfb.answerView.setVisibility(View.GONE);
            }



    }
    /**
     * Holds one row's views and wires its buttons once at creation; the handlers find their row
     * through getAdapterPosition at click time because the holder is reused for other positions.
     */
    public class questionHolder extends RecyclerView.ViewHolder {
        TextView optionAView, optionBView, optionCView, optionDView, optionEView;
        public TextView topicYearView;
        TextView answerView;
        public Button explanationButton, showAnswerButton;
        public WebView questionWebView;
        public questionHolder(View view) {
            super(view);
            topicYearView = view.findViewById(R.id.topic_name_yearTV);
            optionAView = view.findViewById(R.id.optA_TV);
            optionBView = view.findViewById(R.id.optB_TV);
            optionCView = view.findViewById(R.id.optC_TV);
            optionDView = view.findViewById(R.id.optD_TV);
            optionEView = view.findViewById(R.id.optE_TV);
            answerView = view.findViewById(R.id.ansTV);

            questionWebView = view.findViewById(R.id.ques_webview);
            // Consuming long presses, together with turning long-click off, stops the WebView from
            // starting text selection or a context menu on the question.
            questionWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            questionWebView.setLongClickable(false);

            // Lets the jqmath scripts in htmlHead run and typeset the question.
            questionWebView.getSettings().setJavaScriptEnabled(true);

            showAnswerButton = (Button)  view.findViewById(R.id.showAnsButton);
            // Initial icon only; bindQuestion sets the icon and label that match the bound
            // position.
            showAnswerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);

            explanationButton = (Button) view.findViewById(R.id.explanationButton);
            explanationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explanation, 0, 0, 0);
            explanationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands over the whole list with the position so the listener can read the
                    // question itself.
                    listener.onExplanationClick(view, getAdapterPosition(), questions);

                }
            });
            showAnswerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decides from current visibility, which bindQuestion has already matched to
                    // expanded for this position.
                    if(answerView.isShown()) {
                        showAnswerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);
                        showAnswerButton.setText("Show Answer");
                        answerView.setVisibility(View.GONE);
                    }
                    else
                    {
                        showAnswerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                        showAnswerButton.setText("Hide Answer");
                        answerView.setVisibility(View.VISIBLE);
                    }
                    // Stores the new state so the row reopens the same way after scrolling;
                    // isShown() is read after the change, so it records true right after
                    // expanding.
                    expanded[getAdapterPosition()] = answerView.isShown();
                }
            });

        }
    }

    /**
     * Callback the host supplies for explanation clicks; it receives the clicked button, the
     * adapter position and the list in use.
     */
    public interface ExplanationListener {

        void onExplanationClick(View button, int position, List<Question> open);

    }

}
