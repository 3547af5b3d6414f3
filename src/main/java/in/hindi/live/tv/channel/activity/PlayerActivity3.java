/*
 * Shows a channel as a web page in a WebView. onCreate reads the page URL and title from the
 * intent, locks the orientation from Utils.screen_view and loads the page. Link navigation stays
 * inside the same WebView.
 */
package in.hindi.live.tv.channel.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import in.hindi.live.tv.channel.R;
import in.hindi.live.tv.channel.comman.Utils;

import java.util.Objects;

public class PlayerActivity3 extends AppCompatActivity {

    public WebView webView;
    public String pageUrl = "", channelName = "";
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_3);

        initViews();

        // Only the exact string "PORTRAIT" locks portrait; null, empty or any other value locks
        // landscape.
        if (Utils.screen_view != null && !Utils.screen_view.isEmpty() && Utils.screen_view.equals("PORTRAIT"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Intent intent = getIntent();
        if (intent != null) {
            // The page URL arrives under youtube_id, the key PlayerActivity2 uses when it opens
            // this screen for type "3".
            pageUrl = intent.getStringExtra("youtube_id");
            channelName = intent.getStringExtra("channel_name");

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(channelName);
            }
            loadWebContent();
        }
    }

    public void loadWebContent() {
        // Offline, an alert is shown and nothing is loaded; this method is the only place the page
        // is loaded.
        if (!Utils.isNetworkConnected(this)) {
            Utils.alertdialogInternet(this);
        } else {
            // Settings and the client are applied before loadUrl, so the first page already runs
            // with JavaScript and in-view navigation.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(pageUrl);
        }
    }

    // web view client
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden when the first page finishes and is never shown again for
            // later pages.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of passing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void initViews() {
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Objects.requireNonNull(getSupportActionBar()).hide();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Objects.requireNonNull(getSupportActionBar()).show();
        }
    }
}
