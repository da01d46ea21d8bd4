/*
 * Shows the host Study_PastQuestions activity's objective questions in a RecyclerView for study.
 * onCreateView reads the activation flag and prompts for activation when it is false. It then
 * filters the list to type "0" entries and, without activation, cuts it to at most five.
 * subjectId, captured when the fragment is constructed, picks the adapter and the click listener.
 * Each listener opens a dialog for the tapped position over the list the adapter hands back.
 */
package com.rendavik.harmattan.e_learning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists objective past questions from Study_PastQuestions. subjectId decides the adapter and which
 * dialog a tap opens.
 */
public class QuestionListFragment extends Fragment {
    QuestionTextAdapter listAdapter;
    QuestionAdapter gridAdapter;
    List<Question> allQuestions;
    List<Question> visibleQuestions;

    /**
     * Read once from the AppState singleton when the fragment object is created. It must be
     * non-null for the equals calls in onCreateView.
     */
    AppState appState = AppState.getInstance();
    String subjectId = appState.getSubjectId();

    SharedPreferences preferences, sharedPreferences;
    boolean activated;

    Study_PastQuestions pastQuestionsActivity;

    public QuestionListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_obj_list, container, false);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this.getActivity()));
        sharedPreferences = getActivity().getSharedPreferences("pref", 0);
        preferences = new PreferenceStore(getActivity(), sharedPreferences);
        // Uses the same key generator and default false as the quiz screens. False triggers the
        // dialog below and the five-question cut.
        activated = preferences.getBoolean(RandomKeyGenerator.generate(), false);
        if (!activated) {
            // Cancelable dialog: Activate opens PinSalesActivity, while Continue or a back press
            // dismisses it and the limited list is still shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Activate App");
            builder.setMessage("Only 5 questions are accessible...")
                    .setCancelable(true)
                    .setPositiveButton("Activate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(QuestionListFragment.this.getActivity(), PinSalesActivity.class);
                            QuestionListFragment.this.startActivity(i);
                        }
                    })
                    .setNegativeButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        pastQuestionsActivity = (Study_PastQuestions) getActivity();
        // Reference to the activity's list. The filter builds a new list, so the activity's list
        // is not changed.
        allQuestions = pastQuestionsActivity.questions;
        visibleQuestions = filterObjective(allQuestions);
        if (!activated) {
            // subList returns a view backed by the filtered list, not a copy. Math.min keeps it in
            // range: with 3 objective questions this is subList(0, 3).
            visibleQuestions = visibleQuestions.subList(0, Math.min(5, visibleQuestions.size()));
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // "1" uses QuestionAdapter with the answer dialog, and "2" and "3" use QuestionTextAdapter
        // with the answer dialog. Every other id uses QuestionTextAdapter with
        // ExplanationFragment2.
        if (subjectId.equals("1")) {
            gridAdapter = new QuestionAdapter(gridClickListener, visibleQuestions, getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
        } else {
            if (subjectId.equals("2") || subjectId.equals("3")) {
                listAdapter = new QuestionTextAdapter(reviewClickListener, visibleQuestions, getContext());
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                listAdapter = new QuestionTextAdapter(explainClickListener, visibleQuestions, getContext());
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }

            recyclerView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }

        return view;
    }

    /**
     * Opens AnswerDialog at the tapped position over the list supplied by the adapter, with the
     * tag "Dialog".
     */
    private QuestionAdapter.ExplanationListener gridClickListener = new QuestionAdapter.ExplanationListener() {
        @Override
        public void onExplanationClick(View view, int position, List<Question> questions) {
            AnswerDialog.newInstance(position, questions, true).show(getFragmentManager(), "Dialog");
        }
    };

    /**
     * Used for subjects other than 1, 2 and 3; opens ExplanationFragment2 instead of AnswerDialog.
     */
    private QuestionTextAdapter.ExplanationListener explainClickListener = new QuestionTextAdapter.ExplanationListener() {
        @Override
        public void onExplanationClick(View view, int position, List<Question> questions) {
            ExplanationFragment2.newInstance(position, questions, true).show(getFragmentManager(), "Dialog");
        }
    };


    private QuestionTextAdapter.ExplanationListener reviewClickListener = new QuestionTextAdapter.ExplanationListener() {
        @Override
        public void onExplanationClick(View view, int position, List<Question> questions) {
            AnswerDialog.newInstance(position, questions, true).show(getFragmentManager(), "Dialog");
        }
    };

    /**
     * Keeps only entries whose type equals "0", in their original order, in a new list.
     */
    public List<Question> filterObjective(List<Question> questions) {
        List<Question> filteredQuestions = new ArrayList<>();
        for (Question question: questions) {
            // getType must be non-null, since equals is called on its result.
            if (question.getType().equals("0")) {
                filteredQuestions.add(question);
            }
        }

        return filteredQuestions;
    }
}
