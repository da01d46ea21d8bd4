/*
 * Runs a practice test over the host CBT_Practice activity's question list, showing only objective
 * entries one at a time. onCreateView binds the views, filters the list and shows index 0. The
 * navigation listener then moves currentIndex and calls showQuestion, and the option listener
 * writes the chosen index into the current Question. Selections live on Question objects shared
 * with the source list, so the full list carries them too. Without activation, showQuestion stops
 * at the sixth question and offers the pin purchase screen. The floating button asks for
 * confirmation, then submitTest scores the answers, starts the result or answers screen and
 * finishes the host activity.
 */
package com.rendavik.harmattan.e_learning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.content.res.AppCompatResources;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Quiz screen over the CBT_Practice question list. It shows one objective question at a time in
 * a WebView with three to five options, and scores them when the test is submitted.
 */
public class QuestionFragment extends Fragment {
    /**
     * Zero-based position in questions, the filtered list. Navigation, option selection and the
     * counter text all read it, and showQuestion may step it back by one.
     */
    int currentIndex = 0;

    /**
     * AppState values are read once, when the fragment object is constructed, not each time the
     * view is created.
     */
    AppState appState = AppState.getInstance();
    String subjectId = appState.getSubjectId();
    String topicId = appState.getTopicId();
    String yearId = appState.getYearId();

    /**
     * Question on screen. optionSelectListener writes the chosen option into it, so it must be
     * kept in step with currentIndex.
     */
    Question currentQuestion;


    /**
     * Holds only entries whose type is "0", objective. sourceQuestions keeps the full list, and
     * submitTest passes a copy of that full list onward.
     */
    List<Question> questions;
    List<Question> sourceQuestions;
    /**
     * Options of the question on screen, indexed 0 to 4 for labels A to E.
     */
    List<String>  currentOptions;

    RadioGroup optionGroup;
    Button nextButton;
    Button previousButton;
    Button submitButton;

    TextView questionNumberText;
    RadioButton option1Button;
    RadioButton option2Button;
    RadioButton option3Button;
    RadioButton option4Button;
    RadioButton option5Button;
    LinearLayout snackbarLayout;
    FloatingActionButton submitFab;
    WebView webView;

    /**
     * Size of the filtered list, used as the total in the "question X of Y" counter.
     */
    int totalQuestions;

    CBT_Practice practiceActivity;
    SharedPreferences preferences, sharedPreferences;
    boolean activated;

    /**
     * Turns a small HTML string into styled text for the option buttons. API 24 and later need an
     * explicit mode flag, and FROM_HTML_MODE_LEGACY matches the result of the one-argument call
     * used on older releases.
     */
    public static Spanned toHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        else {
            return Html.fromHtml(text);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_obj, container, false);
        // Preferences file "pref" is opened in private mode (0), and PreferenceStore wraps it; the
        // activation flag is read through the wrapper.
        sharedPreferences = getActivity().getSharedPreferences("pref", 0);
        preferences = new PreferenceStore(getActivity(), sharedPreferences);
        // Read once per view creation. While false, showQuestion refuses index 5 and above, so
        // only the first five objective questions are reachable.
        activated = preferences.getBoolean(RandomKeyGenerator.generate(), false);

        // Installs CrashHandler as the default handler for every thread in the process, replacing
        // the previous one each time a view is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this.getActivity()));
        questionNumberText = (TextView) view.findViewById(R.id.quesNoTV);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.setOnLongClickListener(new View.OnLongClickListener() { // disable webview copy paste
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        // JavaScript is on so any script in the page built by wrapHtml can run.
        webView.getSettings().setJavaScriptEnabled(true);
        snackbarLayout = (LinearLayout) view.findViewById(R.id.ln_snackbar);
        submitFab = (FloatingActionButton) view.findViewById(R.id.obj_fab_wv);
        submitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) means only the two buttons close this confirmation, and
                // only Submit calls submitTest.
                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionFragment.this.getActivity());
                builder.setTitle("Submit Test?");
                builder.setMessage("Do you really want to submit this test?")
                        .setCancelable(false)
                        .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitTest();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        option1Button = (RadioButton) view.findViewById(R.id.opt1);
        option2Button = (RadioButton) view.findViewById(R.id.opt2);
        option3Button = (RadioButton) view.findViewById(R.id.opt3);
        option4Button = (RadioButton) view.findViewById(R.id.opt4);
        option5Button = (RadioButton) view.findViewById(R.id.opt5);
        optionGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        // All five buttons share one listener, which finds the option index from the button's
        // place in the RadioGroup.
        option1Button.setOnClickListener(optionSelectListener);
        option2Button.setOnClickListener(optionSelectListener);
        option3Button.setOnClickListener(optionSelectListener);
        option4Button.setOnClickListener(optionSelectListener);
        option5Button.setOnClickListener(optionSelectListener);

