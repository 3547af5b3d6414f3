/*
 * Lists TV channels as rows, lets the user filter them by name, and starts playback of a tapped
 * channel, sometimes after a full-screen ad. A tap goes to onChannelClick, which counts clicks in
 * static Utils fields. It then either plays at once or shows a Facebook or AppNext interstitial,
 * and that interstitial's close or error callback later calls playChannel. playChannel chooses a
 * YouTube intent, one of three player activities, or a plain view intent from the channel's
 * view_type. The three parallel lists of URLs, names and types are passed through unchanged to two
 * of the player activities.
 */
package in.hindi.live.tv.channel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import in.hindi.live.tv.channel.R;
import in.hindi.live.tv.channel.activity.PlayerActivity;
import in.hindi.live.tv.channel.activity.PlayerActivity2;
import in.hindi.live.tv.channel.activity.PlayerActivity3;
import in.hindi.live.tv.channel.comman.Utils;
import in.hindi.live.tv.channel.dataModel.ChannelData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    /**
     * The list the rows are drawn from. It is the caller's list object itself, and filter clears
     * and refills it in place.
     */
    public List<ChannelData> channels;
    /**
     * A snapshot of every channel taken at construction, which filter uses to rebuild channels;
     * later additions to the caller's list do not appear here.
     */
    public ArrayList<ChannelData> allChannels;
    public Activity activity;
    /**
     * Parallel lists handed to PlayerActivity and PlayerActivity2 in a bundle; videoNames is also
     * searched by name to find a channel's index.
     */
    public ArrayList<String> videoUrls, videoNames, videoTypes;

    public ChannelAdapter(Activity activity, List<ChannelData> channelData, ArrayList<String> videoUrls, ArrayList<String> videoName, ArrayList<String> videoType) {
        this.channels = channelData;
        this.activity = activity;
        this.videoUrls = videoUrls;
        this.videoNames = videoName;
        this.videoTypes = videoType;
        allChannels = new ArrayList<>();
        allChannels.addAll(channels);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.row, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The name goes into both layouts because only one of them is visible, depending on
        // whether a logo URL exists.
        viewHolder.titleText.setText(channels.get(position).getChannel_name());
        viewHolder.imageTitleText.setText(channels.get(position).getChannel_name());

        if (channels.get(position).getChannel_logo() != null && !channels.get(position).getChannel_logo().isEmpty()) {
            viewHolder.imageLayout.setVisibility(View.VISIBLE);
            viewHolder.textLayout.setVisibility(View.GONE);
            Glide.with(activity).load(channels.get(position).getChannel_logo()).error(R.drawable.app_logo).into(viewHolder.logoView);

            // logo_scale_type picks one of four ImageView scale types by exact, case-sensitive
            // name; any other non-empty value leaves the view's current scale type unchanged.
            if (!channels.get(position).getLogo_scale_type().isEmpty() && channels.get(position).getLogo_scale_type().equals("CENTER")) {
                viewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER);
            } else if (!channels.get(position).getLogo_scale_type().isEmpty() && channels.get(position).getLogo_scale_type().equals("CENTER_INSIDE")) {
                viewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (!channels.get(position).getLogo_scale_type().isEmpty() && channels.get(position).getLogo_scale_type().equals("CENTER_CROP")) {
                viewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (!channels.get(position).getLogo_scale_type().isEmpty() && channels.get(position).getLogo_scale_type().equals("FIT_XY")) {
                viewHolder.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

        } else {
            viewHolder.imageLayout.setVisibility(View.GONE);
            viewHolder.textLayout.setVisibility(View.VISIBLE);
        }

        // Both layouts call onChannelClick with the position captured when the row was bound.
        viewHolder.textLayout.setOnClickListener(view -> onChannelClick(position));
        viewHolder.imageLayout.setOnClickListener(view -> onChannelClick(position));

    }

    public final void onChannelClick(int position) {

        // The counter lives in static Utils fields, so it persists beyond this adapter. An ad is
        // shown only on the click that equals first_view or last_view, and reaching last_view
        // resets the counter to first_view. With first_view 3 and last_view 6: clicks 1 and 2 play
        // directly, 3 shows an ad, 4 and 5 play, and 6 shows an ad and resets the counter to 3.
        // After that, every third click shows an ad.
        Utils.cnt_click = Utils.cnt_click + 1;
        if (Utils.cnt_click == Utils.first_view || Utils.cnt_click == Utils.last_view) {

            if (Utils.ad_type_full != null && !Utils.ad_type_full.isEmpty() && Utils.ad_type_full.equals("FB")) {
                // Facebook interstitials are tried only on API 23 (Marshmallow) and newer; older
                // devices get the AppNext interstitial instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showFacebookAd(position);
                } else {
                    showAppNextInterstitial(position);
                }
            } else if (Utils.ad_type_full != null && !Utils.ad_type_full.isEmpty() && Utils.ad_type_full.equals("AppNext")) {
                showAppNextInterstitial(position);
            } else if (Utils.ad_type_full != null && !Utils.ad_type_full.isEmpty() && Utils.ad_type_full.equals("Both")) {
                // With "Both", is_fb alternates the network on each ad-showing click, and it flips
                // even when the API check forces AppNext.
                if (Utils.is_fb) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showFacebookAd(position);
                    } else {
                        showAppNextInterstitial(position);
                    }
                } else {
                    showAppNextInterstitial(position);
                }
                Utils.is_fb = !Utils.is_fb;
            } else {
                // An unknown or empty ad type plays the channel at once, but the counter still
                // advances and resets as usual.
                playChannel(position);
            }

            if (Utils.cnt_click == Utils.last_view) {
                Utils.cnt_click = Utils.first_view;
            }

        } else {
            // A click that is not an ad slot plays the channel with no ad.
            playChannel(position);
        }
    }

    public final void showFacebookAd(int position) {
        try {
            // The dialog covers the screen while the ad loads and cannot be cancelled, so the
            // displayed, dismissed, error and loaded paths below each dismiss it.
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Ads Loading...");
            progressDialog.setCancelable(false);

            try {
                // A dialog shown on a finishing activity raises BadTokenException, so showing is
                // skipped in that case and the exception is caught if the window is already gone.
                if (!activity.isFinishing()) {
                    progressDialog.show();
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }

            InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstitial_id));

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Playback starts only once the user closes the ad.
                    playChannel(position);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A failed Facebook load falls back to AppNext, whose own close or error
                    // callback then plays the channel.
                    showAppNextInterstitial(position);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    try {
                        // Showing is retried on a 2000 ms delay up to four times. If the ad
                        // reports loaded at the first check, it appears about 2 s after
                        // onAdLoaded; otherwise it appears at 4, 6 or 8 s. If none of the checks
                        // pass, only the dialog is dismissed.
                        new Handler().postDelayed(() -> {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                new Handler().postDelayed(() -> {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                    } else {
                                        new Handler().postDelayed(() -> {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            if (interstitialAd.isAdLoaded()) {
                                                interstitialAd.show();
                                            } else {
                                                new Handler().postDelayed(() -> {
                                                    if (progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                    if (interstitialAd.isAdLoaded()) {
                                                        interstitialAd.show();
                                                    }
                                                }, 2000);
                                            }
                                        }, 2000);
                                    }
                                }, 2000);
                            }
                        }, 2000);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            // The listener is attached through the load config; loadAd returns at once and the
            // outcome arrives later in the listener callbacks.
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
            interstitialAd.loadAd(loadAdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showAppNextInterstitial(int position) {
        // The interstitial uses the placement id from Utils, autoplays with sound, uses creative
        // type "managed" and orientation "automatic", and cannot be closed with the back button.
        Interstitial interstitial = new Interstitial(activity, Utils.placement_interstitial);
        interstitial.setAutoPlay(true);
        interstitial.setMute(false);
        interstitial.setCreativeType("managed");
        interstitial.setOrientation("automatic");
        interstitial.setBackButtonCanClose(false);
        interstitial.loadAd();
        interstitial.showAd();

        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId, AppnextAdCreativeType appnextAdCreativeType) {
            }
        });
        interstitial.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
            }
        });
        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
            }
        });
        // Both closing the ad and an ad error end in playChannel, so the channel still opens when
        // AppNext fails.
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                playChannel(position);
            }
        });
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                playChannel(position);
            }
        });
    }

    public final void playChannel(int position) {

        // index is the channel's position in videoNames, found by name, or -1 when the name is
        // absent; it is sent as the "position" string extra alongside the parallel lists.
        int index = videoNames.indexOf(channels.get(position).getChannel_name());
        // view_type "0" opens the YouTube id in an app handling the vnd.youtube scheme, and falls
        // back to the http watch page when nothing handles that scheme.
        if (channels.get(position).getView_type() != null && channels.get(position).getView_type().equals("0")) {
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + channels.get(position).getChannel_youtube_id()));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + channels.get(position).getChannel_youtube_id()));
            try {
                activity.startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                activity.startActivity(webIntent);
            }
        } else if (channels.get(position).getView_type() != null && channels.get(position).getView_type().equals("1")) {
            // Types "1" and "2" start PlayerActivity or PlayerActivity2 with the same extras:
            // name, YouTube id, index, and the three lists in a bundle.
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("channel_name", channels.get(position).getChannel_name());
            intent.putExtra("youtube_id", channels.get(position).getChannel_youtube_id());
            intent.putExtra("position", String.valueOf(index));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("video_url", videoUrls);
            bundle.putStringArrayList("video_name", videoNames);
            bundle.putStringArrayList("video_type", videoTypes);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (channels.get(position).getView_type() != null && channels.get(position).getView_type().equals("2")) {
            Intent intent = new Intent(activity, PlayerActivity2.class);
            intent.putExtra("channel_name", channels.get(position).getChannel_name());
            intent.putExtra("youtube_id", channels.get(position).getChannel_youtube_id());
            intent.putExtra("position", String.valueOf(index));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("video_url", videoUrls);
            bundle.putStringArrayList("video_name", videoNames);
            bundle.putStringArrayList("video_type", videoTypes);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (channels.get(position).getView_type() != null && channels.get(position).getView_type().equals("3")) {
            // Type "3" starts PlayerActivity3 with only the name and YouTube id, without the lists
            // or index.
            Intent intent = new Intent(activity, PlayerActivity3.class);
            intent.putExtra("channel_name", channels.get(position).getChannel_name());
            intent.putExtra("youtube_id", channels.get(position).getChannel_youtube_id());
            activity.startActivity(intent);
        } else if (channels.get(position).getView_type() != null && channels.get(position).getView_type().equals("4")) {

            // Type "4" treats the youtube id field as a complete URI and lets the system choose a
            // viewer. A null view_type, or any value other than "0" to "4", does nothing.
            Uri uri = Uri.parse(channels.get(position).getChannel_youtube_id());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returning the position gives every row its own view type, so holders are only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public int getItemCount() {
        return channels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, imageTitleText;
        public ImageView logoView;
        public LinearLayout textLayout, imageLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            textLayout = itemView.findViewById(R.id.lyt_text);
            titleText = itemView.findViewById(R.id.txt_title);
            logoView = itemView.findViewById(R.id.img_logo);
            imageLayout = itemView.findViewById(R.id.lyt_image);
            imageTitleText = itemView.findViewById(R.id.txt_img_title);

        }
    }

    // Filters the shown channels by name
    public void filter(String charText) {
        // Matching is a case-insensitive substring test using the default locale; an empty query
        // restores every channel from allChannels.
        charText = charText.toLowerCase(Locale.getDefault());
        channels.clear();
        if (charText.length() == 0) {
            channels.addAll(allChannels);
        } else {
            for (ChannelData channel : allChannels) {
                if (channel.getChannel_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    channels.add(channel);
                }
            }
        }
        // The whole list is redrawn because any number of rows may have been removed or added
        // back.
        notifyDataSetChanged();
    }

}
