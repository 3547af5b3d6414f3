/*
 * Shows a list of app entries as rows, each with a name and an icon, and opens an entry's link
 * when its row is tapped. RecyclerView inflates row_more_app rows through onCreateViewHolder.
 * onBindViewHolder fills each row from appDataList and attaches a tap handler that calls openApp
 * with the row's position. openApp hands that entry's URL to whatever app on the device can view
 * it.
 */
package in.hindi.live.tv.channel.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.hindi.live.tv.channel.R;
import in.hindi.live.tv.channel.dataModel.AppData;

import java.util.List;

public class AppDataAdapter extends RecyclerView.Adapter<AppDataAdapter.ViewHolder> {

    public Activity activity;
    public List<AppData> appDataList;

    public AppDataAdapter(Activity activity, List<AppData> appDataList) {
        this.appDataList = appDataList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.row_more_app, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        // An empty name hides the text view so no blank gap is left, while the text is still set
        // below, so a row never keeps an older name.
        if (appDataList.get(position).getApp_name().isEmpty()) {
            viewHolder.appNameText.setVisibility(View.GONE);
        } else {
            viewHolder.appNameText.setVisibility(View.VISIBLE);
        }

        viewHolder.appNameText.setText(appDataList.get(position).getApp_name());

        // The icon is fetched only for a non-null, non-empty URL, and if loading fails Glide shows
        // app_logo instead.
        if (appDataList.get(position).getApp_icon() != null && !appDataList.get(position).getApp_icon().isEmpty()) {
            Glide.with(activity).load(appDataList.get(position).getApp_icon()).error(R.drawable.app_logo).into(viewHolder.appIconView);
        }

        viewHolder.appLayout.setOnClickListener(view -> openApp(position));
    }

    public int getItemCount() {
        return appDataList.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public final void openApp(int position) {
        String url = appDataList.get(position).getApp_url();
        // The URL is wrapped in an ACTION_VIEW intent so the system picks the handler; when no app
        // can handle it, a short toast is shown instead of letting ActivityNotFoundException end
        // the activity.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Unable to find market app", Toast.LENGTH_SHORT).show();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIconView;
        public TextView appNameText;
        public LinearLayout appLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            appLayout = itemView.findViewById(R.id.lyt_app_list);
            appNameText = itemView.findViewById(R.id.txt_app_name);
            appIconView = itemView.findViewById(R.id.img_app_icon);
        }
    }
}
