/*
 * Bottom sheet that lists the host activity's objective questions in a grid and moves the question
 * screen to the one tapped. onCreate reads the position argument first; onCreateView then uses it
 * as the highlighted cell, takes the questions from the hosting CBT_Practice activity and filters
 * them. A tap goes to the target fragment, cast to QuestionFragment when subjectId is "1" and to
 * QuestionTvFragment otherwise. That fragment gets the new index and question and is told to show
 * it, and the sheet then dismisses itself. Without the unlocked setting, only the first five cells
 * move the screen.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class QuizResultsFragment extends BottomSheetDialogFragment {

    int position;
    boolean unlocked;
    AppState appState = AppState.getInstance();
    /**
     * Read from the AppState singleton when the fragment is constructed; "1" routes taps to
     * QuestionFragment, anything else to QuestionTvFragment.
     */
    String subjectId = appState.getSubjectId();
    SharedPreferences rawPrefs;
    SharedPreferences settings;
    List<Question> allQuestions;
    List<Question> filteredQuestions;
    CBT_Practice practice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rawPrefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        settings = new PreferenceStore(getActivity(), rawPrefs);
        // The flag is read through PreferenceStore under the key RandomKeyGenerator.generate()
        // returns, and is false when absent.
        unlocked = settings.getBoolean(RandomKeyGenerator.generate(), false);
        // The host must be a CBT_Practice; any other activity makes this cast throw
        // ClassCastException.
        practice = (CBT_Practice) getActivity();
        allQuestions = practice.questions;
        // Grid positions index filteredQuestions, so a tapped position selects from the filtered
        // list, and the target fragment's currentIndex refers to that list too.
        filteredQuestions = filterObjective(allQuestions);
        View view = inflater.inflate(R.layout.bottom_sheet, container, false);


        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        gridview.setAdapter(new QuestionGridAdapter(getContext(), filteredQuestions, position));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            QuestionFragment questionFragment;
                                            QuestionTvFragment questionTvFragment;

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View v,
                                                                    int position, long id) {

                                                // getTargetFragment must have been set to the
                                                // fragment type that matches subjectId, or the cast
                                                // fails.
                                                if (subjectId.equals("1")) {
                                                    questionFragment = (QuestionFragment) getTargetFragment();
                                                    // Positions 0 to 4, labelled 1 to 5, are always
                                                    // reachable. From position 5 on, a locked user keeps
                                                    // the current index, so the current question is
                                                    // shown again and the sheet still closes.
                                                    if (!unlocked && position > 4){
                                                        questionFragment.currentIndex = questionFragment.currentIndex;
                                                    } else {
                                                        questionFragment.currentIndex = position;
                                                    }
                                                    questionFragment.currentQuestion = filteredQuestions.get(questionFragment.currentIndex);
                                                    questionFragment.showQuestion(questionFragment.currentQuestion);
                                                } else {
                                                    questionTvFragment = (QuestionTvFragment) getTargetFragment();
                                                    if (!unlocked && position > 4){
                                                        questionTvFragment.currentIndex = questionTvFragment.currentIndex;
                                                    } else {
                                                        questionTvFragment.currentIndex = position;
                                                    }
                                                    questionTvFragment.currentQuestion = filteredQuestions.get(questionTvFragment.currentIndex);
                                                    questionTvFragment.showQuestion(questionTvFragment.currentQuestion);
                                                }
                                                dismiss();
                                            }
                                        }

        );
        return view;
    }

    /**
     * Keeps only questions whose type is "0", in their original order; empty input gives an
     * empty list, and a null type throws NullPointerException.
     */
    public List<Question> filterObjective(List<Question> questions){
        List<Question> questionList = new ArrayList<>();
        for(Question question:questions){
            if(question.getType().equals("0"))
            questionList.add(question);
        }
        return questionList;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the process-wide default handler for uncaught exceptions, replacing whichever one
        // was installed before. It applies to any thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this.getActivity()));

        // Requires arguments to have been set before the fragment was added. A missing position
        // key yields 0.
        position = getArguments().getInt("position");


    }

}
