/*
 * Runs the launch screen: it shows a full-screen splash, checks connectivity, gets a JSON config,
 * copies its fields into static Utils settings, then opens MainActivity, shows an update prompt or
 * shows an error. The config comes from the cached Utils.response string when it already holds a
 * successful reply; otherwise a Volley POST fetches it. onCreate must read the version code and
 * name before checkNetwork, because the request tokens and the update check use them. checkNetwork
 * rewrites the URL fields before requestConfig joins them. The update prompt either opens a URL or
 * downloads an APK with the inner UpdateApp task and starts the installer, asking for storage
 * permission first if needed.
 */
package in.hindi.live.tv.channel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.appnext.base.Appnext;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.snackbar.Snackbar;

import in.hindi.live.tv.channel.R;
import in.hindi.live.tv.channel.comman.AppController;
import in.hindi.live.tv.channel.comman.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    
    public LinearLayout progressBarLayout;
    
    public CoordinatorLayout coordinatorLayout;
    
    /**
     * Delay in milliseconds before navigateToMain opens MainActivity, so the splash shows for 2000
     * ms after a good config.
     */
    public int splashDelay = 2000;
    
    /**
     * baseUrl begins the request URL built in requestConfig; requestTag is the tag under which the
     * request joins the shared queue.
     */
    public String baseUrl = "" + Utils.link, requestTag = "string_req";
    
    /**
     * These three start values are replaced before use: checkNetwork sets apiTokenTwo, and
     * requestConfig sets apiTokenOne to the version name and apiTokenThree to the formatted
     * package name.
     */
    public String apiTokenOne = "IND NEWS API1";
    
    public String apiTokenTwo = "INDNEWS API2";
    
    public String apiTokenThree = "IND NEWSAPI3";
    
    /**
     * Set by parseResponse when the server reports a newer version code; while true, the splash
     * never moves on to MainActivity.
     */
    public boolean updateRequired = false;
    
    public String appSegment = "";
    
    /**
     * Stays 1 if the package lookup in onCreate fails, so any server app_version above 1 then
     * triggers the update prompt.
     */
    public int currentVersionCode = 1;
    
    public String versionName = "1";
    
    /**
     * tags, apiPath and appFolder are URL segments overwritten in checkNetwork; scriptExtension is
     * kept and ends the URL.
     */
    public String tags = "IND_api";
    
    public String apiPath = "api_IND_news";
    
    public String scriptExtension = "php";
    
    public String appFolder = "IND_news";

    // Builds the binary form but returns the input unchanged.
    public static String encodeBinary(String input) {
        // getBytes uses the platform default charset, so non-ASCII input may give different bytes
        // on different devices.
        byte[] bytes = input.getBytes();
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            sb.append(Integer.toBinaryString(b));
        }

        return input;
    }

    
    /**
     * Without a connection, this shows an indefinite snackbar whose RETRY action calls
     * checkNetwork again, so the check repeats only when the user taps it. With a connection, it
     * fills the URL segments, then reuses or fetches the config.
     */
    public void checkNetwork() {
        if (!Utils.isNetworkConnected(this)) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> {
                        checkNetwork();
                    });
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack_light_red));
            snackbar.show();
            snackbar.setActionTextColor(Color.WHITE);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
        } else {

            apiPath = "hindi";
            appSegment = "inders";
            tags = AppController.tags;
            appFolder = "App";
            apiTokenTwo = "INDNEWSAPI";
            // This must follow the assignment above it, because it appends to that value;
            // requestConfig then adds scriptExtension after it.
            apiPath = apiPath + "livetv.";

            // This is a plain text match, so a cached reply written as "code": "1" with a space
            // does not match and causes a fresh request instead of reuse.
            if (Utils.response != null && !Utils.response.isEmpty() && Utils.response.contains("\"code\":\"1\"")) {
                parseResponse();
            } else {
                requestConfig();
            }
        }
    }

    
    /**
     * Each byte is widened to int and printed with no padding or separator, so "1" (byte 49) gives
     * "110001" and "A" (65) gives "1000001". A negative byte from a multi-byte character gives a
     * 32-digit string.
     */
    public final String toBinary(String input) {
        byte[] bytes = input.getBytes();  
        StringBuilder binary = new StringBuilder();
        for (byte b : bytes) {
            binary.append(Integer.toBinaryString(b));
        }
        return binary.toString();
    }

    
    /**
     * The message is chosen in priority order: the server's notice_msg, then a reinstall text if
     * share_app_url is set and does not contain this package name, else the default text. The
     * dialog is 80% of the screen width, so 1080 px gives 864 px.
     */
    public final void showUpdateDialog() {

        String desc = "Please Update this App & get the new & more features<br><br>" + "then press <b> OK </b> button after update the New App and enjoying with new APP";
        if (Utils.notice_msg != null && !Utils.notice_msg.isEmpty()) {
            desc = Utils.notice_msg;
        } else if (Utils.share_app_url != null && !Utils.share_app_url.isEmpty() && !Utils.share_app_url.contains(getPackageName())) {
            desc = "Please Install the new App because this app can't available on PLAY STORE" + "<br><br>So, press <b> OK </b> button then after " +
                    "download the new app and enjoying with new App<br>";
        }

        double width = (double) getResources().getDisplayMetrics().widthPixels * 0.80;
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert);

        Objects.requireNonNull(dialog
                .getWindow()).setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, and parseResponse skips navigation when an update is needed, so the user
        // stays on this screen until they act.
        dialog.setCancelable(false);


        TextView txt_desc = dialog.findViewById(R.id.txt_desc);
        // The two-argument fromHtml exists only from API 24; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_desc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
        } else {
            txt_desc.setText(Html.fromHtml(desc));
        }

        TextView txt_ok = dialog.findViewById(R.id.txt_ok);
        TextView txt_go_now = dialog.findViewById(R.id.txt_go_now);

        // The in-app download button replaces OK only when direct_update is exactly "yes" and
        // share_app_url points at a ".apk" file.
        if (Utils.direct_update != null && !Utils.direct_update.isEmpty() && Utils.direct_update.equals("yes") && Utils.share_app_url != null && !Utils.share_app_url.isEmpty() && Utils.share_app_url.contains(".apk")) {
            txt_go_now.setVisibility(View.VISIBLE);
            txt_ok.setVisibility(View.GONE);
            if (Utils.btn_name != null && !Utils.btn_name.isEmpty()) {
                txt_go_now.setText(Utils.btn_name);
            } else {
                txt_go_now.setText(getResources().getString(R.string.update_now));
            }
        }

        // Opens share_app_url when set, otherwise this app's Play Store page; the dialog stays
        // open after the tap.
        txt_ok.setOnClickListener(view -> {
            String playStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Uri uri = Uri.parse((Utils.share_app_url != null && !Utils.share_app_url.isEmpty()) ? Utils.share_app_url : playStoreUrl);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Unable to find market app", Snackbar.LENGTH_INDEFINITE);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack_light_red));
                snackbar.show();
                snackbar.setActionTextColor(Color.YELLOW);
                TextView snackText = snackbar.getView().findViewById(R.id.snackbar_text);
                snackText.setTextColor(Color.WHITE);
            }
        });

        txt_go_now.setOnClickListener(view -> {
            // With permission, the download starts at once. Without it, the system prompt appears,
            // and onRequestPermissionsResult with code 200 starts the same download.
            if (hasStoragePermission()) {
                UpdateApp updateApp = new UpdateApp();
                updateApp.showProgress(this);
                updateApp.execute(Utils.share_app_url);

            } else {
                requestStoragePermission();
            }
        });

        dialog.show();

    }

    /**
     * True only when both write and read external storage are granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final boolean hasStoragePermission() {
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Must run before checkNetwork, because every snackbar and error dialog is attached to
     * coordinatorLayout.
     */
    public final void bindViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        progressBarLayout = findViewById(R.id.lyt_progress_bar);
    }

    
    /**
     * The URL joins baseUrl, two string resources, appSegment, tags, appFolder, a slash, apiPath
     * and scriptExtension in that order. A successful reply is stored in Utils.response, so a
     * later checkNetwork can reuse it, and is then parsed. A failure shows the server error
     * dialog.
     */
    public void requestConfig() {
        apiTokenOne = versionName;
        apiTokenThree = AppController.formatted(getPackageName());

        StringRequest strReq = new StringRequest(Request.Method.POST,
                baseUrl + getResources().getString(R.string.fb_test_id) + appSegment + tags + getResources().getString(R.string.banner_ads)
                        + appFolder + "/" + apiPath + scriptExtension, response -> {
            Utils.response = response;
            parseResponse();
        }, error -> Utils.alert_dialogServerError(SplashActivity.this, coordinatorLayout)) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // encodeBinary returns its input, so this header is the binary digits of the
                // version name, then of the formatted package name, then the plain version name.
                // For version "1" it starts with "110001" and ends with "1".
                params.put("token", toBinary(apiTokenOne) + toBinary(apiTokenThree) + encodeBinary(apiTokenOne));
                return params;
            }

            
            
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // The form token uses the same pieces in a different order; token1 to token3 carry
                // each value in binary on its own.
                params.put("token", toBinary(apiTokenThree) + encodeBinary(apiTokenOne) + toBinary(apiTokenOne));
                params.put("token1", toBinary(apiTokenOne));
                params.put("token2", toBinary(apiTokenTwo));
                params.put("token3", toBinary(apiTokenThree));
                params.put("v_code", String.valueOf(currentVersionCode));
                return params;
            }
        };

        // Utils.timeout is in seconds. Volley allows up to 3 retries and lengthens the timeout on
        // each by the default backoff multiplier.
        int socketTimeout = Utils.timeout * 1000; 
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Adding request to request queue
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq, requestTag);
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Both ad SDKs start here, before any config is fetched.
        AudienceNetworkAds.initialize(this);
        
        Appnext.init(this);

        bindViews();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        try {
            // If the lookup throws, the defaults (version code 1, name "1") stay in use for the
            // tokens and the version comparison.
            currentVersionCode = SplashActivity.this.getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
            versionName = Utils.getVersion(SplashActivity.this);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Must come last, after views are bound and the version is known.
        checkNetwork();
    }

    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Check if request code is a match
        if (requestCode == 200) {
            if (grantResults.length > 0) {
                boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (storageAccepted && readAccepted) {
                    UpdateApp updateApp = new UpdateApp();
                    updateApp.showProgress(this);
                    updateApp.execute(Utils.share_app_url);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final void requestStoragePermission() {

        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        }, 200);
    }

    /**
     * The Handler uses this main-thread looper; finish() removes the splash, so Back from
     * MainActivity does not return to it.
     */
    public void navigateToMain() {
        new Handler().postDelayed(() -> {
            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }, splashDelay);
    }

    
    /**
     * "code" and "msg" are required: if either is missing, getString throws and the outer catch
     * shows the server error dialog. optString gives "" for absent keys, so the first group of
     * Utils fields is reset to "" when missing. The guarded fields further down keep their earlier
     * values.
     */
    public final void parseResponse() {

        JSONObject jsonRootObject;
        try {
            jsonRootObject = new JSONObject(Utils.response);
            String code = jsonRootObject.getString("code");
            String msg = jsonRootObject.getString("msg");

            Utils.notice_msg = jsonRootObject.optString("notice_msg");
            Utils.btn_name = jsonRootObject.optString("btn_name");
            Utils.click_url = jsonRootObject.optString("click_url");
            Utils.direct_update = jsonRootObject.optString("direct_update");
            Utils.visibility = jsonRootObject.optString("visibility");
            Utils.share_app_url = jsonRootObject.optString("share_app_url");
            Utils.more_app_url = jsonRootObject.optString("more_app_url");
            Utils.screen_view = jsonRootObject.optString("screen_view");
            Utils.is_search = jsonRootObject.optString("is_search");
            Utils.is_view_ads_btn = jsonRootObject.optString("is_view_ads_btn");
            Utils.is_view_more_apps = jsonRootObject.optString("is_view_more_apps");
            Utils.is_view_main = jsonRootObject.optString("is_view_main");
            Utils.is_native_fixed = jsonRootObject.optString("is_native_fixed");
            Utils.no_of_columns = jsonRootObject.optString("no_of_columns");

            String player_api = jsonRootObject.optString("player_api");
            if (!player_api.isEmpty()) {
                Utils.player_api = player_api;
            }

            String ad_type_full = jsonRootObject.optString("ad_type_full");
            if (!ad_type_full.isEmpty()) {
                Utils.ad_type_full = ad_type_full;
            }


            String ad_type_banner = jsonRootObject.optString("ad_type_banner");
            if (!ad_type_banner.isEmpty()) {
                Utils.ad_type_banner = ad_type_banner;
            }

            String ad_type_native = jsonRootObject.optString("ad_type_native");
            if (!ad_type_native.isEmpty()) {
                Utils.ad_type_native = ad_type_native;
            }


            String placement_banner = jsonRootObject.optString("app_next_banner");
            if (!placement_banner.isEmpty()) {
                Utils.placement_banner = placement_banner;
            }

            String placement_interstitial = jsonRootObject.optString("app_next_interstitial");
            if (!placement_interstitial.isEmpty()) {
                Utils.placement_interstitial = placement_interstitial;
            }


            String placement_native = jsonRootObject.optString("app_next_native");
            if (!placement_native.isEmpty()) {
                Utils.placement_native = placement_native;
            }

            String is_black = jsonRootObject.optString("is_black");
            if (!is_black.isEmpty()) {
                // parseBoolean is true only for "true" in any letter case; any other non-empty
                // text sets false.
                Utils.is_black = Boolean.parseBoolean(is_black);
            }

            // For example, app_version "5" with currentVersionCode 3 sets updateRequired and shows
            // the dialog. A non-numeric value is logged and ignored. The dialog appears before the
            // code check, so it can show together with the error alert when code is not "1".
            String app_version = jsonRootObject.optString("app_version");
            if (!app_version.isEmpty()) {
                try {
                    int latestVersionCode = Integer.parseInt(app_version);
                    if (latestVersionCode > currentVersionCode) {
                        updateRequired = true;
                        showUpdateDialog();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            String first_view = jsonRootObject.optString("first_view");
            if (!first_view.isEmpty()) {
                // Unlike app_version, a non-numeric value here is not caught locally, so it
                // reaches the outer catch and shows the server error dialog.
                Utils.first_view = Integer.parseInt(first_view);
            }


            String last_view = jsonRootObject.optString("last_view");
            if (!last_view.isEmpty()) {
                Utils.last_view = Integer.parseInt(last_view);
            }

            // Navigation happens only when code is "1" and no update is pending; any other code
            // shows the server's msg text.
            if (code.equals("1")) {
                if (!updateRequired) {
                    navigateToMain();
                }
            } else {
                Utils.alert_dialogError(this, coordinatorLayout, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Utils.alert_dialogServerError(SplashActivity.this, coordinatorLayout);
        }
    }

    
    /**
     * showProgress must be called before execute, because it sets the context that doInBackground
     * and installApk use. It builds the dialog on the UI thread, and onPreExecute shows it again
     * only if it already exists.
     */
    public class UpdateApp extends AsyncTask<String, Integer, String> {
        public Context context;
        public ProgressDialog progressDialog;

        public void showProgress(Activity activity) {
            this.context = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();

                // Returns -1 when the server sends no length; then no progress is published and
                // the dialog stays indeterminate.
                int fileLength = urlConnection.getContentLength();

                
                File myDir = new File(Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath());
                myDir.mkdirs();

                // A fixed file name, so each download first deletes the previous file; installApk
                // reads the same path.
                File outputFile = new File(myDir, "my_apk.apk");
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream inputStream = urlConnection.getInputStream();


                byte[] buffer = new byte[1024];
                long total = 0;
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    total += read;
                    fos.write(buffer, 0, read);
                    // total is a long, so total * 100 cannot overflow. For example, 512000 of
                    // 1024000 bytes gives 50.
                    if (fileLength > 0) publishProgress((int) ((total * 100) / fileLength));
                }

                fos.close();
                inputStream.close();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The installer is launched from the background thread before onPostExecute runs;
                // returning null then shows the "File Downloaded" toast.
                installApk();

            } catch (Exception e) {
                // Any failure, including network, file or install errors, becomes this text, which
                // onPostExecute shows after "Download error: ".
                return "Update error! " + e.getMessage();
            }
            return null;
        }

        @Override
        public void onPostExecute(String error) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (error != null) {
                Toast.makeText(context, "Download error: " + error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "File Downloaded", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProgressUpdate(Integer... intProgress) {
            super.onProgressUpdate(intProgress);
            if (progressDialog != null) {
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgress(intProgress[0]);
            }
        }

        /**
         * From API 24, the file is shared through a FileProvider content URI with the authority of
         * the package name plus ".provider", plus read and write URI grants. Older versions use a
         * plain file URI. Any exception, such as an unknown authority, is only logged.
         */
        public final void installApk() {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String dir = Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath();
                File toInstall = new File(dir + "/" + "my_apk.apk");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(
                            context, context.getApplicationContext().getPackageName() + ".provider", toInstall);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        context.grantUriPermission(context.getApplicationContext().getPackageName() + ".provider", contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    intent.setDataAndType(Uri.fromFile(toInstall), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
