/*
 * Shows AppUtils.selectedBitmap, which the caller must set before starting this screen. On Done it
 * cuts the largest centred 9:16 region, writes it as a JPEG in the app's files directory and
 * stores that path under keyThemePhoto. The caller learns of success only through RESULT_OK; if
 * the write fails, the screen stays open and sets no result.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.utility.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import settings.prefs.AppPreferences;

/**
 * Shows the picked image; Done crops it about its centre to the call screen's 9:16 portrait shape,
 * saves it as the theme photo and returns RESULT_OK.
 */
public class SampleCropActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop);
        ((ImageView) findViewById(R.id.imgCrop)).setImageBitmap(AppUtils.selectedBitmap);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap source = AppUtils.selectedBitmap;
                // The widest 9:16 area that fits, taken from the middle.
                int width = Math.min(source.getWidth(), source.getHeight() * 9 / 16);
                int height = width * 16 / 9;
                Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
                // The same file name is reused, so each Done overwrites the previous theme photo.
                File file = new File(getFilesDir(), "theme_photo.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning here skips the preference write and the result, so the previously
                    // stored photo path stays in place.
                    return;
                }
                AppPreferences prefs = new AppPreferences(SampleCropActivity.this);
                prefs.editor.putString("keyThemePhoto", file.getAbsolutePath());
                // commit writes before it returns, so the path is stored by the time the caller
                // receives RESULT_OK.
                prefs.editor.commit();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
