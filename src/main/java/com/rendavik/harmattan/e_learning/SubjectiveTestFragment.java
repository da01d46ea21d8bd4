/*
 * Runs the CBT_Practice test screen. It lists the host's type "1" questions and offers a submit
 * button that grades the type "0" questions. onCreateView wires the button to a confirm dialog,
 * splits the question list into objective ("0") and subjective ("1") lists, trims the subjective
 * list when locked, sets comprehension text in mode 4, and binds an adapter by subjectId. On
 * confirm, submitTest scores the objective questions and opens ResultActivity or Answers. With no
 * objective questions, openAnswers opens Answers directly. Both paths pass the whole question list
 * plus the host's type ids, then finish the host.
 */
package com.rendavik.harmattan.e_learning;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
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

public class SubjectiveTestFragment extends Fragment {

    FloatingActionButton submitFab;
    TextView comprehensionView;
    NoCardWebAdapter cbtObjectiveAdapter;
    NoCardTextAdapter cbtSubjectiveAdapter;
    /**
     * questions is the host's own list. objectiveQuestions and subjectiveQuestions are new
     * filtered lists, and the latter becomes a subList view when locked.
     */
    List<Question> questions, objectiveQuestions, subjectiveQuestions;
    CBT_Practice practice;
    SharedPreferences prefs;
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
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity()));
        submitFab = (FloatingActionButton) view.findViewById(R.id.subjective_fab);
        // The listener is attached before the question lists are filled, but it reads
        // objectiveQuestions only on a click, after onCreateView has already set the list.
        submitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Submit Test?");
                // Not cancelable, so back or an outside tap does not dismiss it, and only the two
                // buttons close it.
                alertDialogBuilder.setMessage("Do you really want to submit this test?")
                        .setCancelable(false)
                        .setPositiveButton("Submit",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The size check guards the division by
                                        // objectiveQuestions.size() in submitTest, so a test with
                                        // no type "0" questions skips scoring.
                                        if (objectiveQuestions.size() != 0) {
                                            submitTest();
                                        } else {
                                            openAnswers();
                                        }
                                    }
                                })

                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        store = new PreferenceStore(getActivity(), prefs);

        // The key comes from RandomKeyGenerator.generate(), and a missing entry reads as false.
        unlocked = store.getBoolean(RandomKeyGenerator.generate(), false);
        // The cast throws ClassCastException unless getActivity() returns a CBT_Practice instance.
        practice = (CBT_Practice) getActivity();
        questions = practice.questions;
        objectiveQuestions = filterObjective(questions);
        // Questions whose type is neither "0" nor "1" land in neither list, but they still travel
        // with the full list on submit.
        subjectiveQuestions = filterByType(questions);
        // Without the unlock only the first question is shown
        if (!unlocked) {
            // With no type "1" question the list stays empty.
            subjectiveQuestions = subjectiveQuestions.subList(0, Math.min(1, subjectiveQuestions.size()));
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        comprehensionView = (TextView) view.findViewById(R.id.comprehensionTV);
        // In mode 4, subject "5" shows comprehension text for topic "27" with years "3", "4" or
        // "-5", and for topic "-5" with years "3" or "4". Every other combination keeps the
        // layout's default view.
        if (mode == 4) {

            if (subjectId.equals("5") && topicId.equals("27")) {
                if (yearId.equals("3")) {
                    comprehensionView.setText(R.string.comprehension_test_14_15);
                    comprehensionView.setVisibility(View.VISIBLE);
                } else if (yearId.equals("4")) {
                    comprehensionView.setText(R.string.comprehension_test_15_16);
                    comprehensionView.setVisibility(View.VISIBLE);
                }
                if (yearId.equals("-5")) {
                    comprehensionView.setText(R.string.comprehension_test_all);
                    comprehensionView.setVisibility(View.VISIBLE);
                }
            } else if (subjectId.equals("5") && topicId.equals("-5")) {
                if (yearId.equals("3")) {
                    comprehensionView.setText(R.string.comprehension_test_14_15);
                    comprehensionView.setVisibility(View.VISIBLE);
                } else if (yearId.equals("4")) {
                    comprehensionView.setText(R.string.comprehension_test_15_16);
                    comprehensionView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Subject "1" gets the web adapter and every other subject the text adapter. Neither
        // adapter receives a listener from this fragment.
        if (subjectId.equals("1")) {
            cbtObjectiveAdapter = new NoCardWebAdapter(subjectiveQuestions, getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(cbtObjectiveAdapter);
            cbtObjectiveAdapter.notifyDataSetChanged();
            return view;
        } else {
            cbtSubjectiveAdapter = new NoCardTextAdapter(subjectiveQuestions, getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(cbtSubjectiveAdapter);
            cbtSubjectiveAdapter.notifyDataSetChanged();
            return view;
        }
    }

    /**
     * Returns a new list of the items whose getType() equals "1", in input order. An empty input
     * gives an empty list.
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
     * Works like filterByType but keeps type "0". These are the only questions submitTest scores.
     */
    public List<Question> filterObjective(List<Question> list) {
        List<Question> newQuestions = new ArrayList<>();
        for (Question q : list) {
            if (q.getType().equals("0")) {
                newQuestions.add(q);
            }
        }
        return newQuestions;
    }

    /**
     * Sends every question, not just the shown ones, to Answers, along with a copy of the host's
     * typeIds under "types". Finishing the host afterwards keeps back navigation from returning to
     * the finished test.
     */
    public void openAnswers() {
        List<Question> list = new ArrayList<>(questions);
        Bundle bundle = new Bundle();
        Intent i = new Intent(getActivity(), Answers.class);

        ArrayList<String> types = new ArrayList<>(practice.typeIds);
        bundle.putStringArrayList("types", types);
        // The unchecked cast only satisfies the Bundle method's signature, and the elements are
        // written as Parcelable when the intent is delivered.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        i.putExtras(bundle);
        getActivity().startActivity(i);
        getActivity().finish();
    }

    /**
     * Precondition: objectiveQuestions must be non-empty, otherwise the division throws
     * ArithmeticException. For example, 7 correct out of 9 gives 700 / 9 = 77, because integer
     * division truncates.
     */
    public int submitTest() {
        Bundle bundle = new Bundle();
        int count = 0;
        List<Question> list = new ArrayList<>(questions);
        for (Question q : objectiveQuestions) {
            // An unanswered question (-1) never counts, even if getCorrectAnswer() also returns
            // -1.
            if ((q.getSelected() == q.getCorrectAnswer()) && (q.getSelected() != -1)) {
                count++;
            }
        }
        int percentCorrect = (count * 100) / objectiveQuestions.size();
        Intent i;
        // The first type id picks the target. When it is "0", ResultActivity receives the score,
        // the question count and the correct count. Otherwise Answers opens without those extras.
        // typeIds needs at least one entry.
        if (practice.typeIds.get(0).equals("0")) {
            i = new Intent(getActivity(), ResultActivity.class);
            bundle.putInt("score", percentCorrect);
            bundle.putInt("numOfQues", objectiveQuestions.size());
            bundle.putInt("correct", count);
        } else {
            i = new Intent(getActivity(), Answers.class);
        }

        ArrayList<String> types = new ArrayList<>(practice.typeIds);
        bundle.putStringArrayList("types", types);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        i.putExtras(bundle);
        getActivity().startActivity(i);
        getActivity().finish();
        // The dialog's click handler ignores this return value.
        return percentCorrect;
    }

}
