package brileto.myphotocallerscreen.caller.screen.ambitiousapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Helpers shared by the tests. waitFor polls a condition while draining the main looper, so
 * results handed back from worker threads get delivered. FakeProvider serves fixed rows per URI
 * and records inserts; tests register it through Robolectric.setupContentProvider and fill it
 * before starting an activity.
 */
final class TestSupport {

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of 20 ms, about 10 s. The sleep gives worker threads
        // time, and idle runs what they posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked again after the loop, so one reached in the last round still
        // passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** A content provider that answers queries with the rows set for a uri and records inserts. */
    public static final class FakeProvider extends ContentProvider {
        /**
         * This must be set before any query. MatrixCursor.addRow throws IllegalArgumentException
         * when a row's length differs from the column count.
         */
        String[] columns = new String[0];
        final Map<Uri, List<Object[]>> rows = new HashMap<>();
        final List<ContentValues> inserted = new ArrayList<>();

        /**
         * Rows are kept in insertion order. query ignores projection, selection and sortOrder, so
         * callers see them unsorted and unfiltered.
         */
        void put(Uri uri, Object... row) {
            rows.computeIfAbsent(uri, key -> new ArrayList<>()).add(row);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The query string is cleared before lookup, so INTERNAL?x=y gives the same rows as
            // INTERNAL. An unknown URI gives an empty cursor.
            for (Object[] row : rows.getOrDefault(uri.buildUpon().clearQuery().build(), new ArrayList<>())) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same type.
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The returned id is the count of inserts so far: the first insert gives /1, the
            // second /2, whatever the URI or values.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is deleted or updated, and 0 rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
