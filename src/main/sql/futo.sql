-- The app's question database. The build (build/android.sh) turns this script into the asset futo.db
-- with sqlite3. Tables and columns as DbTables names them.
CREATE TABLE subjects (_id INTEGER PRIMARY KEY, course_code TEXT, course_title TEXT, unit_load INTEGER);
CREATE TABLE topics (_id INTEGER PRIMARY KEY, subject_id TEXT, topic_name TEXT);
CREATE TABLE year (_id INTEGER PRIMARY KEY, year TEXT);
CREATE TABLE question_answer (_id INTEGER PRIMARY KEY, subject_id TEXT, topic_id TEXT, question_num TEXT,
  question TEXT, answer TEXT, answer_desc TEXT, option_answer_id TEXT, option_A TEXT, option_B TEXT,
  option_C TEXT, option_D TEXT, option_E TEXT, question_type_id TEXT, game_id TEXT,
  selected_answer_id TEXT, year_id TEXT);
CREATE TABLE test (_id INTEGER PRIMARY KEY, subject_id TEXT, topic_id TEXT, question_num TEXT,
  question TEXT, answer TEXT, answer_desc TEXT, option_answer_id TEXT, option_A TEXT, option_B TEXT,
  option_C TEXT, option_D TEXT, option_E TEXT, question_type_id TEXT, game_id TEXT,
  selected_answer_id TEXT, year_id TEXT);
CREATE TABLE lecture_notes (_id INTEGER PRIMARY KEY, subject_id TEXT, topic_id TEXT, description TEXT);

INSERT INTO subjects VALUES
  (1, 'MTH 101', 'Elementary Mathematics I', 4), (2, 'PHY 101', 'General Physics I', 4),
  (3, 'CHM 101', 'General Chemistry I', 4), (4, 'BIO 101', 'General Biology I', 3),
  (5, 'GST 101', 'Use of English I', 2), (6, 'GST 103', 'Humanities', 2),
  (7, 'ENG 101', 'Engineering Drawing I', 2), (8, 'ENG 103', 'Workshop Practice', 2),
  (9, 'IGB 101', 'Igbo Language I', 2), (10, 'FRN 101', 'French I', 2);
INSERT INTO year VALUES (1, '2012/2013'), (2, '2013/2014'), (3, '2014/2015'), (4, '2015/2016'), (5, '2016/2017');
