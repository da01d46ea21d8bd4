/*
 * Shows one subject's lecture notes, one topic at a time, in a WebView that renders each note's
 * HTML together with math scripts loaded from the app's assets. onCreate reads the subject, topic
 * and position from the shared AppState, sets up the views and starts a cursor loader.
 * onLoadFinished turns the returned rows into SelectItems, fills the topic spinner and selects the
 * stored position. Selecting a spinner item, by the user or through the Next and Back buttons, is
 * where the note is loaded and the arrows are shown or hidden. Take Test opens select_layout for
 * the topic selected last.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rendavik.harmattan.e_learning.DbTables.LectureNotesTable;
import com.rendavik.harmattan.e_learning.DbTables.TopicTable;

import java.util.ArrayList;
import java.util.List;

public class LectNoteActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	short mode;
	/**
	 * position is a 0-based index into the spinner. loaderId is used both to start the loader and
	 * to destroy it once its rows are copied.
	 */
	int position, topicCount, currentTopicId, loaderId = 0;
	Spinner topicSpinner;
	SelectItem currentTopic;
	/**
	 * The head links its stylesheet and scripts by relative paths, which resolve against baseUrl
	 * into the app's assets folder.
	 */
	String itemId, topicId, topicTitle, subjectId, subjectCode, baseUrl = "file:///android_asset/", htmlHead = "<html lang='en' xmlns:m='http://www.w3.org/1998/Math/MathML'>" +
	    "<head>" +
	    "    <meta charset='utf-8'>" +
	    "    <link rel='stylesheet' href='http://fonts.googleapis.com/css?family=UnifrakturMaguntia'>" +
	    "    <link rel='stylesheet' href='mathscribe/jqmath-0.4.3.css'>" +
	    "    <script type = 'text/javascript' src='mathscribe/jquery-1.4.3.min.js'></script>" +
	    "    <script type = 'text/javascript' src='mathscribe/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>" +
	    "    </head><body>", htmlFoot = "</body></html>", currentDescription;
	
	QuestionDao database;
	List<SelectItem> topics = new ArrayList<SelectItem>();
    ArrayAdapter<SelectItem> spinnerAdapter;
	/**
	 * When false, the navigation buttons and the spinner are disabled in onCreate, so the first
	 * selected note is the only one that can be viewed.
	 */
	boolean unlocked;
	SharedPreferences prefs;
	Button nextButton, backButton, takeTestButton;
	ProgressBar progressBar;
    AppState appState;
	WebView webView;
	static {
		// Lets AppCompatResources load vector drawables
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}
	static String authority = MainActivity.appPackageName;
	public static final Uri authorityUri = Uri.parse("content://" + authority);
	public static final Uri lectureNotesUri = authorityUri
			.buildUpon().appendPath(LectureNotesTable.tableName).build();
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Returns rows from the notes table for the current subject only. No sort order is given,
		// so topics appear in the order the provider returns them.
		return new CursorLoader(this, lectureNotesUri, new String[] {
				"_id", "topic_id", "description" },
				"subject_id = ?", new String[] {
						subjectId }, null);
	}
	
	public String wrapHtml(String s) {
		return htmlHead + s + htmlFoot;
	}
	
	/**
	 * Shows the progress bar while a note page loads and hides it when the page finishes.
	 */
	public class PageWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Nothing to release here, because onLoadFinished copies every row into SelectItems and keeps
	 * no reference to the cursor.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop is skipped and the
		// spinner gets an empty list.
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
		spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, topics);
		// The adapter is attached in a posted Runnable, so it runs on the UI thread after the
		// current work queued on the spinner.
		topicSpinner.post(new Runnable() {
			@Override
			public void run() {
				topicSpinner.setAdapter(spinnerAdapter);
				// Setting the selection fires onItemSelected, which loads the first note shown.
				topicSpinner.setSelection(position);
			}


		});
		
		// Destroying the loader stops it from delivering again, which would append the same rows
		// to topics a second time.
		getSupportLoaderManager().destroyLoader(loaderId);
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
		setContentView(R.layout.activity_lect_note);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Replaces the default handler for uncaught exceptions on every thread in the process, not
		// just this screen's.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		appState = AppState.getInstance();
		subjectId = appState.getSubjectId();
		// Maps the subject id to the course code shown in the title.
		switch (subjectId) {
		case "1":
			subjectCode = "MTH 101";
			break;
		case "2":
			subjectCode = "PHY 101";
			break;
		case "3":
			subjectCode = "CHM 101";
			break;
		case "4":
			subjectCode = "BIO 101";
			break;
		case "5":
			subjectCode = "GST 101";
			break;
		case "6":
			subjectCode = "GST 103";
			break;
		case "7":
			subjectCode = "ENG 101";
			break;
		case "8":
			subjectCode = "ENG 103";
			break;
		case "9":
			subjectCode = "IGB 101";
			break;
		case "10":
			subjectCode = "FRN 101";
			break;
		default:
			// Unknown subject: leave the screen unset up
			return;
		}
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		setTitle("Lecture Note - " + subjectCode);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		topicSpinner = (Spinner) findViewById(R.id.topics_spinner);
		webView = (WebView) findViewById(R.id.webview);
		// Consuming every long press keeps the WebView from starting its own text-selection
		// action.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
            }
        });
		webView.setClickable(false);
		// JavaScript is needed for the math scripts in htmlHead to render the formulas in each
		// note.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new PageWebViewClient());
		nextButton = (Button) findViewById(R.id.next);
		nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.next_arrow), null);
		backButton = (Button) findViewById(R.id.back);
		backButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this,
				R.drawable.back_arrow), null, null, null);
		takeTestButton = (Button) findViewById(R.id.take_test);
		takeTestButton.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this,
				R.drawable.submit), null, null, null);
		prefs = new PreferenceStore(this, getSharedPreferences("pref", MODE_PRIVATE));
		// The key comes from RandomKeyGenerator. A missing entry defaults to false, so the screen
		// stays locked unless true was stored under that key.
		unlocked = prefs.getBoolean(RandomKeyGenerator.generate(), false);
		database = QuestionDao.getInstance(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mode = appState.getMode();
		// The stored count includes select_layout's "Select a Topic" entry, so this is the number
		// of topics. For example, a stored 6 gives topicCount 5, so index 4 hides Next.
		topicCount = appState.getTopicCount() - 1;
		currentTopicId =  Integer.parseInt(appState.getTopicId());
		if (!unlocked) {
			nextButton.setEnabled(false);
			nextButton.setBackgroundColor(Color.rgb(209, 218, 209));
			backButton.setEnabled(false);
			backButton.setBackgroundColor(Color.rgb(209, 218, 209));
			takeTestButton.setEnabled(false);
			takeTestButton.setBackgroundColor(Color.rgb(209, 218, 209));
			topicSpinner.setEnabled(false);
		}
		// The stored position counts select_layout's first entry, so subtracting one gives the
		// spinner index. For example, a stored 3 selects index 2, the third note.
		position = appState.getTopicPosition();
		position--;
		topicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
				// Keeping position in step with the spinner lets navListener move one step from
				// wherever the user last chose.
				position = pos;
				SelectItem currentItem = spinnerAdapter.getItem(position);
				// With topicCount 3, index 1 shows both arrows, index 0 hides Back and index 2
				// hides Next.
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
				// Updating currentTopicId here lets takeTest open the test for the note on screen,
				// not the topic the screen started with.
				currentTopicId = Integer.parseInt(currentItem.getId());
				currentDescription = currentItem.getDescription();
				// Passing baseUrl lets the relative asset paths in the wrapped HTML load from the
				// app's assets.
				webView.loadDataWithBaseURL(baseUrl, wrapHtml(currentDescription), "text/html", "UTF-8", null);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
            }
        });
		nextButton.setOnClickListener(navListener);
		backButton.setOnClickListener(navListener);
		getSupportLoaderManager().initLoader(loaderId, null, this);
	}
	
	/**
	 * Next and Back only change position and move the spinner. Loading the note and updating the
	 * arrows happen in onItemSelected, and the hidden arrows keep position within the list.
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
		getMenuInflater().inflate(R.menu.onscreen_calc_menu, menu);
		MenuItem calcItem = menu.findItem(R.id.calc_menu_item);
		// The calculator menu item is made visible only for subject ids 1, 2, 3 and 7. For other
		// subjects it keeps the visibility set in the menu resource.
		if (subjectId.equals("1") || subjectId.equals("2") || subjectId.equals("3") || subjectId.equals("7")) {
			calcItem.setVisible(true);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.calc_menu_item) {
			OnscreenCalcFragment calcDialog = OnscreenCalcFragment.newInstance();
			calcDialog.show(getSupportFragmentManager(), "OnscreenCalculator");
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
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
