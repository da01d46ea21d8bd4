package com.rendavik.harmattan.e_learning;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The CBT game: the chosen questions one at a time, picked until right, with a 50:50 button.
 */
public class CbtGame extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    TextView progressView;
    TextView questionView;
    Button[] optionButtons = new Button[5];
    Button fiftyButton;
    ColorStateList optionColors;
    public List<Question> questions = new ArrayList<>();
    Question currentQuestion;
    int currentIndex = 0;
    AppState appState = AppState.getInstance();
    /**
     * Subject, topic and year ids are read from AppState once, when the activity object is built.
     */
    String selectedSubjectId = appState.getSubjectId();
    String selectedTopicId = appState.getTopicId();
    String selectedYearId = appState.getYearId();
    String gameId = "0";
    String[] projection = {DbTables.QuestionAnswerTable.questionNumColumn, DbTables.QuestionAnswerTable.questionColumn,
            DbTables.QuestionAnswerTable.answerColumn, DbTables.QuestionAnswerTable.answerDescColumn,
            DbTables.QuestionAnswerTable.optionAnswerIdColumn, DbTables.QuestionAnswerTable.optionAColumn,
            DbTables.QuestionAnswerTable.optionBColumn, DbTables.QuestionAnswerTable.optionCColumn,
            DbTables.QuestionAnswerTable.optionDColumn, DbTables.QuestionAnswerTable.optionEColumn,
            DbTables.QuestionAnswerTable.questionTypeIdColumn, DbTables.QuestionAnswerTable.selectedAnswerIdColumn,
            DbTables.QuestionAnswerTable.topicIdColumn, DbTables.QuestionAnswerTable.yearIdColumn};
    String selection;
    String[] selectionArgs;
    public final Uri contentUri = Uri.parse("content://" + MainActivity.appPackageName).buildUpon()
            .appendPath(DbTables.QuestionAnswerTable.tableName).build();
    int loaderId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbt_game);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressView = (TextView) findViewById(R.id.game_progress_TV);
        questionView = (TextView) findViewById(R.id.game_question_TV);
        int[] optionIds = {R.id.game_option1_BTN, R.id.game_option2_BTN, R.id.game_option3_BTN,
                R.id.game_option4_BTN, R.id.game_option5_BTN};
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i] = (Button) findViewById(optionIds[i]);
            optionButtons[i].setOnClickListener(optionListener);
        }
        optionColors = optionButtons[0].getTextColors();
        fiftyButton = (Button) findViewById(R.id.game_fifty_BTN);
        fiftyButton.setOnClickListener(fiftyListener);

        selection = "subject_id = ? AND topic_id = ? AND year_id = ? AND game_id = ?";
        selectionArgs = new String[]{selectedSubjectId, selectedTopicId, selectedYearId, gameId};

        // A topic id of -5 means questions from every topic
        if (selectedTopicId.equals("-5")) {
            selection = "subject_id = ? AND year_id = ? AND game_id = ?";
            selectionArgs = new String[]{selectedSubjectId, selectedYearId, gameId};
        }

        // A year id of -5 means questions from every year
        if (selectedYearId.equals("-5")) {
            selection = "subject_id = ? AND topic_id = ? AND game_id = ?";
            selectionArgs = new String[]{selectedSubjectId, selectedTopicId, gameId};
        }

        getSupportLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(this, contentUri, projection, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Question question = new Question(c.getString(c.getColumnIndex("question_num")),
                    c.getString(c.getColumnIndex("question")), c.getString(c.getColumnIndex("answer")),
                    c.getString(c.getColumnIndex("answer_desc")), c.getString(c.getColumnIndex("option_answer_id")),
                    c.getString(c.getColumnIndex("option_A")), c.getString(c.getColumnIndex("option_B")),
                    c.getString(c.getColumnIndex("option_C")), c.getString(c.getColumnIndex("option_D")),
                    c.getString(c.getColumnIndex("option_E")), c.getString(c.getColumnIndex("question_type_id")),
                    c.getString(c.getColumnIndex("selected_answer_id")), c.getString(c.getColumnIndex("topic_id")),
                    c.getString(c.getColumnIndex("year_id")));
            questions.add(question);
            c.moveToNext();
        }

        // The "Shuffle questions" box
        if (appState.isShuffleQuestions()) {
            Collections.shuffle(questions);
        }

        showQuestion();
        getSupportLoaderManager().destroyLoader(loaderId);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Shows the question at currentIndex with all its options, or says the end once past the last.
     */
    public void showQuestion() {
        if (currentIndex >= questions.size()) {
            progressView.setText("You have reached the end of the questions");
            questionView.setText("");
            for (Button button : optionButtons) {
                button.setVisibility(View.GONE);
            }
            fiftyButton.setVisibility(View.GONE);
            return;
        }
        currentQuestion = questions.get(currentIndex);
        progressView.setText(getString(R.string.questionXofY, currentIndex + 1, questions.size()));
        questionView.setText(QuestionTvFragment.toHtml(currentQuestion.getQuestion()));

        List<String> options = currentQuestion.getOptions();
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i].setEnabled(true);
            optionButtons[i].setTextColor(optionColors);
            if (i < options.size()) {
                optionButtons[i].setText(QuestionTvFragment.toHtml("<b>(" + (char) ('A' + i) + ")</b> " + options.get(i)));
                optionButtons[i].setVisibility(View.VISIBLE);
            } else {
                optionButtons[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * The right option moves to the next question; a wrong one is marked red and can't be picked
     * again, and the player picks again.
     */
    View.OnClickListener optionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Arrays.asList(optionButtons).indexOf(v) == currentQuestion.getCorrectAnswer()) {
                currentIndex += 1;
                showQuestion();
            } else {
                v.setEnabled(false);
                ((Button) v).setTextColor(Color.RED);
            }
        }
    };

    /**
     * Hides the wrong options still shown but one, picked at random, so the right option and one
     * wrong option stay.
     */
    View.OnClickListener fiftyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Button> wrongButtons = new ArrayList<>();
            for (int i = 0; i < currentQuestion.getOptions().size(); i++) {
                if (i != currentQuestion.getCorrectAnswer() && optionButtons[i].getVisibility() == View.VISIBLE) {
                    wrongButtons.add(optionButtons[i]);
                }
            }
            Collections.shuffle(wrongButtons);
            for (int i = 1; i < wrongButtons.size(); i++) {
                wrongButtons.get(i).setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
