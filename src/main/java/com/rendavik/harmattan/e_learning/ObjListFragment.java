package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ObjListFragment extends Fragment {

    AppState appState = AppState.getInstance();
    /**
     * subjectId is read once, when the fragment is constructed. A subject set on AppState later
     * does not change it.
     */
    String subjectId = appState.getSubjectId();
    boolean showAll;
    SharedPreferences prefs;
    SharedPreferences settings;
    Answers answers;
    List<Question> questions;
    List<Question> allQuestions;
    QuestionReviewAdapter reviewAdapter;
    AnswerListAdapter answerAdapter;

    private QuestionReviewAdapter.ExplanationListener reviewListener = new QuestionReviewAdapter.ExplanationListener() {
        @Override
        public void onExplanationClick(View view, final int position, List<Question> questions) {
            AnswerDialog.newInstance(position, questions, true)
                    .show(getFragmentManager(), "Dialog");
        }
    };

    private AnswerListAdapter.OnAnswerClickListener answerListener = new AnswerListAdapter.OnAnswerClickListener() {
        @Override
        public void onAnswerClick(View view, final int position, List<Question> questions) {
            AnswerDialog.newInstance(position, questions, true)
                    .show(getFragmentManager(), "Dialog");
        }
    };

    private AnswerListAdapter.OnAnswerClickListener explanationListener = new AnswerListAdapter.OnAnswerClickListener() {
        @Override
        public void onAnswerClick(View view, final int position, List<Question> questions) {
            ExplanationFragment2.newInstance(position, questions, true)
                    .show(getFragmentManager(), "Dialog");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_obj_list, container, false);
        // This replaces the process-wide handler every time the view is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        settings = new PreferenceStore(getActivity(), prefs);
        showAll = settings.getBoolean(RandomKeyGenerator.generate(), false);
        // The object returned by getActivity() must be an Answers, or this cast throws
        // ClassCastException.
        answers = (Answers) getActivity();
        allQuestions = answers.questions;
        questions = filterQuestions(allQuestions);
        // Without showAll, the list becomes a view of the first five filtered questions, or of
        // all of them when fewer than five remain.
        if(!showAll)
            questions = questions.subList(0,Math.min(5, questions.size()));

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Subject "1" shows review items with reviewListener, and "2" or "3" uses answerListener.
        // Any other subject uses explanationListener, which opens ExplanationFragment2.
        if(subjectId.equals("1")) {
            reviewAdapter = new QuestionReviewAdapter(reviewListener, questions, getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(reviewAdapter);
            reviewAdapter.notifyDataSetChanged();
        } else if (subjectId.equals("2") || subjectId.equals("3")) {
            answerAdapter = new AnswerListAdapter(answerListener, questions, getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(answerAdapter);
            answerAdapter.notifyDataSetChanged();
        } else {
            answerAdapter = new AnswerListAdapter(explanationListener, questions, getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(answerAdapter);
            answerAdapter.notifyDataSetChanged();
        }

        return view;
    }

    /**
     * Returns a new list in the input order and leaves the input unchanged.
     */
    public List<Question> filterQuestions(List<Question> questions){
        List<Question> filtered = new ArrayList<>();
        for (Question question : questions) {
            // equals is called on getType(), so every question needs a non-null type.
            if (question.getType().equals("0")) {
                filtered.add(question);
            }
        }
        return filtered;
    }

}
