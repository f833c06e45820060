/* Stand-in for the video player library's widget (see MxVideoPlayer); it shows the title over the video. */
package hb.xvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MxVideoPlayerWidget extends MxVideoPlayer {

    private final TextView titleView;

    public MxVideoPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** Starts the url at once; screen is the library's screen mode, and only the normal one is known here. */
    public void autoStartPlay(String url, int screen, String title) {
        titleView.setText(title);
        play(url);
    }
}
