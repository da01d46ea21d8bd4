/*
 * Covers the home screen. The first test taps each of the five panes and checks that the
 * select_layout each one opens carries that pane's index as the short "position" extra and shows
 * the matching title from grid_item_text. The second test writes to the app's stored futo.db,
 * starts the home screen again, and reads the value back through QuestionDao.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's panes open select_layout in their mode. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final SelectSteps steps = new SelectSteps();

    @Test
    public void panesOpenSelectInTheirMode() {
        MainActivity main = SelectSteps.home();
        String[] titles = main.getResources().getStringArray(R.array.grid_item_text);
        for (int pane = 0; pane < 5; pane++) {
            SelectSteps.tapPane(main, pane);
            select_layout select = SelectSteps.follow(main, select_layout.class);
            // The position travels as a short extra. The -1 default would show up if the extra
            // were missing.
            assertEquals(pane, select.getIntent().getShortExtra("position", (short) -1));
            assertEquals(titles[pane], ((TextView) select.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void aLaterStartKeepsTheStoredDatabase() {
        MainActivity main = SelectSteps.home();
        // A change to the app's copy of the database, such as a kept pick, outlives the next start.
        SQLiteDatabase stored = SQLiteDatabase.openOrCreateDatabase(main.getDatabasePath("futo.db"), null);
        stored.execSQL("UPDATE question_answer SET selected_answer_id = 2 WHERE _id = 1");
        stored.close();
        // The second home() call is the later start. QuestionDao is opened only after it, so the
        // written value is still there only if that start left the stored database unchanged.
        QuestionDao dao = QuestionDao.getInstance(SelectSteps.home());
        dao.openDatabase();
        assertEquals("2", dao.getColumnValue("question_answer", "selected_answer_id", "_id", "1"));
    }
}
