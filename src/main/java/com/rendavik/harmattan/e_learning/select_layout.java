/*
 * Screen where the user chooses a subject, a topic and, in most modes, a year before a study
 * activity starts. onCreate reads a mode number from the saved state or the intent, shows the
 * matching spinners and fields, and labels the screen from resource arrays indexed by mode. It
 * then fills the subject spinner from QuestionDao. Each choice cascades through onItemSelected: a
 * subject loads its topics, a topic loads its years, and a year sets yearId. Users without the
 * activation flag are held to certain topics and cannot toggle the first checkbox. start copies
 * the chosen ids and options into the shared AppState singleton, checks them and launches the
 * activity for the mode.
 */
package com.rendavik.harmattan.e_learning;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.List;

/**
 * Lets the user pick a subject, topic and year before opening the chosen study mode.
 */
public class select_layout extends AppCompatActivity implements AdapterView.OnItemSelectedListener {


    /**
     * Size of the topic list last loaded; only mode 0 hands it to AppState in start.
     */
    int topicCount;
    TextView descriptionView;
    Spinner subjectSpinner;
    Spinner yearSpinner;
    Spinner topicSpinner;
    CheckBox checkBox1, checkBox2;
    LinearLayout shuffleLayout;
    EditText timeField;
    /**
     * Singleton that carries the selections to the launched activity; start writes to it and
     * onclickSpinner reads from it.
     */
    AppState appState = AppState.getInstance();
    /**
     * Ids of the current spinner choices. Each is set only by onItemSelected and is null until its
     * spinner first reports a selection; an id of "0" is treated as nothing chosen.
     */
    String subjectId, topicId, yearId;
    int subjectPosition;
    int topicPosition;
    /**
     * Last recorded state of each checkbox, kept by checkBoxClickListener and read by start in
     * modes 1 to 3.
     */
    boolean checkBox1Checked;
    boolean checkBox2Checked;
    /**
     * Exam length in seconds for mode 1; 0 means no length yet, which makes the time dialog open
     * at 2:00.
     */
    int timeSeconds = 0;
    /**
     * Becomes true once the user picks a time in the dialog, which stops later subject changes
     * from replacing that time with the subject's default.
     */
    boolean timeSet = false;
    /**
     * Current topic entries; the last entry is the one forced on users without activation in modes
     * 1 to 4.
     */
    List<SelectItem> topicList;
    ArrayAdapter<SelectItem> subjectAdapter;
    ArrayAdapter<SelectItem> topicAdapter;
    ArrayAdapter<SelectItem> yearAdapter;
    List<SelectItem> subjectList;
    /**
     * Icon resources, indexed by mode.
     */
    TypedArray drawableIds;
    String[] gridItemTexts, itemDescriptions;
    /**
     * Selects the screen's behaviour: 0 opens LectNoteActivity, 1 opens CBT_Practice, 2 opens
     * CbtGame, 3 opens Study_PastQuestions and 4 opens TestActivity. The same number also indexes
     * the drawable, title and description arrays.
     */
    short mode;
    QuestionDao database;
    Bundle extras;
    CardView snackbarCard;
    SharedPreferences prefs;
    /**
     * Activation flag, read once in onCreate; when false, topic choices and the first checkbox are
     * restricted.
     */
    boolean activated;

    //Toast method
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar up arrow the same as the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_layout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Get the key that determines the activated status of the platform
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // Preferences come from the private "pref" file wrapped in PreferenceStore; this screen
        // reads only the activation flag from it.
        prefs = new PreferenceStore(this, getSharedPreferences("pref", MODE_PRIVATE));
        // generate returns the same string on every call, so the flag is always read from one
        // fixed preference key; if that key is absent, the user counts as not activated.
        activated = prefs.getBoolean(RandomKeyGenerator.generate(), false);

        extras = getIntent().getExtras();

