// Stand-in for the YouTube Android Player API, which no registry here serves: a player that keeps its state and plays nothing.
package com.google.android.youtube.player;

/**
 * Only keeps state: loadVideo plays nothing and the time changes only through seekToMillis, while
 * the library's playback advances it; flags are merely stored.
 */
public class YouTubePlayer {

    public static final int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    public static final int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    public String videoId;
    public int controlFlags, timeMillis;
    public boolean fullscreen, paused;
    public OnFullscreenListener fullscreenListener;

    public void setFullscreenControlFlags(int flags) {
        controlFlags = flags;
    }

    public void addFullscreenControlFlag(int flag) {
        controlFlags |= flag;
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    public void loadVideo(String videoId) {
        this.videoId = videoId;
        timeMillis = 0;
        paused = false;
    }

    public void seekToMillis(int millis) {
        timeMillis = millis;
    }

    public int getCurrentTimeMillis() {
        return timeMillis;
    }

    public void pause() {
        paused = true;
    }

    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }
    }
}
