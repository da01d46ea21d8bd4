/*
 * Shows the theory questions (type "2") held by the host Study_PastQuestions activity in a
 * RecyclerView, and picks the adapter and explain-click listener by subject id. onCreateView reads
 * the access flag from preferences and filters the host's question list. Without full access it
 * trims that list to one item. For a few mode, subject, topic and year combinations it shows a
 * comprehension passage, and then it attaches the adapter. Each of the three listeners opens
 * AnswerDialog or ExplanationFragment2 for the tapped position and the list the adapter passes
 * back. Subject, topic, year and mode come from the AppState singleton when the fragment object is
 * constructed.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PastQuestionsFragment extends Fragment {
    SharedPreferences settings, prefs;
    FloatingActionButton fab;
    boolean fullAccess;
    
    WebSubjectiveAdapter objectiveAdapter;
    TextSubjectiveAdapter subjectiveAdapter;
    /**
     * The ids and mode below are copied from AppState in field initializers, so they hold whatever
     * AppState had at construction time; picking up later changes needs a new fragment instance.
     */
    AppState appState = AppState.getInstance();
    String subjectId = appState.getSubjectId();
    String topicId = appState.getTopicId();
    String yearId = appState.getYearId();
    int mode = appState.getMode();
    Study_PastQuestions pastQuestions;
    List<Question> questions;
    List<Question> theoryQuestions;
    TextView comprehensionText;
    /**
     * Used only for subject "1", with WebSubjectiveAdapter. It opens AnswerDialog at the tapped
     * position of the list the adapter passes back, with false as the third argument.
     */
    private WebSubjectiveAdapter.ExplainListener questionDialogListener = new WebSubjectiveAdapter.ExplainListener() {
        @Override
        public void onExplainClick(View v, int position, List<Question> questions) {
            AnswerDialog.newInstance(position, questions,false).show(getFragmentManager(), "Dialog");
        }
    };

    /**
     * This listener is used for subjects other than "1", "2" and "3". It opens ExplanationFragment2
     * instead of AnswerDialog.
     */
    private TextSubjectiveAdapter.TextExplainListener answerDialogListener = new TextSubjectiveAdapter.TextExplainListener(){

        @Override
        public void onExplainClick(View v, int position, List<Question> questions) {
            ExplanationFragment2.newInstance(position, questions, false).show(getFragmentManager(), "Dialog");
        }

    };

    /**
     * Used for subjects "2" and "3". It opens the same AnswerDialog as questionDialogListener but
     * fits TextSubjectiveAdapter's listener type.
     */
    private TextSubjectiveAdapter.TextExplainListener secondQuestionDialogListener = new TextSubjectiveAdapter.TextExplainListener(){

        @Override
        public void onExplainClick(View v, int position, List<Question> questions) {
            AnswerDialog.newInstance(position, questions,false).show(getFragmentManager(), "Dialog");
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subjective,container,false);
        // Installs a process-wide default handler for uncaught exceptions on every thread; each
        // new view creation replaces it with one bound to the current activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        settings = new PreferenceStore(getActivity(), prefs);
        // Reads a boolean stored under the key that RandomKeyGenerator.generate() returns; when
        // the key is absent the result is false, which trims the list below.
        fullAccess = settings.getBoolean(RandomKeyGenerator.generate(),false);

        // The cast requires the host activity to be Study_PastQuestions or a subclass; any other
        // host throws ClassCastException here.
        pastQuestions = (Study_PastQuestions) getActivity();
        questions = pastQuestions.questions;
        // filterTheory builds a new list, so trimming theoryQuestions below leaves the host's
        // questions list unchanged.
        theoryQuestions = filterTheory(questions);
        // without full access only the first question is shown
        if(!fullAccess){
            // With no type "2" question the list stays empty. The result is a view backed by the
            // filtered list.
            theoryQuestions = theoryQuestions.subList(0,Math.min(1, theoryQuestions.size()));
        }
        comprehensionText = rootView.findViewById(R.id.comprehensionTV);
        fab = rootView.findViewById(R.id.subjective_fab);
        // The check compares the simple class name, so a subclass with a different name keeps the
        // button visible.
        if(getActivity().getClass().getSimpleName().equals("Study_PastQuestions")){
            fab.setVisibility(View.GONE);
        }

        // Mode 3 here picks the same comprehension texts for the same subject, topic and year ids
        // as mode 1 does in PracticeTestFragment.
        if(mode == 3) {
            // With topic "27", years "4" and "-5" each pick a text; any other year leaves the view
            // as the layout sets it.
            if(subjectId.equals("5") && topicId.equals("27")){
                if(yearId.equals("4")){
                    comprehensionText.setText(R.string.comprehension_theory_15_16);
                    comprehensionText.setVisibility(View.VISIBLE);
                }
                if(yearId.equals("-5")){
                    comprehensionText.setText(R.string.comprehension_theory_all);
                    comprehensionText.setVisibility(View.VISIBLE);
                }

            }
            else if(subjectId.equals("5") && topicId.equals("-5")){
                if(yearId.equals("4")){
                    comprehensionText.setText(R.string.comprehension_theory_15_16);
                    comprehensionText.setVisibility(View.VISIBLE);
                }
                else if(yearId.equals("5")){
                    comprehensionText.setText(R.string.comprehension_theory_16_17);
                    comprehensionText.setVisibility(View.VISIBLE);
                }
            }
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // Subject "1" uses the WebView-based adapter; every other subject uses
        // TextSubjectiveAdapter, with the listener chosen by subject below.
        if (subjectId.equals("1")) {
            objectiveAdapter = new WebSubjectiveAdapter(questionDialogListener,theoryQuestions,getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(objectiveAdapter);
            objectiveAdapter.notifyDataSetChanged();
        } else {
            if (subjectId.equals("2") || subjectId.equals("3")) {
                subjectiveAdapter = new TextSubjectiveAdapter(secondQuestionDialogListener, theoryQuestions, getContext());
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                subjectiveAdapter = new TextSubjectiveAdapter(answerDialogListener, theoryQuestions, getContext());
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
            recyclerView.setAdapter(subjectiveAdapter);
            subjectiveAdapter.notifyDataSetChanged();
        }
        return rootView;
    }

    /**
     * Returns a new list of the type "2" questions in their original order. An empty input gives
     * an empty list, and a question whose getType() returns null throws NullPointerException.
     */
    public List<Question> filterTheory(List<Question> list) {
        List<Question> filtered = new ArrayList<>();
        for (Question qstns : list) {
            if (qstns.getType().equals("2")) {
                filtered.add(qstns);
            }
        }
        return filtered;
    }
}
