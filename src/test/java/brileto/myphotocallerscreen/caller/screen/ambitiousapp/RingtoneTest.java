/*
 * Robolectric tests for RingtoneActivity. setUp registers a FakeProvider as the MediaStore
 * provider and seeds it with three internal ringtone rows. Each test opens the activity through
 * openList, which waits until rows are drawn. Row titles are then read from the recycler view's
 * children through names(). The tests cover list order, tap-to-preview with highlighting, the
 * set-ringtone dialog under both write-settings modes, the storage listing and search filtering.
 */
package brileto.myphotocallerscreen.caller.screen.ambitiousapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.activity.RingtoneActivity;
import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.utility.AppUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
    /**
     * Every seeded row is stored under this URI. The provider drops query strings before lookup,
     * so queries with parameters still get these rows.
     */
    private static final Uri INTERNAL = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
    private Application app;
    private TestSupport.FakeProvider media;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is granted before any activity starts, so any permission check the activity makes
        // for reading media passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering under MediaStore.AUTHORITY routes content resolver queries and inserts for
        // media URIs to this provider. That includes the insert checked at the end of the ringtone
        // test.
        media = Robolectric.setupContentProvider(TestSupport.FakeProvider.class, MediaStore.AUTHORITY);
        // The order of these columns must match the order of values given to put. Every row's uri
        // column holds the base internal URI, not the URI of the item.
        media.columns = new String[]{"_id", "title", "uri", "title_key"};
        media.put(INTERNAL, 1, "Zen", INTERNAL.toString(), "zen");
        media.put(INTERNAL, 2, "Alpha", INTERNAL.toString(), "alpha");
        media.put(INTERNAL, 3, "beta", INTERNAL.toString(), "beta");
    }

    private RingtoneActivity openList() throws InterruptedException {
        RingtoneActivity screen = Robolectric.setupActivity(RingtoneActivity.class);
        // The rows appear only after work on another thread hands its result back to the main
        // looper, which waitFor keeps draining.
        TestSupport.waitFor(() -> names(screen).size() > 0);
        return screen;
    }

    private static ViewGroup list(RingtoneActivity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    private static List<String> names(RingtoneActivity screen) {
        List<String> names = new ArrayList<>();
        ViewGroup list = list(screen);
        // If the list view is not there yet, names() returns an empty list, so waitFor keeps
        // polling instead of failing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvname)).getText().toString());
        }
        return names;
    }

    @Test
    public void systemRingtonesAreSortedAndATapPreviewsAndHighlights() throws Exception {
        RingtoneActivity screen = openList();
        // Titles were seeded in the order Zen, Alpha, beta. The expected order puts upper-case
        // titles before "beta" ('A' < 'Z' < 'b'), not the lower-case title_key order.
        assertEquals(List.of("Alpha", "Zen", "beta"), names(screen));

        // Zen has _id 1, so its item URI is INTERNAL + "/1". The 1000 ms media info lets
        // ShadowMediaPlayer accept that source.
        Uri zen = Uri.parse(INTERNAL + "/1");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, zen), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Child 1 is Zen in the sorted list.
        list(screen).getChildAt(1).findViewById(R.id.lytroot).performClick();
        assertTrue(AppUtils.player.isPlaying());
        assertEquals(DataSource.toDataSource(app, zen), shadowOf(AppUtils.player).getDataSource());
        TextView tapped = list(screen).getChildAt(1).findViewById(R.id.tvname);
        assertEquals(app.getColor(R.color.colorPrimary), tapped.getCurrentTextColor());
        TextView other = list(screen).getChildAt(0).findViewById(R.id.tvname);
        assertEquals(app.getColor(R.color.black), other.getCurrentTextColor());
    }

    @Test
    public void yesSetsThePhoneRingtoneOnceWritingSettingsIsAllowed() throws Exception {
        RingtoneActivity screen = openList();
        // Child 0 is Alpha. Its option icon opens a dialog, and No must close it without inserting
        // anything.
        list(screen).getChildAt(0).findViewById(R.id.imgOption).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(media.inserted.isEmpty());

        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // With the write-settings app op denied for this app's uid, Yes must open the system's
        // manage-write-settings screen for this package and insert nothing.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        list(screen).getChildAt(0).findViewById(R.id.imgOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertTrue(media.inserted.isEmpty());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        list(screen).getChildAt(0).findViewById(R.id.imgOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals("Set Ringtone Successfully", ShadowToast.getTextOfLatestToast());
        // The provider answers the first insert with id 1 (inserted.size()). So the ringtone ends
        // in /1 even though Alpha's _id is 2.
        assertEquals("Alpha", media.inserted.get(0).getAsString("title"));
        assertEquals(INTERNAL + "/1", Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void storageListShowsAudioFilesSorted() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Only audio extensions are expected. notes.txt and the file under the dot-folder are left
        // out, and music/d.wav is listed by its file name, giving A.m4a, b.mp3, d.wav.
        for (String name : new String[]{"b.mp3", "A.m4a", "notes.txt", ".hidden/c.mp3", "music/d.wav"}) {
            File file = new File(storage, name);
            // The parent folders are created for the two nested entries.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        RingtoneActivity screen = openList();
        screen.findViewById(R.id.btnSdCard).performClick();
        TestSupport.waitFor(() -> names(screen).contains("b.mp3"));
        assertEquals(List.of("A.m4a", "b.mp3", "d.wav"), names(screen));
    }

    @Test
    public void searchNarrowsTheListAndAnEmptySearchRestoresIt() throws Exception {
        RingtoneActivity screen = openList();
        // The filter's worker thread runs performFiltering; the shown list changes only when the
        // result is published on the main thread.
        RecyclerView.Adapter adapter = ((RecyclerView) list(screen)).getAdapter();
        // Calling performFiltering directly on the test thread shows that computing a result
        // leaves the adapter's count at 3.
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        perform.setAccessible(true);
        perform.invoke(((Filterable) adapter).getFilter(), "zzz");
        assertEquals(3, adapter.getItemCount());

        EditText search = screen.findViewById(R.id.etSearch);
        // "A" keeps Alpha and beta, both of which contain an 'a' in either case, and drops Zen.
        search.setText("A");
        TestSupport.waitFor(() -> names(screen).size() == 2);
        assertEquals(List.of("Alpha", "beta"), names(screen));
        search.setText("");
        TestSupport.waitFor(() -> names(screen).size() == 3);
    }
}
