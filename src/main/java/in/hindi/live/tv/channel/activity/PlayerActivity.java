/*
 * Plays YouTube videos in an embedded YouTubePlayerView and steps through them with previous and
 * next arrows. The parallel lists of ids, names and type codes come from the launching intent.
 * onCreate reads the intent and starts player initialization. Once onInitializationSuccess stores
 * the player, loadCurrentVideo can load entries and, for some type codes, hand playback to the
 * YouTube app or web page, another player activity, or a plain URL view. currentPosition indexes
 * all three lists at once. Fullscreen state is tracked from the player's listener and from
 * orientation changes, and back presses act on it.
 */
package in.hindi.live.tv.channel.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import in.hindi.live.tv.channel.R;
import in.hindi.live.tv.channel.comman.Utils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Serves as both the player's initialization callback and the click listener for the back,
 * previous and next buttons.
 */
public class PlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    public ImageView backButton, nextButton, previousButton;
    public TextView titleText;
    public YouTubePlayerView youTubePlayerView;
    public YouTubePlayer youTubePlayer;
    /**
     * Written only by the player's fullscreen listeners, so it reflects the player's last reported
     * state.
     */
    public boolean isFullscreen;
    public LinearLayout headerLayout, arrowLayout;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Set from the orientation in onCreate and onConfigurationChanged. When true, it lets back
     * close the activity even while fullscreen.
     */
    public boolean isLandscape = false;

    public String currentVideoId = "", channelName = "";
    /**
     * startTimeMillis comes from saved state and is used only when the player reports wasRestored;
     * otherwise it stays 0.
     */
    public int startTimeMillis, currentPosition = 0;

    /**
     * Index i of each list describes the same entry. getStringArrayListExtra yields null when the
     * intent lacks the extra.
     */
    public ArrayList<String> videoUrls, videoNames, videoTypes;

    /**
     * When offline, this shows an indefinite snackbar whose RETRY runs the same check again. If
     * still offline, a fresh snackbar is shown; if online, nothing more happens.
     */
    public void checkNetworkConnection() {
        if (!Utils.isNetworkConnected(this)) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", v -> checkNetworkConnection());
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackbar.show();
            snackbar.setActionTextColor(Color.YELLOW);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Must run after setContentView. initialize reports back asynchronously, so youTubePlayer
     * stays null until onInitializationSuccess.
     */
    public final void initViews() {

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        headerLayout = findViewById(R.id.lyt_header);
        backButton = findViewById(R.id.img_back);
        titleText = findViewById(R.id.txt_title);
        youTubePlayerView = findViewById(R.id.youtube_view);
        youTubePlayerView.initialize(Utils.player_api, this);
        arrowLayout = findViewById(R.id.lyt_arrow);
        previousButton = findViewById(R.id.img_previous);
        nextButton = findViewById(R.id.img_next);

        backButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * The id and title update even without a player, but loading, type dispatch and arrow dimming
     * happen only once the player exists.
     */
    public void loadCurrentVideo() {
        currentVideoId = videoUrls.get(currentPosition);
        channelName = videoNames.get(currentPosition);
        titleText.setText(channelName);
        if (youTubePlayer != null) {
            try {
                youTubePlayer.loadVideo(currentVideoId);
                String videoType = videoTypes.get(currentPosition);
                // Types "" and "1" play only in the embedded player. Any other code goes to
                // playVideoByType after loadVideo has already started.
                if (!videoType.isEmpty() && !videoType.equals("1"))
                    if (currentVideoId != null && !currentVideoId.isEmpty())
                        playVideoByType(videoType);

                // With three entries, position 2 dims next to 0.3 and position 0 dims previous.
                // onClick also ignores presses at these bounds.
                if (currentPosition == videoUrls.size() - 1) {
                    nextButton.setAlpha(0.3f);
                } else nextButton.setAlpha(1f);

                if (currentPosition == 0) {
                    previousButton.setAlpha(0.3f);
                } else previousButton.setAlpha(1f);

            } catch (IllegalStateException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on codes "0", "2", "3" and "4"; any other value leaves playback embedded.
     */
    public final void playVideoByType(String videoType) {
        if (!videoType.isEmpty() && videoType.equals("0")) {
            // Code "0" first tries the YouTube app's vnd.youtube scheme and falls back to the
            // browser watch URL when no activity handles it.
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoUrls.get(currentPosition))); //opening app
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoUrls.get(currentPosition))); //opening web
            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        } else if (!videoType.isEmpty() && videoType.equals("2")) {
            // Code "2" forwards all three lists, plus the position as a String because onCreate
            // parses it with Integer.parseInt. This activity then finishes.
            Intent intent = new Intent(this, PlayerActivity2.class);
            intent.putExtra("channel_name", videoNames.get(currentPosition));
            intent.putExtra("youtube_id", videoUrls.get(currentPosition));
            intent.putExtra("position", String.valueOf(currentPosition));
            Bundle b = new Bundle();
            b.putStringArrayList("video_url", videoUrls);
            b.putStringArrayList("video_name", videoNames);
            b.putStringArrayList("video_type", videoTypes);
            intent.putExtras(b);
            startActivity(intent);
            finish();
        } else if (!videoType.isEmpty() && videoType.equals("3")) {
            // Code "3" forwards only the name, id and position, and this activity stays on the
            // back stack.
            Intent intent = new Intent(this, PlayerActivity3.class);
            intent.putExtra("channel_name", videoNames.get(currentPosition));
            intent.putExtra("youtube_id", videoUrls.get(currentPosition));
            intent.putExtra("position", String.valueOf(currentPosition));
            startActivity(intent);
        } else if (!videoType.isEmpty() && videoType.equals("4")) {
            // Code "4" treats the list entry as a full URI rather than a video id. A toast appears
            // if nothing can open it.
            Uri uri = Uri.parse(videoUrls.get(currentPosition));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The snackbar has no action. youTubePlayer stays null, so later navigation changes only
        // the title.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Unable to Load this Channel", Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack_light_red));
        snackbar.show();
        snackbar.setActionTextColor(Color.YELLOW);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Stored so loadCurrentVideo, onBackPressed, onConfigurationChanged and
        // onSaveInstanceState can use it.
        youTubePlayer = player;
        // The orientation flag lets the player rotate the screen when fullscreen toggles, and the
        // system UI flag lets it hide the system bars.
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        // onBackPressed replaces this listener while fullscreen.
        youTubePlayer.setOnFullscreenListener(fullscreen -> isFullscreen = fullscreen);

        // A fresh player loads the intent's video directly, without the type dispatch in
        // loadCurrentVideo. A restored player instead seeks to the time saved under
        // KEY_VIDEO_TIME.
        if (currentVideoId != null && !wasRestored) {
            youTubePlayer.loadVideo(currentVideoId);
        }

        if (wasRestored) {
            youTubePlayer.seekToMillis(startTimeMillis);
        }

    }

    /**
     * In fullscreen, back first leaves fullscreen instead of closing, unless in landscape. The
     * replacement listener keeps isFullscreen current and finishes the activity if the player
     * reports going fullscreen again.
     */
    @Override
    public void onBackPressed() {

        // Stays true unless the player was fullscreen and is asked to leave it.
        boolean leave = true;
        try {
            if (youTubePlayer != null) {
                if (isFullscreen) {
                    youTubePlayer.setOnFullscreenListener(fullscreen -> {
                        isFullscreen = fullscreen;
                        if (fullscreen) {
                            finish();
                        }
                    });
                    leave = false;
                    youTubePlayer.setFullscreen(false);
                }
                // Pauses on every back press, even when the activity stays open after only leaving
                // fullscreen.
                youTubePlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // In landscape, back closes the activity even when fullscreen was just being exited.
        if (leave || isLandscape)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the stored button fields.
        if (v == backButton) {
            finish();
        } else if (v == previousButton) {
            // Bounds checks keep currentPosition inside the lists: with three entries, previous at
            // 0 and next at 2 do nothing.
            if (currentPosition > 0) {
                currentPosition--;
                loadCurrentVideo();
            }
        } else if (v == nextButton) {
            if (currentPosition < videoUrls.size() - 1) {
                currentPosition++;
                loadCurrentVideo();
            }
        }
    }

    /**
     * Landscape hides the header and arrows and forces the player's fullscreen; portrait restores
     * them.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any other orientation value leaves the layout and the flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                headerLayout.setVisibility(View.GONE);
                arrowLayout.setVisibility(View.GONE);
                if (youTubePlayer != null) youTubePlayer.setFullscreen(true);
                isLandscape = true;
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                headerLayout.setVisibility(View.VISIBLE);
                // The arrows appear only with a list, and when Utils.visibility is exactly "true".
                if (videoUrls != null && Utils.visibility != null && !Utils.visibility.isEmpty() && Utils.visibility.equals("true"))
                    arrowLayout.setVisibility(View.VISIBLE);
                else arrowLayout.setVisibility(View.GONE);
                if (youTubePlayer != null) youTubePlayer.setFullscreen(false);
                isLandscape = false;
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Read before initViews so the value is set before the player callback can seek to it.
        if (savedInstanceState != null) startTimeMillis = savedInstanceState.getInt("KEY_VIDEO_TIME");
        initViews();
        // Runs after initViews because the snackbar attaches to coordinatorLayout.
        checkNetworkConnection();
        Intent intent = getIntent();
        if (intent != null) {
            currentVideoId = intent.getStringExtra("youtube_id");
            channelName = intent.getStringExtra("channel_name");
            titleText.setText(channelName);
            // The position extra is required. If it is missing, requireNonNull throws, and a
            // non-numeric value makes parseInt throw; either way onCreate fails.
            currentPosition = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("position")));

            videoUrls = intent.getStringArrayListExtra("video_url");
            videoNames = intent.getStringArrayListExtra("video_name");
            videoTypes = intent.getStringArrayListExtra("video_type");

            // Dims the arrows here as well, since loadCurrentVideo has not run and the player may
            // not exist yet. A null or empty list hides the arrows.
            if (videoUrls != null && videoUrls.size() > 0) {
                if (currentPosition == videoUrls.size() - 1) {
                    nextButton.setAlpha(0.3f);
                } else nextButton.setAlpha(1f);

                if (currentPosition == 0) {
                    previousButton.setAlpha(0.3f);
                } else previousButton.setAlpha(1f);
            } else {
                arrowLayout.setVisibility(View.GONE);
            }
        }

        // Mirrors onConfigurationChanged for the starting orientation, but uses the window's
        // FLAG_FULLSCREEN because the player cannot be made fullscreen yet.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            headerLayout.setVisibility(View.VISIBLE);
            if (videoUrls != null && Utils.visibility != null && !Utils.visibility.isEmpty() && Utils.visibility.equals("true"))
                arrowLayout.setVisibility(View.VISIBLE);
            else arrowLayout.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLandscape = false;
        } else {
            headerLayout.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLandscape = true;
        }

    }

    /**
     * Playback time is stored under KEY_VIDEO_TIME. If the player throws IllegalStateException, a
     * new PlayerActivity is started with the name, id and position, without the lists, and
     * without transition animations.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            if (youTubePlayer != null) {
                // Without a player, nothing is saved and a recreated activity seeks to 0.
                outState.putInt("KEY_VIDEO_TIME", youTubePlayer.getCurrentTimeMillis());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            overridePendingTransition(0, 0);
            // The new instance receives no lists, so its onCreate hides the arrows. This instance
            // is not finished here.
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("channel_name", channelName);
            intent.putExtra("youtube_id", currentVideoId);
            intent.putExtra("position", String.valueOf(currentPosition));
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home button closes the activity, the same as the back image.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
