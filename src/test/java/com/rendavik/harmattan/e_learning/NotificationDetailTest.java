/*
 * Starts notification_detail with date, title and description extras and checks how they are
 * shown: the title and date in text views, and the description loaded as text/html into a WebView.
 * It then presses the visible activation button and checks that PinSalesActivity is the next
 * activity started.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A push notification's detail screen, started with its extras; its button leads to activation. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDetailTest {

    /**
     * These are the extra keys the screen reads. The description contains HTML markup, and the
     * assertion below expects that markup to reach the WebView unchanged.
     */
    static notification_detail open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), notification_detail.class)
                .putExtra("date", "12 May")
                .putExtra("title", "New past questions")
                .putExtra("description", "<b>GST 101</b> questions are in.");
        return Robolectric.buildActivity(notification_detail.class, intent).setup().get();
    }

    @Test
    public void showsNotificationAndItsButtonOpensActivation() {
        notification_detail detail = open();
        assertEquals("New past questions", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("12 May", ((TextView) detail.findViewById(R.id.date_tv)).getText().toString());
        // getLastLoadData records plain loadData calls, not loadDataWithBaseURL, so this assertion
        // depends on the screen using loadData.
        ShadowWebView.LoadData html = shadowOf((WebView) detail.findViewById(R.id.details_wv)).getLastLoadData();
        assertEquals("<b>GST 101</b> questions are in.", html.data);
        assertEquals("text/html", html.mimeType);

        View button = detail.findViewById(R.id.btn_get_actvation);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Idling the main looper lets any start posted by the click be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PinSalesActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
