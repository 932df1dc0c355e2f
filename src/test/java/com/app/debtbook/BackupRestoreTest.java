/*
 * Drives the Backup and Restore screens under Robolectric against the real database file. Backup
 * should copy the database into files/backupdb under a timestamped name and list each copy in a
 * grid. From that grid a copy can be e-mailed, shared, or deleted after confirmation. Restore
 * sends an ACTION_GET_CONTENT picker, takes the returned content URI, and overwrites the database
 * only when the picked name passes its check and the file can be read. Otherwise it appends
 * not_a_valid_backup to its status log.
 */
package com.app.debtbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.list.DebtDbHelper;

/** Backup copies the database and lists the copies; Restore puts a copy back. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /**
     * The share intents and the picker results in these tests carry content URIs that
     * getUriForFile builds with this authority.
     */
    private static final String AUTHORITY = "com.app.debtbook.fileprovider";
    private final Context context = RuntimeEnvironment.getApplication();

    /** FileProvider keeps each authority's roots in a static map, which holds an earlier test's data dir. */
    @Before
    public void forgetFileProviderRoots() {
        // This runs before each test, so the first getUriForFile call in a test rebuilds its roots
        // from the current application.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void backupCopiesDatabaseListsSharesAndDeletesWithConfirm() throws Exception {
        // Seeding a client makes sure the database file exists before the backup copies it.
        DebtOfClientNewTest.seedClient("Ann");
        Backup backup = DebtOfClientNewTest.openFromStart(R.id.backupFile, Backup.class);
        File copy = makeBackup(backup);
        // The expected name is DB_, a four-digit year, five two-digit fields joined by underscores
        // and colons, and then .db.
        assertTrue(copy.getName().matches("DB_\\d{4}_\\d\\d_\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.db"));
        // The copy must match the live database byte for byte.
        assertArrayEquals(Files.readAllBytes(context.getDatabasePath(DebtDbHelper.DATABASE_NAME).toPath()),
                Files.readAllBytes(copy.toPath()));

        GridView grid = backup.findViewById(R.id.backupGrid);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(1, adapter.getCount());
        // A fresh row is built with no convertView, and its buttons act on the one backup file.
        View row = adapter.getView(0, null, grid);

        row.findViewById(R.id.email).performClick();
        // Both e-mail and share should start a chooser whose inner intent streams this file's
        // content URI.
        assertStreams(backup, copy);
        row.findViewById(R.id.share).performClick();
        assertStreams(backup, copy);

        row.findViewById(R.id.deleteButton).performClick();
        // The negative button cancels, so the file and the grid row both stay.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work that the dialog click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(copy.exists());
        assertEquals(1, adapter.getCount());

        row.findViewById(R.id.deleteButton).performClick();
        // Only the positive button deletes the file and drops its row from the adapter.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(copy.exists());
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void restorePutsBackupInPlaceOfDatabase() throws Exception {
        DebtOfClientNewTest.seedClient("Ann");
        File copy = makeBackup(DebtOfClientNewTest.openFromStart(R.id.backupFile, Backup.class));
        // Deleting the database and seeding Bob gives a database that differs from the backup, so
        // the restore shows up as a change in the names.
        context.deleteDatabase(DebtDbHelper.DATABASE_NAME);
        DebtOfClientNewTest.seedClient("Bob");
        assertEquals(List.of("Bob"), clientNames());

        Restore restore = DebtOfClientNewTest.openFromStart(R.id.restoreFile, Restore.class);
        // After the pick, the database should again hold only Ann, the client it held when the
        // backup was taken.
        pick(restore, copy);
        String log = ((TextView) restore.findViewById(R.id.status_raw)).getText().toString();
        assertTrue(log.endsWith(context.getString(R.string.operation_complete)));
        assertEquals(List.of("Ann"), clientNames());
    }

    @Test
    public void restoreTakesOnlyNamesLikeDbUnderscoreDotDb() throws Exception {
        DebtOfClientNewTest.seedClient("Ann");
        Restore restore = DebtOfClientNewTest.openFromStart(R.id.restoreFile, Restore.class);
        TextView status = restore.findViewById(R.id.status_raw);
        File database = context.getDatabasePath(DebtDbHelper.DATABASE_NAME);
        // A LinkedHashMap keeps the cases in this order, so every rejected name is tried while the
        // database still holds the seeded data. The cases that pass start with DB_ and have a
        // single extension ending in db. No prefix, a dot in place of the underscore, a second
        // dot, or no extension each fail.
        Map<String, Boolean> names = new LinkedHashMap<>();
        names.put("x.db", false);
        names.put("DB.x.db", false);
        names.put("DB_x.tar.db", false);
        names.put("DB_x", false);
        names.put("DB_x.db", true);
        names.put("DB_x.sqlitedb", true);
        for (Map.Entry<String, Boolean> name : names.entrySet()) {
            File picked = new File(context.getFilesDir(), "backupdb/" + name.getKey());
            picked.getParentFile().mkdirs();
            // Each file holds only the text of its own name, so an accepted pick must copy exactly
            // those bytes over the database.
            Files.write(picked.toPath(), name.getKey().getBytes(StandardCharsets.UTF_8));
            // The database is read again on each pass, because an accepted name earlier in the
            // loop has already replaced it.
            byte[] before = Files.readAllBytes(database.toPath());

            pick(restore, picked);
            // The status view keeps a running log across picks, so only its ending reflects the
            // latest pick.
            String log = status.getText().toString();
            byte[] after = Files.readAllBytes(database.toPath());
            if (name.getValue()) {
                assertTrue(name.getKey(), log.endsWith(context.getString(R.string.operation_complete)));
                assertArrayEquals(name.getKey(), Files.readAllBytes(picked.toPath()), after);
            } else {
                // A rejected name ends the log with the message followed by a newline, and the
                // database stays unchanged.
                assertTrue(name.getKey(), log.endsWith(context.getString(R.string.not_a_valid_backup) + "\n"));
                assertArrayEquals(name.getKey(), before, after);
            }
        }
    }

    @Test
    public void restoreKeepsDatabaseWhenPickedFileCannotBeRead() throws Exception {
        DebtOfClientNewTest.seedClient("Ann");
        Restore restore = DebtOfClientNewTest.openFromStart(R.id.restoreFile, Restore.class);
        // This name passes the name check, but the file is never created, so the restore has to
        // fail when it reads the file.
        pick(restore, new File(context.getFilesDir(), "backupdb/DB_gone.db"));
        String log = ((TextView) restore.findViewById(R.id.status_raw)).getText().toString();
        // Unlike a rejected name, this failure ends the log with the message and no trailing
        // newline.
        assertTrue(log, log.endsWith(context.getString(R.string.not_a_valid_backup)));
        assertEquals(List.of("Ann"), clientNames());
    }

    private File makeBackup(Backup backup) {
        backup.findViewById(R.id.backupButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] copies = new File(context.getFilesDir(), "backupdb").listFiles();
        // The test expects exactly one file in files/backupdb, which a second backup click would
        // break.
        assertEquals(1, copies.length);
        return copies[0];
    }

    /** Presses the pick button and answers the picker with the file's content URI. */
    private void pick(Restore restore, File file) {
        restore.findViewById(R.id.pick_file_button).performClick();
        // The pick button should start a picker for a result, and its intent is reused as the key
        // when answering.
        Intent picker = shadowOf(restore).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        // RESULT_OK with the file's content URI stands in for the user's choice.
        shadowOf(restore).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertStreams(Activity activity, File file) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(FileProvider.getUriForFile(context, AUTHORITY, file), uri);
    }

    private List<String> clientNames() throws Exception {
        List<String> names = new ArrayList<>();
        try (DebtDbHelper helper = new DebtDbHelper(context);
             Cursor cursor = helper.getReadableDatabase().query("entry", new String[]{"name"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                names.add(new JSONObject(cursor.getString(0)).getString("name"));
            }
        }
        return names;
    }
}
