/*
 * Shows a full-screen catalogue of other apps in six sections and, on Back, an exit dialog that
 * can carry a native app-install ad. onCreate sets up the six RecyclerViews and calls
 * checkSplashTimer. That method rebuilds the sections from JSON cached in preferences. When the
 * cache is six or more hours old and the device is online, it instead downloads fresh JSON on a
 * worker thread through fetchExitData. The download callback stores the body and a timestamp, then
 * calls checkSplashTimer again, so the new data takes the cache path. Section contents live in
 * static lists shared by every instance of the activity.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;

import common.AppConfig;
import common.HttpClient;
import common.PreferenceHelper;

import moreapps.adapter.AllAppsAdapter;
import moreapps.adapter.AppStoreAdapter;
import moreapps.adapter.MoreAppsAdapter;
import moreapps.adapter.PromoAppsAdapter;
import moreapps.adapter.SplashAppsAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {
    /**
     * Static, so these lists outlive any one activity instance; onCreate empties all six each time
     * it runs.
     */
    public static ArrayList<String> reservedList1 = new ArrayList();
    public static ArrayList<String> reservedList2 = new ArrayList();
    public static ArrayList<String> reservedList3 = new ArrayList();
    public static ArrayList<String> reservedList4 = new ArrayList();
    public static ArrayList<String> reservedList5 = new ArrayList();
    public static ArrayList<String> reservedList6 = new ArrayList();
    LinearLayout nativeAdLayout;
    RecyclerView allAppList, chartsList, editorChoiceList, popularList, recommendedList, topTrendingList;
    /**
     * Static lists come in triples per section: icon URLs, links and names. populateFromJson
     * appends to all three of a triple together, so position k in each list describes the same
     * app.
     */
    public static ArrayList<String> allAppIconUrls = new ArrayList();
    public static ArrayList<String> allAppLinks = new ArrayList();
    public static ArrayList<String> allAppNames = new ArrayList();
    Dialog exitDialog;
    LinearLayout exitDialogLayout;
    private boolean hasExitData = false;
    /**
     * Age of the cached JSON as computed by checkSplashTimer; the hour count is truncated by
     * integer division.
     */
    private long elapsedMillis=0;
    private int hoursSinceSplash;

    private PreferenceHelper preferenceHelper;
    /**
     * Set by the download callback. It lets populateFromJson start a download only while no
     * response has come back, so an empty server reply cannot trigger endless downloads.
     */
    private boolean responseReceived = false;
    public static ArrayList<String> chartsIconUrls = new ArrayList();
    public static ArrayList<String> chartsLinks = new ArrayList();
    public static ArrayList<String> chartsNames = new ArrayList();
    public static ArrayList<String> editorIconUrls = new ArrayList();
    public static ArrayList<String> editorLinks = new ArrayList();
    public static ArrayList<String> editorNames = new ArrayList();
    public static ArrayList<String> popularIconUrls = new ArrayList();
    public static ArrayList<String> popularLinks = new ArrayList();
    public static ArrayList<String> popularNames = new ArrayList();
    public static ArrayList<String> recommendedIconUrls = new ArrayList();
    public static ArrayList<String> recommendedLinks = new ArrayList();
    public static ArrayList<String> recommendedNames = new ArrayList();
    public static ArrayList<String> trendingIconUrls = new ArrayList();
    public static ArrayList<String> trendingLinks = new ArrayList();
    public static ArrayList<String> trendingNames = new ArrayList();

    /**
     * Compares the current time with the timestamp fetchExitData saved, then picks between the
     * cache and a new download.
     */
    private void checkSplashTimer() {
         //Get current time
        Calendar currentTime = Calendar.getInstance();
        // The current time is formatted and parsed back so both dates have the same one-second
        // precision. This pattern must match the one used when the timestamp is saved in
        // fetchExitData.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTimeString = formatter.format(currentTime.getTime());
        //Get saved Splash time
        String timeTillNow = PreferenceHelper.getString("time_of_get_app_splash");
        //Convert it to System time in Millis
        Date currentDate = null;
        Date previousDate = null;
        try {
            currentDate = formatter.parse(currentTimeString);
            // If the saved string is missing or malformed, parsing throws and the catch sets the
            // age to 0. The cache path then runs, and it downloads anyway when no JSON is stored.
            previousDate = formatter.parse(timeTillNow);
            elapsedMillis = currentDate.getTime() - previousDate.getTime();
            // Example: saved 10:00:00, now 15:59:59 gives 21,599,000 ms / 3,600,000 = 5 hours, so
            // the cache is used; at 16:00:00 the result is 6 and a download starts.
            hoursSinceSplash = (int) (elapsedMillis / (1000 * 60 * 60));

        } catch (Exception e) {

            e.printStackTrace();
            hoursSinceSplash=0;

        }
        // Use the cached list while it is fresh or when offline, otherwise refresh it
        if (hoursSinceSplash < 6 && hoursSinceSplash >= 0 || !isNetworkAvailable()) {
            populateFromJson();
        } else {
            fetchExitData();
        }


    }

    /**
     * Parses the cached JSON, updates the two AppConfig links, and splits the "data" array into
     * six sections. Each section gets an adapter over its static lists. A missing cache falls
     * through to a download.
     */
    private void populateFromJson() {
        String j = PreferenceHelper.getString("exit_json");
        if (!TextUtils.isEmpty(j)) {
            try {
                JSONObject jObj = new JSONObject(j);
                // optString yields an empty string for a missing key, so AppConfig keeps its
                // earlier value unless the JSON supplies a non-empty one.
                if (jObj.optString("ac_link") != null && !TextUtils.isEmpty(jObj.optString("ac_link"))) {
                    AppConfig.acLink = jObj.optString("ac_link");
                }

                if (jObj.optString("privacy_link") != null && !TextUtils.isEmpty(jObj.optString("privacy_link"))) {
                    AppConfig.privacyLink = jObj.optString("privacy_link");
                }


                // getJSONArray throws when "data" is absent; the catch below then leaves every
                // section as it was.
                JSONArray jsonArray = jObj.getJSONArray("data");
                Log.e("---array", "" + jsonArray.toString());

                if (jsonArray.length() != 0) {
                    hasExitData = true;

                    // Clearing before refilling stops a repeat call, such as the one after a
                    // download, from appending duplicates.
                    popularIconUrls.clear();
                    popularNames.clear();
                    popularLinks.clear();

                    trendingIconUrls.clear();
                    trendingNames.clear();
                    trendingLinks.clear();


                    recommendedIconUrls.clear();
                    recommendedNames.clear();
                    recommendedLinks.clear();

                    chartsIconUrls.clear();
                    chartsNames.clear();
                    chartsLinks.clear();

                    editorIconUrls.clear();
                    editorNames.clear();
                    editorLinks.clear();

                    allAppIconUrls.clear();
                    allAppNames.clear();
                    allAppLinks.clear();




                    // Sections use fixed slices of the array: 0–3, 4–7, 8–11, 12–15 and 16–19,
                    // with the rest for all apps. An array shorter than 20 makes getJSONObject
                    // throw; sections filled before that keep their adapters and later ones stay
                    // unset.
                    for (int i = 0; i < 4; i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        String titles = object.getString("application_name");
                        String links = object.getString("application_link");

                        String icon_urls = object.getString("icon");
                        // The JSON "icon" value is joined to the image base URL, so it is treated
                        // as a relative file name.
                        popularIconUrls.add("http://catalog.example/images/" + icon_urls);
                        popularNames.add(titles);
                        popularLinks.add(links);
                    }

                    AppStoreAdapter popularAdapter = new AppStoreAdapter(this, popularLinks, popularIconUrls, popularNames);
                    // This method can be reached from the HTTP callback, so adapters are attached
                    // through runOnUiThread, which runs the block at once when already on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            popularList.setAdapter(popularAdapter);
                        }
                    });


                    for (int i = 4; i < 8; i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        String titles = object.getString("application_name");
                        String links = object.getString("application_link");

                        String icon_urls = object.getString("icon");

                        trendingIconUrls.add("http://catalog.example/images/" + icon_urls);
                        trendingNames.add(titles);
                        trendingLinks.add(links);
                    }


                    MoreAppsAdapter topTrendingAdapters = new MoreAppsAdapter(this, trendingLinks, trendingIconUrls, trendingNames);
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            topTrendingList.setAdapter(topTrendingAdapters);
                        }
                    });
                    for (int i = 8; i < 12; i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        String titles = object.getString("application_name");
                        String links = object.getString("application_link");

                        String icon_urls = object.getString("icon");

                        recommendedIconUrls.add("http://catalog.example/images/" + icon_urls);
                        recommendedNames.add(titles);
                        recommendedLinks.add(links);
                    }

                    final PromoAppsAdapter recommendAdapters = new PromoAppsAdapter(this, recommendedLinks, recommendedIconUrls, recommendedNames);
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            recommendedList.setAdapter(recommendAdapters);
                        }
                    });

                    for (int i = 12; i < 16; i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        String titles = object.getString("application_name");
                        String links = object.getString("application_link");

                        String icon_urls = object.getString("icon");

                        chartsIconUrls.add("http://catalog.example/images/" + icon_urls);
                        chartsNames.add(titles);
                        chartsLinks.add(links);
                    }

                    final MoreAppsAdapter chartsAdapters = new MoreAppsAdapter(this, chartsLinks, chartsIconUrls, chartsNames);
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            chartsList.setAdapter(chartsAdapters);
                        }
                    });


                    for (int i = 16; i < 20; i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        String titles = object.getString("application_name");
                        String links = object.getString("application_link");

                        String icon_urls = object.getString("icon");
                        editorIconUrls.add("http://catalog.example/images/" + icon_urls);
                        editorNames.add(titles);
                        editorLinks.add(links);


                    }

                    final SplashAppsAdapter editorChoice = new SplashAppsAdapter(this, editorLinks, editorIconUrls, editorNames);
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            editorChoiceList.setAdapter(editorChoice);
                        }
                    });


                    // Everything past index 19 goes to the all-apps grid; with exactly 20 entries
                    // that grid gets an empty adapter.
                    for (int i = 20; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        String titles = object.getString("application_name");
                        String links = object.getString("application_link");

                        String icon_urls = object.getString("icon");
                        allAppIconUrls.add("http://catalog.example/images/" + icon_urls);
                        allAppNames.add(titles);
                        allAppLinks.add(links);


                    }


                    final AllAppsAdapter allApps = new AllAppsAdapter(this, allAppLinks, allAppIconUrls, allAppNames);
                    runOnUiThread(new Runnable() {
                        public final void run() {
                            allAppList.setAdapter(allApps);
                        }
                    });
                } else {
                    // An empty array triggers a download only before any response has arrived.
                    // After one has returned, an empty list from the server stays empty.
                    if (!responseReceived) {
                        fetchExitData();
                    }
                }
            } catch (JSONException e1) {
                // A parse or index failure is only logged, so sections keep whatever adapters they
                // had.
                e1.printStackTrace();
            }
        } else if (!responseReceived) {
            // No cached JSON at all, so download regardless of the timer, unless a download has
            // already returned an empty body.
            fetchExitData();
        }
    }

    /**
     * The request runs on a new thread, and checkSplashTimer is re-entered from the callback
     * rather than from the caller. Callers therefore must not expect the lists to be filled when
     * this returns.
     */
    private void fetchExitData() {
        new Thread(new Runnable() {
            public final void run() {
                HttpClient.get("exit_11/" + AppConfig.appId,
                        new HttpClient.ResponseCallback() {
                            @Override
                            public final void onResponse(int responseCode, String response) {
                                // Set before the cache is rewritten, so the re-entered
                                // populateFromJson sees it and does not download again if the body
                                // has no apps.
                                responseReceived = true;

                                System.out.println("Response-" + "" + response);
                                System.out.println("Code-" + "" + responseCode);
                                // The body is stored before the timestamp and before
                                // checkSplashTimer runs, because that method reads both back from
                                // preferences.
                                PreferenceHelper.putString("exit_json", response);
                                Calendar calendar = Calendar.getInstance();
                                // Same pattern checkSplashTimer parses; changing one without the
                                // other makes every parse fail and the age read as 0.
                                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                String date = format.format(calendar.getTime());
                                PreferenceHelper.putString("time_of_get_app_splash", date);

                                // The fresh timestamp gives an age of 0, so this call takes the
                                // cache path and shows the downloaded data.
                                checkSplashTimer();
                            }
                        });

            }
        }).start();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network that is connected or connecting.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBackPressed() {
        // A new dialog is built on every Back press, so a fresh ad request goes out each time.
        exitDialog = new Dialog(this);
        // Must be requested before setContentView.
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialoge);
        // Not cancelable: Back and outside taps do not close it, so the two buttons below are the
        // only ways out.
        exitDialog.setCancelable(false);
        // Transparent, so only the layout's own background shows.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nativeAdLayout = (LinearLayout) exitDialog.findViewById(R.id.layoutNativeAdvance);
        // Offline, no ad is requested and the ad container keeps its layout contents.
        if (isNetworkAvailable()) {

            final Dialog dialog = this.exitDialog;
            AdLoader.Builder builder1 = new AdLoader.Builder(this, getString(R.string.ads_native));
            builder1.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public final void onAppInstallAdLoaded(final NativeAppInstallAd appInstallAd) {
                            // Looked up in the dialog captured above, because the ad arrives
                            // asynchronously after the dialog is shown.
                            final FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.native_advance_container);
                            NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                            final VideoController vc = appInstallAd.getVideoController();
                            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                @Override
                                public final void a() {
                                    super.a();
                                }
                            });
                            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                            adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                            adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
                            ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
                            ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
                            ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
                            ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

                            MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
                            ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

                            // Video ads use the MediaView and hide the static image; otherwise the
                            // first listed image fills the ImageView and the MediaView is hidden.
                            if (vc.hasVideoContent()) {
                                adView.setMediaView(mediaView);
                                mainImageView.setVisibility(View.GONE);
                            } else {
                                adView.setImageView(mainImageView);
                                mediaView.setVisibility(View.GONE);

                                List<NativeAd.Image> images = appInstallAd.getImages();
                                mainImageView.setImageDrawable(images.get(0).getDrawable());
                            }
                            // INVISIBLE rather than GONE keeps the rating's space, so the layout
                            // does not shift when an ad has no rating.
                            if (appInstallAd.getStarRating() == null) {
                                adView.getStarRatingView().setVisibility(View.INVISIBLE);
                            } else {
                                ((RatingBar) adView.getStarRatingView())
                                        .setRating(appInstallAd.getStarRating().floatValue());
                                adView.getStarRatingView().setVisibility(View.VISIBLE);
                            }
                            // Called after every asset view is registered so the SDK can track the
                            // ad view with them.
                            adView.setNativeAd(appInstallAd);
                            // Clearing first keeps a single ad in the container.
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    });

            // Default video options are passed so app-install ads may carry video.
            VideoOptions videoOptions = new VideoOptions.Builder().build();

            NativeAdOptions.Builder nativeAdOptions = new NativeAdOptions.Builder();
            nativeAdOptions.setVideoOptions(videoOptions);
            builder1.withNativeAdOptions(nativeAdOptions.build());

            AdLoader adLoader = builder1.withAdListener(new AdListener() {
                @Override
                public final void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }

        ((Button) this.exitDialog.findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Closes the dialog and opens FirstActivity rather than leaving the app.
                exitDialog.dismiss();
                startActivity(new Intent(BackActivity.this, FirstActivity.class));
            }
        });
        ((Button) this.exitDialog.findViewById(R.id.exit)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Result is set before finish so any caller sees the cancel result.
                BackActivity.this.setResult(RESULT_CANCELED);
                // The dialog is dismissed before finishing so its window does not outlive the
                // activity.
                exitDialog.dismiss();
                finish();
                // Also finishes the activities below this one in the task that share its affinity,
                // ending the app's visible stack.
                finishAffinity();
            }
        });
        // Shown right away; the ad, if any, is added later by the load callback.
        this.exitDialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        // Set before the content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Views from this layout must exist before the lookups below.
        setContentView(R.layout.activity_back);
        reservedList1.clear();
        reservedList2.clear();
        reservedList3.clear();
        reservedList4.clear();
        reservedList5.clear();
        reservedList6.clear();

        // The returned instance is kept, while the rest of this class uses PreferenceHelper's
        // static getString and putString.
        preferenceHelper = PreferenceHelper.getInstance(this);

        exitDialogLayout = (LinearLayout) findViewById(R.id.exit_dialog);

        popularList = (RecyclerView) findViewById(R.id.popular);
        topTrendingList = (RecyclerView) findViewById(R.id.toptrending);
        recommendedList = (RecyclerView) findViewById(R.id.recommanded);
        chartsList = (RecyclerView) findViewById(R.id.charts);
        editorChoiceList = (RecyclerView) findViewById(R.id.editorchoice);
        // All six lists must be found here, because populateFromJson attaches adapters to them
        // without null checks.
        allAppList = (RecyclerView) findViewById(R.id.allapp);

        // One span, horizontal: each section scrolls sideways as a single row.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.popularList.setLayoutManager(layoutManager1);

        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.topTrendingList.setLayoutManager(layoutManager2);

        GridLayoutManager layoutManager3 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.recommendedList.setLayoutManager(layoutManager3);

        GridLayoutManager layoutManager4 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.chartsList.setLayoutManager(layoutManager4);

        GridLayoutManager layoutManager5 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.editorChoiceList.setLayoutManager(layoutManager5);

        // Two spans, vertical: all apps show as a two-column grid.
        GridLayoutManager layoutManager6 = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        this.allAppList.setLayoutManager(layoutManager6);

        // Runs last so that layout managers are set before any adapter is attached.
        checkSplashTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
