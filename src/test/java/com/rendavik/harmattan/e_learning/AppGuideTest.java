/*
 * Walks the app guide from MainActivity's menu: the RecyclerView's cards are compared with the
 * sections AppGuide builds from the app_guide string array, every screenshot a slide names must
 * decode from the assets, and the first card's ViewPager is driven with its prev, next and Got it
 * buttons. layout() gives the list a fixed width and room to grow, so every card is bound and
 * present as a child before it is read by index.
 */
package com.rendavik.harmattan.e_learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app guide from the home menu: a card per section, a card opens its slides with their
 * screenshots, prev/next and Got it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppGuideTest {

    /**
     * Measures at exactly 1080 px wide and up to 10000 px tall, then lays out at the measured
     * height, so the RecyclerView creates a view for each item rather than only those fitting a
     * screen; idling runs any work posted during layout.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeMenuOpensGuideCardsWhoseSlidesShowTheirScreenshots() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.app_guide);
        AppGuideActivity guide = SelectSteps.follow(main, AppGuideActivity.class);

        // Eleven sections from the twelve titles (none is built for titles[8], the profile).
        ArrayList<GuideSection> sections = new AppGuide(new ArrayList<GuideSection>(),
                guide.getResources().getStringArray(R.array.app_guide)).getSections();
        RecyclerView list = (RecyclerView) guide.findViewById(R.id.app_guide_recycler_view);
        layout(list);
        assertEquals(11, list.getAdapter().getItemCount());
        // The child count matches the item count only because layout() left room for all eleven
        // cards.
        assertEquals(11, list.getChildCount());
        for (int i = 0; i < 11; i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.app_guide_item_TV);
            assertEquals(sections.get(i).getTitle(), title.getText().toString());
        }

        // Every screenshot a slide names is an image in the assets.
        for (GuideSection section : sections) {
            for (GuideSlide slide : section.getSlides()) {
                for (String path : slide.getImages()) {
                    // try-with-resources closes each asset stream; a missing file throws
                    // IOException, which becomes an AssertionError naming the path.
                    try (InputStream in = guide.getAssets().open(path)) {
                        // decodeStream returns null for data it cannot decode as an image, and the
                        // path is the failure message.
                        assertNotNull(path, BitmapFactory.decodeStream(in));
                    } catch (java.io.IOException e) {
                        throw new AssertionError(path + " missing", e);
                    }
                }
            }
        }

        // The first card opens its four slides; the first slide shows its two screenshots.
        View card = list.getChildAt(0);
        View content = card.findViewById(R.id.app_guide_item_LL);
        // Cards start collapsed; tapping the title expands the content.
        assertEquals(View.GONE, content.getVisibility());
        card.findViewById(R.id.app_guide_item_TV).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        // Laying the list out again after expanding gives the ViewPager a size, so its slide views
        // are created.
        layout(list);
        ViewPager pager = (ViewPager) card.findViewById(R.id.app_guide_item_VP);
        assertEquals(4, pager.getAdapter().getCount());
        View slide = pager.getChildAt(0);
        assertEquals(sections.get(0).getSlides().get(0).getTitle(),
                ((TextView) slide.findViewById(R.id.app_guide_inner_item_TV)).getText().toString());
        for (int id : new int[]{R.id.app_guide_inner_item_IV_1, R.id.app_guide_inner_item_IV_2}) {
            ImageView image = (ImageView) slide.findViewById(id);
            assertEquals(View.VISIBLE, image.getVisibility());
            // The cast expects each screenshot to be set as a BitmapDrawable; a non-null bitmap
            // shows the image was loaded.
            assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        }
        // The first slide names two screenshots, so the third image view is hidden.
        assertEquals(View.GONE, slide.findViewById(R.id.app_guide_inner_item_IV_3).getVisibility());

        // Prev on the first slide stays; next walks to the last slide and stops there.
        card.findViewById(R.id.app_guide_item_prev_BTN).performClick();
        // On item 0, prev leaves the pager where it is and only toasts.
        assertEquals("This is the first item", ShadowToast.getTextOfLatestToast());
        // Each next click moves one slide: items 1, 2 and 3 in turn.
        for (int i = 1; i < 4; i++) {
            card.findViewById(R.id.app_guide_item_next_BTN).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        card.findViewById(R.id.app_guide_item_next_BTN).performClick();
        // Next on item 3, the last of four, keeps the pager at 3 and toasts instead.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("This is the last item", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.app_guide_item_prev_BTN).performClick();
        assertEquals(2, pager.getCurrentItem());

        // Got it closes the card.
        card.findViewById(R.id.app_guide_item_BTN).performClick();
        // Got it hides the card's content again, as it was before the title was tapped.
        assertEquals(View.GONE, content.getVisibility());
    }
}
