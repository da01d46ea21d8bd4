/*
 * Runs the same objective-question practice test as the WebView screen, but renders the question
 * as styled text in a TextView through HtmlUtils.toSpanned. onCreateView binds the views, logs the
 * source and filtered lists, filters to type "0" entries and shows index 0. Navigation changes
 * currentIndex and calls showQuestion, and the option listener stores the chosen index on the
 * shared Question. The floating button asks for confirmation before submitTest scores and leaves.
 * Without activation only the first five objective questions are reachable, and
 * onSaveInstanceState saves a copy of the full source list.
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
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class QuestionTvFragment extends Fragment {
    /**
     * Zero-based index into questions, the filtered list. The counter, the bold question number
     * and the activation check read it.
     */
    int currentIndex = 0;

    /**
     * AppState values are captured when the fragment is constructed, not on each view creation.
     */
    AppState appState = AppState.getInstance();
    String subjectId = appState.getSubjectId();
    String topicId = appState.getTopicId();
    String yearId = appState.getYearId();

    /**
     * Question on screen. Option taps write into it, so it must track currentIndex.
     */
    Question currentQuestion;

    /**
     * Both lists start empty and are replaced in onCreateView: sourceQuestions by the activity's
     * list, questions by its filtered copy.
     */
    List<Question> questions = new ArrayList<>();
    List<Question> sourceQuestions = new ArrayList<>();
    List<String>  currentOptions;

    RadioGroup optionGroup;
    Button nextButton;
    Button previousButton;
    Button submitButton;

    TextView questionNumberText;
    TextView questionText;
    RadioButton option1Button;
    RadioButton option2Button;
    RadioButton option3Button;
    RadioButton option4Button;
    RadioButton option5Button;
    FloatingActionButton submitFab;
    LinearLayout snackbarLayout;

    /**
     * Filtered size, shown in the counter and used as the divisor in submitTest.
     */
    int totalQuestions;

    CBT_Practice practiceActivity;
    SharedPreferences preferences, sharedPreferences;
    boolean activated;

    public QuestionTvFragment() {
    }

    /**
     * Same conversion as the WebView screen's helper. The mode flag on API 24 and later keeps
     * legacy output, matching the older one-argument call.
     */
    public static Spanned toHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        else {
            return Html.fromHtml(text);
        }

    }

    static {
        // Runs once when the class loads, before any instance inflates views, so AppCompat can
        // load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Replaces the process-wide default exception handler with CrashHandler on every view
        // creation.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this.getActivity()));
        View view = inflater.inflate(R.layout.fragment_obj_tv, container, false);
        // Private preferences file "pref" is wrapped in PreferenceStore, and the activation flag
        // is read through the wrapper.
        sharedPreferences = getActivity().getSharedPreferences("pref", 0);
        preferences = new PreferenceStore(getActivity(), sharedPreferences);
        // While false, showQuestion blocks index 5 and above, the sixth objective question
        // onward.
        activated = preferences.getBoolean(RandomKeyGenerator.generate(), false);

        questionNumberText = (TextView) view.findViewById(R.id.quesNoTV);
        // The view with id webview is a TextView in this layout, and the question text goes into
        // it as Spanned.
        questionText = (TextView) view.findViewById(R.id.webview);
        option1Button = (RadioButton) view.findViewById(R.id.opt1);
        option2Button = (RadioButton) view.findViewById(R.id.opt2);
        option3Button = (RadioButton) view.findViewById(R.id.opt3);
        option4Button = (RadioButton) view.findViewById(R.id.opt4);
        option5Button = (RadioButton) view.findViewById(R.id.opt5);
        optionGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        snackbarLayout = (LinearLayout) view.findViewById(R.id.ln_snackbar);
        // One listener serves all five buttons and takes the option index from the button's place
        // in the RadioGroup.
        option1Button.setOnClickListener(optionSelectListener);
        option2Button.setOnClickListener(optionSelectListener);
        option3Button.setOnClickListener(optionSelectListener);
        option4Button.setOnClickListener(optionSelectListener);
        option5Button.setOnClickListener(optionSelectListener);
        submitFab = (FloatingActionButton) view.findViewById(R.id.obj_fab);
        submitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With setCancelable(false), only Submit (which calls submitTest) or Cancel close
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionTvFragment.this.getActivity());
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

        submitButton = (Button) view.findViewById(R.id.submit);
        submitButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.progress), null, null, null);
        // Submit, next and previous share navigationListener, which tells them apart by view id.
        submitButton.setOnClickListener(navigationListener);

        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.next_arrow), null);
        nextButton.setOnClickListener(navigationListener);

        previousButton = (Button) view.findViewById(R.id.previous);
        previousButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.back_arrow), null, null, null);
        previousButton.setOnClickListener(navigationListener);

        practiceActivity = (CBT_Practice) getActivity();
        // This is the activity's list itself, so its Question objects are shared with the filtered
        // list and carry selections.
        sourceQuestions = practiceActivity.questions;
        Log.d("size", String.valueOf(sourceQuestions.size()));
        // Debug log of every source question, prefixed with its index in the full list.
        for (int x = 0; x < sourceQuestions.size(); x++) {
            Log.d("List", String.valueOf("(" + x + ")" + sourceQuestions.get(x).getQuestion() + "\n"));
        }
        questions = filterObjective(sourceQuestions);
        // Filtered entries are logged with a fixed "(1)" prefix, not their position.
        for (int x = 0; x < questions.size(); x++) {
            Log.d("List", String.valueOf("(1)" + questions.get(x).getQuestion() + "\n"));
        }

        totalQuestions = questions.size();
        // Needs at least one objective question; get(0) on an empty filtered list throws.
        currentQuestion = questions.get(currentIndex);
        showQuestion(currentQuestion);

        Log.d("log", "oncreateview");
        return view;
    }


    /**
     * Previous and next step currentIndex by one, with a toast at either end. Submit opens
     * QuizResultsFragment as a dialog with the current position, this fragment as target and
     * request code 1337.
     */
    View.OnClickListener navigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.previous:
                    if (currentIndex == 0) {
                        Toast.makeText(QuestionTvFragment.this.getContext(), "This is the first Question", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        currentIndex -= 1;
                        currentQuestion = questions.get(currentIndex);
                        showQuestion(currentQuestion);
                    }
                    break;
                case R.id.next:
                    // Last index of the filtered list, e.g. 11 for 12 objective questions.
                    if (currentIndex == questions.size() - 1) {
                        Toast.makeText(QuestionTvFragment.this.getContext(), "This is the last Question", Toast.LENGTH_SHORT).show();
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
                    resultsFragment.setTargetFragment(QuestionTvFragment.this, 1337);
                    resultsFragment.show(QuestionTvFragment.this.getFragmentManager(), resultsFragment.getTag());
                    break;
            }
        }
    };

    /**
     * Stores the tapped option. indexOfChild gives 0 for A up to 4 for E, provided the buttons are
     * the group's direct children in order. showQuestion restores the check with getChildAt on the
     * same index.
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
     * Keeps entries whose type is exactly "0", in order, in a new list; sourceQuestions itself is
     * not changed.
     */
    public List<Question> filterObjective(List<Question> questions) {
        List<Question> filteredQuestions = new ArrayList<>();
        for (Question question: questions) {
            if (question.getType().equals("0")) {
                filteredQuestions.add(question);
            }
        }

        return filteredQuestions;
    }

    /**
     * Renders the question at currentIndex and its options and restores any earlier selection. The
     * caller updates currentIndex first, since the counter and the activation check read the
     * field.
     */
    public void showQuestion(Question question) {
        // Example: next from index 4 sets 5, this branch shows the snackbar with an ACTIVATE
        // action that opens PinSalesActivity, and the index returns to 4 with nothing redrawn.
        if (currentIndex >= 5 && !activated) {
            Snackbar.make(snackbarLayout, "You can only access 5 questions", Snackbar.LENGTH_LONG).setAction("ACTIVATE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(QuestionTvFragment.this.getContext(), PinSalesActivity.class);
                    QuestionTvFragment.this.startActivity(i);
                }
            }).show();
            // step back so the index stays on the last accessible question
            currentIndex = questions.indexOf(question) - 1;
            return;
        }

        // Reset first, since the previous question may have hidden D or E.
        option1Button.setVisibility(View.VISIBLE);
        option2Button.setVisibility(View.VISIBLE);
        option3Button.setVisibility(View.VISIBLE);
        option4Button.setVisibility(View.VISIBLE);
        option5Button.setVisibility(View.VISIBLE);

        questionNumberText.setText(getString(R.string.questionXofY, currentIndex + 1, totalQuestions));


        currentOptions = question.getOptions();

        // Index 0 gives "(<b>1</b>) " before the question HTML. wrapHtml then wraps it and
        // HtmlUtils.toSpanned converts it for the TextView.
        String formatted_question = "(" + "<b>" + String.valueOf(currentIndex + 1) + "</b>" + ") " + question.getQuestion();

        questionText.setText(HtmlUtils.toSpanned(practiceActivity.wrapHtml(formatted_question), getContext()));

        // A to C are always filled, so at least three options are needed or get throws.
        option1Button.setText(toHtml("<b>" + "(A)" + "</b>" + " " + currentOptions.get(0)));
        option2Button.setText(toHtml("<b>" + "(B)" + "</b>" + " " + currentOptions.get(1)));
        option3Button.setText(toHtml("<b>" + "(C)" + "</b>" + " " + currentOptions.get(2)));

        // Five options fill D and E, four fill D and hide E, and three hide both. INVISIBLE keeps
        // the hidden buttons' space reserved.
        if (currentOptions.size() == 5) {
            option4Button.setText(toHtml("<b>" + "(D)" + "</b>" + " " + currentOptions.get(3)));
            option5Button.setText(toHtml("<b>" + "(E)" + "</b>" + " " + currentOptions.get(4)));
        } else if (currentOptions.size() == 4) {
            option4Button.setText(toHtml("<b>" + "(D)" + "</b>" + " " + currentOptions.get(3)));
            option5Button.setVisibility(View.INVISIBLE);
        }
        else if (currentOptions.size() == 3) {
            option4Button.setVisibility(View.INVISIBLE);
            option5Button.setVisibility(View.INVISIBLE);
        }


        // -1 means unanswered and clears the group so no check carries over from the previous
        // question.
        int selected = question.getSelected();
        if (selected != -1) {
            optionGroup.check(optionGroup.getChildAt(selected).getId());
        }
        else {
            optionGroup.clearCheck();
        }
    }

    /**
     * Counts correct answers over the filtered list and puts the results and the full source list
     * in the extras. It then starts the next activity, finishes the host and returns the
     * percentage.
     */
    public int submitTest() {
        int score, corrected = 0;
        Intent intent;
        Bundle bundle = new Bundle();
        // Copy of the full list holding the same Question objects, so selections go with it.
        ArrayList<Question> allQuestions = new ArrayList<>(sourceQuestions);
        for(Question question: questions) {
            // An unanswered question (-1) is never counted as correct.
            if (question.getSelected() == question.getCorrectAnswer() && question.getSelected() != -1) {
                corrected++;
            }
        }
        // Uses the field set from the filtered size, so this is a truncated integer percentage
        // over objective questions: 7 of 9 gives 77.
        score = (corrected * 100) / totalQuestions;
        // A first type id of "0" goes to ResultActivity with score, question count and correct
        // count. Any other first type goes to Answers with just the types and the list.
        if(practiceActivity.typeIds.get(0).equals("0")) {
            intent = new Intent(QuestionTvFragment.this.getActivity(), ResultActivity.class);
            bundle.putInt("score", score);
            bundle.putInt("numOfQues", questions.size());
            bundle.putInt("correct", corrected);
        } else {
            intent = new Intent(QuestionTvFragment.this.getActivity(), Answers.class);
        }
        bundle.putStringArrayList("types", new ArrayList<>(practiceActivity.typeIds));
        bundle.putParcelableArrayList("list", allQuestions);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // Finishing the host removes the test from the back stack.
        getActivity().finish();
        return score;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("ques_list", new ArrayList<Question>(sourceQuestions));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("log", "resume");
        Log.d("log", String.valueOf(totalQuestions));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("log", "pause");
    }

}
