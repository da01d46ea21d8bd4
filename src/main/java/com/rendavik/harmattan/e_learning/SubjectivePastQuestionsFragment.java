/*
 * Shows the Study_PastQuestions host's questions of type "1" as a study list, cut to the first one
 * unless the stored unlock flag is set. onCreateView filters and trims the list, hides the submit
 * button for that host, may fill the comprehension text in mode 3, and binds an adapter picked by
 * subjectId. Each adapter gets one of three listener fields, built at construction, that opens
 * AnswerDialog or ExplanationFragment2 for the tapped position. Subject, topic, year and mode are
 * read from the AppState singleton when the fragment object is built, so later changes reach only
 * new instances.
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

/**
 * Study view of the type "1" questions. Tapping an item shows its answer or explanation.
 * Comprehension text is used only for mode 3.
 */
public class SubjectivePastQuestionsFragment extends Fragment {

    FloatingActionButton submitFab;
    TextView comprehensionView;
    WebSubjectiveAdapter studyObjectiveAdapter;
    TextSubjectiveAdapter studySubjectiveAdapter;
    List<Question> questions, filteredQuestions;
    Study_PastQuestions studyActivity;
    SharedPreferences prefs;
    /**
     * Wraps the same "pref" file as prefs through PreferenceStore, and the unlock flag is read
     * only through this wrapper.
     */
    SharedPreferences store;
    AppState appState = AppState.getInstance();
    String subjectId = appState.getSubjectId();
    String topicId = appState.getTopicId();
    String yearId = appState.getYearId();
    int mode = appState.getMode();
    boolean unlocked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subjective, container, false);
        // Replaces the default uncaught-exception handler for every thread that has none of its
        // own, and does so again each time a view is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        store = new PreferenceStore(getActivity(), prefs);

        // The key comes from RandomKeyGenerator.generate(). With no stored entry the read yields
        // false, so the list is trimmed.
        unlocked = store.getBoolean(RandomKeyGenerator.generate(), false);
        // The cast throws ClassCastException unless getActivity() returns a Study_PastQuestions
        // instance.
        studyActivity = (Study_PastQuestions) getActivity();
        // This is the host's own list, not a copy, and filterByType builds a new list from it in
        // the same order.
        questions = studyActivity.questions;
        filteredQuestions = filterByType(questions);
        // Without the unlock only the first question is shown
        if (!unlocked) {
            // With no type "1" question the list stays empty. The result is a view over the
            // filtered list.
            filteredQuestions = filteredQuestions.subList(0, Math.min(1, filteredQuestions.size()));
        }
        comprehensionView = (TextView) view.findViewById(R.id.comprehensionTV);
        submitFab = (FloatingActionButton) view.findViewById(R.id.subjective_fab);
        // Study mode has nothing to submit
        if (getActivity().getClass().getSimpleName().equals("Study_PastQuestions")) {
            submitFab.setVisibility(View.GONE);
        }
        // Under topic "27", years "4" and "-5" match. Under topic "-5", years "4" and "5" match.
        // Every other case leaves the view as the layout defines it.
        if (mode == 3) {
            if (subjectId.equals("5") && topicId.equals("27")) {
                if (yearId.equals("4")) {
                    comprehensionView.setText(R.string.comprehension_theory_15_16);
                    comprehensionView.setVisibility(View.VISIBLE);
                }
                if (yearId.equals("-5")) {
                    comprehensionView.setText(R.string.comprehension_theory_all);
                    comprehensionView.setVisibility(View.VISIBLE);
                }
            } else if (subjectId.equals("5") && topicId.equals("-5")) {
                if (yearId.equals("4")) {
                    comprehensionView.setText(R.string.comprehension_theory_15_16);
                    comprehensionView.setVisibility(View.VISIBLE);
                } else if (yearId.equals("5")) {
                    comprehensionView.setText(R.string.comprehension_theory_16_17);
                    comprehensionView.setVisibility(View.VISIBLE);
                }
            }
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // With nested scrolling off, the RecyclerView does not pass nested scroll events to a
        // scrolling parent. TheoryAnswerListFragment turns it on instead.
        recyclerView.setNestedScrollingEnabled(false);
        // Subject "1" gets the web adapter with objectiveListener, and subjects "2" and "3" get
        // the text adapter with answerListener. Every other id gets the text adapter with
        // explanationListener.
        if (subjectId.equals("1")) {
            studyObjectiveAdapter = new WebSubjectiveAdapter(objectiveListener, filteredQuestions, getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(studyObjectiveAdapter);
            studyObjectiveAdapter.notifyDataSetChanged();
        } else if (subjectId.equals("2") || subjectId.equals("3")) {
            studySubjectiveAdapter = new TextSubjectiveAdapter(answerListener, filteredQuestions, getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(studySubjectiveAdapter);
            studySubjectiveAdapter.notifyDataSetChanged();
        } else {
            studySubjectiveAdapter = new TextSubjectiveAdapter(explanationListener, filteredQuestions, getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(studySubjectiveAdapter);
            studySubjectiveAdapter.notifyDataSetChanged();
        }
        return view;
    }

    /**
     * Returns a new list of the items whose getType() equals "1", in input order. An empty input
     * gives an empty list, and a null type throws NullPointerException.
     */
    public List<Question> filterByType(List<Question> list) {
        List<Question> newQuestions = new ArrayList<>();
        for (Question q : list) {
            if (q.getType().equals("1")) {
                newQuestions.add(q);
            }
        }
        return newQuestions;
    }

    /**
     * Field initializers run at construction, before onCreateView, so this listener is already
     * non-null when handed to the adapter. Each tap shows a new dialog tagged "Dialog".
     */
    private WebSubjectiveAdapter.ExplainListener objectiveListener = new WebSubjectiveAdapter.ExplainListener() {
        @Override
        public void onExplainClick(View v, int position, List<Question> questionList) {
            AnswerDialog.newInstance(position, questionList, false).show(getFragmentManager(), "Dialog");
        }
    };

    /**
     * Only reaches an adapter for subjects outside "1", "2" and "3".
     */
    private TextSubjectiveAdapter.TextExplainListener explanationListener = new TextSubjectiveAdapter.TextExplainListener() {
        @Override
        public void onExplainClick(View v, int position, List<Question> questionList) {
            ExplanationFragment2.newInstance(position, questionList, false).show(getFragmentManager(), "Dialog");
        }
    };

    private TextSubjectiveAdapter.TextExplainListener answerListener = new TextSubjectiveAdapter.TextExplainListener() {
        @Override
        public void onExplainClick(View v, int position, List<Question> questionList) {
            AnswerDialog.newInstance(position, questionList, false).show(getFragmentManager(), "Dialog");
        }
    };
}
