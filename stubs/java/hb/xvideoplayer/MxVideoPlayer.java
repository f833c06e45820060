/*
 * Stand-in for the video player library (no registry here serves it): a small working
 * replacement on Android's VideoView with the members the app calls.
 */
package hb.xvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class MxVideoPlayer extends FrameLayout {

    private static MxVideoPlayer playing;

    protected final VideoView videoView;

    public MxVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void play(String url) {
        releaseAllVideos();
        videoView.setVideoPath(url);
        videoView.start();
        playing = this;
    }

    /** Stops the video that is playing, if any. */
    public static void releaseAllVideos() {
        if (playing != null) {
            playing.videoView.stopPlayback();
            playing = null;
        }
    }

    /** Answers whether a back press left a full-screen mode; this player has none. */
    public static boolean backPress() {
        return false;
    }
}
