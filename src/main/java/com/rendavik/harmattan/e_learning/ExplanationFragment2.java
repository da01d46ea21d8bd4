/*
 * Shows one question at a time from a list of Question objects in a full-screen dialog: the
 * question text, its explanation and, when the withOption argument is set, up to five lettered
 * options coloured green for the answer and red for a different selection. newInstance packs the
 * start index, the list and the flag into the arguments bundle. onCreateView binds the views,
 * reads those arguments back and draws the first item through showExplanation. The prev and next
 * buttons move the shared index field within the list and draw again, and cancel dismisses the
 * dialog. The click listener and showExplanation share the views, index, list and withOption
 * fields, so the views must be bound before either runs.
 */
package com.rendavik.harmattan.e_learning;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ExplanationFragment2 extends DialogFragment{
    static {
        // Runs once when the class is loaded, before any instance exists, and turns on AppCompat's
        // loading of vector drawables from resources for the whole app.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The keys "num", "withOption" and "subjectiveList" must match the ones read back when the
     * view is built.
     */
    static ExplanationFragment2 newInstance(int num, List<Question> subjectiveList, boolean withOption) {
        ExplanationFragment2 frg = new ExplanationFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        bundle.putBoolean("withOption", withOption);
        // The list is copied into a new ArrayList because putParcelableArrayList takes an
        // ArrayList, so Question must be Parcelable. Adding or removing items in the caller's list
        // afterwards does not change what the fragment shows.
        bundle.putParcelableArrayList("subjectiveList", new ArrayList<Question>(subjectiveList));
        frg.setArguments(bundle);
        return frg;
    }
    /**
     * Set from the arguments in onCreateView and not changed afterwards. False skips the option
     * colouring, the option texts and the answer label in showExplanation.
     */
    boolean withOption = false;

    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String htmlText) {
        // Android N (API 24) and later use the flags overload in legacy mode, which parses as the
        // older one-argument call does; earlier devices only have that older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        else return Html.fromHtml(htmlText);
    }

    TextView questionView, explanationView, explanationTagView, answerView, answerTagView, option1View,option2View, option3View, option4View, option5View,
             noOptionSelectedView;
    LinearLayout optionsLayout;
    /**
     * Stays null until showExplanation runs with withOption true.
     */
    ColorStateList defaultOptionColors;
    Button prevButton, nextButton, cancelButton;
    /**
     * Set in showExplanation only when the answer is found among the options, and never cleared,
     * so it keeps its last value from item to item.
     */
    String selectedLabel;
    /**
     * Position in subjectiveList of the item on screen; the click listener keeps it between 0 and
     * size-1.
     */
    int index;
    List<Question> subjectiveList = new ArrayList<>();
    String assetBaseUrl = "file:///android_asset/";
    /**
     * Prefix that wrapHtml puts before the question and explanation text. The result is turned
     * into a Spanned for a TextView, not loaded into a web view.
     */
    String htmlHead = "<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'><head>"+
            "    <meta charset='utf-8'>"+
            "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>"+
            "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
            "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>"+
            "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>"+
            "    </head><body>";
    String htmlTail = "</body></html>";
    public String wrapHtml(String html) {
        return htmlHead + html + htmlTail;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.cancel:
                    getDialog().dismiss();
                    break;
                case R.id.prev_button:
                    index--;
                    // Stepping back from the first item sets the index back to 0, shows a toast
                    // and draws item 0 again.
                    if(index < 0){
                        Toast.makeText(getContext(),"this is the first explanation",Toast.LENGTH_SHORT).show();
                        index = 0;
                        showExplanation(index);
                        break;
                    }
                    else if(!withOption) {
                        showExplanation(index);
                        break;
                    }
                    // falls through to reset the option colours
                case R.id.next_button:
                    // Only the next button advances the index here; the prev button reaches this
                    // case only by falling through with withOption true.
                    if(view.getId() == R.id.next_button) {
                        index++;
                        // Example: with three items and index 2, index becomes 3, equals the size
                        // and is set back to 2.
                        if(index == subjectiveList.size()){
                            index = subjectiveList.size()-1;
                            Toast.makeText(getContext(),"this is the last explanation",Toast.LENGTH_SHORT).show();
                            showExplanation(index);
                            break;
                        }
                        else if(!withOption) {
                            showExplanation(index);
                            break;
                        }
                    }
                    // This reset runs only when withOption is true, and onCreateView has already
                    // drawn once with that same flag, so defaultOptionColors is set by then.
                    option1View.setTextColor(defaultOptionColors);
                    option2View.setTextColor(defaultOptionColors);
                    option3View.setTextColor(defaultOptionColors);
                    option4View.setTextColor(defaultOptionColors);
                    option5View.setTextColor(defaultOptionColors);
                    noOptionSelectedView.setVisibility(View.GONE);
                    showExplanation(index);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Question");

        // Looks up the platform's own title view id by name. The dialog window must contain a view
        // with that id, since findViewById returns null otherwise.
        int mainTitleResId = getResources().getIdentifier("title", "id", "android");
        TextView toolbarTitle = (TextView) getDialog().findViewById(mainTitleResId);
        toolbarTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        // Inflated without attaching, because a DialogFragment returns the view for the framework
        // to place in the dialog.
        View myFragmentView = inflater.inflate(R.layout.fragment_explanation_tv, container, false);
        questionView = (TextView) myFragmentView.findViewById(R.id.ques_webview);
        explanationView = (TextView) myFragmentView.findViewById(R.id.exp_webview);
        explanationTagView = (TextView) myFragmentView.findViewById(R.id.tag_explanation);
        answerView = (TextView) myFragmentView.findViewById(R.id.ans_TV);
        answerTagView = (TextView) myFragmentView.findViewById(R.id.ansTag);
        optionsLayout = (LinearLayout) myFragmentView.findViewById(R.id.opt_LN);
        option1View = (TextView) myFragmentView.findViewById(R.id.opt1TV);
        option2View = (TextView) myFragmentView.findViewById(R.id.opt2TV);
        option3View = (TextView) myFragmentView.findViewById(R.id.opt3TV);
        option4View = (TextView) myFragmentView.findViewById(R.id.opt4TV);
        option5View = (TextView) myFragmentView.findViewById(R.id.opt5TV);
        noOptionSelectedView = (TextView) myFragmentView.findViewById(R.id.no_opt_selectedTV);
        cancelButton = (Button) myFragmentView.findViewById(R.id.cancel);
        // Drawables are given by resource id, with 0 for each side that has none.
        cancelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel, 0, 0, 0);
        nextButton = (Button) myFragmentView.findViewById(R.id.next_button);
        nextButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.next_arrow_green, 0);
        prevButton = (Button) myFragmentView.findViewById(R.id.prev_button);
        prevButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_arrow_green, 0, 0, 0);

        cancelButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        // The arguments are read only after every view is bound, because showExplanation uses
        // those views. Each time the view is built, index starts again at the original num, so a
        // rebuilt view loses the navigation position. The list must be non-empty and num in range,
        // since get(index) runs at once.
        Bundle bundle = getArguments();
        subjectiveList = bundle.getParcelableArrayList("subjectiveList");
        index = bundle.getInt("num");
        withOption = bundle.getBoolean("withOption");
        showExplanation(index);
        return myFragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler is static. Each time a fragment is created, it
        // replaces the handler for every thread in the process, not only for this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
    }

    /**
     * Every call first sets all five options back to gray and visible and hides the no-selection
     * notice, so no colour or visibility from the previous item carries over. The option branch
     * then recolours and hides views as the item needs.
     */
    public void showExplanation(int index) {

        option1View.setTextColor(Color.GRAY);
        option2View.setTextColor(Color.GRAY);
        option3View.setTextColor(Color.GRAY);
        option4View.setTextColor(Color.GRAY);
        option5View.setTextColor(Color.GRAY);
        option1View.setVisibility(View.VISIBLE);
        option2View.setVisibility(View.VISIBLE);
        option3View.setVisibility(View.VISIBLE);
        option4View.setVisibility(View.VISIBLE);
        option5View.setVisibility(View.VISIBLE);
        noOptionSelectedView.setVisibility(View.GONE);
        Question explQuestion = subjectiveList.get(index);
        String quesString = explQuestion.getQuestion();
        String ansString = explQuestion.getAnswer();
        int selectedIndex = explQuestion.getSelected();
        String explanationString = explQuestion.getExplanation();

        if(withOption) {
            // Read right after the gray reset above, so it holds gray, and the click listener's
            // reset restores gray.
            defaultOptionColors = option1View.getTextColors();
            optionsLayout.setVisibility(View.VISIBLE);
            answerView.setVisibility(View.GONE);
            answerTagView.setVisibility(View.GONE);
            List<String> optionList = explQuestion.getOptions();
            // indexOf uses equals, so the answer must match one option string exactly; otherwise
            // ansInt is -1, no option turns green and selectedLabel keeps its previous value.
            // Example: options 2, 4, 6, 8 with answer 6 give ansInt 2, label (C) and a green third
            // option.
            int ansInt = optionList.indexOf(ansString);
            switch (ansInt) {
                case 0:
                    selectedLabel = "<b>(A)</b> ";
                    break;
                case 1:
                    selectedLabel = "<b>(B)</b> ";
                    break;
                case 2:
                    selectedLabel = "<b>(C)</b> ";
                    break;
                case 3:
                    selectedLabel = "<b>(D)</b> ";
                    break;
                case 4:
                    selectedLabel = "<b>(E)</b> ";
                    break;
                default:
                    break;
            }

            // Only lists of exactly five, four or three options are handled. With any other size
            // the option views stay gray, keep whatever text they last held, and all five stay
            // visible.
            if(optionList.size() == 5) {
                switch (ansInt) {
                    case 0:
                        option1View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 1:
                        option2View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 2:
                        option3View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 3:
                        option4View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 4:
                        option5View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    default:
                        break;
                }
                // A selectedIndex of -1 matches no case, so nothing turns red. The notice below is
                // shown instead, unless getActivity()'s class is named Study_PastQuestions.
                if (selectedIndex != ansInt) {

                    // In the example above, a selection of 0 turns option one red beside the green
                    // third option. When the selection equals the answer, only the green colour
                    // shows.
                    switch (selectedIndex) {
                        case 0:
                            option1View.setTextColor(Color.RED);
                            break;
                        case 1:
                            option2View.setTextColor(Color.RED);
                            break;
                        case 2:
                            option3View.setTextColor(Color.RED);
                            break;
                        case 3:
                            option4View.setTextColor(Color.RED);
                            break;
                        case 4:
                            option5View.setTextColor(Color.RED);
                            break;
                        default:
                            break;
                    }
                }
                // The check compares the hosting activity's simple class name as a string.
                if (selectedIndex == -1 && !getActivity().getClass().getSimpleName().equals("Study_PastQuestions")) {
                    noOptionSelectedView.setTextColor(Color.RED);
                    noOptionSelectedView.setVisibility(View.VISIBLE);
                }
                // The letter labels are bold HTML for toSpanned, and the option strings themselves
                // are parsed as HTML too.
                String op1String = "(<b>A</b>) " + optionList.get(0);
                String op2String = "(<b>B</b>) " + optionList.get(1);
                String op3String = "(<b>C</b>) " + optionList.get(2);
                String op4String = "(<b>D</b>) " + optionList.get(3);
                String op5String = "(<b>E</b>) " + optionList.get(4);
                option1View.setText(toSpanned(op1String));
                option2View.setText(toSpanned(op2String));
                option3View.setText(toSpanned(op3String));
                option4View.setText(toSpanned(op4String));
                option5View.setText(toSpanned(op5String));
            }
            else if(optionList.size() == 4) {
                switch (ansInt) {
                    case 0:
                        option1View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 1:
                        option2View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 2:
                        option3View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 3:
                        option4View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    default:
                        break;
                }
                if (selectedIndex != ansInt) {

                    switch (selectedIndex) {
                        case 0:
                            option1View.setTextColor(Color.RED);
                            break;
                        case 1:
                            option2View.setTextColor(Color.RED);
                            break;
                        case 2:
                            option3View.setTextColor(Color.RED);
                            break;
                        case 3:
                            option4View.setTextColor(Color.RED);
                            break;
                        default:
                            break;
                    }
                }
                if (selectedIndex == -1 && !getActivity().getClass().getSimpleName().equals("Study_PastQuestions")) {
                    noOptionSelectedView.setTextColor(Color.RED);
                    noOptionSelectedView.setVisibility(View.VISIBLE);
                }
                String op1String = "(<b>A</b>) " + optionList.get(0);
                String op2String = "(<b>B</b>) " + optionList.get(1);
                String op3String = "(<b>C</b>) " + optionList.get(2);
                String op4String = "(<b>D</b>) " + optionList.get(3);
                option1View.setText(toSpanned(op1String));
                option2View.setText(toSpanned(op2String));
                option3View.setText(toSpanned(op3String));
                option4View.setText(toSpanned(op4String));
                // Option views beyond the list size are hidden; the top of this method shows them
                // again for the next item.
                option5View.setVisibility(View.GONE);
            }
            else if(optionList.size() == 3) {
                switch (ansInt) {
                    case 0:
                        option1View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 1:
                        option2View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    case 2:
                        option3View.setTextColor(Color.rgb(63, 162, 30));
                        break;
                    default:
                        break;
                }
                if (selectedIndex != ansInt) {

                    switch (selectedIndex) {
                        case 0:
                            option1View.setTextColor(Color.RED);
                            break;
                        case 1:
                            option2View.setTextColor(Color.RED);
                            break;
                        case 2:
                            option3View.setTextColor(Color.RED);
                            break;
                        default:
                            break;
                    }
                }
                if (selectedIndex == -1 && !getActivity().getClass().getSimpleName().equals("Study_PastQuestions")) {
                    noOptionSelectedView.setTextColor(Color.RED);
                    noOptionSelectedView.setVisibility(View.VISIBLE);
                }
                String op1String = "(<b>A</b>) " + optionList.get(0);
                String op2String = "(<b>B</b>) " + optionList.get(1);
                String op3String = "(<b>C</b>) " + optionList.get(2);
                option1View.setText(toSpanned(op1String));
                option2View.setText(toSpanned(op2String));
                option3View.setText(toSpanned(op3String));
                option4View.setVisibility(View.GONE);
                option5View.setVisibility(View.GONE);
            }

        }

        // answerView gets text only while selectedLabel is still null, that is, until some
        // option-mode draw in this fragment has matched an answer.
        if (selectedLabel == null) {
            answerView.setText(toSpanned(ansString));
        }

        // Items are numbered from 1: index 0 gives the header (<b>1</b>) in front of the question
        // text.
        int total = index + 1;
        String header = "(<b>" + String.valueOf(total) +"</b>) ";
        String questionBody = header + quesString;
        quesString = questionBody ;

        // Question and explanation both pass through wrapHtml and then toSpanned, so they appear
        // as TextView HTML spans.
        questionView.setText(toSpanned(wrapHtml(quesString)));

        explanationView.setText(toSpanned(wrapHtml(explanationString)));

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog already exists by onStart, and its window is set to fill the screen in both
        // directions each time the fragment starts.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
