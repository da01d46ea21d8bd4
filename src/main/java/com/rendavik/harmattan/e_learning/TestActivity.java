/*
 * Loads the questions for the subject, topic and year ids held in AppState through a content
 * provider query. It turns each cursor row into a Question and shows the list in a RecyclerView.
 * onCreate narrows the query when the topic or year id is "-5", then restarts the loader.
 * onLoadFinished fills the shared questions list, cuts it to one item when full access is not
 * granted, picks an adapter and explain listener by subject id, and destroys the loader. An
 * options menu offers an on-screen calculator for some subjects.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own loader callback, so onCreateLoader reads the selection and selectionArgs fields
 * at the moment restartLoader runs in onCreate.
 */
public class TestActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    RecyclerView recyclerView;
    WebSubjectiveAdapter adapter;
    TextSubjectiveAdapter otherAdapter;

    String subjectName;

    static String authority = MainActivity.appPackageName;

    public static final Uri baseUri = Uri.parse("content://" + authority);
    public static final Uri questionsUri = baseUri.buildUpon()
            .appendPath(DbTables.TestTable.tableName)
            .build();

    QuestionDao database;
    AppState appState = AppState.getInstance();
    int mode;
    boolean hasFullAccess;

    // db model variables
    String questionId;
    /**
     * Scratch values are overwritten for every cursor row in onLoadFinished and keep the last
     * row's values after the loop.
     */
    String topicId;
    String yearId;
    String questionNum;
    String question;
    String answer;
    String answerDesc;
    String optionAnswerId;
    String optionA;
    String optionB;
    String optionC;
    String optionD;
    String optionE;
    String questionTypeId;
    String selectedAnswerId;
    String topicName;

    TextView comprehensionView;
    String questionsPath = DbTables.TestTable.tableName;

    /**
     * Read from the AppState singleton at field initialisation, before onCreate runs, so the ids
     * are fixed for this activity instance and later AppState changes are not seen.
     */
    String selectedSubjectId = appState.getSubjectId();
    String selectedTopicId = appState.getTopicId();
    String selectedYearId = appState.getYearId();

    public List<Question> questions = new ArrayList<>();

    // progress layout
    LinearLayout progressLayout;
    LinearLayout rootLayout;

    /**
     * These constants must resolve to the literal names onLoadFinished looks up, such as
     * "topic_id". A column absent from the cursor makes getColumnIndex return -1.
     */
    String[] projection = {
            DbTables.QuestionAnswerTable.idColumn,
            DbTables.QuestionAnswerTable.topicIdColumn,
            DbTables.QuestionAnswerTable.yearIdColumn,
            DbTables.QuestionAnswerTable.questionNumColumn,
            DbTables.QuestionAnswerTable.questionColumn,
            DbTables.QuestionAnswerTable.answerColumn,
            DbTables.QuestionAnswerTable.answerDescColumn,
            DbTables.QuestionAnswerTable.optionAnswerIdColumn,
            DbTables.QuestionAnswerTable.optionAColumn,
            DbTables.QuestionAnswerTable.optionBColumn,
            DbTables.QuestionAnswerTable.optionCColumn,
            DbTables.QuestionAnswerTable.optionDColumn,
            DbTables.QuestionAnswerTable.optionEColumn,
            DbTables.QuestionAnswerTable.questionTypeIdColumn,
            DbTables.QuestionAnswerTable.selectedAnswerIdColumn,
    };

    /**
     * Default filter on all three ids. onCreate may replace it, and selectionArgs must keep one
     * value per "?" in the same order.
     */
    String selection = "subject_id = ? AND topic_id = ? AND year_id = ?";

    String[] selectionArgs =  { selectedSubjectId, selectedTopicId, selectedYearId };

    /**
     * The same id is used by restartLoader in onCreate and destroyLoader in onLoadFinished.
     */
    int loaderId = 0;

    SharedPreferences preferences;

    // read from database
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Shows the progress layout while the query runs; onLoadFinished hides it again.
        progressLayout.setVisibility(View.VISIBLE);
        // A null sort order leaves the rows in whatever order the provider returns.
        return new CursorLoader(this,
                questionsUri, projection,  selection, selectionArgs, null);
    }

    /**
     * Runs a single-value lookup of the topic name column in TopicTable, matched on the topic id
     * column. onLoadFinished calls it once per row.
     */
    public String lookupName(String id){
        String name = database.getColumnValue(DbTables.TopicTable.tableName, DbTables.TopicTable.topicNameColumn, DbTables.TopicTable.idColumn, id);
        return name;
    }

    /**
     * Question objects hold strings read from the cursor, not the cursor itself, so there is
     * nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        progressLayout.setVisibility(View.GONE);
        // On an empty cursor moveToFirst returns false and isAfterLast is true, so the loop is
        // skipped and questions stays empty.
        data.moveToFirst();

        // Clearing first keeps a second delivery from appending to the rows already shown.
        questions.clear();

        while (!data.isAfterLast()) {

            questionId = data.getString(data.getColumnIndex("_id"));
            topicId = data.getString(data.getColumnIndex("topic_id"));
            yearId = data.getString(data.getColumnIndex("year_id"));
            questionNum = data.getString(data.getColumnIndex("question_num"));
            question = data.getString(data.getColumnIndex("question"));
            answer = data.getString(data.getColumnIndex("answer"));
            answerDesc = data.getString(data.getColumnIndex("answer_desc"));
            optionAnswerId = data.getString(data.getColumnIndex("option_answer_id"));
            optionA = data.getString(data.getColumnIndex("option_A"));
            optionB = data.getString(data.getColumnIndex("option_B"));
            optionC = data.getString(data.getColumnIndex("option_C"));
            optionD = data.getString(data.getColumnIndex("option_D"));
            optionE = data.getString(data.getColumnIndex("option_E"));
            questionTypeId = data.getString(data.getColumnIndex("question_type_id"));
            selectedAnswerId = data.getString(data.getColumnIndex("selected_answer_id"));

            // questionId is read but not passed; questionNum is the first constructor argument,
            // and topicId and yearId come last.
            Question questionItem = new Question(questionNum, question, answer,
                    answerDesc, optionAnswerId, optionA, optionB, optionC, optionD, optionE,
                    questionTypeId, selectedAnswerId, topicId, yearId);

            topicName = lookupName(topicId);
            questionItem.setTopicName(topicName);
            questions.add(questionItem);
            data.moveToNext();
        }
        if(!hasFullAccess) {
            // Math.min keeps this in range: 12 rows give a one-item view, and 0 rows give an empty
            // view. The field now refers to that sublist view.
            questions = questions.subList(0, Math.min(1, questions.size()));
            // Shown on every load without full access, even when no rows came back. The ACTIVATE
            // action opens PinSalesActivity.
            Snackbar.make(rootLayout, "You can only access one question", Snackbar.LENGTH_LONG)
                    .setAction("ACTIVATE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), PinSalesActivity.class);
                            startActivity(intent);
                        }
                    }).show();
        }


        // Subject "1" uses the objective adapter. "2" and "3" use the subjective adapter with
        // AnswerDialog. Any other subject uses the subjective adapter with
        // ExplanationFragment2.
        if(selectedSubjectId.equals("1")) {
            // Each branch builds a new adapter over the same questions list and sets up the
            // RecyclerView the same way. Only the adapter type and listener differ.
            adapter = new WebSubjectiveAdapter(dialogListener, questions, getApplicationContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else if(selectedSubjectId.equals("2") || selectedSubjectId.equals("3")){
            otherAdapter = new TextSubjectiveAdapter(dialogListenerAlt, questions, getApplicationContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(otherAdapter);
            otherAdapter.notifyDataSetChanged();
        }
        else{
            otherAdapter = new TextSubjectiveAdapter(explanationListener, questions, getApplicationContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(otherAdapter);
            otherAdapter.notifyDataSetChanged();
        }
        // Destroying the loader after delivery means later provider changes do not call
        // onLoadFinished again. A new onCreate starts a fresh load through restartLoader.
        getSupportLoaderManager().destroyLoader(loaderId);
    }

    /**
     * Used only with WebSubjectiveAdapter, which is subject "1". It opens an AnswerDialog for the
     * clicked position over the adapter's list, with the flag set to false.
     */
    private WebSubjectiveAdapter.ExplainListener dialogListener = new WebSubjectiveAdapter.ExplainListener() {
        @Override
        public void onExplainClick(View view, int viewId, List<Question> questionList) {
            AnswerDialog explanation = AnswerDialog.newInstance(viewId, questionList, false);
            explanation.show(getSupportFragmentManager(), "Dialog");
        }
    };

    /**
     * Used for any subject other than "1", "2" or "3". It opens ExplanationFragment2 with the same
     * arguments the other listeners pass.
     */
    private TextSubjectiveAdapter.TextExplainListener explanationListener = new TextSubjectiveAdapter.TextExplainListener() {
        @Override
        public void onExplainClick(View view, int viewId, List<Question> questionList) {
            ExplanationFragment2 explanation = ExplanationFragment2.newInstance(viewId, questionList, false);
            explanation.show(getSupportFragmentManager(), "Dialog");
        }
    };

    /**
     * Does the same as dialogListener but has the TextSubjectiveAdapter listener type, for
     * subjects "2" and "3".
     */
    private TextSubjectiveAdapter.TextExplainListener dialogListenerAlt = new TextSubjectiveAdapter.TextExplainListener() {
        @Override
        public void onExplainClick(View view, int viewId, List<Question> questionList) {
            AnswerDialog explanation = AnswerDialog.newInstance(viewId, questionList, false);
            explanation.show(getSupportFragmentManager(), "Dialog");
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow behaves like Back, and returning true marks it handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        progressLayout = (LinearLayout) findViewById(R.id.progressBarLN);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        rootLayout = (LinearLayout) findViewById(R.id.ln);

        // Wraps the private "pref" SharedPreferences in PreferenceStore.
        preferences = new PreferenceStore(this, getSharedPreferences("pref", Context.MODE_PRIVATE));
        // The key comes from RandomKeyGenerator.generate(). When no value is stored, the default
        // false limits the list to one question.
        hasFullAccess = preferences.getBoolean(RandomKeyGenerator.generate(), false);

        // Replaces the process-wide default handler each time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        database = QuestionDao.getInstance(this);

        // Reads the course code column of the selected subject row for the title "Test - <code>".
        subjectName = database.getColumnValue(DbTables.SubjectTable.tableName, DbTables.SubjectTable.courseCodeColumn, DbTables.SubjectTable.idColumn, selectedSubjectId);
        mode = appState.getMode();
        ActionBar aBar = getSupportActionBar();
        aBar.setDisplayHomeAsUpEnabled(true);
        aBar.setTitle("Test - "+subjectName);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        comprehensionView = (TextView) findViewById(R.id.comprehensionTV);
        // A comprehension passage is shown only in mode 4 for subject "5". Year "-5" gets the
        // combined passage only when topic is "27". Every other combination leaves the view as the
        // layout defines it.
        if(mode == 4) {
            // Example: mode 4, subject "5", topic "27", year "3" sets the comprehension_test_14_15
            // text and makes the view visible.
            if (selectedSubjectId.equals("5") && selectedTopicId.equals("27")) {
                if (selectedYearId.equals("3")) {
                    comprehensionView.setText(R.string.comprehension_test_14_15);
                    comprehensionView.setVisibility(View.VISIBLE);
                } else if (selectedYearId.equals("4")) {
                    comprehensionView.setText(R.string.comprehension_test_15_16);
                    comprehensionView.setVisibility(View.VISIBLE);
                }
                if (selectedYearId.equals("-5")) {
                    comprehensionView.setText(R.string.comprehension_test_all);
                    comprehensionView.setVisibility(View.VISIBLE);
                }
            }
            else if (selectedSubjectId.equals("5") && selectedTopicId.equals("-5")){
                // With topic "-5" only years "3" and "4" set a passage, so topic "-5" with year
                // "-5" shows none.
                if (selectedYearId.equals("3")) {
                    comprehensionView.setText(R.string.comprehension_test_14_15);
                    comprehensionView.setVisibility(View.VISIBLE);
                } else if (selectedYearId.equals("4")) {
                    comprehensionView.setText(R.string.comprehension_test_15_16);
                    comprehensionView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Example: topic "-5" and year "4" query with "subject_id = ? AND year_id = ?" and args
        // {subject, "4"}, so topics are not filtered.
        if(selectedTopicId.equals("-5")){
            selection = "subject_id = ? AND year_id = ?";
            selectionArgs =  new String[] { selectedSubjectId, selectedYearId };
        }

        // This check runs after the topic check, so when both ids are "-5" it sets the final
        // selection, on the subject alone.
        if(selectedYearId.equals("-5")){

            selection = "subject_id = ? AND topic_id = ?";
            selectionArgs =  new String[] { selectedSubjectId, selectedTopicId };
            if(selectedTopicId.equals("-5")){
                selection = "subject_id = ?";
                selectionArgs =  new String[] { selectedSubjectId };
            }
        }

        // Must come after the selection is final, because onCreateLoader reads those fields.
        // restartLoader discards any existing loader with this id instead of reusing its old
        // query.
        getSupportLoaderManager().restartLoader(loaderId, null, this);

    }

    String assetBaseUrl = "file:///android_asset/";
    /**
     * Opens html and body, declaring the MathML namespace and loading the jqMath stylesheet and
     * scripts from relative mathscribe paths plus a remote font stylesheet. htmlFooter closes both
     * tags.
     */
    String htmlHeader = "<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'><head>" +
            "    <meta charset='utf-8'>" +
            "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
            "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
            "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>" +
            "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>" +
            "    </head><body>";

    String htmlFooter = "</body></html>";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Visibility is set to true only for subjects "1", "2", "3" and "7". For any other subject
        // the item stays as the menu resource defines it.
        getMenuInflater().inflate(R.menu.onscreen_calc_menu, menu);

        MenuItem item = menu.findItem(R.id.calc_menu_item);
        if(selectedSubjectId.equals("1") || selectedSubjectId.equals("2")
                || selectedSubjectId.equals("3") || selectedSubjectId.equals("7"))
            item.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int calcId = R.id.calc_menu_item;

        // Shows the calculator as a dialog fragment tagged "OnscreenCalculator" and consumes the
        // click. Every other item falls through to the superclass.
        if (item.getItemId() == calcId) {
            // handle calculator menu item
            OnscreenCalcFragment onscreenCalcFragment = OnscreenCalcFragment.newInstance();
            onscreenCalcFragment.show(getSupportFragmentManager(), "OnscreenCalculator");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
