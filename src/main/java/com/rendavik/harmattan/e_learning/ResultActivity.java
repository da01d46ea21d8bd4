/*
 * Shows the result of a finished test. Score, counts, question types and the answered questions
 * come from the launching intent's extras. The score picks a grade label and colour and fills a
 * circular progress bar. Two buttons share one listener that sends either every question or only
 * those needing review to Answers, together with the type list. The review button appears only
 * when a stored preference flag is set and the score is not 100. shareIntent turns the score and
 * course code into shareable text.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.rendavik.harmattan.e_learning.DbTables.SubjectTable;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends AppCompatActivity {

    List<Question> wrongResults;
    List<Question> allResults;
	SharedPreferences prefs;
	AppState appState = AppState.getInstance();
	String subjectId = appState.getSubjectId();
	/**
	 * Looked up during field initialization, before onCreate runs, from the subject id held in
	 * AppState. It is used only in the share text.
	 */
	String courseName = QuestionDao.getInstance(this).getColumnValue(SubjectTable.tableName, SubjectTable.courseCodeColumn, SubjectTable.idColumn, subjectId);
	Button showAllButton, showWrongButton;
	TextView gradeText, scoredText;
	CircularProgressBar progressBar;
	int score, numOfQuestions, correctCount;
	ArrayList<String> resultTypes;
	boolean showWrongEnabled;
	ArrayList<Question> answerList;

	/**
	 * One listener serves both buttons and tells them apart by view id. Any other id returns
	 * before an intent is started.
	 */
	OnClickListener filterClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(getApplicationContext(), Answers.class);
			ArrayList<Question> filteredList;

			switch (view.getId()) {

				case R.id.showAllButton:
					// A new ArrayList is built because putParcelableArrayList takes an ArrayList.
					filteredList = new ArrayList<Question>(allResults);
					break;

				case R.id.showWrongButton:
					// Recomputed from allResults on every click, so the field holds the most
					// recent filter.
					wrongResults = filterWrong(allResults);
					filteredList = new ArrayList<Question>(wrongResults);
					break;

				default:
					return;
			}
			bundle.putParcelableArrayList("list", filteredList);
			bundle.putStringArrayList("types", resultTypes);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		private List<Question> filterWrong(List<Question> allResults) {

			// Type "0" is kept only when the selection differs from the correct answer; types "1"
			// and "2" are always kept; any other type code is dropped. For example, an objective
			// question answered correctly is left out, while every theory question goes in.
			List<Question> wrongResults = new ArrayList<Question>();

			for(Question question : allResults) {

				/**
				 *  If it is an objective question and was answered wrong or
				 *  it is a subjective or theory question then add it
				 */

				if ((question.getType().equals("0") && (question.getSelected() != question.getCorrectAnswer())) ||
					question.getType().equals("1") || question.getType().equals("2")) {
					wrongResults.add(question);
				}
			}
			return wrongResults;
		}
	};


    @Override
    public void onBackPressed() {
        // The back key goes through the same path as up navigation.
        onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = new PreferenceStore(ResultActivity.this, getSharedPreferences("pref", MODE_PRIVATE));
        // Read under the key returned by RandomKeyGenerator.generate(). It defaults to false, so
        // the review button stays hidden unless that entry was stored as true.
        showWrongEnabled = prefs.getBoolean(RandomKeyGenerator.generate(), false);

        // Requires the launching intent to carry extras; getExtras returns null otherwise and the
        // next line would throw.
        Bundle extras = getIntent().getExtras();
        score = extras.getInt("score");
        numOfQuestions = extras.getInt("numOfQues");
        correctCount = extras.getInt("correct");
        resultTypes = extras.getStringArrayList("types");
		answerList = extras.getParcelableArrayList("list");
        // allResults refers to the same list as answerList, not a copy.
        allResults = answerList;
        gradeText = (TextView) findViewById(R.id.grade);
        scoredText = (TextView) findViewById(R.id.youScored);

        // Bands are checked from the top: 70 and up is Excellent, 60–69 Very Good, 50–59 Good,
        // 45–49 Fair, below 45 Fail. For example, a score of 55 fails the first two tests and
        // shows "Good" in blue.
        if (score >= 70) {
            gradeText.setText("Excellent");
            gradeText.setTextColor(Color.rgb(63, 162, 30));
        }

		else if (score >= 60 && score < 70) {
			gradeText.setText("Very Good");
			gradeText.setTextColor(Color.rgb(63, 162, 30));
		}

		else if (score >= 50 && score < 60) {
			gradeText.setText("Good");
			gradeText.setTextColor(Color.BLUE);
		}

		else if (score >= 45 && score < 50) {
			gradeText.setText("Fair");
			gradeText.setTextColor(Color.BLUE);
		}

		else{
			gradeText.setText("Fail");
			gradeText.setTextColor(Color.RED);
		}

        progressBar = (CircularProgressBar) findViewById(R.id.circularProgress);
        showAllButton = (Button) findViewById(R.id.showAllButton);
        showWrongButton = (Button) findViewById(R.id.showWrongButton);

        /*
        * Hide the button unless the stored preference flag is set
        * */
        if (!showWrongEnabled) {
            showWrongButton.setVisibility(View.GONE);
        }

        /**
         * Don't show this button the user scored 100 as there won't be any wrong result
         * */
        if (score == 100){
            showWrongButton.setVisibility(View.GONE);
        }

        showAllButton.setOnClickListener(filterClickListener);
        showWrongButton.setOnClickListener(filterClickListener);

        progressBar.setProgressColor(getResources().getColor(R.color.colorAccent));
        progressBar.setProgressWidth(30);
        // The raw score goes into the bar, and shareIntent prints it followed by "%", so it is
        // handled as a percentage.
        progressBar.setProgress(score);
        // Fills the youScored format string with the correct count and the number of questions,
        // for example 7 and 10.
        scoredText.setText(getString(R.string.youScored, correctCount, numOfQuestions));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed without doing anything; any other item, including home, goes
        // to the base class.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void shareIntent(View v){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        StringBuilder shareContent = new StringBuilder();

        shareContent.append("I scored ");
        shareContent.append("*");
        shareContent.append(String.valueOf(score));
        shareContent.append("%*");
        shareContent.append(" in ");
        shareContent.append("*FUTO e-Learning app*");
        shareContent.append(" Computer based test, ");
        shareContent.append("*");
        shareContent.append(courseName);
        shareContent.append("*");
        shareContent.append("\n\n");
        shareContent.append("Who can beat my score???");
        shareContent.append(" \n\n");
        shareContent.append("Download, ");
        shareContent.append("*");
        shareContent.append("FUTO e-Learning App");
        shareContent.append("*");
        shareContent.append(" and take a test to challenge me");
        shareContent.append(" \n\nhttps://play.google.com/store/apps/details?id=").append(getPackageName());

        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent.toString());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Link using"));
    }

}
