/*
 * Reads subjects, topics, years and question types from the encrypted content database and turns
 * them into lists for selection controls. One shared instance holds a single database handle,
 * which openDatabase sets and every query method uses. openDatabase therefore has to be called
 * before any query, because the handle is null until then. The list methods fetch distinct ids
 * from question_answer or a given table, then look up each id's display text with getColumnValue
 * or getYearName, at one extra query per row. Most list methods frame the result with a "0" prompt
 * at the front and a "-5" all entry at the end; the question-type methods return bare ids.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class QuestionDao {
  /**
   * Set by the first getInstance call and kept for the life of the process.
   */
  private static QuestionDao instance;

  /**
   * Assigned in the constructor; queries go through database instead, which openDatabase fills
   * from a separate DatabaseHelper.
   */
  private SQLiteOpenHelper dbHelper;
  private SQLiteDatabase database;
  public Context context;

  private QuestionDao(Context context) {
    this.dbHelper = new DatabaseHelper(context);
    this.context = context;
  }

  /**
   * The first call fixes the context; later calls return the same object and ignore their
   * argument, so the stored context is always the one passed first.
   */
  public static QuestionDao getInstance(Context context) {
    if (instance == null) {
      instance = new QuestionDao(context);
    }

    return instance;
  }

  /**
   * Returns one entry per distinct subject_id in the given table, labelled with the subject's
   * course code rather than its title. The table must have a subject_id column, because the column
   * name comes from QuestionAnswerTable whatever table is passed.
   */
  public List<SelectItem> getSubjects(String tableName) {
    // select distinct subject_id from <tableName> group by subject_id
    List<SelectItem> subjects = new ArrayList<SelectItem>();
    // Both the distinct flag and grouping on the same column collapse repeated ids, so a subject
    // with 40 question rows appears once.
    Cursor fetchCursor = database.query(true, tableName, new String[] {DbTables.QuestionAnswerTable.subjectIdColumn}, null, null,
        DbTables.QuestionAnswerTable.subjectIdColumn, null, null, null);

    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
      String subjectId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.subjectIdColumn));
      // Costs one lookup in subjects per id; an id with no subjects row makes getColumnValue
      // throw.
      String subjectName = getColumnValue(DbTables.SubjectTable.tableName, DbTables.SubjectTable.courseCodeColumn,
          DbTables.SubjectTable.idColumn, subjectId);
      subjects.add(new SelectItem(subjectId, subjectName));
    }

    fetchCursor.close();

    // Inserting at index 0 after the loop puts the prompt first: subject rows 3 and 5 give [0
    // "Select a Subject", 3, 5].
    subjects.add(0,new SelectItem("0", "Select a Subject"));

    return subjects;
  }

  /**
   * Same as getSubjects, limited to rows whose game_id equals gameId, which is bound as a query
   * argument.
   */
  public List<SelectItem> getSubjectsByGame(String tableName, String gameId) {
	    // select distinct subject_id from <tableName> where game_id = <gameId> group by subject_id
	    List<SelectItem> subjects = new ArrayList<SelectItem>();
	    Cursor fetchCursor = database.query(true, tableName, new String[] {DbTables.QuestionAnswerTable.subjectIdColumn}, "game_id = ?", new String[] {gameId},
	        DbTables.QuestionAnswerTable.subjectIdColumn, null, null, null);

	    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
	      String subjectId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.subjectIdColumn));
	      String subjectName = getColumnValue(DbTables.SubjectTable.tableName, DbTables.SubjectTable.courseCodeColumn,
	          DbTables.SubjectTable.idColumn, subjectId);
	      subjects.add(new SelectItem(subjectId, subjectName));
	    }

	    fetchCursor.close();

	    subjects.add(0,new SelectItem("0", "Select a Subject"));

	    return subjects;
	  }

  /**
   * Lists distinct topics for one subject, labelled with topic_name. groupBy goes straight to the
   * query as its group-by clause; passing null leaves the distinct flag alone to remove repeats.
   */
  public List<SelectItem> getTopics(String subjectId, String tableName, String groupBy) {
    // select distinct topic_id from <tableName> where subject_id = <subjectId> group by <groupBy>
	List<SelectItem> topics = new ArrayList<SelectItem>();
	
	Cursor fetchCursor = database.query(true, tableName, new String[] {DbTables.QuestionAnswerTable.topicIdColumn}, DbTables.QuestionAnswerTable.subjectIdColumn + " = ?",
      new String[] {subjectId}, groupBy, null, null, null);

    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
      String topicId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.topicIdColumn));
      String topicName = getColumnValue(DbTables.TopicTable.tableName, DbTables.TopicTable.topicNameColumn, DbTables.TopicTable.idColumn, topicId);
      topics.add(new SelectItem(topicId, topicName));
    }

    fetchCursor.close();

    topics.add(0,new SelectItem("0", "Select a Topic"));
    
    // "-5" marks the all-topics choice and is always last: topics 2 and 4 give [0 "Select a
    // Topic", 2, 4, -5 "All Topics"]. With no matching rows, the list holds just the two markers.
    topics.add(new SelectItem("-5", "All Topics"));

    return topics;
  }

  /**
   * Same as getTopics with an added game_id filter; the arguments bind in order, subjectId then
   * gameId.
   */
  public List<SelectItem> getTopicsByGame(String subjectId, String tableName, String groupBy, String gameId) {
	    // select distinct topic_id from <tableName> where subject_id = <subjectId> and game_id = <gameId> group by <groupBy>
		List<SelectItem> topics = new ArrayList<SelectItem>();
		
		Cursor fetchCursor = database.query(true, tableName, new String[] {DbTables.QuestionAnswerTable.topicIdColumn}, DbTables.QuestionAnswerTable.subjectIdColumn + " = ? AND game_id = ?",
	      new String[] {subjectId, gameId}, groupBy, null, null, null);

	    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
	      String topicId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.topicIdColumn));
	      String topicName = getColumnValue(DbTables.TopicTable.tableName, DbTables.TopicTable.topicNameColumn, DbTables.TopicTable.idColumn, topicId);
	      topics.add(new SelectItem(topicId, topicName));
	    }

	    fetchCursor.close();

	    topics.add(0,new SelectItem("0", "Select a Topic"));
	    
	    topics.add(new SelectItem("-5", "All Topics"));

	    return topics;
	  }
  
  /**
   * Runs initialize on a fresh DatabaseHelper. On first run this copies the bundled database into
   * place; otherwise it opens the file through the helper, which runs onUpgrade when the stored
   * version is below 20. The handle used by the query methods is left as it was.
   */
  public void copyDatabase() {
    DatabaseHelper dbHelper;

    dbHelper = new DatabaseHelper(context);
    dbHelper.initialize();
  }

  /**
   * Returns columnName from the first row where whereColumn equals whereValue. The table and
   * column names are written into the SQL text, and only whereValue is bound as an argument. If no
   * row matches, moveToFirst returns false and getString throws, so callers have to pass ids that
   * exist.
   */
  public String getColumnValue(String tableName, String columnName, String whereColumn, String whereValue) {
    Cursor fetchCursor = database.query(true, tableName, new String[]{columnName}, whereColumn + "=?", new String[]{whereValue}, columnName, null, null, null);
    fetchCursor.moveToFirst();

    String value = fetchCursor.getString(fetchCursor.getColumnIndex(columnName));

    fetchCursor.close();

    return value;
  }

  /**
   * Years that have question_answer rows for a topic, labelled through getYearName and framed by
   * the "0" prompt and the "-5" all-years entry.
   */
  public List<SelectItem> getQuestionYears(String topicId) {
    // select distinct year_id from question_answer where topic_id = ? group by year_id
    List<SelectItem> years = new ArrayList<SelectItem>();
    String[] whereArgs = new String[]{topicId};
    Cursor fetchCursor = database.query(true, DbTables.QuestionAnswerTable.tableName, new String[]{DbTables.QuestionAnswerTable.yearIdColumn},
        DbTables.QuestionAnswerTable.topicIdColumn + " = ?", whereArgs, DbTables.QuestionAnswerTable.yearIdColumn, null, null, null);

    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
      String yearId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.yearIdColumn));

      String year = getYearName(yearId);
      years.add(new SelectItem(yearId, year));
    }

    fetchCursor.close();

    years.add(0, new SelectItem("0", "Select a Year"));
    years.add(new SelectItem("-5", "All Years"));

    return years;
  }

  /**
   * Unlike getTopics, this query has no distinct flag and no grouping, so a topic appears once per
   * matching row: three rows with topic 2 give three entries for topic 2. No "-5" entry is added.
   */
  public List<SelectItem> getTopicsInTable(String subjectId, String tableName) {
    // select topic_id from <tableName> where subject_id = ?
    List<SelectItem> topics = new ArrayList<SelectItem>();
    Cursor fetchCursor = database.query(tableName, new String[]{DbTables.QuestionAnswerTable.topicIdColumn},
        DbTables.QuestionAnswerTable.subjectIdColumn + " = ?", new String[]{subjectId}, null, null, null);
    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
      String topicId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.topicIdColumn));

      String topic = getColumnValue(DbTables.TopicTable.tableName, DbTables.TopicTable.topicNameColumn, DbTables.TopicTable.idColumn, topicId);

      topics.add(new SelectItem(topicId, topic));
    }

    fetchCursor.close();

    topics.add(0, new SelectItem("0", "Select a Topic"));

    return topics;

  }

  /**
   * Returns bare question_type_id strings for one subject, topic and year, with no prompt entry;
   * an empty list means no question matches all three values.
   */
  public List<String> getQuestionTypes(String subjectId, String topicId, String yearId) {
    // select distinct question_type_id from question_answer where subject_id = ? and topic_id = ? AND year_id = ?
    // group by question_type_id
    List<String> qsTypes = new ArrayList<String>();
    Cursor fetchCursor = database.query(true, DbTables.QuestionAnswerTable.tableName, new String[]{DbTables.QuestionAnswerTable.questionTypeIdColumn},
        DbTables.QuestionAnswerTable.subjectIdColumn + "=? AND " + DbTables.QuestionAnswerTable.topicIdColumn + "=? AND " + DbTables.QuestionAnswerTable.yearIdColumn + "=?",
        new String[]{subjectId, topicId, yearId},
        DbTables.QuestionAnswerTable.questionTypeIdColumn, null, null, null);

    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
      qsTypes.add(fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.questionTypeIdColumn)));
    }

    fetchCursor.close();

    return qsTypes;
  }

  /**
   * Replaces the shared handle with one from DatabaseHelper.openDatabase, which loads the
   * SQLCipher libraries and opens or creates futo.db with the stored key.
   */
  public void openDatabase() {
    try {
      database = new DatabaseHelper(context).openDatabase();
    } catch (SQLException e) {
      throw e;
    }
  }

  /**
   * Same as getQuestionYears, but reads years from the test table.
   */
  public List<SelectItem> getTestYears(String topicId) {
    // select distinct year_id from test where topic_id = ? group by year_id
    List<SelectItem> years = new ArrayList<SelectItem>();
    String[] whereArgs = new String[]{topicId};
    Cursor fetchCursor = database.query(true, DbTables.TestTable.tableName, new String[]{DbTables.TestTable.yearIdColumn},
        DbTables.TestTable.topicIdColumn + " = ?", whereArgs, DbTables.TestTable.yearIdColumn, null, null, null);

    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
      String yearId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.TestTable.yearIdColumn));

      String year = getYearName(yearId);
      years.add(new SelectItem(yearId, year));
    }

    fetchCursor.close();

    years.add(0, new SelectItem("0", "Select a Year"));
    years.add(new SelectItem("-5", "All Years"));

    return years;
  }
  
  /**
   * Despite its name, reads question_answer, filtered by topic and game; the TestTable year column
   * it names is the same year_id string.
   */
  public List<SelectItem> getTestYearsByGame(String topicId, String gameId) {
	    // select distinct year_id from question_answer where topic_id = ? and game_id = ? group by year_id
	    List<SelectItem> years = new ArrayList<SelectItem>();
	    String[] whereArgs = new String[]{topicId, gameId};
	    Cursor fetchCursor = database.query(true, DbTables.QuestionAnswerTable.tableName, new String[]{DbTables.TestTable.yearIdColumn},
	    		DbTables.QuestionAnswerTable.topicIdColumn + " = ? AND game_id =?", whereArgs, DbTables.QuestionAnswerTable.yearIdColumn, null, null, null);

	    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
	      String yearId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.TestTable.yearIdColumn));

	      String year = getYearName(yearId);
	      years.add(new SelectItem(yearId, year));
	    }

	    fetchCursor.close();

	    years.add(0, new SelectItem("0", "Select a Year"));
	    years.add(new SelectItem("-5", "All Years"));

	    return years;
	  }
  
  /**
   * Years that have question_answer rows anywhere in a subject, across all its topics.
   */
  public List<SelectItem> getYearsBySubject(String subjectId) {
	    // select distinct year_id from question_answer where subject_id = ? group by year_id
	    List<SelectItem> years = new ArrayList<SelectItem>();
	    String[] whereArgs = new String[]{subjectId};
	    Cursor fetchCursor = database.query(true, DbTables.QuestionAnswerTable.tableName, new String[]{DbTables.TestTable.yearIdColumn},
	        DbTables.QuestionAnswerTable.subjectIdColumn + " = ?", whereArgs, DbTables.QuestionAnswerTable.yearIdColumn, null, null, null);

	    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
	      String yearId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.TestTable.yearIdColumn));

	      String year = getYearName(yearId);
	      years.add(new SelectItem(yearId, year));
	    }

	    fetchCursor.close();

	    years.add(0, new SelectItem("0", "Select a Year"));
	    years.add(new SelectItem("-5", "All Years"));

	    return years;
	  }

  /**
   * Distinct question types for a subject and year, across all topics; no prompt entry is added.
   */
  public List<String> getQuestionTypesBySubject(String subjectId, String yearId) {
	    // select distinct question_type_id from question_answer where subject_id = ? AND year_id = ?
	    // group by question_type_id
	    List<String> qsTypes = new ArrayList<String>();
	    Cursor fetchCursor = database.query(true, DbTables.QuestionAnswerTable.tableName, new String[]{DbTables.QuestionAnswerTable.questionTypeIdColumn},
	        DbTables.QuestionAnswerTable.subjectIdColumn + "=? AND " + DbTables.QuestionAnswerTable.yearIdColumn + "=?",
	        new String[]{subjectId, yearId},
	        DbTables.QuestionAnswerTable.questionTypeIdColumn, null, null, null);

	    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
	      qsTypes.add(fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.questionTypeIdColumn)));
	    }

	    fetchCursor.close();

	    return qsTypes;
	  }
  
  /**
   * Years for a subject, taken only from question_answer rows whose game_id is "0". The locals
   * named topic hold year ids and names. The all entry keeps the "-5" id but uses the label
   * "Select All Year".
   */
  public List<SelectItem> getGameYears(String subjectId) {
	    // select distinct year_id from question_answer where subject_id = <subjectId> and game_id = 0 group by year_id
		List<SelectItem> topics = new ArrayList<SelectItem>();
		
		Cursor fetchCursor = database.query(true, DbTables.QuestionAnswerTable.tableName, new String[] {DbTables.QuestionAnswerTable.yearIdColumn}, DbTables.QuestionAnswerTable.subjectIdColumn + " = ? AND game_id = ?",
	      new String[] {subjectId, "0"}, DbTables.QuestionAnswerTable.yearIdColumn, null, null, null);

	    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
	      String topicId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.yearIdColumn));
	      String topicName = getYearName(topicId);
	      topics.add(new SelectItem(topicId, topicName));
	    }

	    fetchCursor.close();

	    topics.add(0,new SelectItem("0", "Select a Year"));
	    
	    topics.add(new SelectItem("-5", "Select All Year"));

	    return topics;
	  }
  /**
   * Distinct question types for a subject and topic, across all years.
   */
  public List<String> getQuestionTypesByTopic(String subjectId, String topicId) {
	    // select distinct question_type_id from question_answer where subject_id = ? and topic_id = ?
	    // group by question_type_id
	    List<String> qsTypes = new ArrayList<String>();
	    Cursor fetchCursor = database.query(true, DbTables.QuestionAnswerTable.tableName, new String[]{DbTables.QuestionAnswerTable.questionTypeIdColumn},
	        DbTables.QuestionAnswerTable.subjectIdColumn + "=? AND " + DbTables.QuestionAnswerTable.topicIdColumn + "=?",
	        new String[]{subjectId, topicId},
	        DbTables.QuestionAnswerTable.questionTypeIdColumn, null, null, null);

	    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
	      qsTypes.add(fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.questionTypeIdColumn)));
	    }

	    fetchCursor.close();

	    return qsTypes;
	  }
  
  /**
   * Overload taking only a subject: distinct question types over all its topics and years.
   */
  public List<String> getQuestionTypes(String subjectId) {
	    // select distinct question_type_id from question_answer where subject_id = ?
	    // group by question_type_id
	    List<String> qsTypes = new ArrayList<String>();
	    Cursor fetchCursor = database.query(true, DbTables.QuestionAnswerTable.tableName, new String[]{DbTables.QuestionAnswerTable.questionTypeIdColumn},
	        DbTables.QuestionAnswerTable.subjectIdColumn + "=?", new String[]{subjectId},
	        DbTables.QuestionAnswerTable.questionTypeIdColumn, null, null, null);

	    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
	      qsTypes.add(fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.QuestionAnswerTable.questionTypeIdColumn)));
	    }

	    fetchCursor.close();

	    return qsTypes;
	  }

  /**
   * Years that have test rows for a subject, framed by the same "0" and "-5" entries.
   */
  public List<SelectItem> getTestYearsBySubject(String subjectId) {
	    // select distinct year_id from test where subject_id = ? group by year_id
	    List<SelectItem> years = new ArrayList<SelectItem>();
	    String[] whereArgs = new String[]{subjectId};
	    Cursor fetchCursor = database.query(true, DbTables.TestTable.tableName, new String[]{DbTables.TestTable.yearIdColumn},
	        DbTables.TestTable.subjectIdColumn + " = ?", whereArgs, DbTables.TestTable.yearIdColumn, null, null, null);

	    for (fetchCursor.moveToFirst(); !fetchCursor.isAfterLast(); fetchCursor.moveToNext()) {
	      String yearId = fetchCursor.getString(fetchCursor.getColumnIndex(DbTables.TestTable.yearIdColumn));

	      String year = getYearName(yearId);
	      years.add(new SelectItem(yearId, year));
	    }

	    fetchCursor.close();

	    years.add(0, new SelectItem("0", "Select a Year"));
	    years.add(new SelectItem("-5", "Select All Year"));

	    return years;
	  }
  
  /**
   * Looks up a year id's display text in the year table with a bound parameter. As with
   * getColumnValue, an id with no year row makes getString throw, because moveToFirst found
   * nothing.
   */
  public String getYearName(String yearId) {
    Cursor cursor = database.rawQuery("SELECT " + DbTables.YearTable.yearColumn + " FROM " + DbTables.YearTable.tableName
        + " WHERE " + DbTables.YearTable.idColumn + " = ?", new String[] {yearId});
    cursor.moveToFirst();

    String year = cursor.getString(cursor.getColumnIndex(DbTables.YearTable.yearColumn));
    cursor.close();
    return year;

  }
}
