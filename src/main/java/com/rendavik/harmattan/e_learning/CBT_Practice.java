/*
 * Runs a timed computer-based test for the subject, topic and year held in AppState. onCreate
 * derives the question type ids and a SQL filter from those ids, where "-5" widens the filter,
 * then starts a CursorLoader on the app's content provider. onLoadFinished turns each row into a
 * Question, may shuffle them, and builds one tab per type. The options menu starts a countdown
 * from the stored time; when it ends, or the user confirms submit, page 0 either submits the
 * objective test or opens its answers. Back and up ask before quitting.
 */
package com.rendavik.harmattan.e_learning;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CBT_Practice extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    LinearLayout progressLayout;
    String questionYearId;
    String questionId, questionTopicId, selectedAnswerId;
    String questionNumber, questionText, answer, answerDescription, optionAnswerId;
    String optionA, optionB, optionC, optionD, optionE, courseTitle;
    String questionTypeId, topicName;
    public List<Question> questions, reviewQuestions;
    /**
     * Type ids "0", "1" and "2" decide which tabs exist and, with the subject id, which fragment
     * class sits on page 0.
     */
    List<String> typeIds = new ArrayList<>();
    FloatingActionButton submitFab;
    /**
     * Set to the number of entries in the type list, not to the number of questions.
     */
    int questionCount;
    boolean shuffleQuestions, showAnswers;
    QuestionDao db;
    /**
     * The selected ids and the time are read from the AppState singleton once, when the activity
     * object is built, so later changes to AppState do not reach this screen.
     */
    AppState appState = AppState.getInstance();
    String tableName = DbTables.QuestionAnswerTable.tableName;
    String selectedSubjectId = appState.getSubjectId();
    String selectedTopicId = appState.getTopicId();
    String selectedYearId = appState.getYearId();
    String[] projection;
    String selection;
    String[] selectionArgs;
    TextView timerView;
    CountDownTimer timer;
    /**
     * getTimeSeconds is taken as seconds, e.g. 1800 gives 1,800,000 ms, a 30 minute countdown.
     */
    long timeLeftMillis = appState.getTimeSeconds() * 1000;

    String authority = MainActivity.appPackageName;
    public final Uri baseUri = Uri.parse("content://" + authority);
    public final Uri contentUri = baseUri.buildUpon().appendPath(DbTables.QuestionAnswerTable.tableName).build();
    /**
     * The same id is used to start the loader in onCreate and to destroy it after the first
     * delivery.
     */
    int loaderId = 0;
    String baseUrl = "file:///android_asset/";
    /**
     * The mathscribe paths are relative, so they resolve under the assets folder only when the
     * page is loaded with baseUrl as its base.
     */
    String htmlHead = "<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'><head>"+
            "    <meta charset='utf-8'>" +
            "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
            "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
            "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>" +
            "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>" +
            "    </head><body>";
    String htmlFoot = "</body></html>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbt_practice);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_tv);

        reviewQuestions = new ArrayList<>();
        questions = new ArrayList<>();

        progressLayout = (LinearLayout) findViewById(R.id.progressBarLN);

        db = QuestionDao.getInstance(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // The course code is looked up in the subject table by the selected subject id.
        courseTitle = db.getColumnValue(DbTables.SubjectTable.tableName, DbTables.SubjectTable.courseCodeColumn, DbTables.SubjectTable.idColumn, selectedSubjectId);

        // For year id 5, subjects 2 and 3 show fixed titles in place of the stored course code.
        if(selectedSubjectId.equals("2") && selectedYearId.equals("5")) {
            courseTitle = "PHY 101-Type A";
        } else if(selectedSubjectId.equals("3") && selectedYearId.equals("5")) {
            courseTitle = "CHM 101-Type B";
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("CBT - " + courseTitle);

        submitFab = (FloatingActionButton) findViewById(R.id.CBT_fab);
        submitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CBT_Practice.this);
                // Not cancelable, so only the Submit or Cancel buttons close this dialog.
                builder.setTitle("Submit Test?");
                builder.setMessage("Do you really want to submit this test?").setCancelable(false)
                        .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Must stay in step with setupViewPager: page 0's class is
                                // inferred from typeIds and the subject id, and typeIds must not
                                // be empty. Without objective questions there is no score, so the
                                // answers open, as the pages' own buttons open them. Nothing is
                                // submitted before the questions have loaded.
                                if (pagerAdapter == null) return;
                                Fragment fragment = pagerAdapter.getItem(0);
                                if (typeIds.contains("0")) {
                                    if (selectedSubjectId.equals("1")) {
                                        QuestionFragment qFragment = (QuestionFragment) fragment;
                                        qFragment.submitTest();
                                    } else {
                                        QuestionTvFragment qFragment = (QuestionTvFragment) fragment;
                                        qFragment.submitTest();
                                    }
                                } else if (typeIds.contains("1")) {
                                    SubjectiveTestFragment sFragment = (SubjectiveTestFragment) fragment;
                                    sFragment.openAnswers();
                                } else {
                                    PracticeTestFragment pFragment = (PracticeTestFragment) fragment;
                                    pFragment.openAnswers();
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Read here but used later: the shuffle happens after loading, and showAnswers is applied
        // to each question as it is built.
        shuffleQuestions = appState.isShuffleQuestions();
        showAnswers = appState.isShowAnswers();
        // The default case filters on all three ids; the -5 branches below may replace both the
        // type list and the filter.
        typeIds = db.getQuestionTypes(selectedSubjectId, selectedTopicId, selectedYearId);
        projection = new String[]{DbTables.QuestionAnswerTable.idColumn, DbTables.QuestionAnswerTable.topicIdColumn,
                DbTables.QuestionAnswerTable.yearIdColumn, DbTables.QuestionAnswerTable.questionNumColumn,
                DbTables.QuestionAnswerTable.questionColumn, DbTables.QuestionAnswerTable.answerColumn,
                DbTables.QuestionAnswerTable.answerDescColumn, DbTables.QuestionAnswerTable.optionAnswerIdColumn,
                DbTables.QuestionAnswerTable.optionAColumn, DbTables.QuestionAnswerTable.optionBColumn,
                DbTables.QuestionAnswerTable.optionCColumn, DbTables.QuestionAnswerTable.optionDColumn,
                DbTables.QuestionAnswerTable.optionEColumn, DbTables.QuestionAnswerTable.questionTypeIdColumn,
                DbTables.QuestionAnswerTable.selectedAnswerIdColumn};

        // Each ? is filled from selectionArgs in order. For example, subject "1", topic "-5" and
        // year "3" end as "subject_id = ? AND year_id = ?" with args {"1", "3"}.
        selection = "subject_id = ? AND topic_id = ? AND year_id = ?";
        selectionArgs = new String[]{selectedSubjectId, selectedTopicId, selectedYearId};

        // A topic id of -5 means questions from every topic
        if (selectedTopicId.equals("-5")) {
            typeIds = db.getQuestionTypesBySubject(selectedSubjectId, selectedYearId);
            selection = "subject_id = ? AND year_id = ?";
            selectionArgs = new String[]{selectedSubjectId, selectedYearId};
        }

        // A year id of -5 means questions from every year
        if (selectedYearId.equals("-5")) {
            // Checked after the topic case, so when both ids are -5 this branch decides the filter
            // and the type list: the subject's, of every topic and year.
            typeIds = db.getQuestionTypesByTopic(selectedSubjectId, selectedTopicId);
            selection = "subject_id = ? AND topic_id = ?";
            selectionArgs = new String[]{selectedSubjectId, selectedTopicId};
            if (selectedTopicId.equals("-5")) {
                typeIds = db.getQuestionTypes(selectedSubjectId);
                selection = "subject_id = ?";
                selectionArgs = new String[]{selectedSubjectId};
            }
        }

        Log.d("log", "create");
        // selection and selectionArgs are settled before this call; the loader built in
        // onCreateLoader reads those fields.
        getSupportLoaderManager().initLoader(loaderId, null, this);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The spinner shows while the query runs and is hidden in onLoadFinished.
        progressLayout.setVisibility(View.VISIBLE);
        // A null sort order leaves the rows in the provider's default order, which the optional
        // shuffle may then change.
        return new CursorLoader(this, contentUri, projection, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        progressLayout.setVisibility(View.GONE);
        // For an empty cursor, isAfterLast is already true, so the loop adds no questions and the
        // tabs are still built from typeIds.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Columns are looked up by name, so these names must match the column constants in
            // projection.
            questionId = c.getString(c.getColumnIndex("_id"));
            questionTopicId = c.getString(c.getColumnIndex("topic_id"));
            questionYearId = c.getString(c.getColumnIndex("year_id"));
            questionNumber = c.getString(c.getColumnIndex("question_num"));
            questionText = c.getString(c.getColumnIndex("question"));
            answer = c.getString(c.getColumnIndex("answer"));
            answerDescription = c.getString(c.getColumnIndex("answer_desc"));
            optionAnswerId = c.getString(c.getColumnIndex("option_answer_id"));
            optionA = c.getString(c.getColumnIndex("option_A"));
            optionB = c.getString(c.getColumnIndex("option_B"));
            optionC = c.getString(c.getColumnIndex("option_C"));
            optionD = c.getString(c.getColumnIndex("option_D"));
            optionE = c.getString(c.getColumnIndex("option_E"));
            questionTypeId = c.getString(c.getColumnIndex("question_type_id"));
            selectedAnswerId = c.getString(c.getColumnIndex("selected_answer_id"));

            Question question = new Question(questionNumber, questionText, answer, answerDescription,
                    optionAnswerId, optionA, optionB, optionC, optionD, optionE, questionTypeId,
                    selectedAnswerId, questionTopicId, questionYearId);

            // Each row costs one more database lookup for its topic name.
            topicName = getTopicName(questionTopicId);
            question.setTopicName(topicName);

            // The showAnswers flag is set only when the question's text, answer and explanation
            // are all non-null; otherwise the Question keeps its own default.
            if (question.questionText != null && question.answer != null && question.explanation != null) {
                question.setShowAnswers(showAnswers);
            }

            questions.add(question);
            c.moveToNext();
        }

        // The shuffle runs once, after every row is in, so it reorders the whole list.
        if (shuffleQuestions) {
            Collections.shuffle(questions);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // pagerAdapter is assigned here, only after the rows arrive, which is why both the submit
        // and the time-up code depend on this step having run.
        setupViewPager(viewPager, typeIds);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs are linked after the adapter is set, so they take their titles from the added
        // fragments.
        tabLayout.setupWithViewPager(viewPager);
        // Destroying the loader after its first delivery stops later deliveries, so questions is
        // not appended to twice and the pager is not rebuilt.
        getSupportLoaderManager().destroyLoader(loaderId);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cbt_practice_menu, menu);
        final MenuItem timerItem = menu.findItem(R.id.timer);
        timerView = (TextView) MenuItemCompat.getActionView(timerItem);

        // The menu can be built more than once, so any running countdown is stopped first; the new
        // one starts from timeLeftMillis, which onTick keeps current, so the time carries on
        // rather than restarting.
        if (timer != null) timer.cancel();
        // Ticks once per second, counting down from the time left.
        timer = new CountDownTimer(timeLeftMillis, 1000) {
            String seconds, hours, minutes;

            @Override
            public void onTick(long millis) {
                // Worked example: millis 3,725,000 gives hours "01", minutes 62 - 60 = 2 as "02",
                // seconds 3,725 - 3,720 = 5 as "05", shown as "01:02:05". Each part is zero-padded
                // only up to two digits.
                hours = String.valueOf(TimeUnit.MILLISECONDS.toHours(millis));
                if(hours.length() < 2) {
                    hours = "0" + hours;
                }
                minutes = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));
                if(minutes.length() < 2) {
                    minutes = "0" + minutes;
                }
                seconds = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                if(seconds.length() < 2) {
                    seconds = "0" + seconds;
                }

                String timeMessage = hours + ":" + minutes + ":" + seconds;
                timerItem.setTitle(timeMessage);
                timeLeftMillis = millis;
            }

            // Time is up: submit the test held by the first page
            @Override
            public void onFinish() {
                Toast.makeText(getApplicationContext(), "Your time is up!!!", Toast.LENGTH_SHORT).show();
                // Same page-0 dispatch as the submit dialog, and it relies on the same tab order
                // from setupViewPager.
                Fragment fragment = pagerAdapter.getItem(0);
                if (typeIds.contains("0")) {
                    if (selectedSubjectId.equals("1")) {
                        QuestionFragment qFragment = (QuestionFragment) fragment;
                        qFragment.submitTest();
                    } else {
                        QuestionTvFragment qFragment = (QuestionTvFragment) fragment;
                        qFragment.submitTest();
                    }
                } else if (typeIds.contains("1")) {
                    SubjectiveTestFragment sFragment = (SubjectiveTestFragment) fragment;
                    sFragment.openAnswers();
                } else {
                    PracticeTestFragment pFragment = (PracticeTestFragment) fragment;
                    pFragment.openAnswers();
                }

            }
        }.start();

        final MenuItem calc = menu.findItem(R.id.calc_menu_item);
        // The calculator item is shown for subject ids 1, 2, 3 and 7; for any other subject its
        // visibility is left as the menu resource sets it.
        if (selectedSubjectId.equals("1") || selectedSubjectId.equals("2")
                || selectedSubjectId.equals("3") || selectedSubjectId.equals("7")) {
            calc.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.calc_menu_item: {

                OnscreenCalcFragment calcFragment = OnscreenCalcFragment.newInstance();

                // The calculator opens as a dialog fragment tagged "OnscreenCalculator", and
                // returning true marks the item as handled.
                calcFragment.show(getSupportFragmentManager(), "OnscreenCalculator");

                return true;
            }
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown outlives the screen unless it is stopped here.
        if (timer != null) timer.cancel();
    }

    /**
     * Tabs are always added in the order objective, subjective, theory, so page 0 is the first of
     * these whose id is in the list. The objective tab uses QuestionFragment for subject "1" and
     * QuestionTvFragment for every other subject.
     */
    private void setupViewPager(ViewPager viewPager, List<String> list) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        questionCount = list.size();
        if(list.contains("0")) {
            if(selectedSubjectId.equals("1")) {
                pagerAdapter.addFragment(new QuestionFragment(), "Objective");
            } else {
                pagerAdapter.addFragment(new QuestionTvFragment(), "Objective");
            }

        }
        if(list.contains(("1"))){
            pagerAdapter.addFragment(new SubjectiveTestFragment(), "Subjective");
        }
        if(list.contains(("2"))) {
            pagerAdapter.addFragment(new PracticeTestFragment(), "Theory");
        }
        viewPager.setAdapter(pagerAdapter);
    }

    public String getTopicName(String topicId) {
        // Returns the topic-name column from the topic table for the row whose id matches topicId.
        return db.getColumnValue(DbTables.TopicTable.tableName, DbTables.TopicTable.topicNameColumn, DbTables.TopicTable.idColumn, topicId);
    }

    public String wrapHtml(String body) {
        // For example, wrapHtml("x") returns htmlHead, then "x", then "</body></html>".
        return htmlHead + body + htmlFoot;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so it shows the same quit confirmation.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Quit Test?");
        // Not cancelable, so only Quit or Cancel closes this dialog.
        builder.setMessage("Are you Sure You want to Quit?").setCancelable(false)
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The quit test's countdown stops here, before it could submit it.
                        if (timer != null) timer.cancel();
                        // The superclass handler is called directly, because calling onBackPressed
                        // here would show the dialog again.
                        CBT_Practice.super.onBackPressed();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
