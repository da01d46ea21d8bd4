/*
 * Shows the same lecture notes as the WebView screen, but renders each note as styled text in a
 * TextView and puts the topic spinner in the toolbar's options menu. onCreate reads the subject
 * and topic state from AppState and starts the loader. onLoadFinished builds the SelectItem list
 * and the adapter, then invalidates the menu so that onCreateOptionsMenu attaches the adapter,
 * restores the stored position and sets up the selection listener. Selecting a spinner item loads
 * the note and sets the arrows, and the Next and Back buttons only move the selection.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.rendavik.harmattan.e_learning.DbTables.TopicTable;

import java.util.ArrayList;
import java.util.List;

public class LectNoteActivityTV extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	
	Button nextButton, backButton, takeTestButton;
	TextView contentView;
    Spinner topicSpinner;

	short mode;
	/**
	 * position is a 0-based spinner index. It is reset from AppState each time the options menu is
	 * created.
	 */
	int position, topicCount, currentTopicId, loaderId = 0;
	SelectItem currentTopic;
	String subjectId, topicId, topicTitle;
    String itemId, baseUrl = "file:///android_asset/", htmlHead = "<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'>" +
	    "<head>" +
	    "    <meta charset='utf-8'>" +
	    "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
	    "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
	    "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>" +
	    "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>" +
	    "    </head><body>", htmlFoot = "</body></html>", currentDescription;
	
	QuestionDao database;
	List<SelectItem> topics = new ArrayList<>();
	List<String> topicLabels = new ArrayList<>();
    ArrayAdapter<SelectItem> spinnerAdapter;

	AppState appState;
	/**
	 * The provider authority is written out in full here rather than taken from MainActivity, so
	 * the notes URI is built from this fixed string.
	 */
	public static final Uri baseUri = Uri.parse("content://com.rendavik.harmattan.e_learning2");
	public static final Uri lectureNotesUri = baseUri
			.buildUpon().appendPath("lecture_notes").build();
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Queries the lecture_notes rows for the current subject, with no sort order.
		return new CursorLoader(this, lectureNotesUri, new String[] {
				"_id", "topic_id", "description" }, "subject_id = ?",
				new String[] { subjectId }, null);
	}
	
	public String wrapHtml(String s) {
		return htmlHead + s + htmlFoot;
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		data.moveToFirst();
		while (!data.isAfterLast()) {
			itemId = data.getString(data.getColumnIndex("_id"));
			topicId = data.getString(data.getColumnIndex("topic_id"));
			// Each row costs one extra database lookup to turn its topic_id into a display title.
			topicTitle = loadTopicTitle(topicId);
			currentDescription = data.getString(data.getColumnIndex("description"));
			currentTopic = new SelectItem(topicId, topicTitle, currentDescription);
			topics.add(currentTopic);
			data.moveToNext();
		}
		// Unlike the WebView variant, the adapter is not attached here: the spinner lives in the
		// options menu and gets it in onCreateOptionsMenu, which runs again for a menu made before
		// the load finished.
		spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, topics);
		// Makes the menu be created again, which attaches the new adapter to the spinner in the
		// toolbar.
		invalidateOptionsMenu();
	}
	
	public String loadTopicTitle(String topicId) {
		return database.getColumnValue(TopicTable.tableName,
				TopicTable.topicNameColumn, TopicTable.idColumn, topicId);
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lect_note_tv);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		database = QuestionDao.getInstance(this);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		appState = AppState.getInstance();
		mode = appState.getMode();
		subjectId = appState.getSubjectId();
		// Subtracting one drops select_layout's first entry from the stored count, leaving the
		// number of topics.
		topicCount = appState.getTopicCount() - 1;
		currentTopicId =  Integer.parseInt(appState.getTopicId());
		// In this layout, the view with id webview is a TextView, so notes are shown as text
		// rather than as a web page.
		contentView = (TextView) findViewById(R.id.webview);

		nextButton = (Button) findViewById(R.id.next);
		backButton = (Button) findViewById(R.id.back);
		takeTestButton = (Button) findViewById(R.id.take_test);
		nextButton.setOnClickListener(navListener);
		backButton.setOnClickListener(navListener);
		getSupportLoaderManager().initLoader(loaderId, null, this);
	}
	
	/**
	 * Moves the spinner one step. topicSpinner is only set after onCreateOptionsMenu has run, and
	 * onItemSelected then shows the note and updates the arrows.
	 */
	View.OnClickListener navListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.next) {
				position++;
			} else if (v.getId() == R.id.back) {
				position--;
			} else {
				return;
			}
			topicSpinner.setSelection(position);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_lect_note, menu);
		MenuItem spinnerItem = menu.findItem(R.id.spinner);
		// The spinner is the menu item's action view, so a new spinner is picked up each time the
		// menu is created.
		topicSpinner = (Spinner) spinnerItem.getActionView();
		// The stored position counts select_layout's first entry. For example, a stored 2 selects
		// index 1, the second note.
		position = appState.getTopicPosition();
		position--;
		// When the menu is created before the load finishes, spinnerAdapter is still null here.
		// The correct adapter arrives when invalidateOptionsMenu recreates the menu.
		topicSpinner.post(new Runnable() {
			@Override
			public void run() {
				topicSpinner.setAdapter(spinnerAdapter);
				topicSpinner.setSelection(position);
			}


		});
		topicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
				position = pos;
				SelectItem currentItem = spinnerAdapter.getItem(position);
				// With topicCount 4, indexes 1 and 2 show both arrows, index 0 hides Back and
				// index 3 hides Next.
				if (position > 0 && position < topicCount - 1) {
					nextButton.setVisibility(View.VISIBLE);
					backButton.setVisibility(View.VISIBLE);
				} else if (position == 0) {
					backButton.setVisibility(View.INVISIBLE);
					nextButton.setVisibility(View.VISIBLE);
				} else if (position == topicCount - 1) {
					nextButton.setVisibility(View.INVISIBLE);
					backButton.setVisibility(View.VISIBLE);
				}
				// Updating currentTopicId here lets takeTest open the test for the note on screen.
				currentTopicId = Integer.parseInt(currentItem.getId());
				currentDescription = currentItem.getDescription();
				// The wrapped HTML is passed through AnswerDialog.fromHtml to produce the text
				// shown, so the asset scripts in htmlHead are not run here.
				contentView.setText(AnswerDialog.fromHtml(wrapHtml(currentDescription)));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		return true;
	}
	
	/**
	 * Opens select_layout with the selected topic and subject, an item_position of 1 and request
	 * code 1.
	 */
	public void takeTest(View view) {
		Intent intent = new Intent(this, select_layout.class);
		Bundle bundle = new Bundle();
		bundle.putString("topic_id", String.valueOf(currentTopicId));
		bundle.putString("subject_id", subjectId);
		bundle.putShort("item_position", (short) 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}
	
}
