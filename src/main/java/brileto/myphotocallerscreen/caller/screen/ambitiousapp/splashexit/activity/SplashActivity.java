/*
 * Shows the splash screen for six seconds while an interstitial ad loads into a static field.
 * After that it opens FirstActivity, finishes, and shows the ad if the ad has loaded by then. The
 * ad listener starts a new load after each close, so the shared instance has a fresh ad ready for
 * its next show.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static, and replaced by a new instance each time this activity is created.
     */
    public static InterstitialAd interstitialAd;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ads_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            // A failed load is ignored. isLoaded() then stays false, and the timed switch goes
            // ahead without an ad.
            @Override
            public final void onAdFailedToLoad(int i) {
            }

            @Override
            public final void onAdClosed() {
                Log.e("---", "Ads Close");
                // Reloads the same instance that was just closed, so it can be shown again later.
                SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public final void onAdLoaded() {
                Log.e("---", "Ads Loaded");
            }

            @Override
            public final void b() {
                super.b();
            }

            @Override
            public final void d() {
                super.d();
            }
        });
        // This Handler uses the main looper, since the activity is made on the main thread. 6000 ms
        // is 6 seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The switch happens whether or not the ad is ready. show() runs only when
                // isLoaded() returns true.
                SplashActivity.this.startActivity(new Intent(SplashActivity.this.getApplicationContext(), FirstActivity.class));
                SplashActivity.this.finish();
                if (SplashActivity.interstitialAd.isLoaded()) {
                    SplashActivity.interstitialAd.show();
                }
            }
        }, 6000);
    }

    /**
     * Leaving the splash early, such as with back, drops the pending switch to FirstActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
