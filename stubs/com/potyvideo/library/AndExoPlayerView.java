// Small replacement for AndExoPlayer, which no registry here serves: hands on to android.widget.VideoView.
package com.potyvideo.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/**
 * Plays through a plain VideoView rather than ExoPlayer, and setSource starts playback at once
 * regardless of setPlayWhenReady.
 */
public class AndExoPlayerView extends FrameLayout {

    public final VideoView videoView;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSource(String url, Map<String, String> headers) {
        videoView.setVideoURI(Uri.parse(url), headers);
        videoView.start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady) videoView.start();
        else videoView.pause();
    }

    public void pausePlayer() {
        videoView.pause();
    }

    public void stopPlayer() {
        videoView.stopPlayback();
    }
}
