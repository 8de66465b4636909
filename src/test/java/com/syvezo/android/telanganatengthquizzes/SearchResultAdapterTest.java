/*
 * Robolectric tests of SearchResultAdapter and ResultCard. show parses JSON into ResultCards and
 * lists them in a ListView inside a bare activity. The tests then read each row's views to see
 * which of slider, title and description is visible. They follow a click on a slide to its logged
 * analytics event and the WebViewActivity it starts, and they check how ResultCard treats missing
 * and empty keys.
 */
package com.syvezo.android.telanganatengthquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvezo.android.telanganatengthquizzes.search.ResultCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Search result cards on a list in an activity, and the page a click on a slide opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {

    private Activity activity;
    private ListView list;

    /**
     * Idling the main looper lets the ListView lay out its rows, so list.getChildAt finds them.
     */
    private void show(String... cardsJson) throws Exception {
        List<ResultCard> cards = new ArrayList<ResultCard>();
        for (String json : cardsJson) {
            cards.add(new ResultCard(new JSONObject(json)));
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(new SearchResultAdapter(activity, cards));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With previewSlider being a SliderLayout, child 0 is the ViewPager, which its constructor
     * adds first.
     */
    private ViewPager slides(int row) {
        return (ViewPager) ((ViewGroup) list.getChildAt(row).findViewById(R.id.previewSlider)).getChildAt(0);
    }

    private int visibility(int row, int id) {
        return list.getChildAt(row).findViewById(id).getVisibility();
    }

    private static final String FRACTIONS = "{'title': 'Fractions', 'path': 'https://site.example/fractions',"
            + " 'kind': 'Exercise', 'images': ['https://img.example/1.png', 'https://img.example/2.png']}";

    @Test
    public void cardsShowSliderOrTitleByKindAndImages() throws Exception {
        show(FRACTIONS,
                "{'title': 'Angles', 'path': 'p', 'kind': 'h5p_content', 'description': 'd', 'images': []}",
                "{'title': 'Lines', 'path': 'p', 'kind': 'exercise', 'description': 'No images key'}",
                "{'title': 'Video', 'path': 'p', 'kind': 'video', 'description': 'd'}");

        assertEquals(View.VISIBLE, visibility(0, R.id.previewSlider));
        assertEquals(View.GONE, visibility(0, R.id.cardTitle));
        assertEquals(View.GONE, visibility(0, R.id.cardDescription));
        ViewPager pager = slides(0);
        assertEquals(2, pager.getAdapter().getCount());
        // A ViewPager builds the current page plus one neighbour on each side, so both slides
        // exist. Each slide's second child is its text, which holds the card title.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("Fractions", ((TextView) ((ViewGroup) pager.getChildAt(i)).getChildAt(1)).getText());
        }

        // Row 1 has an empty images array and row 2 has no images key. Both show title and
        // description and no slider.
        for (int row = 1; row <= 2; row++) {
            assertEquals(View.GONE, visibility(row, R.id.previewSlider));
            assertEquals(View.VISIBLE, visibility(row, R.id.cardDescription));
        }
        assertEquals("Angles", ((TextView) list.getChildAt(1).findViewById(R.id.cardTitle)).getText());
        assertEquals("No images key", ((TextView) list.getChildAt(2).findViewById(R.id.cardDescription)).getText());

        // The video card has no images key, yet it still shows the slider, with an empty title.
        assertEquals("", ((TextView) list.getChildAt(3).findViewById(R.id.cardTitle)).getText());
        assertEquals(View.VISIBLE, visibility(3, R.id.previewSlider));
    }

    @Test
    public void clickOnSlideLogsAndOpensPage() throws Exception {
        show(FRACTIONS);
        // Clicks the second slide, page 1 of the pager.
        slides(0).getChildAt(1).performClick();

        // The first entry under the FirebaseAnalytics tag is the event. It carries the card's path
        // as item_name and its kind, with case kept, as content_type.
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.startsWith("SELECT_RECOMMENDED"));
        assertTrue(event, event.contains("item_name=https://site.example/fractions"));
        assertTrue(event, event.contains("content_type=Exercise"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Builds WebViewActivity from the very intent that was captured, so the check covers the
        // url that intent carries.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.web_viewer);
        assertEquals("https://site.example/fractions", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getWebViewClient() != null);
    }

    @Test
    public void resultCardReadingRules() throws Exception {
        // title, path and kind are required: with path missing, it and every later key stay unset.
        ResultCard noPath = new ResultCard(new JSONObject("{'title': 't', 'size': '2 MB', 'kind': 'exercise'}"));
        // size is still read even though the required path key is missing.
        assertEquals("2 MB", noPath.getFileSize());
        assertNull(noPath.getPath());
        assertNull(noPath.getKind());

        ResultCard emptyTags = new ResultCard(new JSONObject("{'title': 't', 'path': 'p', 'kind': 'k', 'tags': []}"));
        // With no description or images key, the card gives an empty description but null images.
        // An empty tags array gives null, while one tag gives an array of length 1.
        assertEquals("", emptyTags.getDescription());
        assertNull(emptyTags.getImages());
        assertNull(emptyTags.getTags());
        ResultCard tags = new ResultCard(new JSONObject("{'title': 't', 'path': 'p', 'kind': 'k', 'tags': ['a']}"));
        assertEquals(1, tags.getTags().length());
    }
}
