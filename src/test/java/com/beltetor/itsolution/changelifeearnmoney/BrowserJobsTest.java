/*
 * Drives the browser-style screens of a logged-in MainActivity under Robolectric: the policy page,
 * the bookmark page that the browser writes to app storage and then loads, back navigation through
 * WebView history, and site tiles that start a StandardWebView. Each test logs in through
 * Backend.startMain in logIn. Most tests then open a drawer item with MainScreenTest.open and take
 * the WebView from the fragment in content_frame. Robolectric's WebView renders nothing, so checks
 * go through the shadow's last loaded URL, its history and its WebViewClient. Ad taps show up as
 * entries in the server's tracked list.
 */
package com.beltetor.itsolution.changelifeearnmoney;

import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_MOBILE;
import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.beltetor.itsolution.changelifeearnmoney.module.BookmarkUtility;
import com.beltetor.itsolution.changelifeearnmoney.views.MainActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.StandardWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {

    /**
     * The rule supplies the backend the app talks to in each test. server().tracked() is read
     * later to see which screens and ads were recorded, as entries such as "1:ads", where the
     * leading 1 matches the member id asserted in MainScreenTest.
     */
    @Rule
    public final Backend backend = new Backend();
    private MainActivity main;

    @Before
    public void logIn() {
        main = Backend.startMain(MEMBER_MOBILE, MEMBER_PASSWORD);
    }

    /**
     * Opens a drawer item and returns the WebView with the given id from the shown fragment, but
     * only after the shadow reports a loaded URL. Until the fragment calls loadUrl the last URL is
     * null, and the callers' asserts would read that null.
     */
    private WebView open(int item, int webViewId) {
        MainScreenTest.open(main, item);
        WebView web = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(webViewId);
        Backend.waitFor("a page", () -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    private String bookmarkPage(WebView web) throws Exception {
        File page = new File(main.getFilesDir(), "bookmarks.html");
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        return new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void thePolicyScreenLoadsThePolicy() {
        WebView web = open(R.id.nav_policy, R.id.webView);
        assertEquals("https://policy-site.example/2018/12/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theBrowserShowsTheBookmarksAndGoesBackThroughItsHistory() throws Exception {
        WebView web = open(R.id.nav_browser, R.id.serchwebView);
        String page = bookmarkPage(web);
        assertTrue(page.contains("<a href=\"https://www.wikipedia.org/\">Wikipedia</a>"));
        // Positions stand in for layout: the folder heading must come after the unfiled bookmark,
        // and both sports links must come after that heading. Because indexOf gives -1 for a
        // missing entry, these comparisons also fail when a heading or link is absent.
        int folder = page.indexOf("<h3>Sports</h3>");
        assertTrue(folder > page.indexOf("Wikipedia"));
        assertTrue(page.indexOf(">Cricket Scores<") > folder && page.indexOf(">Football News<") > folder);

        // Robolectric's WebView loads nothing, so the history that real page loads make is pushed by hand.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // Hands the link click to the page's WebViewClient, as a real WebView would. The client
        // loading the link itself is what makes it the new last loaded URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.wikipedia.org/");
        assertEquals("https://www.wikipedia.org/", shadowOf(web).getLastLoadedUrl());
        // With a second history entry, the first back press goes back inside the WebView, recorded
        // as one goBack call, instead of closing the activity. The second press then finishes
        // MainActivity.
        shadowOf(web).pushEntryToHistory("https://www.wikipedia.org/");
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void savedBookmarksWinAndAMalformedLineIsSkipped() throws Exception {
        // Writes a saved bookmarks file before the browser opens, one JSON object per line. The
        // middle line is cut off and must be skipped, while the lines around it still load. Saved
        // entries replace the defaults, so the default bookmark must not appear.
        Files.write(new File(main.getFilesDir(), "bookmarks.dat").toPath(), (
                "{\"title\":\"My Bank\",\"url\":\"https://bank.example/\",\"folder\":\"\",\"order\":0}\n"
                        + "{\"title\":\"Broken\",\"url\":\"https://broken.example/\"\n"
                        + "{\"title\":\"Recipes\",\"url\":\"https://food.example/\",\"folder\":\"Home\",\"order\":1}\n")
                .getBytes(StandardCharsets.UTF_8));
        String page = bookmarkPage(open(R.id.nav_browser, R.id.serchwebView));
        assertTrue(page.contains(">My Bank<") && page.contains("<h3>Home</h3>") && page.contains(">Recipes<"));
        assertFalse(page.contains("Broken") || page.contains("Wikipedia"));
        // A BookmarkUtility created right away, asked with a null folder and true, must return
        // both valid saved lines (2). The message ties this to the call waiting for the file load
        // rather than answering from an empty list.
        assertEquals("asked for at once, the bookmarks wait for their load", 2,
                new BookmarkUtility(main).getBookmarksCopyFromFolder(null, true).size());
    }

    /**
     * Passes a tile to MainActivity.openWebsiteFromBorwser and takes the Intent it starts. It
     * builds the StandardWebView from that Intent and returns the first URL that screen loads.
     */
    private String openTile(View tile) {
        main.openWebsiteFromBorwser(tile);
        Backend.waitFor("the site", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent site = shadowOf(main).getNextStartedActivity();
        StandardWebView standard = Robolectric.buildActivity(StandardWebView.class, site).setup().get();
        WebView web = standard.findViewById(R.id.standerd_webview);
        Backend.waitFor("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void siteTilesOpenTheirSiteWithAnAdOnTheThirdTap() {
        MainScreenTest.open(main, R.id.nav_surfing);
        View tiles = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Tiles are found by their tag, which holds the site URL that openTile later expects to
        // see loaded.
        View wikipedia = tiles.findViewWithTag("https://www.wikipedia.org/");
        // This first tap only counts towards the ad. Its started activity is taken off the queue
        // so that the peek inside openTile sees the next one.
        wikipedia.performClick();
        Backend.waitFor("the site", () -> shadowOf(main).peekNextStartedActivity() != null);
        shadowOf(main).getNextStartedActivity();

        // Second tap: a plain View with no tag opens the default search site, and being below the
        // third tap it records no ad.
        assertEquals("https://www.google.com/", openTile(new View(main)));
        assertFalse(backend.server().tracked().contains("1:ads"));
        // The third tap opens the tagged site and shows the ad. Its record is waited for on the
        // server, whereas the no-ad check above is asserted at once.
        assertEquals("https://www.wikipedia.org/", openTile(wikipedia));
        Backend.waitFor("the ad to be recorded", () -> backend.server().tracked().contains("1:ads"));
    }
}
