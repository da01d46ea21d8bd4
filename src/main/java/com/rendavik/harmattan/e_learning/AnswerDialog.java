/*
 * Shows a full-screen review dialog that walks through a list of answered questions one at a time.
 * It renders each question and its explanation as HTML in two WebViews, and can also show the
 * multiple-choice options: the correct one in green and a differing chosen one in red. newInstance
 * packs the starting position, the question list and the options flag into the fragment arguments,
 * and onCreateView reads them back before drawing the first question. The click listener and
 * showQuestion share the index field: the buttons move it, clamp it to the list bounds, and redraw
 * through showQuestion.
 */
package com.rendavik.harmattan.e_learning;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AnswerDialog extends DialogFragment {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Both views load pages built by wrapHtml, so their content depends on the scripts in
     * htmlHeader running.
     */
    WebView questionWebView, explanationWebView;
    /**
     * Position of the question on screen, as an index into questions; the click listener changes
     * it and showQuestion reads it.
     */
    int index;
    /**
     * When true, showQuestion shows the lettered options and hides the plain answer views; read
     * from the arguments and not changed afterwards.
     */
    boolean withOption=false;
    LinearLayout optionsLayout;
    /**
     * Only assigned inside the options branch of showQuestion, and never cleared, so it keeps the
     * last matched letter between questions.
     */
    String answerLabel;
    TextView option1TextView, option2TextView, option3TextView, option4TextView, option5TextView,
            noOptionSelectedView,answerTextView,explanationTagView,answerTagView;
    Button prevButton, nextButton, cancelButton;
    List<Question> questions = new ArrayList<>();
    /**
     * Saved inside showQuestion right after option1TextView is set to gray, so the colors restored
     * by the prev/next buttons are that gray.
     */
    ColorStateList defaultOptionColors;
    /**
     * Relative paths in htmlHeader such as mathscribe/... resolve against this asset base when
     * passed to loadDataWithBaseURL.
     */
    String baseUrl="file:///android_asset/",
            htmlHeader = "<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'><head>" +
                    "    <meta charset='utf-8'>" +
                    "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
                    "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
                    "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>" +
                    "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>" +
                    "    </head><body>",

            htmlFooter = "</body></html>";




    /**
     * Empty public constructor so the framework can recreate the fragment; state comes only from
     * the argument bundle.
     */
    public AnswerDialog() {
    }

    /**
     * Create a new instance of this dialog, providing "num"
     * as an argument.
     */
    static AnswerDialog newInstance(int num,List<Question> subjectiveList, boolean withOption) {
        AnswerDialog f = new AnswerDialog();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putBoolean("withOption",withOption);
        // The list is copied into an ArrayList because the bundle stores Parcelable array lists,
        // and onCreateView reads it back under the same key.
        args.putParcelableArrayList("subjectiveList",new ArrayList<Question>(subjectiveList));

        f.setArguments(args);

        return f;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();


        // Stretches the dialog window to fill the screen; done in onStart because the dialog
        // window exists by then.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    public static Spanned fromHtml(String plainText) {
        /**
         * parse the plaintext, interpretting it as HTML, returning the Spanned version
         * needed for the label/textview
         */

        Spanned spannedText;
        // API 24 and later need an explicit mode flag; the legacy mode keeps the older parsing,
        // and older releases fall back to the single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedText = Html.fromHtml(plainText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedText = Html.fromHtml(plainText);
        }

        return spannedText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Question");
        // Looks up the framework's own title view id by name, so the title set just above can be
        // recolored.
        int titleId = getResources().getIdentifier("title", "id", "android");

        TextView titleView = (TextView) getDialog().findViewById(titleId);
        titleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary   ));

        View v = inflater.inflate(R.layout.explanation_fragment, container, false);

        questionWebView = (WebView) v.findViewById(R.id.ques_webview);
        // Consuming the long press and turning off long clicks keeps the WebView from starting
        // text selection on the question.
        questionWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        questionWebView.setLongClickable(false);
        // JavaScript must be on for the script tags in htmlHeader to run inside the loaded page.
        questionWebView.getSettings().setJavaScriptEnabled(true);

        explanationWebView = (WebView) v.findViewById(R.id.exp_webview);
        explanationWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        explanationWebView.setLongClickable(false);
        explanationWebView.getSettings().setJavaScriptEnabled(true);

        explanationTagView = (TextView) v.findViewById(R.id.tag_explanation);
        answerTextView = (TextView) v.findViewById(R.id.ans_TV);
        answerTagView = (TextView) v.findViewById(R.id.ansTag);

        optionsLayout = (LinearLayout) v.findViewById(R.id.opt_LN);

        option1TextView = (TextView) v.findViewById(R.id.opt1TV);
        option2TextView = (TextView) v.findViewById(R.id.opt2TV);
        option3TextView = (TextView) v.findViewById(R.id.opt3TV);
        option4TextView = (TextView) v.findViewById(R.id.opt4TV);
        option5TextView = (TextView) v.findViewById(R.id.opt5TV);

        noOptionSelectedView = (TextView) v.findViewById(R.id.no_opt_selectedTV);


        cancelButton = (Button) v.findViewById(R.id.cancel);
        cancelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel, 0, 0, 0);

        nextButton = (Button) v.findViewById(R.id.next_button);
        nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.next_arrow_green, 0);

        prevButton = (Button) v.findViewById(R.id.prev_button);
        prevButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_arrow_green, 0, 0, 0);

        cancelButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);


        // Arguments come from newInstance; reading them here means the first question is drawn
        // once all views are bound, since showQuestion touches nearly every field assigned above.
        Bundle args = getArguments();

        questions = args.getParcelableArrayList("subjectiveList");

        index = args.getInt("num");
        withOption = args.getBoolean("withOption");

        // Must run after the views and the question list are set, otherwise showQuestion would
        // dereference unset fields or read the empty initial list.
        showQuestion(index);


        return v;
    }


    /**
     * Surrounds a fragment of question or explanation HTML with the shared header and closing
     * tags, giving one complete page for a WebView.
     */
    public String wrapHtml(String content) {
        StringBuilder sb = new StringBuilder(htmlHeader);
        sb.append(content).append(htmlFooter);
        return  sb.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default uncaught exception handler is process-wide, so this affects all threads, not
        // only this dialog.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));


    }



    /**
     * One listener serves cancel, prev and next, told apart by view id.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int index;
            switch (view.getId())
            {
                case R.id.cancel:
                    getDialog().dismiss();
                    break;
                case R.id.prev_button:
                     // Pre-decrements the shared field, so the field already holds the new
                     // position before the bounds check.
                     index=--AnswerDialog.this.index;
                    // At the first question the field drops to -1; it is reset to 0 and the same
                    // question is redrawn after the toast.
                    if(index<0){
                        Toast.makeText(getContext(),"this is the first explanation",Toast.LENGTH_SHORT).show();
                        AnswerDialog.this.index=0;
                        AnswerDialog.this.showQuestion(AnswerDialog.this.index);
                        return;
                    }

                    // Option colors are reset only when options are shown, since otherwise the
                    // option views are not in use.
                    if(AnswerDialog.this.withOption) {
                        option1TextView.setTextColor(defaultOptionColors);
                        option2TextView.setTextColor(defaultOptionColors);
                        option3TextView.setTextColor(defaultOptionColors);
                        option4TextView.setTextColor(defaultOptionColors);
                        option5TextView.setTextColor(defaultOptionColors);
                        noOptionSelectedView.setVisibility(View.GONE);
                    }

                    AnswerDialog.this.showQuestion(AnswerDialog.this.index);
                    break;
                case R.id.next_button:
                    // Pre-increments the shared field before checking the upper bound.
                    index=++AnswerDialog.this.index;
                    // Example with 10 questions: at index 9, next makes it 10, equal to the size,
                    // so it is set back to 9 and question 9 is redrawn.
                    if(index==questions.size()){
                        AnswerDialog.this.index=questions.size()-1;
                        Toast.makeText(getContext(),"this is the last explanation",Toast.LENGTH_SHORT).show();
                        AnswerDialog.this.showQuestion(AnswerDialog.this.index);
                        return;
                    }

                    if(AnswerDialog.this.withOption) {
                            option1TextView.setTextColor(defaultOptionColors);
                            option2TextView.setTextColor(defaultOptionColors);
                            option3TextView.setTextColor(defaultOptionColors);
                            option4TextView.setTextColor(defaultOptionColors);
                            option5TextView.setTextColor(defaultOptionColors);
                            noOptionSelectedView.setVisibility(View.GONE);
                        }

                    AnswerDialog.this.showQuestion(index);
                    break;

            }

        }
    };



    /**
     * Resets the option views first, then fills them in for questions.get(index) and loads both
     * WebViews; index must be within 0..questions.size()-1.
     */
    public void showQuestion(int index) {

        // Every redraw starts from gray, visible options and a hidden warning, so marks from the
        // previous question do not carry over.
        option1TextView.setTextColor(Color.GRAY);
        option2TextView.setTextColor(Color.GRAY);
        option3TextView.setTextColor(Color.GRAY);
        option4TextView.setTextColor(Color.GRAY);
        option5TextView.setTextColor(Color.GRAY);

        option1TextView.setVisibility(View.VISIBLE);
        option2TextView.setVisibility(View.VISIBLE);
        option3TextView.setVisibility(View.VISIBLE);
        option4TextView.setVisibility(View.VISIBLE);
        option5TextView.setVisibility(View.VISIBLE);
        noOptionSelectedView.setVisibility(View.GONE);

        Question question = questions.get(index);
        String questionText = question.getQuestion();
        String answerText = question.getAnswer();
        int selectedOptionIndex = question.getSelected();
        String explanationText = question.getExplanation();




        if(withOption){

            // Captured after the gray reset above, so the saved colors are gray.
            defaultOptionColors=option1TextView.getTextColors();

            optionsLayout.setVisibility(View.VISIBLE);

            answerTextView.setVisibility(View.GONE);
            answerTagView.setVisibility(View.GONE);

            List<String> options = question.getOptions();

            // Finds the correct option by equality with the answer string; indexOf returns the
            // first equal entry, or -1 when none matches, and then no option turns green.
            int answerIndex = options.indexOf(answerText);

            // Maps positions 0 to 4 to letters A to E; any other result leaves answerLabel as it
            // was.
            switch (answerIndex) {
                case 0:
                    answerLabel = "<b>(A)</b> ";
                    break;
                case 1:
                    answerLabel = "<b>(B)</b> ";
                    break;
                case 2:
                    answerLabel = "<b>(C)</b> ";
                    break;
                case 3:
                    answerLabel = "<b>(D)</b> ";
                    break;
                case 4:
                    answerLabel = "<b>(E)</b> ";
                    break;
            }

            String sOption1, sOption2, sOption3, sOption4, sOption5;

            // The branches differ only in how many option views get text and which trailing views
            // are hidden; option lists of other lengths match none of them, so the option texts
            // are not rewritten.
            if (options.size() == 5) {
                switch (answerIndex) {
                    case 0:
                        option1TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 1:
                        option2TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 2:
                        option3TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 3:
                        option4TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 4:
                        option5TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                }

                // A wrong pick is marked red on top of the green answer; when the pick equals
                // answerIndex only green shows.
                if (selectedOptionIndex != answerIndex) {
                    switch (selectedOptionIndex) {
                        case 0:
                            option1TextView.setTextColor(Color.RED);
                            break;
                        case 1:
                            option2TextView.setTextColor(Color.RED);
                            break;
                        case 2:
                            option3TextView.setTextColor(Color.RED);
                            break;
                        case 3:
                            option4TextView.setTextColor(Color.RED);
                            break;
                        case 4:
                            option5TextView.setTextColor(Color.RED);
                            break;
                    }
                }

                // -1 means nothing was selected. The warning is skipped when getActivity() returns an
                // object whose class simple name is Study_PastQuestions.
                if(selectedOptionIndex==-1&& !getActivity().getClass().getSimpleName().equals("Study_PastQuestions")) {
                    noOptionSelectedView.setTextColor(Color.RED);
                    noOptionSelectedView.setVisibility(View.VISIBLE);
                }

                 // The letter prefix is bold HTML, converted by fromHtml, so the options
                 // themselves may also hold simple HTML markup.
                 sOption1 = "(<b>A</b>) " + options.get(0);
                 sOption2 = "(<b>B</b>) " + options.get(1);
                 sOption3 = "(<b>C</b>) " + options.get(2);
                 sOption4 = "(<b>D</b>) " + options.get(3);
                 sOption5 = "(<b>E</b>) " + options.get(4);


                option1TextView.setText(fromHtml(sOption1));
                option2TextView.setText(fromHtml(sOption2));
                option3TextView.setText(fromHtml(sOption3));
                option4TextView.setText(fromHtml(sOption4));
                option5TextView.setText(fromHtml(sOption5));

            }
            else if(options.size()==4){
                // Same marking as the five-option case, limited to four views.
                switch (answerIndex) {
                    case 0:
                        option1TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 1:
                        option2TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 2:
                        option3TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 3:
                        option4TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                }

                if (selectedOptionIndex != answerIndex) {
                    switch (selectedOptionIndex) {
                        case 0:
                            option1TextView.setTextColor(Color.RED);
                            break;
                        case 1:
                            option2TextView.setTextColor(Color.RED);
                            break;
                        case 2:
                            option3TextView.setTextColor(Color.RED);
                            break;
                        case 3:
                            option4TextView.setTextColor(Color.RED);
                            break;
                    }
                }


                if(selectedOptionIndex==-1&& !getActivity().getClass().getSimpleName().equals("Study_PastQuestions")) {
                    noOptionSelectedView.setTextColor(Color.RED);
                    noOptionSelectedView.setVisibility(View.VISIBLE);
                }


                    // With four options, get(4) would be out of range, so only four strings are
                    // built and the fifth view is hidden below.
                    sOption1 = "(<b>A</b>) " + options.get(0);
                    sOption2 = "(<b>B</b>) " + options.get(1);
                    sOption3 = "(<b>C</b>) " + options.get(2);
                    sOption4 = "(<b>D</b>) " + options.get(3);


                option1TextView.setText(fromHtml(sOption1));
                option2TextView.setText(fromHtml(sOption2));
                option3TextView.setText(fromHtml(sOption3));
                option4TextView.setText(fromHtml(sOption4));
                // Hiding the fifth view matters because the reset at the top made all five
                // visible.
                option5TextView.setVisibility(View.GONE);

            }
            else if(options.size()==3){
                // Same marking as above, limited to three views; the fourth and fifth views are
                // hidden below.
                switch (answerIndex) {
                    case 0:
                        option1TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 1:
                        option2TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 2:
                        option3TextView.setTextColor(Color.rgb(63, 162, 30));
                        break;

                }

                if (selectedOptionIndex != answerIndex) {
                    switch (selectedOptionIndex) {
                        case 0:
                            option1TextView.setTextColor(Color.RED);
                            break;
                        case 1:
                            option2TextView.setTextColor(Color.RED);
                            break;
                        case 2:
                            option3TextView.setTextColor(Color.RED);
                            break;
                    }
                }

                if(selectedOptionIndex==-1&&!getActivity().getClass().getSimpleName().equals("Study_PastQuestions")) {
                    noOptionSelectedView.setTextColor(Color.RED);
                    noOptionSelectedView.setVisibility(View.VISIBLE);
                }
                    sOption1 = "(<b>A</b>) " + options.get(0);
                    sOption2 = "(<b>B</b>) " + options.get(1);
                    sOption3 = "(<b>C</b>) " + options.get(2);


                option1TextView.setText(fromHtml(sOption1));
                option2TextView.setText(fromHtml(sOption2));
                option3TextView.setText(fromHtml(sOption3));
                option4TextView.setVisibility(View.GONE);
                option5TextView.setVisibility(View.GONE);

            }


            }

            // With withOption false answerLabel is never assigned, so it stays null and the answer
            // text is written here; in options mode answerTextView was hidden above.
            if(answerLabel==null)answerTextView.setText(fromHtml(answerText));


            // The number shown starts at 1, so index 0 displays as (1) in bold before the question
            // text.
            String query = "(<b>" + (index + 1) + "</b>) " + questionText;
            String fullText = wrapHtml(query);

            // Loading with the asset base URL lets the header's relative stylesheet and script
            // paths resolve to bundled files.
            questionWebView.loadDataWithBaseURL(baseUrl,fullText, "text/html", "UTF-8", null);

            // The explanation is wrapped with the same header, so it gets the same styling and
            // scripts as the question.
            explanationWebView.loadDataWithBaseURL(baseUrl,(wrapHtml(explanationText)),"text/html","UTF-8",null);

            }









}
