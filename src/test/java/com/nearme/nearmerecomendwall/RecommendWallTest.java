/*
 * Builds the recommendation wall activity under Robolectric and checks its web view. The first
 * test reads the URL the view loaded on start. The other two call the view's client by hand: one
 * reports a page start and lets the main looper run for 20 seconds, the other reports a load
 * error. Both then expect the bundled error page to be loaded as data, with the wall URL as its
 * base URL. Each test builds its own activity, so the tests share no state.
 */
package com.nearme.nearmerecomendwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.nearme.nearmerecomendwall.activity.NearMeRecommandWallActivity;
import com.nearme.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The recommendation wall started by its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class RecommendWallTest {
    /**
     * The exact URL the wall must request. It is compared as a whole string, so the host, the path
     * and every query parameter in its order must match what the activity builds.
     */
    private static final String URL = "http://127.0.0.1:9/index.php?r=recommend&code=100&catId=101";

    @Test
    public void wallLoadsItsPageWithTheManifestCodes() {
        NearMeRecommandWallActivity wall = Robolectric.buildActivity(NearMeRecommandWallActivity.class).setup().get();
        WebView web = wall.findViewById(R.id.recommand_wall_web);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageThatNeverAnswersShowsTheBundledErrorPage() {
        NearMeRecommandWallActivity wall = Robolectric.buildActivity(NearMeRecommandWallActivity.class).setup().get();
        WebView web = wall.findViewById(R.id.recommand_wall_web);
        // The shadow web view never calls its client by itself, so the test calls onPageStarted to
        // put the wall into its loading state.
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
        assertEquals(View.VISIBLE, wall.findViewById(R.id.loading_wall).getVisibility());
        // Moves the paused main looper 20 seconds ahead. Any delayed callback that the page start
        // posted runs during that time, and the test expects the error page to be loaded as a
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals(URL, page.baseUrl);
        // The error page must link back to the wall URL in its HTML-encoded form, so each & in the
        // query appears as &amp; inside the href.
        assertTrue(page.data.contains("href=\"" + android.text.TextUtils.htmlEncode(URL) + "\""));
    }

    @Test
    public void loadErrorShowsTheErrorPageAndHidesLoading() {
        NearMeRecommandWallActivity wall = Robolectric.buildActivity(NearMeRecommandWallActivity.class).setup().get();
        WebView web = wall.findViewById(R.id.recommand_wall_web);
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
        // An error reported right after the start, with no waiting, must hide the loading view at
        // once and load the same error page with the same base URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", URL);
        assertEquals(View.GONE, wall.findViewById(R.id.loading_wall).getVisibility());
        assertEquals(URL, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }
}
