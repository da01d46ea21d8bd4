/*
 * Shows the Answers host's questions of type "2", cut to the first one unless the stored unlock
 * flag is set. onCreateView filters and trims the list, may set comprehension text in mode 1, and
 * binds an adapter chosen by subjectId together with one of three listener fields. The listeners
 * open AnswerDialog or ExplanationFragment2 for the tapped position. Subject, topic, year and mode
 * are read from AppState when the object is built, not when the view is created.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
 * Answer list for the type "2" questions. Adapter choice matches the subjective answer list.
 * Comprehension text is used only for mode 1.
 */
public class TheoryAnswerListFragment extends Fragment {

    TextView comprehensionView;
    AnsweredWebAdapter mcqAdapter;
    AnsweredTextAdapter theoryAdapter;
    /**
     * questions is the host's own list. filteredQuestions is a new list, or a subList view of it
     * when locked.
     */
    List<Question> questions, filteredQuestions;
    Answers answersActivity;
    SharedPreferences store;
    SharedPreferences prefs;
    AppState appState = AppState.getInstance();
    String subjectId = appState.getSubjectId();
    String topicId = appState.getTopicId();
    String yearId = appState.getYearId();
    int mode = appState.getMode();
    boolean unlocked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subjective_answer_list, container, false);
        // Replaces the default uncaught-exception handler for all threads without their own, and
        // does so on each view creation.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        store = new PreferenceStore(getActivity(), prefs);
        // The key comes from RandomKeyGenerator.generate(), and a missing entry reads as false,
        // which keeps the list trimmed.
        unlocked = store.getBoolean(RandomKeyGenerator.generate(), false);
        // The cast throws ClassCastException unless getActivity() returns an Answers instance.
        answersActivity = (Answers) getActivity();
        questions = answersActivity.questions;
        filteredQuestions = filterByType(questions);
        // Without the unlock only the first question is shown
        if (!unlocked) {
            // With no type "2" question the list stays empty.
            filteredQuestions = filteredQuestions.subList(0, Math.min(1, filteredQuestions.size()));
        }
        comprehensionView = (TextView) view.findViewById(R.id.comprehensionTV);
        // Under topic "27", years "4" and "-5" match. Under topic "-5", years "4" and "5" match.
        // Other cases leave the view as the layout defines it.
        if (mode == 1) {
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
        // Nested scrolling is on here, while the study and test fragments turn it off.
        recyclerView.setNestedScrollingEnabled(true);
        // Subject "1" gets the web adapter with mcqListener, and subjects "2" and "3" get the text
        // adapter with theoryAnswerListener. Any other id gets the text adapter with
        // theoryExplainListener.
        if (subjectId.equals("1")) {
            mcqAdapter = new AnsweredWebAdapter(mcqListener, filteredQuestions, getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mcqAdapter);
            mcqAdapter.notifyDataSetChanged();
        } else if (subjectId.equals("2") || subjectId.equals("3")) {
            theoryAdapter = new AnsweredTextAdapter(theoryAnswerListener, filteredQuestions, getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(theoryAdapter);
            theoryAdapter.notifyDataSetChanged();
        } else {
            theoryAdapter = new AnsweredTextAdapter(theoryExplainListener, filteredQuestions, getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(theoryAdapter);
            theoryAdapter.notifyDataSetChanged();
        }
        return view;
    }

    /**
     * Returns a new list of the items whose getType() equals "2", in input order. For example,
     * types "2","1","2" keep the first and third items. An empty input gives an empty list.
     */
    public List<Question> filterByType(List<Question> list) {
        List<Question> newQuestions = new ArrayList<>();
        for (Question q : list) {
            if (q.getType().equals("2")) {
                newQuestions.add(q);
            }
        }
        return newQuestions;
    }

    /**
     * Built at construction, so it is non-null before onCreateView passes it on. Each tap shows a
     * new dialog tagged "Dialog" for the tapped position.
     */
    private AnsweredWebAdapter.AnsweredExplainListener mcqListener = new AnsweredWebAdapter.AnsweredExplainListener() {
        @Override
        public void onExplainClick(View v, int position, List<Question> questionList) {
            AnswerDialog.newInstance(position, questionList, false).show(getFragmentManager(), "Dialog");
        }
    };

    /**
     * Only reaches an adapter for subjects outside "1", "2" and "3".
     */
    private AnsweredTextAdapter.AnsweredTextExplainListener theoryExplainListener = new AnsweredTextAdapter.AnsweredTextExplainListener() {
        @Override
        public void onExplainClick(View v, int position, List<Question> questionList) {
            ExplanationFragment2.newInstance(position, questionList, false).show(getFragmentManager(), "Dialog");
        }
    };

    private AnsweredTextAdapter.AnsweredTextExplainListener theoryAnswerListener = new AnsweredTextAdapter.AnsweredTextExplainListener() {
        @Override
        public void onExplainClick(View v, int position, List<Question> questionList) {
            AnswerDialog.newInstance(position, questionList, false).show(getFragmentManager(), "Dialog");
        }
    };
}
