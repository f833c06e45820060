/*
 * Checks the app's video screens against the backend that the Backend rule provides. The search
 * test logs in through Backend.startMain, opens the videos page and drives the toolbar SearchView,
 * then taps the first row three times. The other tests skip the list: player() builds
 * VideoPlayerActivity straight from an intent carrying videoUri and videoName. It returns only
 * once the related list has rows and the VideoView holds the requested path. playing() and mark()
 * read the current path and the download icon's drawable through Robolectric shadows. With them,
 * the tests follow the player as it downloads, shares and switches videos.
 */
package com.beltetor.itsolution.changelifeearnmoney;

import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_MOBILE;
import static com.beltetor.itsolution.changelifeearnmoney.Backend.MEMBER_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;
import com.beltetor.itsolution.changelifeearnmoney.views.MainActivity;
import com.beltetor.itsolution.changelifeearnmoney.views.VideoPlayerActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * The first row of the video list is expected to open this URL, and the player tests start
     * from it too.
     */
    private static final String SUNRISE = "http://media.example/videos/sunrise.mp4";

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void statusVideosAreSearchedByTitleAndOpenTheirPlayer() {
        MainActivity main = Backend.startMain(MEMBER_MOBILE, MEMBER_PASSWORD);
        MainScreenTest.open(main, R.id.nav_videos);
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        RecyclerView videos = EarningJobsTest.rows(screen, R.id.video_list, 4);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The search box is the action view of the toolbar menu's action_search item, so the
        // options menu must already be inflated for this lookup.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // The query is padded and upper-case, so expecting exactly one row checks that the filter
        // trims the text and ignores case; false sets the text without submitting it.
        search.setQuery("  BIRTHDAY", false);
        Backend.waitFor("the match", () -> videos.getAdapter().getItemCount() == 1);
        search.setQuery("no such video", false);
        Backend.waitFor("no match", () -> videos.getAdapter().getItemCount() == 0);
        // Clearing the query must bring all four back. The wait also requires laid-out children,
        // because the taps below use getChildAt(0).
        search.setQuery("", false);
        Backend.waitFor("all again", () -> videos.getAdapter().getItemCount() == 4 && videos.getChildCount() > 0);

        // Every tap must start the player with the same extras. The ad wait comes after the loop,
        // since only the third tap is expected to record it.
        for (int tap = 1; tap <= 3; tap++) {
            videos.getChildAt(0).performClick();
            // peek leaves the intent queued so that getNextStartedActivity below takes it. Taking
            // it empties the queue, so the next tap's wait sees only that tap's intent.
            Backend.waitFor("the player", () -> shadowOf(main).peekNextStartedActivity() != null);
            Intent player = shadowOf(main).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(SUNRISE, player.getStringExtra("videoUri"));
            assertEquals("Sunrise over the hills", player.getStringExtra("videoName"));
        }
        Backend.waitFor("the ad on the third tap", () -> backend.server().tracked().contains("1:ads"));
    }

    private static VideoPlayerActivity player(String url, String name) {
        // Carries the same two extras the list tap is checked to send, so the player starts as if
        // it were opened from the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoUri", url).putExtra("videoName", name);
        // The storage permissions are granted before the activity is created, so any check the
        // player makes during setup already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The related list and the playback start come in separately. Callers tap the first
        // related row and compare playing() at once, so both waits are needed.
        Backend.waitFor("the related videos", () -> ((RecyclerView) player.findViewById(R.id.video_list)).getChildCount() > 0);
        Backend.waitFor("the video to start", () -> url.equals(playing(player)));
        return player;
    }

    private static String playing(VideoPlayerActivity player) {
        // The VideoView is taken as the first child of the player view. Its shadow reports the
        // path set on it, so no real playback is involved.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.mpw_video_player)).getChildAt(0);
        return shadowOf(video).getVideoPath();
    }

    private static int mark(VideoPlayerActivity player) {
        // Answers the resource id the icon's current drawable was loaded from, so the tests can
        // compare the shown icon with R.drawable values.
        return shadowOf(((ImageView) player.findViewById(R.id.ic_download_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePlayerPlaysDownloadsAndSwitchesToARelatedVideo() {
        VideoPlayerActivity player = player(SUNRISE, "Sunrise over the hills");
        assertEquals("Sunrise over the hills", ((TextView) player.findViewById(R.id.song_title)).getText().toString());

        // The first click downloads. The file is expected under Utilit.getDirPath, named after the
        // URL's last segment, sunrise.mp4.
        player.findViewById(R.id.ic_download_icon).performClick();
        Backend.waitFor("the download", () -> "Download complete".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Utilit.getDirPath(player), "sunrise.mp4");
        assertTrue(saved.length() > 0);
        // A finished download turns the icon into ic_done_icon. The next click must then only
        // toast, without downloading again.
        assertEquals(R.drawable.ic_done_icon, mark(player));
        player.findViewById(R.id.ic_download_icon).performClick();
        assertEquals("Video already downloaded", ShadowToast.getTextOfLatestToast());

        RecyclerView related = player.findViewById(R.id.video_list);
        // The first related row is expected to be the festival video. Tapping it switches the
        // playing path and the title, and the icon shows photo3 for the new video.
        related.getChildAt(0).performClick();
        Backend.waitFor("the switch", () -> "http://media.example/videos/festival.mp4".equals(playing(player)));
        assertEquals("Festival of lights", ((TextView) player.findViewById(R.id.song_title)).getText().toString());
        assertEquals(R.drawable.photo3, mark(player));
    }

    @Test
    public void aFailedDownloadSaysSo() {
        // The download is expected to fail for this URL, unlike the seeded videos.
        VideoPlayerActivity player = player("http://media.example/videos/missing.mp4", "Missing");
        player.findViewById(R.id.ic_download_icon).performClick();
        Backend.waitFor("the failure", () -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must start no activity, such as a share chooser.
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void aShareBeforeTheDownloadDownloadsFirstThenHandsTheFileOn() {
        VideoPlayerActivity player = player(SUNRISE, "Sunrise over the hills");
        // The path is fixed before sharing, because the share is expected to download into this
        // same file first.
        String file = new File(Utilit.getDirPath(player), "sunrise.mp4").getAbsolutePath();
        player.findViewById(R.id.ic_share_icon).performClick();
        // The chooser appears only once the share's download is done, so the test waits for it;
        // peek keeps the intent queued for the checks below.
        Backend.waitFor("the share", () -> shadowOf(player).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT. Its stream is compared with
        // the parsed plain file path, not a content URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(file).exists());

        String[][] apps = {{"ic_whatsapp_icon", "com.whatsapp"}, {"ic_instagram_iocn", "com.instagram.android"},
                {"ic_facebook_icon", "com.facebook.katana"}};
        for (String[] app : apps) {
            player.findViewById(player.getResources().getIdentifier(app[0], "id", player.getPackageName())).performClick();
            // These direct shares are read at once with no wait, because the chooser share above
            // already saved the file.
            Intent direct = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, direct.getAction());
            assertEquals(app[1], direct.getPackage());
            // endsWith lets the stream's text carry a scheme or other prefix in front of the
            // absolute path.
            assertTrue(String.valueOf(direct.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(file));
        }
    }
}
