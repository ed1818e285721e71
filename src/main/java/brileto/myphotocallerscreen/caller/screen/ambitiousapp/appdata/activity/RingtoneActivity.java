/*
 * Shows one ringtone list at a time in ringtoneContainer, starting with the system ringtones and
 * switching to audio on storage when a button is tapped. Each change to the search text looks up
 * the RecyclerView by id at that moment and filters its adapter. The filter therefore reaches
 * whichever fragment's list is on screen, and the activity keeps no reference of its own to a list
 * or adapter.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.ringtones.RingtoneAdapter;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;

import ringtone.fragment.SdCardRingtoneFragment;
import ringtone.fragment.SystemRingtoneFragment;

/**
 * System ringtones or audio files on storage, one list at a time, with a search field that
 * filters the list shown.
 */
public class RingtoneActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ringtone);
        findViewById(R.id.btnSystem).setOnClickListener(this);
        findViewById(R.id.btnSdCard).setOnClickListener(this);
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Looked up on every keystroke rather than once, because the list belongs to the
                // current fragment and is replaced each time the fragment is swapped.
                RecyclerView list = findViewById(R.id.recycler_view);
                // The list has no adapter while it loads or when it found nothing.
                if (list != null && list.getAdapter() != null) {
                    ((RingtoneAdapter) list.getAdapter()).getFilter().filter(text.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        // Only a fresh start adds the system list. After recreation the fragment manager restores
        // the fragment that was shown, so the user's choice of list is kept.
        if (bundle == null) {
            show(new SystemRingtoneFragment());
        }
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than btnSystem opens the storage list; only the two buttons have
        // this listener, so that means btnSdCard.
        show(view.getId() == R.id.btnSystem ? new SystemRingtoneFragment() : new SdCardRingtoneFragment());
    }

    private void show(Fragment fragment) {
        // replace removes the fragment already in the container, so one list is shown at a time.
        // No back stack entry is added, so back leaves the activity rather than returning to the
        // earlier list.
        getFragmentManager().beginTransaction().replace(R.id.ringtoneContainer, fragment).commit();
    }
}
