/*
 * Study screen for past questions. onCreate reads subject, topic and year ids from AppState,
 * titles the toolbar with the course code and fetches the question types. It widens the query when
 * the topic or year id is "-5", then starts a CursorLoader on the app's content provider.
 * onLoadFinished turns each row into a Question tagged with its topic name and the show-answers
 * flag, optionally shuffles the list, and only then builds one tab per question type present. A
 * calculator menu item appears for a fixed set of subject ids.
 */
package com.rendavik.harmattan.e_learning;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavik.harmattan.e_learning.DbTables.QuestionAnswerTable;
import com.rendavik.harmattan.e_learning.DbTables.SubjectTable;
import com.rendavik.harmattan.e_learning.DbTables.TopicTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Study_PastQuestions extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	String topicTitle;
	/**
	 * Rows are appended in onLoadFinished without clearing, so each delivery adds onto whatever
	 * the list already holds.
	 */
	public List<Question> questions = new ArrayList<>();

	QuestionDao repository;
	AppState appState = AppState.getInstance();
	String subjectColumn = QuestionAnswerTable.tableName;
	/**
	 * Read from AppState when the activity object is constructed, so AppState must hold these ids
	 * before the screen is launched.
	 */
	String subjectId = appState.getSubjectId(), topicId = appState.getTopicId(), yearId = appState.getYearId(), courseName;
	String[] projection = {QuestionAnswerTable.idColumn, QuestionAnswerTable.topicIdColumn, QuestionAnswerTable.yearIdColumn, QuestionAnswerTable.questionNumColumn, QuestionAnswerTable.questionColumn, QuestionAnswerTable.answerColumn, QuestionAnswerTable.answerDescColumn, QuestionAnswerTable.optionAnswerIdColumn, QuestionAnswerTable.optionAColumn, QuestionAnswerTable.optionBColumn, QuestionAnswerTable.optionCColumn, QuestionAnswerTable.optionDColumn, QuestionAnswerTable.optionEColumn, QuestionAnswerTable.questionTypeIdColumn, QuestionAnswerTable.selectedAnswerIdColumn};
	String selection = "subject_id = ? AND topic_id = ? AND year_id = ?";
	/**
	 * Three placeholders, three arguments. onCreate may replace selection and selectionArgs
	 * together before the loader starts, and the two must stay in step.
	 */
	String[] selectionArgs = {subjectId, topicId, yearId};
	List<String> questionTypes = new ArrayList<>();
	String cursorTopicId, cursorYearId,
            questionNum, questionText, answer, answerDesc, optionAnswerId, optionA, optionB, optionC, optionD, optionE, questionTypeId, selectedAnswerId;
	boolean shuffleQuestions, showAnswers;

	final String authority = MainActivity.appPackageName;
	public final Uri authorityUri = Uri.parse("content://" + authority);
	public final Uri contentUri = authorityUri.buildUpon().appendPath(QuestionAnswerTable.tableName).build();
	int loaderId = 0, tabCount;
	LinearLayout progressLayout;
    String questionId;
    // Folder where js and css resources are kept
    String assetBaseUrl = "file:///android_asset/";
    String htmlHeader = "<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'><head>" +
            "    <meta charset='utf-8'>" +
            "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
            "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
            "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'>" +
            "</script>" +
            "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'>" +
            "</script>" +
            "    </head><body>";
    String htmlFooter = "</body></html>";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Fragments are added in a fixed order — Objective, Subjective, Theory — one for each of the
     * codes "0", "1" and "2" present; other codes get no tab. For example, types ["2", "0"] give
     * Objective then Theory. tabCount counts every code in the list, including unknown ones.
     */
    private void setupTabs(ViewPager viewPager, List<String> questionTypes){

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		tabCount = questionTypes.size();
		if (questionTypes.contains("0")) {
			adapter.addFragment(new QuestionListFragment(), "Objective");
		}
		if (questionTypes.contains("1")) {
			adapter.addFragment(new SubjectivePastQuestionsFragment(), "Subjective");
		}
		if (questionTypes.contains("2")) {
			adapter.addFragment(new PastQuestionsFragment(), "Theory");
		}
		viewPager.setAdapter(adapter);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // The progress layout is shown here and hidden again in onLoadFinished.
        progressLayout.setVisibility(View.VISIBLE);

        // A null sort order leaves row order to the provider; shuffling, if enabled, happens after
        // loading.
        Loader<Cursor> cursorLoader = new CursorLoader(
            this,
            contentUri, projection, selection, selectionArgs, null
        );

        return cursorLoader;
	}

    /**
     * Runs one database lookup per call and is called once for every loaded row.
     */
    public String getTopicName(String topicId) {

        String topicName = repository.getColumnValue(TopicTable.tableName, TopicTable.topicNameColumn, TopicTable.idColumn, topicId);
        return topicName;
    }

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        progressLayout.setVisibility(View.GONE);
		// For an empty cursor, moveToFirst fails and isAfterLast is true, so the loop is skipped
		// and the tabs are still built.
		cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            // Columns are read by their literal names, which must match the columns the provider
            // returns for the projection; a missing name gives index -1.
            questionId = cursor.getString(cursor.getColumnIndex("_id"));
            cursorTopicId = cursor.getString(cursor.getColumnIndex("topic_id"));
            cursorYearId = cursor.getString(cursor.getColumnIndex("year_id"));
            questionNum = cursor.getString(cursor.getColumnIndex("question_num"));
            questionText = cursor.getString(cursor.getColumnIndex("question"));
            answer = cursor.getString(cursor.getColumnIndex("answer"));
            answerDesc = cursor.getString(cursor.getColumnIndex("answer_desc"));
            optionAnswerId = cursor.getString(cursor.getColumnIndex("option_answer_id"));
            optionA = cursor.getString(cursor.getColumnIndex("option_A"));
            optionB = cursor.getString(cursor.getColumnIndex("option_B"));
            optionC = cursor.getString(cursor.getColumnIndex("option_C"));
            optionD = cursor.getString(cursor.getColumnIndex("option_D"));
            optionE = cursor.getString(cursor.getColumnIndex("option_E"));
            questionTypeId = cursor.getString(cursor.getColumnIndex("question_type_id"));
            selectedAnswerId = cursor.getString(cursor.getColumnIndex("selected_answer_id"));

            Question question = new Question(questionNum, questionText, answer, answerDesc, optionAnswerId, optionA, optionB, optionC, optionD, optionE, questionTypeId, selectedAnswerId, cursorTopicId, cursorYearId);

            // topicTitle is overwritten on each row and ends up holding the last row's topic name.
            topicTitle = getTopicName(cursorTopicId);
            question.setTopicName(topicTitle);
            question.setShowAnswers(showAnswers);
            questions.add(question);
            cursor.moveToNext();
        }

        // Shuffling happens only after every row is collected, so the whole list is reordered.
        if (shuffleQuestions) {
            Collections.shuffle(questions);
        }

        // Tabs are built only after the list is filled, so questions is complete by the time any
        // tab fragment is created.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupTabs(viewPager, questionTypes);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The loader is destroyed after its first delivery, so no later content change triggers
        // another load. The Questions already hold the string values, so the cursor is no longer
        // needed.
        getSupportLoaderManager().destroyLoader(loaderId);
	}

	@Override
	public boolean onSupportNavigateUp(){

		onBackPressed();
		return true;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study__past_questions);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_tv);
        progressLayout = (LinearLayout) findViewById(R.id.progressBarLN);
        repository = QuestionDao.getInstance(Study_PastQuestions.this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        /* Hard code some courses */
        courseName = repository.getColumnValue(SubjectTable.tableName, SubjectTable.courseCodeColumn, SubjectTable.idColumn, subjectId);
        // For example, subject "2" with year "5" shows "PHY 101 - Type A" instead of the looked-up
        // course code.
        if (subjectId.equals("2") && yearId.equals("5")) {
            courseName = "PHY 101 - Type A";
        }
        else if (subjectId.equals("3") && yearId.equals("5")) {
            courseName = "CHM 101 - Type B";
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("PQ - " + courseName);

        shuffleQuestions = appState.isShuffleQuestions();
		showAnswers = appState.isShowAnswers();
		questionTypes = repository.getQuestionTypes(subjectId, topicId, yearId);

		// all topics of the subject for the chosen year
		if (topicId.equals("-5")) {
			questionTypes = repository.getQuestionTypesBySubject(subjectId, yearId);
			selection = "subject_id = ? AND year_id = ?";
			selectionArgs = new String[]{subjectId, yearId};
		}

		// all years of the subject for the chosen topic
		if (yearId.equals("-5")) {
			// This block runs after the topic check, so when both ids are "-5" its selection
			// replaces the earlier one and filters on subject and topic "-5".
			questionTypes = repository.getQuestionTypesByTopic(subjectId, topicId);
			selection = "subject_id = ? AND topic_id = ?";
			selectionArgs = new String[]{subjectId, topicId};
		}

		// restartLoader discards any existing loader with this id, so the query uses the selection
		// chosen above.
		getSupportLoaderManager().restartLoader(loaderId, null, this);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The item is made visible only for subject ids "1", "2", "3" and "7"; otherwise it keeps
		// the visibility set in the menu resource.
		getMenuInflater().inflate(R.menu.onscreen_calc_menu, menu);
		MenuItem menuItem = menu.findItem(R.id.calc_menu_item);

		// Show the on-screen calculator for these subjects
		if (subjectId.equals("1") ||
			subjectId.equals("2") ||
			subjectId.equals("3") || subjectId.equals("7")) {

			menuItem.setVisible(true);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		if (item.getItemId() == R.id.calc_menu_item) {

			// Shown as a dialog under the tag "OnscreenCalculator".
			OnscreenCalcFragment calculator = OnscreenCalcFragment.newInstance();
			calculator.show(getSupportFragmentManager(), "OnscreenCalculator");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
