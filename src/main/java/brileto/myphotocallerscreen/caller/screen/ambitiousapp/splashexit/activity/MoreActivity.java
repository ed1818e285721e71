/*
 * Shows rows of promoted apps built from a JSON list that is kept in preferences and refetched
 * when it is six or more hours old. onCreate gives each RecyclerView a layout manager and calls
 * checkAppListCache. That method compares the saved fetch time with now and either starts
 * fetchAppsFromServer or goes to loadAppsFromCache. A fetch stores the body and a new timestamp,
 * then calls checkAppListCache again, which now sees an age of zero hours and parses the cache.
 * Parsing refills the static name, icon and link lists and attaches one adapter per section on the
 * UI thread.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;

import common.AppConfig;
import common.HttpClient;
import common.PreferenceHelper;

import moreapps.adapter.AllAppsAdapter;
import moreapps.adapter.AppStoreAdapter;
import moreapps.adapter.MoreAppsAdapter;
import moreapps.adapter.PromoAppsAdapter;
import moreapps.adapter.SplashAppsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {
    public static ArrayList<String> extraListOne = new ArrayList();
    public static ArrayList<String> extraListTwo = new ArrayList();
    public static ArrayList<String> extraListThree = new ArrayList();
    public static ArrayList<String> extraListFour = new ArrayList();
    public static ArrayList<String> extraListFive = new ArrayList();
    public static ArrayList<String> extraListSix = new ArrayList();
    /**
     * Each section uses three static lists: icon URL, name and link, matched by index. The
     * adapters receive these same list objects, and loadAppsFromCache clears and refills them on
     * each parse that finds entries.
     */
    public static ArrayList<String> popularIcons = new ArrayList();
    public static ArrayList<String> popularNames = new ArrayList();
    public static ArrayList<String> popularLinks = new ArrayList();
    public static ArrayList<String> trendingIcons = new ArrayList();
    public static ArrayList<String> trendingNames = new ArrayList();
    public static ArrayList<String> trendingLinks = new ArrayList();
    public static ArrayList<String> recommendedIcons = new ArrayList();
    public static ArrayList<String> recommendedNames = new ArrayList();
    public static ArrayList<String> recommendedLinks = new ArrayList();
    public static ArrayList<String> chartsIcons = new ArrayList();
    public static ArrayList<String> chartsNames = new ArrayList();
    public static ArrayList<String> chartsLinks = new ArrayList();
    public static ArrayList<String> editorChoiceIcons = new ArrayList();
    public static ArrayList<String> editorChoiceNames = new ArrayList();
    public static ArrayList<String> editorChoiceLinks = new ArrayList();
    public static ArrayList<String> allAppsIcons = new ArrayList();
    public static ArrayList<String> allAppsNames = new ArrayList();
    public static ArrayList<String> allAppsLinks = new ArrayList();
    private PreferenceHelper prefs;

    RecyclerView popularList;

    RecyclerView topTrendingList;

    RecyclerView recommendedList;

    RecyclerView chartsList;

    RecyclerView editorChoiceList;

    RecyclerView allAppsList;
    /**
     * Set once a server response arrives. It stops an empty body or an empty "data" array from
     * starting another fetch, which would otherwise repeat on every reload.
     */
    private boolean responseReceived;
    /**
     * Set to true once a parsed "data" array has at least one entry.
     */
    private boolean hasAppData;
    /**
     * Milliseconds from the saved fetch time to now. It keeps its last value when parsing fails.
     */
    private long splashElapsedMillis;
    /**
     * Whole hours in splashElapsedMillis, cut down to a whole number. It is 0 when either time
     * fails to parse, which sends control to the cache path.
     */
    private int hoursSinceSplashFetch;

    public MoreActivity() {
        this.splashElapsedMillis = 0;
        this.responseReceived = false;
        this.hasAppData = false;
    }

    /**
     * Chooses between the network and the cache by the age of the last fetch. Example: saved at
     * 08:00:00 and now 15:30:00 on the same day gives 27,000,000 ms, and 27,000,000 / 3,600,000 =
     * 7 hours, so it fetches if there is a network. An age of 5 h 59 m cuts down to 5 and uses the
     * cache.
     */
    private void checkAppListCache() {
        final Calendar now = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        final String currentTime = simpleDateFormat.format(now.getTime());
        final String savedTime = PreferenceHelper.getString("time_of_get_app_splash");
        try {
            // Now is formatted and parsed with the same seconds-only pattern as the saved time, so
            // its milliseconds are dropped and both sides are in whole seconds.
            this.splashElapsedMillis = simpleDateFormat.parse(currentTime).getTime() - simpleDateFormat.parse(savedTime).getTime();
            this.hoursSinceSplashFetch = (int) (this.splashElapsedMillis / DateUtils.HOUR_IN_MILLIS);
        } catch (Exception e) {
            e.printStackTrace();
            // A saved time that cannot be parsed ends up here. Zero hours then takes the cache
            // path, where an empty cache still starts a fetch.
            this.hoursSinceSplashFetch = 0;
        }
        // Refetch only when the cached list is not from the last 6 hours and the network is up
        if ((this.hoursSinceSplashFetch < 0 || this.hoursSinceSplashFetch >= 6) && this.isNetworkAvailable()) {
            // A negative age, from a saved time later than the current clock, also counts as
            // stale.
            this.fetchAppsFromServer();
            return;
        }
        // Reached when the data is fresh, or when there is no network, however old the cache is.
        this.loadAppsFromCache();
    }

    /**
     * Splits the cached array by fixed positions: 0–4 popular, 5–9 trending, 10–14 recommended,
     * 15–19 charts, 20–24 editor choice, and every index from 25 up goes to the all-apps grid. A
     * 32-entry array gives five apps in each row and seven in the grid. getJSONObject throws for
     * an index past the end, so an array with fewer than 25 entries stops inside a section. The
     * catch then logs the error, and the earlier sections stay attached.
     */
    private void loadAppsFromCache() {
        final String json = PreferenceHelper.getString("splash1_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                // Only a non-blank value replaces the AppConfig link, so an absent key keeps the
                // earlier value. WebActivity loads privacyLink.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    AppConfig.acLink = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    AppConfig.privacyLink = jsonObject.optString("privacy_link");
                }
                // getJSONArray throws if "data" is missing or is not an array. The catch below
                // only logs this and starts no fetch.
                final JSONArray jsonArray = jsonObject.getJSONArray("data");
                Log.e("---array", "" + jsonArray.toString());
                if (jsonArray.length() != 0) {
                    this.hasAppData = true;
                    // The lists are static and outlive a single parse, so they are emptied first.
                    // Without this, a second parse would append duplicates to what the adapters
                    // show.
                    MoreActivity.popularIcons.clear();
                    MoreActivity.popularNames.clear();
                    MoreActivity.popularLinks.clear();
                    MoreActivity.trendingIcons.clear();
                    MoreActivity.trendingNames.clear();
                    MoreActivity.trendingLinks.clear();
                    MoreActivity.recommendedIcons.clear();
                    MoreActivity.recommendedNames.clear();
                    MoreActivity.recommendedLinks.clear();
                    MoreActivity.chartsIcons.clear();
                    MoreActivity.chartsNames.clear();
                    MoreActivity.chartsLinks.clear();
                    MoreActivity.editorChoiceIcons.clear();
                    MoreActivity.editorChoiceNames.clear();
                    MoreActivity.editorChoiceLinks.clear();
                    MoreActivity.allAppsIcons.clear();
                    MoreActivity.allAppsNames.clear();
                    MoreActivity.allAppsLinks.clear();
                    // Each entry must have application_name, application_link and icon. getString
                    // throws for any missing key, which ends the parse at that entry.
                    for (int i = 0; i < 5; ++i) {
                        final JSONObject app = jsonArray.getJSONObject(i);
                        final String name = app.getString("application_name");
                        final String link = app.getString("application_link");
                        // The stored icon value is a file name, added to the end of a fixed image
                        // base URL.
                        MoreActivity.popularIcons.add("http://apps.example/images/" + app.getString("icon"));
                        MoreActivity.popularNames.add(name);
                        MoreActivity.popularLinks.add(link);
                    }
                    // Adapters are attached through runOnUiThread because this method is also
                    // reached from the HttpClient callback in fetchAppsFromServer.
                    final AppStoreAdapter appStoreAdapter = new AppStoreAdapter(this, MoreActivity.popularLinks, MoreActivity.popularIcons, MoreActivity.popularNames);
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MoreActivity.this.popularList.setAdapter(appStoreAdapter);
                        }
                    });
                    for (int j = 5; j < 10; ++j) {
                        final JSONObject app = jsonArray.getJSONObject(j);
                        final String name = app.getString("application_name");
                        final String link = app.getString("application_link");
                        MoreActivity.trendingIcons.add("http://apps.example/images/" + app.getString("icon"));
                        MoreActivity.trendingNames.add(name);
                        MoreActivity.trendingLinks.add(link);
                    }
                    // Trending and charts both use MoreAppsAdapter, but each gets its own instance
                    // over its own lists.
                    final MoreAppsAdapter topTrendingAdapter = new MoreAppsAdapter(this, MoreActivity.trendingLinks, MoreActivity.trendingIcons, MoreActivity.trendingNames);
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MoreActivity.this.topTrendingList.setAdapter(topTrendingAdapter);
                        }
                    });
                    for (int k = 10; k < 15; ++k) {
                        final JSONObject app = jsonArray.getJSONObject(k);
                        final String name = app.getString("application_name");
                        final String link = app.getString("application_link");
                        MoreActivity.recommendedIcons.add("http://apps.example/images/" + app.getString("icon"));
                        MoreActivity.recommendedNames.add(name);
                        MoreActivity.recommendedLinks.add(link);
                    }
                    final PromoAppsAdapter promoAppsAdapter = new PromoAppsAdapter(this, MoreActivity.recommendedLinks, MoreActivity.recommendedIcons, MoreActivity.recommendedNames);
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MoreActivity.this.recommendedList.setAdapter(promoAppsAdapter);
                        }
                    });
                    for (int l = 15; l < 20; ++l) {
                        final JSONObject app = jsonArray.getJSONObject(l);
                        final String name = app.getString("application_name");
                        final String link = app.getString("application_link");
                        MoreActivity.chartsIcons.add("http://apps.example/images/" + app.getString("icon"));
                        MoreActivity.chartsNames.add(name);
                        MoreActivity.chartsLinks.add(link);
                    }
                    final MoreAppsAdapter chartsAppAdapter = new MoreAppsAdapter(this, MoreActivity.chartsLinks, MoreActivity.chartsIcons, MoreActivity.chartsNames);
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MoreActivity.this.chartsList.setAdapter(chartsAppAdapter);
                        }
                    });
                    for (int n = 20; n < 25; ++n) {
                        final JSONObject app = jsonArray.getJSONObject(n);
                        final String name = app.getString("application_name");
                        final String link = app.getString("application_link");
                        MoreActivity.editorChoiceIcons.add("http://apps.example/images/" + app.getString("icon"));
                        MoreActivity.editorChoiceNames.add(name);
                        MoreActivity.editorChoiceLinks.add(link);
                    }
                    final SplashAppsAdapter splashAppsAdapter = new SplashAppsAdapter(this, MoreActivity.editorChoiceLinks, MoreActivity.editorChoiceIcons, MoreActivity.editorChoiceNames);
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MoreActivity.this.editorChoiceList.setAdapter(splashAppsAdapter);
                        }
                    });
                    // This range has no upper bound: every entry past index 24 goes to the grid,
                    // which stays empty when the array has exactly 25 entries.
                    for (int index = 25; index < jsonArray.length(); ++index) {
                        final JSONObject app = jsonArray.getJSONObject(index);
                        final String name = app.getString("application_name");
                        final String link = app.getString("application_link");
                        MoreActivity.allAppsIcons.add("http://apps.example/images/" + app.getString("icon"));
                        MoreActivity.allAppsNames.add(name);
                        MoreActivity.allAppsLinks.add(link);
                    }
                    // Attached even when the grid lists are empty.
                    final AllAppsAdapter allAppsAdapter = new AllAppsAdapter(this, MoreActivity.allAppsLinks, MoreActivity.allAppsIcons, MoreActivity.allAppsNames);
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            MoreActivity.this.allAppsList.setAdapter(allAppsAdapter);
                        }
                    });
                } else if (!this.responseReceived) {
                    this.fetchAppsFromServer();
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else if (!this.responseReceived) {
            // With no cache yet, it fetches once. The callback calls checkAppListCache again and
            // comes back here with the stored body.
            this.fetchAppsFromServer();
        }
    }

    /**
     * Makes the request from a new thread. The callback stores the body as it is, whatever the
     * response code, and stamps the current time in the pattern that checkAppListCache parses. It
     * then calls checkAppListCache, where a zero-hour age leads to loadAppsFromCache.
     */
    private void fetchAppsFromServer() {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                HttpClient.get("splash_11/" + AppConfig.splashPath, new HttpClient.ResponseCallback() {
                    @Override
                    public final void onResponse(int code, String response) {
                        // Must be set before the checkAppListCache call below, so that an empty
                        // body or empty array reached from there does not start another fetch.
                        MoreActivity.this.responseReceived = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        PreferenceHelper.putString("splash1_json", response);
                        final Calendar instance = Calendar.getInstance();
                        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        final String formatted = simpleDateFormat.format(instance.getTime());
                        // With this time saved, the next checkAppListCache computes zero hours and
                        // skips the network.
                        PreferenceHelper.putString("time_of_get_app_splash", formatted);
                        MoreActivity.this.checkAppListCache();
                     }
                });
           }
        }).start();
    }

    /**
     * True while a network is connected or still connecting. False when there is no active
     * network.
     */
    private boolean isNetworkAvailable() {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_more);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MoreActivity.extraListOne.clear();
        MoreActivity.extraListTwo.clear();
        MoreActivity.extraListThree.clear();
        MoreActivity.extraListFour.clear();
        MoreActivity.extraListFive.clear();
        MoreActivity.extraListSix.clear();
        this.prefs = PreferenceHelper.getInstance(this);
        this.popularList = (RecyclerView) this.findViewById(R.id.popular);
        this.topTrendingList = (RecyclerView) this.findViewById(R.id.toptrending);
        this.recommendedList = (RecyclerView) this.findViewById(R.id.recommanded);
        this.chartsList = (RecyclerView) this.findViewById(R.id.charts);
        this.editorChoiceList = (RecyclerView) this.findViewById(R.id.editorchoice);
        this.allAppsList = (RecyclerView) this.findViewById(R.id.allapp);
        // Five single-row horizontal grids for the section rows and, at the end, a vertical
        // two-column grid for all apps. Each RecyclerView needs its own layout manager instance,
        // because one cannot be attached to two views.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.popularList.setLayoutManager(gridLayoutManager);
        final GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.topTrendingList.setLayoutManager(gridLayoutManager2);
        final GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.recommendedList.setLayoutManager(gridLayoutManager3);
        final GridLayoutManager gridLayoutManager4 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.chartsList.setLayoutManager(gridLayoutManager4);
        final GridLayoutManager gridLayoutManager5 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.editorChoiceList.setLayoutManager(gridLayoutManager5);
        final GridLayoutManager gridLayoutManager6 = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        this.allAppsList.setLayoutManager(gridLayoutManager6);
        // Called only after every view and layout manager is set, since either branch can attach
        // adapters to these fields.
        this.checkAppListCache();
    }

    @Override
    public void onClick(final View v) {
    }
}
