/*
 * Shows the channels of the config answer already held in Utils.response, with no network call of
 * its own. onCreate binds the views and then calls loadChannelDataFromResponse. That method turns
 * each channelData entry into a ChannelData and collects the YouTube ids, names and view types
 * into three lists kept in the same order, all handed to ChannelAdapter. A code other than "1"
 * shows the server's msg in a snackbar, and any exception while parsing shows the generic server
 * error. Search text goes to the adapter's filter on each change.
 */
package in.hindi.live.tv.channel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.hindi.live.tv.channel.R;
import in.hindi.live.tv.channel.adapter.ChannelAdapter;
import in.hindi.live.tv.channel.comman.Utils;
import in.hindi.live.tv.channel.dataModel.ChannelData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the channels of the cached Utils.response in a 3-column grid, filtered by name from the
 * search field when is_search is "true".
 */
public class ListActivity extends AppCompatActivity {

    /**
     * Public so the tests can reach the views, the adapter and the list directly.
     */
    public CoordinatorLayout coordinatorLayout;
    public EditText searchText;
    public RecyclerView recyclerView;
    public ChannelAdapter channelAdapter;

    // DataList
    public List<ChannelData> channelDataList;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // requireNonNull makes a theme without an action bar fail here at once; the up arrow
        // enabled here is handled in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        searchText = findViewById(R.id.edt_search);
        recyclerView = findViewById(R.id.my_recycler_view);

        // Must run after the three findViewById calls, since the loader fills recyclerView, may
        // show searchText and anchors its snackbars on coordinatorLayout.
        loadChannelDataFromResponse();
    }

    public final void loadChannelDataFromResponse() {
        try {
            JSONObject mainObject = new JSONObject(Utils.response);
            // A missing code or msg key throws, so such an answer falls to the generic server
            // error rather than a server message.
            String code = mainObject.getString("code");
            String msg = mainObject.getString("msg");
            if (code.equals("1")) {
                channelDataList = new ArrayList<>();
                // Index i of each of these lists lines up with index i of channelDataList, and
                // ChannelAdapter receives all four.
                ArrayList<String> videoUrls = new ArrayList<>(), videoNames = new ArrayList<>(), videoTypes = new ArrayList<>();

                JSONArray jsonArray = mainObject.getJSONArray("channelData");

                // An empty array gives an empty grid with no message.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ChannelData item = new ChannelData();
                    item.setChannel_name(jsonArray.getJSONObject(i).getString("channel_name"));
                    item.setChannel_logo(jsonArray.getJSONObject(i).getString("channel_logo"));
                    item.setLogo_scale_type(jsonArray.getJSONObject(i).getString("logo_scale_type"));
                    item.setView_type(jsonArray.getJSONObject(i).getString("view_type"));
                    item.setChannel_youtube_id(jsonArray.getJSONObject(i).getString("channel_youtube_id"));

                    channelDataList.add(item);
                    videoUrls.add(item.getChannel_youtube_id());
                    videoNames.add(item.getChannel_name());
                    videoTypes.add(item.getView_type());
                }

                // Three columns here, whatever column count the answer gives.
                recyclerView.setLayoutManager(new GridLayoutManager(ListActivity.this, 3));
                channelAdapter = new ChannelAdapter(ListActivity.this, channelDataList, videoUrls, videoNames, videoTypes);
                recyclerView.setAdapter(channelAdapter);

                // Only the exact lowercase "true" shows the field; null or anything else leaves
                // its layout visibility as it is.
                if (Utils.is_search != null && Utils.is_search.equals("true")) {
                    searchText.setVisibility(View.VISIBLE);
                    searchText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Refilters on each change; the test shows "tWo" narrowing five
                            // channels to one, and empty text bringing back all five.
                            channelAdapter.filter(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            } else {
                Utils.alert_dialogError(ListActivity.this, coordinatorLayout, msg);
            }

        } catch (Exception e) {
            // A missing channelData array, as in the test that renames that key, lands here.
            e.printStackTrace();
            Utils.alert_dialogServerError(ListActivity.this, coordinatorLayout);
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
}