        submitButton = (Button) view.findViewById(R.id.submit);
        submitButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.progress), null, null, null);
        // The three bottom buttons share navigationListener, which tells them apart by view id.
        submitButton.setOnClickListener(navigationListener);

        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.next_arrow), null);
        nextButton.setOnClickListener(navigationListener);

        previousButton = (Button) view.findViewById(R.id.previous);
        previousButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.back_arrow), null, null, null);
        previousButton.setOnClickListener(navigationListener);

        practiceActivity = (CBT_Practice) getActivity();
        // This is a reference to the activity's list, not a copy, so Question objects are shared
        // by the activity, this fragment and the filtered list.
        sourceQuestions = practiceActivity.questions;
        // The filter must run before totalQuestions is taken, so the counter and the score use the
        // objective count.
        questions = filterObjective(sourceQuestions);
        totalQuestions = questions.size();
        // Needs at least one objective question; get(0) on an empty filtered list throws.
        currentQuestion = questions.get(currentIndex);
        showQuestion(currentQuestion);

        return view;
    }


    /**
     * Previous and next move currentIndex by one and redisplay, with a toast at either end. The
     * submit button instead opens QuizResultsFragment as a dialog, passing the current position
     * and setting this fragment as target with request code 1337.
     */
    View.OnClickListener navigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.previous:
                    if (currentIndex == 0) {
                        Toast.makeText(QuestionFragment.this.getContext(), "This is the first Question", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        currentIndex -= 1;
                        currentQuestion = questions.get(currentIndex);
                        showQuestion(currentQuestion);
                    }
                    break;
                case R.id.next:
                    // Compares with the filtered size, so for 20 objective questions the last
                    // index is 19. Without activation, showQuestion stops earlier.
                    if (currentIndex == questions.size() - 1) {
                        Toast.makeText(QuestionFragment.this.getContext(), "This is the last Question", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        currentIndex += 1;
                        currentQuestion = questions.get(currentIndex);
                        showQuestion(currentQuestion);
                    }
                    break;
                case R.id.submit:
                    QuizResultsFragment resultsFragment = new QuizResultsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", currentIndex);
                    resultsFragment.setArguments(bundle);
                    resultsFragment.setTargetFragment(QuestionFragment.this, 1337);
                    resultsFragment.show(QuestionFragment.this.getFragmentManager(), resultsFragment.getTag());
                    break;
            }
        }
    };

    /**
     * Records which option was tapped. indexOfChild gives the button's position in the group, 0
     * for A through 4 for E, which relies on the five buttons being direct children in that order.
     * showQuestion later uses the same index with getChildAt to restore the check.
     */
    View.OnClickListener optionSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RadioButton button = (RadioButton) v;
            int index =  optionGroup.indexOfChild(button);

            currentQuestion.setSelected(index);
            questions.set(currentIndex, currentQuestion); //update the list
        }
    };


    /**
     * Returns a new list in the original order. Entries are kept only when the type equals the
     * exact string "0".
     */
    public List<Question> filterObjective(List<Question> questions) {
        List<Question> filteredQuestions = new ArrayList<>();
        for (Question question: questions) {
            // getType must not return null, since equals is called on its result.
            if (question.getType().equals("0")) {
                filteredQuestions.add(question);
            }
        }

        return filteredQuestions;
    }

    /**
     * Displays one question and its options and restores any earlier choice. Callers set
     * currentIndex first, because the counter, the bold number and the activation check all read
     * the field rather than the question's place in the list.
     */
    public void showQuestion(Question question) {
        // Index 5 is the sixth question. Example: pressing next on index 4 sets 5, this branch
        // shows the snackbar, and the index goes back to 4 with nothing redrawn.
        if (currentIndex >= 5 && !activated) {
            // The snackbar's ACTIVATE action opens PinSalesActivity.
            Snackbar.make(snackbarLayout, "You can only access 5 questions", Snackbar.LENGTH_LONG).setAction("ACTIVATE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(QuestionFragment.this.getContext(), PinSalesActivity.class);
                    QuestionFragment.this.startActivity(i);
                }
            }).show();
            // step back so the index stays on the last accessible question
            currentIndex = questions.indexOf(question) - 1;
            return;
        }

        // All five are made visible first because an earlier question with fewer options may have
        // hidden D or E.
        option1Button.setVisibility(View.VISIBLE);
        option2Button.setVisibility(View.VISIBLE);
        option3Button.setVisibility(View.VISIBLE);
        option4Button.setVisibility(View.VISIBLE);
        option5Button.setVisibility(View.VISIBLE);

        // Passes the 1-based position and the filtered total, e.g. 3 and 20 when 20 of 25 source
        // questions are objective.
        questionNumberText.setText(getString(R.string.questionXofY, currentIndex + 1, totalQuestions));


        currentOptions = question.getOptions();

        // The question gets its own bold 1-based number, e.g. "(<b>3</b>) " for index 2, before
        // wrapHtml wraps it into a page.
        String formatted_question = "(" + "<b>" + String.valueOf(currentIndex + 1) + "</b>" + ") " + question.getQuestion();

        // Loading with the activity's baseUrl lets relative references in the question HTML
        // resolve against it.
        webView.loadDataWithBaseURL(practiceActivity.baseUrl, practiceActivity.wrapHtml(formatted_question), "text/html", "UTF-8", null);

        // Options A to C are always filled, so a question needs at least three options or get
        // throws.
        option1Button.setText(toHtml("<b>" + "(A)" + "</b>" + " " + currentOptions.get(0)));
        option2Button.setText(toHtml("<b>" + "(B)" + "</b>" + " " + currentOptions.get(1)));
        option3Button.setText(toHtml("<b>" + "(C)" + "</b>" + " " + currentOptions.get(2)));
        // D is filled for four or more options and E only for exactly five. With three options D
        // and E are hidden, and with four only E is.
        if (currentOptions.size() > 3) {
            option4Button.setText(toHtml("<b>" + "(D)" + "</b>" + " " + currentOptions.get(3)));
        }

        if (currentOptions.size() == 5) {
            option5Button.setText(toHtml("<b>" + "(E)" + "</b>" + " " + currentOptions.get(4)));
        }
        else if (currentOptions.size() == 4) {
            option5Button.setVisibility(View.INVISIBLE);
        }
        else if (currentOptions.size() == 3) {
            option4Button.setVisibility(View.INVISIBLE);
            option5Button.setVisibility(View.INVISIBLE);
        }

        // -1 marks an unanswered question; any other value is a child index of the group.
        // clearCheck stops a check from the previous question carrying over.
        int selected = question.getSelected();
        if (selected != -1) {
            optionGroup.check(optionGroup.getChildAt(selected).getId());
        }
        else {
            optionGroup.clearCheck();
        }
    }

    /**
     * Scores the filtered questions, sends the full source list on and ends the host activity.
     * Returns the score as a whole-number percentage.
     */
    public int submitTest() {
        int score, corrected = 0;
        Intent intent;
        Bundle bundle = new Bundle();
        // New list over the same Question objects, so the selections made here travel with it,
        // objective and non-objective entries alike.
        ArrayList<Question> allQuestions = new ArrayList<>(sourceQuestions);
        for(Question question: questions) {
            // Unanswered questions (-1) never count as correct.
            if (question.getSelected() == question.getCorrectAnswer() && question.getSelected() != -1) {
                corrected++;
            }
        }

        int totalQuestions = questions.size();
        // Integer division truncates: 3 correct of 8 gives 300 / 8 = 37. The local totalQuestions
        // hides the field but holds the same filtered size.
        score = (corrected * 100) / totalQuestions;
        // The first type id decides the destination. "0" opens ResultActivity with score, question
        // count and correct count; anything else opens Answers with only the type ids and the
        // list.
        if(practiceActivity.typeIds.get(0).equals("0")) {
            intent = new Intent(QuestionFragment.this.getActivity(), ResultActivity.class);
            bundle.putInt("score", score);
            bundle.putInt("numOfQues", questions.size());
            bundle.putInt("correct", corrected);
        } else {
            intent = new Intent(QuestionFragment.this.getActivity(), Answers.class);
        }
        bundle.putStringArrayList("types", new ArrayList<>(practiceActivity.typeIds));
        bundle.putParcelableArrayList("list", allQuestions);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // Finishing the host activity means back navigation does not return to the test.
        getActivity().finish();
        return score;
    }
}
