/*
 * Main settings screen of the photo caller app. It toggles whether the phone-state receiver
 * component is enabled, opens the theme, preview and ringtone screens, and edits ring and music
 * volume in a dialog. Picking a photo runs a chain: storage permissions on Android 6.0 and up,
 * then a gallery pick with request code 100, then loading the bitmap into a shared static, then a
 * crop screen with request code 200 whose success shows a toast. The switch state and volumes are
 * saved through AppPreferences. Several actions also show the interstitial ad held statically by
 * SplashActivity once it has loaded.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.receiver.MyPhoneStateBroadcastReceiver;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.utility.AppUtils;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.SplashActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import settings.prefs.AppPreferences;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    LinearLayout themesButton,setPhotoButton,previewButton,volumeButton,ringtoneButton;
    Switch callServiceSwitch;
    TextView callStatusText;
    AppPreferences prefs;
    /**
     * Uri of the most recent gallery pick, set in onActivityResult and kept static so other
     * screens can read it.
     */
    public static Uri selectedImageUri;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        prefs = new AppPreferences(HomeActivity.this);

        backButton = findViewById(R.id.ivback);
        callServiceSwitch = findViewById(R.id.swCallService);
        callStatusText = findViewById(R.id.tvcallstatus);
        themesButton = findViewById(R.id.btnThemes);
        setPhotoButton = findViewById(R.id.btnSetPhoto);
        previewButton = findViewById(R.id.btnPreview);
        volumeButton = findViewById(R.id.btnVolume);
        ringtoneButton = findViewById(R.id.btnRingtone);

        backButton.setOnClickListener(this);
        themesButton.setOnClickListener(this);
        setPhotoButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        ringtoneButton.setOnClickListener(this);

        // The switch starts checked when nothing has been saved, because the default is true. It
        // is set before the listener is attached, so this initial state neither re-enables the
        // receiver nor shows a toast.
        boolean state = prefs.preferences.getBoolean("PhoneService", true);
        if (state) {
            callServiceSwitch.setChecked(true);
        } else {
            callServiceSwitch.setChecked(false);
        }

        // Turning the switch on or off enables or disables the receiver component in the package
        // manager, so the system only delivers phone-state broadcasts to it while on.
        // DONT_KILL_APP keeps this process running during the change, and the choice is saved to
        // preferences.
        callServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
                if (enabled) {
                    PackageManager pm = getPackageManager();
                    ComponentName componentName = new ComponentName(HomeActivity.this, MyPhoneStateBroadcastReceiver.class);
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    callStatusText.setText("ON");
                    prefs.setPhoneServiceEnabled(true);
                    Toast.makeText(getApplicationContext(), "Photo Caller Screen ON", Toast.LENGTH_LONG).show();
                } else {
                    PackageManager pm = getPackageManager();
                    ComponentName componentName = new ComponentName(HomeActivity.this, MyPhoneStateBroadcastReceiver.class);
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    callStatusText.setText("OFF");
                    prefs.setPhoneServiceEnabled(false);
                    Toast.makeText(getApplicationContext(), "Photo Caller Screen OFF", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Records which button was pressed last: 2 for themes, 3 for set photo, 4 for preview, 6 for
     * ringtone. The permission callback checks it is still 3 before opening the picker.
     */
    int pendingRequest;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivback:
                onBackPressed();
                break;
            case R.id.btnThemes:
                pendingRequest = 2;
                Intent intent = new Intent(HomeActivity.this, ThemesActivity.class);
                startActivity(intent);

                    // The ad is shown right after the next screen starts, and only if it has
                    // finished loading.
                    if (SplashActivity.interstitialAd.isLoaded()) {
                        SplashActivity.interstitialAd.show();
                    }

                break;
            case R.id.btnSetPhoto:
                pendingRequest = 3;


                // On 6.0 and up, storage permissions are requested at runtime through Dexter. If
                // any is denied, the picker simply does not open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    Dexter.withActivity(this)
                            .withPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        if (pendingRequest == 3) {
                                            openPhotoPicker();
                                        }
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continuing the token lets the system permission dialog
                                    // appear again without a custom rationale.
                                    token.continuePermissionRequest();
                                }
                            }).check();

                } else {
                    // runtime permissions are not requested below Android 6.0
                    if (pendingRequest == 3) {
                        openPhotoPicker();
                    }
                }
                break;
            case R.id.btnPreview:
                pendingRequest = 4;
                Intent intent2 = new Intent(HomeActivity.this, PreviewActivity.class);
                startActivity(intent2);
                if (SplashActivity.interstitialAd.isLoaded()) {
                    SplashActivity.interstitialAd.show();
                }
                break;
            case R.id.btnVolume:
                // In the volume dialog, each seek bar's range is the stream's maximum from
                // AudioManager. Its starting position is the saved value, not the current system
                // volume.
                final Dialog dialog = new Dialog(HomeActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_volume);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                final SeekBar ringSeek = dialog.findViewById(R.id.ring_seek);
                final SeekBar musicSeek = dialog.findViewById(R.id.music_seek);
                final android.media.AudioManager audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int maxRingVol = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_RING);
                int curRingVol = prefs.getRingVolume();
                ringSeek.setMax(maxRingVol);
                ringSeek.setProgress(curRingVol);
                int maxMusicVol = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
                // Music volume defaults to 10 when none is saved. If the stream maximum is lower,
                // the SeekBar clamps progress to that maximum.
                int curMusicVol = prefs.preferences.getInt("keyMusicVal", 10);
                musicSeek.setMax(maxMusicVol);
                musicSeek.setProgress(curMusicVol);
                ringSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        // Each drag step sets the ring stream volume at once, with flags 0 so no
                        // system volume UI appears, and commits the value synchronously.
                        audioManager.setStreamVolume(android.media.AudioManager.STREAM_RING, progress, 0);
                        prefs.editor.putInt("keyRingVal", progress);
                        prefs.editor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                musicSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, progress, 0);
                        prefs.editor.putInt("keyMusicVal", progress);
                        prefs.editor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                dialog.show();
                break;
            case R.id.btnRingtone:
                // Unlike the themes and preview buttons, this one shows no ad.
                pendingRequest = 6;
                Intent intent1 = new Intent(HomeActivity.this, RingtoneActivity.class);
                startActivity(intent1);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    void openPhotoPicker() {
        // Request code 100 routes the result to the bitmap-loading branch of onActivityResult.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 100);
        if (SplashActivity.interstitialAd.isLoaded()) {
            SplashActivity.interstitialAd.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    try {
                        // The picked bitmap is stored in AppUtils.selectedBitmap for the crop
                        // screen to use. Any load failure is printed, and the crop screen is then
                        // not opened.
                        selectedImageUri = data.getData();
                        AppUtils.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                        Intent intent = new Intent(HomeActivity.this, SampleCropActivity.class);
                        // Request code 200 brings the crop result back here, where it shows the
                        // success toast.
                        startActivityForResult(intent, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 200:
                    try {
                        Toast.makeText(HomeActivity.this, "Photo Set Successfully.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }


}
