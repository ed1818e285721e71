/*
 * Finds audio files on external storage and lists them alphabetically in a RecyclerView.
 * onCreateView sets up the views. On API 23 and above it asks for read-storage permission through
 * Dexter and starts ScanSdCardTask only when that is granted; older versions start the task
 * directly. The task clears the shared ringtones list and shows the progress bar on the UI thread,
 * then walks the storage tree with scanDirectory on a worker thread. Back on the UI thread it
 * shows the empty text or sorts the list and hands it to a new RingtoneAdapter.
 */
package ringtone.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ringtone.model.RingtoneItem;
import app.ringtones.RingtoneAdapter;

public final class SdCardRingtoneFragment extends Fragment {
    ProgressBar progressBar;
    /**
     * Filled by scanDirectory on the worker thread and read in onPostExecute. The same list object
     * is given to the adapter, so a later clear also empties the adapter's data.
     */
    private List<RingtoneItem> ringtones = new ArrayList<>();

    TextView emptyText;
    private RingtoneAdapter adapter;

    private RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Depth-first walk of the tree. Subdirectories whose names start with "." are skipped. Every
     * other file is added as a name and absolute-path item when its name ends in one of five audio
     * extensions. Matching is case-sensitive, so "song.MP3" is not found. Items arrive in listing
     * order and are sorted later.
     */
    public final void scanDirectory(File folder) {
        if (folder.length() != 0) {
            File[] filelist = folder.listFiles();
            // listFiles() returns null for folders that cannot be read
            if (filelist == null) {
                return;
            }
            for (File file : filelist) {
                if (file.isDirectory()) {
                    if (!file.getName().startsWith("."))
                        scanDirectory(file);
                } else if ((file.isFile() || file.canRead() || file.getTotalSpace() > 0)
                        && (file.getName().endsWith(".mp3")
                        || file.getName().endsWith(".m4a")
                        || file.getName().endsWith(".3gp")
                        || file.getName().endsWith(".wav") || file.getName().endsWith(".aac")))
                    ringtones.add(new RingtoneItem(file.getName(), file.getAbsolutePath()));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ringtone, container, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        emptyText = (TextView) rootView.findViewById(R.id.tvempty);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager();
        this.recyclerView.setLayoutManager(recyclerLayoutManager);

        this.recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runtime permissions exist from API 23. Below it the install-time grant applies, so
        // scanning starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String appPermissionTag = "1";
            MultiplePermissionsListener permissionlistener = new MultiplePermissionsListener() {
                public final void onPermissionsChecked(MultiplePermissionsReport report) {

                    // If any permission is refused no task runs, so the list is never filled and
                    // neither the progress bar nor the empty text is changed.
                    if (report.areAllPermissionsGranted()) {
                        if (!appPermissionTag.equals("1")) {
                            return;
                        }
                        new ScanSdCardTask().execute();
                    }
                }

                // Continuing without an explanation lets the system permission dialog appear
                // again.
                public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            };
            Dexter.withActivity(getActivity())
                    .withPermissions("android.permission.READ_EXTERNAL_STORAGE")
                    .withListener(permissionlistener).check();
        } else {
            new ScanSdCardTask().execute();
        }

        return rootView;
    }

    /**
     * An AsyncTask instance can execute only once, so every start creates a new one. onPreExecute
     * and onPostExecute run on the UI thread, doInBackground on a worker.
     */
    final class ScanSdCardTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Clearing first keeps a repeated scan from duplicating entries.
            ringtones.clear();
            SdCardRingtoneFragment.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected final Object doInBackground(Object[] params) {

            // Appending "" turns the storage directory into its path string to build a File for
            // the same location.
            File SD = new File(Environment.getExternalStorageDirectory() + "");
            scanDirectory(SD);

            return null;
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute(o);
            SdCardRingtoneFragment.this.progressBar.setVisibility(View.GONE);
            // When nothing matched, only the empty text is shown and no adapter is set.
            if (ringtones.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);

                // Names are compared with String.compareTo, which is case-sensitive: "Zen.mp3"
                // sorts before "alarm.mp3".
                Collections.sort(ringtones, new NameComparator());

                // Passes 2 as the third argument, where the system-ringtone screen passes 1.
                adapter = new RingtoneAdapter(getActivity(), ringtones, 2);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Orders by name alone. Collections.sort is stable, so equal names keep their scan order.
     */
    public final class NameComparator implements Comparator {
        public final int compare(Object obj, Object obj2) {
            return ((RingtoneItem) obj).name.compareTo(((RingtoneItem) obj2).name);
        }
    }
}
