/*
 * Shows every promoted app from the cached JSON in Utils.response as a three-column grid, with
 * banner and interstitial ads loaded through Utils when the device is online. Unlike the home
 * screen, it does not filter entries by is_first. If no entry qualifies, it shows a "not found"
 * text instead of the grid. The action bar's up arrow closes the screen.
 */
package in.hindi.live.tv.channel.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.banners.BannerView;
import com.google.android.material.snackbar.Snackbar;

import in.hindi.live.tv.channel.R;
import in.hindi.live.tv.channel.adapter.AppDataAdapter;
import in.hindi.live.tv.channel.comman.Utils;
import in.hindi.live.tv.channel.dataModel.AppData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity {

    public CoordinatorLayout coordinatorLayout;
    public TextView dataNotFoundText;
    public RecyclerView recyclerView;

    // DataList
    public List<AppData> appDataList;

    // Ads Layout
    public LinearLayout adViewLayout1, adViewLayout2;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        // Throws NullPointerException if the theme provides no action bar, so this screen needs an
        // action-bar theme.
        Objects.requireNonNull(Objects.requireNonNull(getSupportActionBar())).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));

        // Views must be looked up first, because loadAds and the parser write to them.
        initViews();

        loadAds();

    }

    public final void initViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        recyclerView = findViewById(R.id.my_recycler_view);
        dataNotFoundText = findViewById(R.id.txt_data_not_found);

        // Ads Layout
        adViewLayout1 = findViewById(R.id.lyt_ad_view_1);
        adViewLayout2 = findViewById(R.id.lyt_ad_view_2);
    }

    public void loadAds() {
        // While offline, RETRY re-runs the whole load, including this check. Nothing is parsed
        // until a connection is seen.
        if (!Utils.isNetworkConnected(this)) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> loadAds());

            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackbar.show();

            TextView tv = snackbarView.findViewById(R.id.snackbar_text);
            snackbar.setActionTextColor(Color.YELLOW);
            tv.setTextColor(Color.WHITE);
        } else {
            BannerView bannerView = findViewById(R.id.banner);
            // Called with different flag arguments than on the home screen.
            Utils.viewBannerAds(MoreAppActivity.this, adViewLayout1, adViewLayout2, bannerView, true, true);
            Utils.viewInterstitialAds(MoreAppActivity.this);
            loadAppDataFromResponse();

        }
    }

    /**
     * Mirrors the home-screen parser, except that an entry needs only a non-empty app_id and
     * app_url. For example, an entry with is_first "0" is still shown here. The column count is
     * fixed at 3 instead of coming from Utils.
     */
    public final void loadAppDataFromResponse() {
        try {
            JSONObject mainObject = new JSONObject(Utils.response);
            String code = mainObject.getString("code");
            String msg = mainObject.getString("msg");
            if (code.equals("1")) {
                appDataList = new ArrayList<>();

                JSONArray jsonArray = mainObject.getJSONArray("appData");

                for (int i = 0; i < jsonArray.length(); i++) {
                    String app_id = jsonArray.getJSONObject(i).getString("app_id");
                    String app_name = jsonArray.getJSONObject(i).getString("app_name");
                    String app_icon = jsonArray.getJSONObject(i).getString("app_icon");
                    String app_url = jsonArray.getJSONObject(i).getString("app_url");

                    if (!app_id.isEmpty() && !app_url.isEmpty()) {
                        AppData item = new AppData();
                        item.setApp_id(app_id);
                        item.setApp_name(app_name);
                        item.setApp_icon(app_icon);
                        item.setApp_url(app_url);

                        appDataList.add(item);
                    }
                }

                GridLayoutManager gridLayoutManager = new GridLayoutManager(MoreAppActivity.this, 3);
                recyclerView.setLayoutManager(gridLayoutManager);

                AppDataAdapter appDataAdapter = new AppDataAdapter(MoreAppActivity.this, appDataList);
                recyclerView.setAdapter(appDataAdapter);

                // An empty list swaps the grid for the "data not found" text rather than the logo.
                if (appDataList != null && appDataList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    dataNotFoundText.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    dataNotFoundText.setVisibility(View.VISIBLE);
                }
            } else {
                Utils.alert_dialogError(MoreAppActivity.this, coordinatorLayout, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utils.alert_dialogServerError(MoreAppActivity.this, coordinatorLayout);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes this activity, returning to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
