/*
 * Runs the theory part of a practice test and handles its submission. onCreateView splits the
 * CBT_Practice host's questions into objective (type "0") and theory (type "2") lists. It shows
 * only the theory list in a RecyclerView, trimmed to one item without full access, and may show a
 * comprehension passage in mode 1. The floating button asks for confirmation. On Submit it calls
 * showResult when objective questions exist, or openAnswers when there are none; both start a new
 * activity with the full question list and finish the host.
 */
package com.rendavik.harmattan.e_learning;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class PracticeTestFragment extends Fragment {

    List<Question> questions;
    List<Question> theoryQuestions;
    List<Question> objectiveQuestions;

    CBT_Practice practiceActivity;
    TextView comprehensionText;

    FloatingActionButton submitFab;
    SharedPreferences settings, prefs;
    boolean fullAccess;

    NoCardWebAdapter cbtObjectiveAdapter;
    NoCardTextAdapter cbtSubjectiveAdapter;
    /**
     * These fields are read from AppState once, when the fragment instance is constructed. Config
     * changes made later are not seen until a new fragment is created.
     */
    AppState appState = AppState.getInstance();
    String subjectId = appState.getSubjectId();
    String topicId = appState.getTopicId();
    String yearId = appState.getYearId();
    int mode = appState.getMode();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subjective,container,false);
        // Replaces the default uncaught-exception handler for all threads with one tied to this
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        settings = new PreferenceStore(getActivity(), prefs);
        // A missing key reads as false, which limits the theory list below to its first item.
        fullAccess = settings.getBoolean(RandomKeyGenerator.generate(),false);
        // Requires the host to be CBT_Practice; its questions and typeIds fields feed the lists
        // here and the extras sent on submit.
        practiceActivity = (CBT_Practice) getActivity();
        questions = practiceActivity.questions;
        // Questions are split by type code: "0" goes to the objective list and "2" to the
        // theory list. Any other type is in neither list.
        objectiveQuestions = filterObjective(questions);
        theoryQuestions = filterTheory(questions);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // without full access only the first question is shown
        if(!fullAccess){
            // With no type "2" question the list stays empty. The result is a view backed by the
            // filtered list, not a copy.
            theoryQuestions = theoryQuestions.subList(0,Math.min(1, theoryQuestions.size()));
        }
        comprehensionText = rootView.findViewById(R.id.comprehensionTV);
        submitFab = rootView.findViewById(R.id.subjective_fab);
        submitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle("Submit Test?");
                // setCancelable(false) stops the back key and outside taps from dismissing the
                // dialog, so only Submit or Cancel closes it.
                alert.setMessage("Do you really want to submit this test?").setCancelable(false)
                        .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // This check keeps showResult from dividing by zero: with no
                                // objective questions the scoring step is skipped and the answers
                                // screen opens directly.
                                if (objectiveQuestions.size() != 0) {
                                    showResult();
                                } else {
                                    openAnswers();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();


            }
        });

        if(mode == 1){
            // A comprehension text is shown only for these exact subject, topic and year ids. For
            // any other combination the view keeps the visibility it has in the layout.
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

        // Subject "1" gets the WebView adapter and every other subject the text adapter. Both show
        // only theoryQuestions; the objective list is used only for scoring.
        if (subjectId.equals("1")) {
            cbtObjectiveAdapter = new NoCardWebAdapter(theoryQuestions,getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(cbtObjectiveAdapter);
            cbtObjectiveAdapter.notifyDataSetChanged();
        } else {
            cbtSubjectiveAdapter = new NoCardTextAdapter(theoryQuestions,getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(cbtSubjectiveAdapter);
            cbtSubjectiveAdapter.notifyDataSetChanged();
        }
        return rootView;
    }

    public List<Question> filterTheory(List<Question> list) {
        List<Question> filtered = new ArrayList<>();
        for (Question qstns : list) {
            if (qstns.getType().equals("2")) {
                filtered.add(qstns);
            }
        }
        return filtered;
    }

    /**
     * Filters the same way as filterTheory but keeps type "0". Order is kept, and the result is a
     * new list.
     */
    public List<Question> filterObjective(List<Question> list) {
        List<Question> filtered = new ArrayList<>();
        for (Question qstns : list) {
            if (qstns.getType().equals("0")) {
                filtered.add(qstns);
            }
        }
        return filtered;
    }

    /**
     * Copies typeIds and the full question list, all types included, into ArrayLists because the
     * Bundle methods take ArrayList. Finishing the host afterwards removes the test screen from
     * the back stack.
     */
    public void openAnswers() {
        ArrayList<String> typeIdslist = new ArrayList<String>(practiceActivity.typeIds);
        ArrayList<Question> questionList = new ArrayList<Question>(questions);
        Intent intent = new Intent(getActivity(), Answers.class);
        Bundle b = new Bundle();
        b.putStringArrayList("types", typeIdslist);
        b.putParcelableArrayList("list", questionList);
        intent.putExtras(b);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Scores only the objective questions and returns the percentage. The whole question list is
     * still passed on to the next screen.
     */
    public int showResult() {
        Bundle b = new Bundle();
        ArrayList<Question> questionList = new ArrayList<Question>(questions);
        Intent intent;
        int correct = 0;
        int score;

        // A question counts as correct when its selected index equals its correct index. The -1
        // check stops an unanswered question from counting when its correct answer is also -1.
        for (Question question : objectiveQuestions) {
            if (question.getSelected() == question.getCorrectAnswer() && question.getSelected() != -1) {
                correct++;
            }
        }
        // The percentage is an integer and is truncated: 2 correct of 3 gives 200 / 3 = 66.
        // objectiveQuestions must not be empty; the submit dialog calls this method only when it
        // has items.
        score = (correct * 100) / objectiveQuestions.size();

        // typeIds needs at least one entry. When the first type is "0", ResultActivity opens and
        // gets score, question count and correct count; otherwise Answers opens and those three
        // numbers are not sent.
        if (practiceActivity.typeIds.get(0).equals("0")) {
            intent = new Intent(getActivity(), ResultActivity.class);
            b.putInt("score", score);
            b.putInt("numOfQues", objectiveQuestions.size());
            b.putInt("correct", correct);
        } else {
            intent = new Intent(getActivity(), Answers.class);
        }

        // Both target screens receive the type ids under "types" and every question, not only
        // objective ones, under "list".
        ArrayList<String> typeIdslist = new ArrayList<String>(practiceActivity.typeIds);
        b.putStringArrayList("types", typeIdslist);
        b.putParcelableArrayList("list", questionList);
        intent.putExtras(b);
        getActivity().startActivity(intent);
        getActivity().finish();
        return score;
    }
}