        //This listener prevents spinners from being opened while other action is required
        final View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_UP consumes the touch, so the spinner does not open;
                // returning false lets the spinner handle it. The topic spinner needs a subject
                // first, and the year spinner needs both a subject and a topic.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    switch (v.getId()) {
                        case R.id.LN_spinner2:
                            if (subjectId.equals("0")) {
                                showToast("Select a Subject First");
                                return true;
                            }
                            break;
                        case R.id.LN_spinner3:
                            if (subjectId.equals("0")) {
                                showToast("Select a Subject First");
                                return true;
                            } else if (topicId.equals("0")) {
                                showToast("Select a Topic First");
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        };

        //Initialize QuestionDao
        database = QuestionDao.getInstance(this);

        //Find views for use
        descriptionView = (TextView) findViewById(R.id.activity_desc);
        subjectSpinner = (Spinner) findViewById(R.id.LN_spinner1);
        topicSpinner = (Spinner) findViewById(R.id.LN_spinner2);
        snackbarCard = (CardView) findViewById(R.id.cv_snackbar);


        // Going by what start copies into AppState, checkBox1 is the shuffle option and checkBox2
        // is the show-answers option.
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        //Initialize with listener
        checkBox1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Consuming the ACTION_UP stops the click that would toggle the box, so users
                    // without activation cannot change it, and the click listener never runs for
                    // them.
                    if (!activated) {
                        Toast.makeText(getApplicationContext(), "You are not activated", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        });
        // checkBox1 keeps both listeners: the touch listener can veto the toggle, and the click
        // listener records the new state.
        checkBox1.setOnClickListener(checkBoxClickListener);

        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox2.setOnClickListener(checkBoxClickListener);
        subjectSpinner.setOnItemSelectedListener(this);
        topicSpinner.setOnItemSelectedListener(this);
        // The year spinner gets the same touch listener further down, but only in modes 1 to 4.
        topicSpinner.setOnTouchListener(spinnerTouchListener);



        // This array is recycled right after the icon id is read, so it must not be used after
        // that point; each onCreate obtains a fresh one.
        drawableIds = getResources().obtainTypedArray(R.array.drawables);
        gridItemTexts = getResources().getStringArray(R.array.grid_item_text);
        itemDescriptions = getResources().getStringArray(R.array.item_desc_select);

        //Get the flags used to set up this activity
        TextView title = (TextView) findViewById(R.id.title);
        ImageView icon = (ImageView) findViewById(R.id.LN_icon);


