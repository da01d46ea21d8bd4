/*
 * Collects the table and column names used to build queries, with one nested class per table:
 * year, topics, subjects, test, question_answer and lecture_notes. Each name is a package-private
 * static String that is not final, so an assignment anywhere in the package would change every
 * query that reads it. The test and question_answer classes list identical column strings. This
 * lets QuestionDao use QuestionAnswerTable names against either table, and a TestTable name
 * against question_answer.
 */
package com.rendavik.harmattan.e_learning;

public class DbTables {
  public static class YearTable {
    static String tableName = "year";
    static String idColumn = "_id";
    /**
     * The year table's value column has the same name as the table itself, "year", so the two
     * fields hold equal strings.
     */
    static String yearColumn = "year";
  }

  public static class TopicTable {
    static String tableName = "topics";
    static String idColumn = "_id";
    static String subjectIdColumn = "subject_id";
    static String topicNameColumn = "topic_name";
  }

  public static class SubjectTable {
    static String tableName = "subjects";
    static String idColumn = "_id";
    static String courseCodeColumn = "course_code";
    static String courseTitleColumn = "course_title";
    static String unitLoadColumn = "unit_load";
  }

  /**
   * Holds the same seventeen column strings as QuestionAnswerTable; a rename in one has to be
   * mirrored in the other wherever code uses them interchangeably.
   */
  public static class TestTable {
    static String tableName = "test";
    static String idColumn = "_id";
    static String subjectIdColumn = "subject_id";
    static String topicIdColumn = "topic_id";
    static String questionNumColumn = "question_num";
    static String questionColumn = "question";
    static String answerColumn = "answer";
    static String answerDescColumn = "answer_desc";
    static String optionAnswerIdColumn = "option_answer_id";
    /**
     * Each question keeps its answer choices in five separate columns, option_A through option_E,
     * rather than in rows of another table.
     */
    static String optionAColumn = "option_A";
    static String optionBColumn = "option_B";
    static String optionCColumn = "option_C";
    static String optionDColumn = "option_D";
    static String optionEColumn = "option_E";
    static String questionTypeIdColumn = "question_type_id";
    static String gameIdColumn = "game_id";
    static String selectedAnswerIdColumn  = "selected_answer_id";
    static String yearIdColumn = "year_id";
  }

  public static class QuestionAnswerTable {
    static String tableName = "question_answer";
    static String idColumn = "_id";
    static String subjectIdColumn = "subject_id";
    static String topicIdColumn = "topic_id";
    static String questionNumColumn = "question_num";
    static String questionColumn = "question";
    static String answerColumn = "answer";
    static String answerDescColumn = "answer_desc";
    static String optionAnswerIdColumn = "option_answer_id";
    static String optionAColumn = "option_A";
    static String optionBColumn = "option_B";
    static String optionCColumn = "option_C";
    static String optionDColumn = "option_D";
    static String optionEColumn = "option_E";
    static String questionTypeIdColumn = "question_type_id";
    static String gameIdColumn = "game_id";
    static String selectedAnswerIdColumn  = "selected_answer_id";
    static String yearIdColumn = "year_id";

  }

  public static class LectureNotesTable {
    static String tableName = "lecture_notes";
    static String idColumn = "_id";
    static String subjectIdColumn = "subject_id";
    static String topicIdColumn = "topic_id";
    static String descriptionColumn = "description";

  }

}
