/*
 * Shows the privacy page whose address comes from AppConfig.privacyLink, which MoreActivity may
 * set from its cached server data, in a WebView with JavaScript turned on.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import common.AppConfig;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;

public class WebActivity extends AppCompatActivity {
    private WebView privacyWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        this.privacyWebView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = this.privacyWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Scripts on the page run and may open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.privacyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are reported only as a short toast with the WebView's error
                // description.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself. Other schemes
                // go to whichever app handles ACTION_VIEW; when none does, the page stays as it is.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    WebActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // The address is read once, in onCreate, so a later change to AppConfig takes effect only
        // the next time this screen opens.
        this.privacyWebView.loadUrl(AppConfig.privacyLink);
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen instead of stepping back through pages visited in the
        // WebView.
        finish();
    }
}
