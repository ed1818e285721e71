/*
 * Entry screen with three buttons and a back handler. Start asks Dexter for phone state, call log,
 * contacts and answer-call permissions in one request, and opens HomeActivity only when every one
 * is granted. A denial leaves the user on this screen with no message. More apps and privacy open
 * their screens on top of this one, while back replaces this screen with the exit screen.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity.HomeActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * First screen after the splash. Start opens the home screen once the call screen's permissions
 * are granted; the other buttons open the more-apps list and the privacy policy; back opens the
 * exit screen.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_first);
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
        findViewById(R.id.btnPrivacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                // The outcome arrives later through the listener, not from check(), so nothing
                // after this call in the case can depend on it.
                Dexter.withActivity(this)
                        .withPermissions(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_CALL_LOG,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.ANSWER_PHONE_CALLS)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // A partial grant, such as three of four, is treated like a
                                // denial; the next Start tap checks all four again.
                                if (report.areAllPermissionsGranted()) {
                                    startActivity(new Intent(FirstActivity.this, HomeActivity.class));
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing without showing any explanation lets the system
                                // request go ahead for permissions the user refused before.
                                token.continuePermissionRequest();
                            }
                        }).check();
                break;
            case R.id.btnMoreApps:
                startActivity(new Intent(FirstActivity.this, MoreActivity.class));
                break;
            case R.id.btnPrivacy:
                startActivity(new Intent(FirstActivity.this, WebActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish removes this screen, and the exit screen's cancel starts FirstActivity anew, as
        // CatalogTest checks.
        startActivity(new Intent(FirstActivity.this, BackActivity.class));
        finish();
    }
}
