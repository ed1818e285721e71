/*
 * Lays out the four theme drawables in a vertical grid two columns wide and hands them, in order,
 * to ThemeAdapter.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.ringtones.ThemeAdapter;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;

/**
 * The four call screen themes in a two-column grid; position i is activity_theme_(i + 1).
 */
public class ThemesActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_themes);
        RecyclerView themesList = findViewById(R.id.rvThemes);
        themesList.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        // The array order sets each drawable's position. HomeTest taps position 2 and expects
        // keyTheme 2, so a position and its saved theme number must stay aligned when this array
        // is edited.
        themesList.setAdapter(new ThemeAdapter(this, new Integer[]{R.drawable.theme_1, R.drawable.theme_2, R.drawable.theme_3, R.drawable.theme_4}));
    }
}
