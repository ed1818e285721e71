/*
 * Robolectric tests of the home screen and the screens it opens, using native graphics so bitmaps
 * are really encoded, decoded and drawn. Each test builds HomeActivity, drives one control and
 * checks both the UI and the lasting effect: the receiver's enabled state, the MyPreference
 * entries, the saved photo file or the audio stream volumes. The photo test follows the whole path
 * from the pick result, through SampleCropActivity's crop and save, to the preview drawn by
 * PreviewActivity.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity.HomeActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity.IncomingCallActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity.PreviewActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity.SampleCropActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity.ThemesActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.receiver.MyPhoneStateBroadcastReceiver;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.utility.AppUtils;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.splashexit.activity.SplashActivity;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The splash screen makes the shared interstitial before Home is reached.
        SplashActivity.interstitialAd = new InterstitialAd(app);
    }

    @Test
    public void callerScreenSwitchTogglesTheReceiverAndIsRestored() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Switch callService = home.findViewById(R.id.swCallService);
        // With nothing saved, the switch starts on.
        assertTrue(callService.isChecked());
        ComponentName receiver = new ComponentName(app, MyPhoneStateBroadcastReceiver.class);

        callService.setChecked(false);
        // Off disables the receiver component, so RINGING broadcasts no longer open the call
        // screen.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        assertEquals("OFF", ((TextView) home.findViewById(R.id.tvcallstatus)).getText().toString());
        assertEquals("Photo Caller Screen OFF", ShadowToast.getTextOfLatestToast());
        // A fresh HomeActivity reads the saved state back, so the choice outlasts the screen.
        assertFalse(((Switch) Robolectric.setupActivity(HomeActivity.class).findViewById(R.id.swCallService)).isChecked());

        callService.setChecked(true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        assertEquals("ON", ((TextView) home.findViewById(R.id.tvcallstatus)).getText().toString());
        assertTrue(((Switch) Robolectric.setupActivity(HomeActivity.class).findViewById(R.id.swCallService)).isChecked());
    }

    @Test
    public void tappingAThemeSavesItAndMovesTheCheckMark() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btnThemes).performClick();
        Intent themes = shadowOf(home).getNextStartedActivity();
        assertEquals(ThemesActivity.class.getName(), themes.getComponent().getClassName());
        ThemesActivity screen = Robolectric.buildActivity(ThemesActivity.class, themes).setup().get();
        ViewGroup grid = screen.findViewById(R.id.rvThemes);
        // The four themes make two children of the grid, each a row holding two items.
        assertEquals(2, grid.getChildCount());
        // Theme 0 carries the check mark when no theme has been saved.
        assertEquals(View.VISIBLE, item(grid, 0).findViewById(R.id.layChecked).getVisibility());

        // Tapping the third theme moves the check mark and saves its position as keyTheme.
        item(grid, 2).findViewById(R.id.lytTheme).performClick();
        assertEquals(View.GONE, item(grid, 0).findViewById(R.id.layChecked).getVisibility());
        assertEquals(View.VISIBLE, item(grid, 2).findViewById(R.id.layChecked).getVisibility());
        assertEquals(2, app.getSharedPreferences("MyPreference", Context.MODE_PRIVATE).getInt("keyTheme", 0));
    }

    /** The grid holds rows of two items. */
    private static View item(ViewGroup grid, int position) {
        // Position 2 is row 1, column 0; position 3 is row 1, column 1.
        return ((ViewGroup) grid.getChildAt(position / 2)).getChildAt(position % 2);
    }

    @Test
    public void pickedPhotoIsCroppedSavedAndPreviewed() throws Exception {
        // Storage permission is granted up front so the tap goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btnSetPhoto).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A media store URI is what a gallery pick returns. Receiving it makes Home fill
        // AppUtils.selectedBitmap and start the crop screen.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertNotNull(AppUtils.selectedBitmap);
        // Robolectric's media store hands back a stub image; a real picture is cropped instead.
        AppUtils.selectedBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        AppUtils.selectedBitmap.eraseColor(Color.RED);
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SampleCropActivity.class.getName(), crop.getComponent().getClassName());

        SampleCropActivity cropScreen = Robolectric.buildActivity(SampleCropActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        String saved = app.getSharedPreferences("MyPreference", Context.MODE_PRIVATE).getString("keyThemePhoto", "0");
        Bitmap photo = BitmapFactory.decodeFile(saved);
        // 400x300 crops to 168 wide and 298 high: 300 * 9 / 16 = 168, then 168 * 16 / 9 = 298
        // after rounding down.
        assertEquals(168, photo.getWidth());
        assertEquals(298, photo.getHeight());

        // Passing the crop result back to Home shows the success toast.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("Photo Set Successfully.", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.btnPreview).performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        IncomingCallActivity screen = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        Bitmap background = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgBgPhoto)).getDrawable()).getBitmap();
        // The background is checked at its centre pixel. JPEG encoding can shift colour slightly,
        // so the red channel only has to exceed 240.
        assertEquals(720, background.getWidth());
        assertTrue(Color.red(background.getPixel(360, 640)) > 240);
        // No caller number reaches the preview, so it shows Unknown.
        assertEquals("Unknown", ((TextView) screen.findViewById(R.id.tvContactName)).getText().toString());
    }

    @Test
    public void volumeBarsSetAndKeepBothStreams() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btnVolume).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.ring_seek)).setProgress(3);
        ((SeekBar) dialog.findViewById(R.id.music_seek)).setProgress(5);
        // Each bar sets its stream's volume directly as it moves: ring to 3, music to 5.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Reopening the dialog starts the bars at the current stream volumes, not at fixed
        // defaults.
        home.findViewById(R.id.btnVolume).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(3, ((SeekBar) dialog.findViewById(R.id.ring_seek)).getProgress());
        assertEquals(5, ((SeekBar) dialog.findViewById(R.id.music_seek)).getProgress());
    }
}