        // A restored instance takes the mode saved by onSaveInstanceState; a fresh one takes the
        // intent's "position" extra.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getShort("item_position");
        } else {
            mode = getIntent().getExtras().getShort("position");
        }

        // A non-zero "item_position" extra overrides both sources; for example, an intent with
        // position 3 and item_position 1 gives mode 1. A zero value is ignored, so this extra can
        // never force mode 0.
        if (extras.getShort("item_position") != 0) {
            mode = extras.getShort("item_position");
        }

        /**************** Initialize CBT practice *******************/

        if (mode == 1) {
            // Only mode 1 shows the time field, alongside the year spinner and the shuffle
            // options.
            yearSpinner = (Spinner) findViewById(R.id.LN_spinner3);
            yearSpinner.setOnItemSelectedListener(this);
            yearSpinner.setOnTouchListener(spinnerTouchListener);

            timeField = (EditText) findViewById(R.id.time);
            shuffleLayout = (LinearLayout) findViewById(R.id.shuffle_LN);
            yearSpinner.setVisibility(View.VISIBLE);
            shuffleLayout.setVisibility(View.VISIBLE);
            timeField.setVisibility(View.VISIBLE);

            timeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int hour, min;
                    // The dialog reopens at the current length, or at 2:00 when no length has been
                    // chosen; for 5400 seconds it opens at 1:30.
                    if (timeSeconds != 0) {
                        hour = hoursOf(timeSeconds);
                        min = minutesOf(timeSeconds);
                    } else {
                        hour = 2;
                        min = 0;
                    }

                    TimePickerDialog.OnTimeSetListener timePickListener = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int min) {
                            // A zero length is refused and leaves timeSeconds and timeSet
                            // unchanged.
                            if (hour == 0 && min == 0) {
                                Toast.makeText(getApplicationContext(), "Time cannot be set to 00:00", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Hours are padded to two digits, so 7 shows as "07".
                            String hours = String.valueOf(hour);
                            //add a zero to hour if it has only 1 digit
                            if (String.valueOf(hour).length() < 2) {
                                hours = "0" + String.valueOf(hour);
                            }
                            if (hour == 0) {
                                hours = "00";
                            }

                            //Arrange and set the time
                            if (min == 0) {
                                // Minutes are padded the same way, so 1:05 shows as "01 : 05" and
                                // 10:30 shows as "10 : 30".
                                timeField.setText(hours + " : 00");
                            } else if (min < 10) {
                                timeField.setText(hours + " : 0" + min);
                            } else {
                                timeField.setText(hours + " : " + min);
                            }
                            //Time is set in seconds so we can use it later to start this new selection
                            timeSeconds = (hour * 3600) + (min * 60);
                            // Example: 1 hour 30 minutes stores 5400 seconds. Setting timeSet
                            // makes later subject changes keep this length.
                            timeSet = true;
                        }
                    };//End of TimePickerDialog.OnTimeSetListener

                    //Get a new time picker dialog
                    SpinnerTimePickerDialog timeDialog = new SpinnerTimePickerDialog(select_layout.this, TimePickerDialog.THEME_HOLO_LIGHT, timePickListener, hour, min, true);
                    timeDialog.show();//launch
                }
            });
        }

            /**************** Initialize game and past questions***************************/
        else if (mode == 2 || mode == 3) {
            // Modes 2 and 3 show the year spinner and the shuffle options but no time field;
            // timeField is used only by mode 1 code.
            yearSpinner = (Spinner) findViewById(R.id.LN_spinner3);
            yearSpinner.setOnItemSelectedListener(this);
            yearSpinner.setOnTouchListener(spinnerTouchListener);
            shuffleLayout = (LinearLayout) findViewById(R.id.shuffle_LN);
            yearSpinner.setVisibility(View.VISIBLE);
            shuffleLayout.setVisibility(View.VISIBLE);
        }
            /******************* Initialize test *************************/
        else if (mode == 4) {
            // Mode 4 shows only the year spinner. Mode 0 sets up none of these views, so
            // yearSpinner stays unset there, and the topic branch of onItemSelected returns before
            // it is reached.
            yearSpinner = (Spinner) findViewById(R.id.LN_spinner3);
            yearSpinner.setOnItemSelectedListener(this);
            yearSpinner.setOnTouchListener(spinnerTouchListener);
            yearSpinner.setVisibility(View.VISIBLE);
        }

        // The mode is also the index into each resource array, so each array needs an entry for
        // every mode from 0 to 4; getResourceId returns -1 if the entry holds no resource.
        int drawable = drawableIds.getResourceId(mode, -1);
        drawableIds.recycle();
        title.setText(gridItemTexts[mode]);
        icon.setImageResource(drawable);
        descriptionView.setText(itemDescriptions[mode]);


        /***********Populate the subject spinner************/
        QuestionDao database = QuestionDao.getInstance(this);
        // The subject source depends on the mode: the lecture notes table for 0, getSubjectsByGame
        // with the argument "0" for 2, the test table for 4, and the question table for 1 and 3.
        database.openDatabase();
        if (mode == 0) {
            subjectList = database.getSubjects(DbTables.LectureNotesTable.tableName);
        } else if (mode == 2) {
            subjectList = database.getSubjectsByGame(DbTables.QuestionAnswerTable.tableName, "0");
        } else {
            String table;
            if (mode == 4) {
                table = DbTables.TestTable.tableName;
            } else {
                table = DbTables.QuestionAnswerTable.tableName;
            }
            subjectList = database.getSubjects(table);
        }

        // Once laid out, the spinner reports its selected entry through onItemSelected, which
        // starts the subject, topic and year cascade.
        subjectAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, subjectList);
        subjectAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

        //Setting the adapter
        subjectSpinner.setAdapter(subjectAdapter);
        // Preselects the subject whose id matches the "subject_id" extra. If several match, the
        // last one wins; with no match, the first entry stays selected.
        if (extras.getString("subject_id") != null) {
            for (int i = 0; i < subjectList.size(); i++) {
                if (subjectList.get(i).getId().equals(extras.getString("subject_id"))) {
                    subjectSpinner.setSelection(i);
                }
            }
        }


    }


    //This listener handles the subject ('LN_spinner1') and topic ('LN_spinner2') and year ('LN_spinner3') selection
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Spinner spinner = (Spinner) adapterView;
        // Default exam lengths in seconds, one per subject, indexed in the order of the switch
        // below.
        final int[] timeArray = getResources().getIntArray(R.array.time);

        //Note that this selectListener is used for the subject, topic, and year which all use a custom Adapter 'SelectItem'
        //and the subject and topic ids are stored so that they can be reused on the next activity
        if (spinner.getId() == R.id.LN_spinner1) {
            //The condition below keeps a time the user picked from being reset
            if (mode == 1 && (timeSeconds == 0 || !timeSet)) {
                // Defaults are picked by the subject's display text; for example, "CHM 101" takes
                // timeArray[2], and any unlisted subject gets 7200 seconds, shown as "Set time 02
                // : 00".
                switch (adapterView.getSelectedItem().toString()) {
                    case "MTH 101":
                        timeSeconds = timeArray[0];
                        break;
                    case "PHY 101":
                        timeSeconds = timeArray[1];
                        break;
                    case "CHM 101":
                        timeSeconds = timeArray[2];
                        break;
                    case "BIO 101":
                        timeSeconds = timeArray[3];
                        break;
                    case "GST 101":
                        timeSeconds = timeArray[4];
                        break;
                    case "GST 103":
                        timeSeconds = timeArray[5];
                        break;
                    case "ENG 101":
                        timeSeconds = timeArray[6];
                        break;
                    case "ENG 103":
                        timeSeconds = timeArray[7];
                        break;
                    case "IGB 101":
                        timeSeconds = timeArray[8];
                        break;
                    case "FRN 101":
                        timeSeconds = timeArray[9];
                        break;
                    default:
                        timeSeconds = 7200;
                }

                //Arrange and set the adjusted time
                timeField.setText("Set time " + padTwoDigits(hoursOf(timeSeconds)) + " : " + padTwoDigits(minutesOf(timeSeconds)));
            }

            // The position and id recorded here are what start later copies into AppState.
            subjectPosition = position;
            subjectId = subjectAdapter.getItem(position).getId();

            //Get the right Adapter
            if (mode == 0) {
                // Topic sources follow the subject sources chosen in onCreate and are keyed by the
                // new subjectId; modes 1, 3 and 4 also pass the column name "topic_id".
                topicList = database.getTopicsInTable(subjectId, DbTables.LectureNotesTable.tableName);
            } else if (mode == 2) {
                topicList = database.getTopicsByGame(subjectId, DbTables.QuestionAnswerTable.tableName, "topic_id", "0");
            } else if (mode == 1 || mode == 3) {
                topicList = database.getTopics(subjectId, DbTables.QuestionAnswerTable.tableName, "topic_id");
            } else if (mode == 4)
                topicList = database.getTopics(subjectId, DbTables.TestTable.tableName, "topic_id");

            // In mode 0, start() passes this count on through setTopicCount.
            topicCount = topicList.size();

            // A new adapter replaces the old topic list, so the topic spinner reports a fresh
            // selection and the year list is rebuilt from it.
            topicAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, topicList);
            topicAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

            //Setting the adapter
            topicSpinner.setAdapter(topicAdapter);

            //If the position is not zero, then an actual subject was selected so we go directly to "All topics"
            if (position != 0 && mode != 0) {
                // Example: with six topics this selects position 5, the last entry. Mode 0 skips
                // this step and keeps the first entry.
                topicSpinner.setSelection(topicList.size() - 1);
            }
            // Only mode 1 honours a "topic_id" extra, which overrides the jump to the last entry
            // when an id matches.
            if (mode == 1 && extras.getString("topic_id") != null) {
                for (int i = 0; i < topicList.size(); i++) {
                    if (topicList.get(i).getId().equals(extras.getString("topic_id"))) {
                        topicSpinner.setSelection(i);
                    }
                }
            }

        }

        //Populate the yearSpinner ('LN_spinner3') for the selected topic
        //set the year's/type adapter and specify the layout to use
        if (spinner.getId() == R.id.LN_spinner2) {
            // topicPosition is stored before the checks below, so a blocked choice stays recorded
            // until the forced selection reports back and overwrites it.
            topicPosition = position;

            // In mode 0, a user without activation may keep position 0 or 1; any higher position
            // shows the ACTIVATE offer and moves the spinner back to 1. This mode has no year
            // spinner, so the method returns after storing topicId.
            if (mode == 0) {
                if (!activated && position > 1) {
                    Snackbar.make(snackbarCard,
                            "You can only select the first topic",
                            Snackbar.LENGTH_LONG)
                            .setAction("ACTIVATE", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), PinSalesActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .show();
                    topicSpinner.setSelection(1);
                }
                topicId = topicAdapter.getItem(position).getId();
                return;
            } else if (mode == 1 || mode == 3) {
                // Years come from the chosen topic; the id "-5" instead loads every year of the
                // subject and drops that list's final entry.
                topicId = topicAdapter.getItem(position).getId();
                List <SelectItem> questionYearList = database.getQuestionYears(topicId);
                //Deal with the case where all topics were selected
                if (topicId.equals("-5") ) {
                    questionYearList = database.getYearsBySubject(subjectId);
                    questionYearList.remove(questionYearList.size() - 1);
                }
                //If the user is not activated and the {user selected anything greater than 0 and less than the whole list length}
                if (!activated && position > 0 && position < topicList.size() - 1) {
                    // Without activation, only the first and last positions are open; with five
                    // topics, picking position 2 moves the selection to position 4.
                    topicSpinner.setSelection(topicList.size() - 1);
                    Snackbar.make(snackbarCard,
                            "You can only access 'All topics'",
                            Snackbar.LENGTH_LONG)
                            .setAction("ACTIVATE", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), PinSalesActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                // The year list is replaced on each topic change, so the year spinner reports a
                // new selection and yearId follows it.
                yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, questionYearList);
                yearAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            } else if (mode == 2) {
                topicId = topicAdapter.getItem(position).getId();
                // Mode 2 follows the same steps as modes 1 and 3 but takes its years from the game
                // queries.
                List <SelectItem> gameYearList = database.getTestYearsByGame(topicId, "0");
                if (topicId.equals("-5")) {
                    gameYearList = database.getGameYears(subjectId);
                    gameYearList.remove(gameYearList.size() - 1);
                }
                if (!activated && position > 0 && position < topicList.size() - 1) {
                    topicSpinner.setSelection(topicList.size() - 1);
                    Snackbar.make(snackbarCard,
                            "You can only access 'All topics'",
                            Snackbar.LENGTH_LONG)
                            .setAction("ACTIVATE", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), PinSalesActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, gameYearList);
            } else if (mode == 4) {
                topicId = topicAdapter.getItem(position).getId();
                // Mode 4 follows the same steps using the test-year queries.
                List <SelectItem> testYearList = database.getTestYears(topicId);
                if (topicId.equals("-5") ) {
                    testYearList = database.getTestYearsBySubject(subjectId);
                    testYearList.remove(testYearList.size() - 1);
                }
                if (!activated && position > 0 && position < topicList.size() - 1) {
                    topicSpinner.setSelection(topicList.size() - 1);
                    Snackbar.make(snackbarCard,
                            "You can only access 'All topics'",
                            Snackbar.LENGTH_LONG)
                            .setAction("ACTIVATE", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), PinSalesActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, testYearList);
            } else {
                // Only modes 0 to 4 build a year list; any other mode leaves the year spinner
                // alone.
                return;
            }
            // Only modes 1 to 4 reach this line, and they are the only modes that assign
            // yearSpinner in onCreate.
            yearSpinner.setAdapter(yearAdapter);
            return;
        }
        if (spinner.getId() == R.id.LN_spinner3) {
            // This is the year id that start checks against "0".
            yearId = yearAdapter.getItem(position).getId();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When this screen comes back after being stopped, for example on returning from a
        // launched activity, it closes instead of being shown again.
        this.finish();
        mode = 1;
    }

    /**
     * The saved value is the intent's "position" extra. After a restore, onCreate applies the
     * non-zero "item_position" extra again, so the mode comes out the same.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        outState.putShort("item_position", getIntent().getExtras().getShort("position"));
        super.onSaveInstanceState(outState);
    }

    /**
     * Records each checkbox's state after a click; start reads these fields in modes 1 to 3, while
     * mode 0 reads the boxes directly.
     */
    View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.checkBox1:
                    checkBox1Checked = checkBox1.isChecked();
                    break;
                case R.id.checkBox2:
                    checkBox2Checked = checkBox2.isChecked();
                    break;
                default:
                    break;
            }
        }
    };

    //This function converts time in seconds to time in hours
    private int hoursOf(int seconds) {
        // Whole hours only; 5400 gives 1.
        return (seconds / 3600);
    }

    //This function converts time in seconds to time in minutes
    private int minutesOf(int seconds) {
        // Minutes left over after the whole hours; 5400 gives 30.
        return ((seconds % 3600) / 60);
    }

    //This function tacks an extra zero before singular hour or minute digits e.g. 3:4 becomes 03:04
    private String padTwoDigits(int time) {
        // Numbers with two or more digits pass through unchanged, so 12 stays "12".
        if (String.valueOf(time).length() < 2) {
            if (time == 0) {
                return "00";
            }
            return "0" + String.valueOf(time);
        }
        return String.valueOf(time);
    }

    /**
     * Reads the ids that the last start call stored in AppState, not this screen's current
     * selections, and only shows a message; it never blocks the spinner.
     */
    public void onclickSpinner(View view) {
        switch (view.getId()) {
            case R.id.LN_spinner2:
                if (appState.getSubjectId().equals("0")) showToast("Select a Subject First");
                break;
            case R.id.LN_spinner3:
                if (appState.getSubjectId().equals("0")) showToast("Select a Subject First");
                else if (appState.getTopicId().equals("0")) showToast("Select a Topic First");
                break;
        }

    }

    /**
     * Each mode copies its selections into AppState before validating them, so AppState is updated
     * even when start returns without launching anything.
     */
    public void start(View view) {
        Intent intent;
        switch (mode) {
            case 0:
                appState.setTopicCount(topicCount);
                appState.setSubjectId(subjectId);
                appState.setTopicPosition(topicPosition);
                appState.setSubjectPosition(subjectPosition);
                appState.setTopicId(topicId);
                appState.setShuffleQuestions(checkBox1.isChecked());
                appState.setShowAnswers(checkBox2.isChecked());
                appState.setMode(mode);
                // Mode 0 picks its messages by position, so both messages can appear together, but
                // it decides whether to stop by the ids.
                if (appState.getSubjectPosition() == 0) showToast("Select a Subject");
                if (appState.getTopicPosition() == 0) showToast("Select a Topic");
                if (appState.getSubjectId().equals("0") || appState.getTopicId().equals("0")) return;
                intent = new Intent(this, LectNoteActivity.class);
                break;
            case 1:
                appState.setSubjectId(subjectId);
                appState.setTopicId(topicId);
                appState.setYearId(yearId);
                appState.setTopicPosition(topicPosition);
                appState.setSubjectPosition(subjectPosition);
                appState.setShuffleQuestions(checkBox1Checked);
                appState.setShowAnswers(checkBox2Checked);
                appState.setTimeSeconds(timeSeconds);
                appState.setMode(mode);

                // Only the first missing choice is reported, but the launch is skipped if any of
                // the three ids is "0".
                if (appState.getSubjectId().equals("0")) showToast("Select a Subject");
                else if (appState.getTopicId().equals("0")) showToast("Select a Topic");
                else if (appState.getYearId().equals("0")) showToast("Select a Year");
                if (appState.getSubjectId().equals("0")
                        || appState.getTopicId().equals("0")
                        || appState.getYearId().equals("0")) return;

                intent = new Intent(this, CBT_Practice.class);
                break;
            case 2:
                appState.setSubjectId(subjectId);
                appState.setTopicId(topicId);
                appState.setYearId(yearId);
                appState.setTopicPosition(topicPosition);
                appState.setSubjectPosition(subjectPosition);
                appState.setShuffleQuestions(checkBox1Checked);
                appState.setShowAnswers(checkBox2Checked);
                appState.setMode(mode);

                if (appState.getSubjectId().equals("0")) showToast("Select a Subject");
                else if (appState.getTopicId().equals("0")) showToast("Select a Topic");
                else if (appState.getYearId().equals("0")) showToast("Select a Year");
                if (appState.getSubjectId().equals("0")
                        || appState.getTopicId().equals("0")
                        || appState.getYearId().equals("0")) return;
                intent = new Intent(this, CbtGame.class);

                // REORDER_TO_FRONT brings an existing CbtGame instance forward instead of creating
                // another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case 3:
                appState.setSubjectId(subjectId);
                appState.setTopicId(topicId);
                appState.setYearId(yearId);
                appState.setTopicPosition(topicPosition);
                appState.setSubjectPosition(subjectPosition);
                appState.setShuffleQuestions(checkBox1Checked);
                appState.setShowAnswers(checkBox2Checked);
                appState.setMode(mode);

                if (appState.getSubjectId().equals("0")) showToast("Select a Subject");
                else if (appState.getTopicId().equals("0")) showToast("Select a Topic");
                else if (appState.getYearId().equals("0")) showToast("Select a Year");
                if (appState.getSubjectId().equals("0")
                        || appState.getTopicId().equals("0")
                        || appState.getYearId().equals("0")) return;
                intent = new Intent(this, Study_PastQuestions.class);
                break;
            case 4:
                // Mode 4 sets no shuffle, answer or time options, so AppState keeps whatever
                // values it already held for them.
                appState.setSubjectId(subjectId);
                appState.setTopicId(topicId);
                appState.setYearId(yearId);
                appState.setTopicPosition(topicPosition);
                appState.setSubjectPosition(subjectPosition);
                appState.setMode(mode);

                if (appState.getSubjectId().equals("0")) showToast("Select a Subject");
                else if (appState.getTopicId().equals("0")) showToast("Select a Topic");
                else if (appState.getYearId().equals("0")) showToast("Select a Year");
                if (appState.getSubjectId().equals("0")
                        || appState.getTopicId().equals("0")
                        || appState.getYearId().equals("0")) return;
                intent = new Intent(this, TestActivity.class);
                if (subjectId.equals("1") || subjectId.equals("2") || subjectId.equals("3")) {
                    intent = new Intent(this, TestActivity.class);
                }
                break;
            default:
                // Any mode outside 0 to 4 launches nothing.
                return;
        }
        startActivity(intent);
    }
}
