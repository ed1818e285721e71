/*
 * Lists the device's built-in ringtones alphabetically in a RecyclerView. On API 23 and above,
 * onCreateView requests read-storage permission through Dexter and starts LoadRingtonesTask only
 * once it is granted; earlier versions start it directly. The task clears the shared list and
 * queries RingtoneManager on a worker thread. On the UI thread it then shows the empty text, or
 * sorts the items and gives them to a new RingtoneAdapter.
 */
package ringtone.fragment;

import android.app.Fragment;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ringtone.model.RingtoneItem;
import app.ringtones.RingtoneAdapter;

public final class SystemRingtoneFragment extends Fragment {
    private RecyclerView recyclerView;

    TextView emptyText;

    /**
     * Written by doInBackground and read by onPostExecute. The adapter receives this same object,
     * so a later clear also empties the adapter's data.
     */
    List<RingtoneItem> ringtones = new ArrayList<>();
    private RingtoneAdapter adapter;

    ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_ringtone, container, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        emptyText = (TextView) rootView.findViewById(R.id.tvempty);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager();
        this.recyclerView.setLayoutManager(recyclerLayoutManager);

        this.recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Below API 23 the install-time grant applies, so loading begins immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String appPermissionTag = "1";
            MultiplePermissionsListener permissionlistener = new MultiplePermissionsListener() {
                public final void onPermissionsChecked(MultiplePermissionsReport report) {

                    // If any permission is refused no task runs and the list stays unfilled.
                    if (report.areAllPermissionsGranted()) {
                        if (!appPermissionTag.equals("1")) {
                            return;
                        }
                        new LoadRingtonesTask().execute();
                    }
                }

                // Continuing without an explanation lets the system dialog show again.
                public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            };
            Dexter.withActivity(getActivity())
                    .withPermissions("android.permission.READ_EXTERNAL_STORAGE")
                    .withListener(permissionlistener).check();
        } else {
            new LoadRingtonesTask().execute();
        }

        return rootView;
    }

    /**
     * A task instance runs only once, hence a new one per start. Only doInBackground runs off the
     * UI thread.
     */
    final class LoadRingtonesTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Clearing first stops a second run from duplicating entries.
            ringtones.clear();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected final Object doInBackground(Object[] params) {

            RingtoneManager ringtoneMgr = new RingtoneManager(SystemRingtoneFragment.this.getActivity());
            // Restricts the query to ringtones, leaving out notification and alarm sounds.
            ringtoneMgr.setType(RingtoneManager.TYPE_RINGTONE);
            Cursor cursor = ringtoneMgr.getCursor();
            while (cursor.moveToNext()) {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                // The URI column holds the collection URI without the row id, so the id is
                // appended. A base U and id 42 give U/42, a URI for that single sound.
                String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX);

                ringtones.add(new RingtoneItem(title, uri));
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute(o);

            progressBar.setVisibility(View.GONE);
            // With no results only the empty text appears and no adapter is set.
            if (ringtones.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);

                // Titles are compared with case-sensitive String.compareTo, so "Zen" sorts before
                // "alarm".
                Collections.sort(ringtones, new RingtoneNameComparator());

                // Passes 1 as the third argument, where the storage-scan screen passes 2.
                adapter = new RingtoneAdapter(SystemRingtoneFragment.this.getActivity(), ringtones, 1);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Compares by name only. Collections.sort is stable, so equal titles keep cursor order.
     */
    public final class RingtoneNameComparator implements Comparator {
        public final int compare(Object obj, Object obj2) {
            return ((RingtoneItem) obj).name.compareTo(((RingtoneItem) obj2).name);
        }
    }
}
