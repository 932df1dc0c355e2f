/*
 * Robolectric tests for MainNew's client list, backed by the entry table, whose name column holds
 * a JSON object with name, phone, email and details, using "NODATA" for an empty field. seed
 * inserts such rows directly and storedJsons reads them back ordered by _id, so positions in the
 * asserts follow insert order. MainNew is opened from Start's all-clients tile, and cards are
 * found through its static recyclerView. The tests cover listing, the add dialog and its name
 * checks, search over every field, and the card's details, edit, open and delete actions, with
 * idle() calls so the list is rebound before cards are read.
 */
package com.app.debtbook;

import static com.app.debtbook.DebtOfClientNewTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.list.DebtDbHelper;

/** MainNew's client list, add dialog, search and the client card's actions. */
@RunWith(RobolectricTestRunner.class)
public class MainNewTest {

    /**
     * Each client has a different field filled in, so each search query can match by one field
     * alone.
     */
    private static final String ANN = "{\"name\":\"Ann Lee\",\"phone\":\"555\",\"email\":\"NODATA\",\"details\":\"NODATA\"}";
    private static final String BOB = "{\"name\":\"Bob\",\"phone\":\"NODATA\",\"email\":\"bob@x.org\",\"details\":\"NODATA\"}";
    private static final String CY = "{\"name\":\"Cy\",\"phone\":\"NODATA\",\"email\":\"NODATA\",\"details\":\"owes rent\"}";

    @Test
    public void listsClientsAndQuickActionOpensStatus() {
        seed(ANN, BOB);
        MainNew main = openMainNew();
        assertEquals("Ann Lee", nameOnCard(0));
        assertEquals("Bob", nameOnCard(1));

        main.findViewById(R.id.quickAction).performClick();
        // The quickAction view starts AcoountStatus.
        assertEquals(AcoountStatus.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void addClientDialogRefusesEmptyNameAndStoresClient() throws Exception {
        MainNew main = openMainNew();
        android.app.Dialog dialog = openAddDialog(main);
        // Saving with an empty name shows a toast, keeps the dialog open and stores nothing.
        dialog.findViewById(R.id.saveButton).performClick();
        assertEquals(main.getString(R.string.please_enter_client_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(storedJsons().isEmpty());

        type(dialog, R.id.name, "Ann Lee");
        type(dialog, R.id.phone, "555");
        dialog.findViewById(R.id.saveButton).performClick();
        // A valid save closes the dialog and stores "NODATA" for the fields left empty.
        assertFalse(dialog.isShowing());
        JSONObject row = new JSONObject(storedJsons().get(0));
        assertEquals("Ann Lee", row.getString("name"));
        assertEquals("555", row.getString("phone"));
        assertEquals("NODATA", row.getString("email"));
        assertEquals("NODATA", row.getString("details"));
        // Idle lets the list rebind before the new card is read.
        idle();
        assertEquals("Ann Lee", nameOnCard(0));
    }

    @Test
    public void searchFiltersByEveryFieldAndClearingShowsAll() {
        seed(ANN, BOB, CY);
        openMainNew();
        // Each query matches one client by a different field: name, phone, email in other case,
        // and details.
        String[][] queries = {{"ann", "Ann Lee"}, {"555", "Ann Lee"}, {"BOB@X", "Bob"}, {"rent", "Cy"}};
        for (String[] q : queries) {
            // With submit false, this exercises filtering as the text changes.
            MainNew.searchView.setQuery(q[0], false);
            idle();
            assertEquals(q[0], 1, MainNew.recyclerView.getAdapter().getItemCount());
            assertEquals(q[1], nameOnCard(0));
        }
        MainNew.searchView.setQuery("", false);
        idle();
        assertEquals(3, MainNew.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void cardDetailsCopyEditDeleteAndOpen() throws Exception {
        seed(ANN, BOB);
        MainNew main = openMainNew();

        // details: read-only, each copy button puts its field on the clipboard
        card(0).findViewById(R.id.imageView_detailsbtn_cardview).performClick();
        android.app.Dialog details = latestDialog();
        // The details dialog shows the client with its name field disabled.
        assertFalse(details.findViewById(R.id.editText_edit_name).isEnabled());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        int[] copies = {R.id.imageView_edit_nameCopy, R.id.imageView_edit_phoneCopy,
                R.id.imageView_edit_emailCopy, R.id.imageView_edit_detailsCopy};
        // Fields stored as "NODATA" are copied as empty text, so email and details give "".
        String[] expected = {"Ann Lee", "555", "", ""};
        for (int i = 0; i < copies.length; i++) {
            // Resetting the clipboard before each click proves the copy wrote a new value, even an
            // empty one.
            clipboard.setText("-");
            details.findViewById(copies[i]).performClick();
            assertEquals(expected[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
        details.dismiss();

        // edit: save changes the row
        card(0).findViewById(R.id.imageView_editbtn_cardview).performClick();
        android.app.Dialog edit = latestDialog();
        assertEquals("Ann Lee", ((EditText) edit.findViewById(R.id.editText_edit_name)).getText().toString());
        type(edit, R.id.editText_edit_name, "Anne");
        type(edit, R.id.editText_edit_email, "anne@x.org");
        edit.findViewById(R.id.button_save_editDialog).performClick();
        JSONObject row = new JSONObject(storedJsons().get(0));
        assertEquals("Anne", row.getString("name"));
        assertEquals("anne@x.org", row.getString("email"));
        idle();
        assertEquals("Anne", nameOnCard(0));

        // tap: opens that client's debts
        card(1).performClick();
        Intent debts = nextStarted(main);
        assertEquals(DebtOfClientNew.class.getName(), debts.getComponent().getClassName());
        // The intent carries the row id, 2 for the second row inserted into a fresh table, and the
        // client's name.
        assertEquals(2, debts.getIntExtra("_ID", 0));
        assertEquals("Bob", debts.getStringExtra("_NAME"));

        // delete: confirm removes the row
        card(0).findViewById(R.id.imageView_delbtn_cardview).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete of card 0 leaves one row, the second client, in both the table and
        // the list.
        idle();
        assertEquals(1, storedJsons().size());
        assertTrue(storedJsons().get(0).contains("Bob"));
        assertEquals(1, MainNew.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void nameChecksOfAddAndEdit() throws Exception {
        seed(ANN, BOB);
        MainNew main = openMainNew();

        // add: a duplicate ignoring case and spaces is refused, nothing stored
        android.app.Dialog add = openAddDialog(main);
        // Case and spaces are ignored in the comparison, so " an nLEE " matches the existing "Ann
        // Lee".
        type(add, R.id.name, " an nLEE ");
        add.findViewById(R.id.saveButton).performClick();
        assertEquals(main.getString(R.string.client_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(2, storedJsons().size());
        add.dismiss();

        // edit: blank and another client's name are refused; its own name in other case passes
        card(1).findViewById(R.id.imageView_editbtn_cardview).performClick();
        android.app.Dialog edit = latestDialog();
        // A blank name and another client's name each give their own toast; the dialog stays open
        // and the second row still holds "Bob".
        String[][] refused = {{"   ", main.getString(R.string.client_empty_name)},
                {"ANNLEE", main.getString(R.string.client_exists_error)}};
        for (String[] r : refused) {
            type(edit, R.id.editText_edit_name, r[0]);
            edit.findViewById(R.id.button_save_editDialog).performClick();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            assertTrue(edit.isShowing());
            assertEquals("Bob", new JSONObject(storedJsons().get(1)).getString("name"));
        }
        // The client's own name in another case and with an inner space passes, and is stored as
        // typed.
        type(edit, R.id.editText_edit_name, "B OB");
        edit.findViewById(R.id.button_save_editDialog).performClick();
        assertFalse(edit.isShowing());
        assertEquals("B OB", new JSONObject(storedJsons().get(1)).getString("name"));
    }

    private static MainNew openMainNew() {
        // Reuses the Start-tile helper, so MainNew gets the intent that the all-clients tile
        // fired.
        return DebtOfClientNewTest.openFromStart(R.id.allClients, MainNew.class);
    }

    private static android.app.Dialog openAddDialog(MainNew main) {
        shadowOf(main).clickMenuItem(R.id.add_client_button);
        return latestDialog();
    }

    private static View card(int position) {
        // The holder exists only for a position that has been laid out; the idle() calls before
        // this keep the list current.
        return MainNew.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String nameOnCard(int position) {
        return ((TextView) card(position).findViewById(R.id.textView_client)).getText().toString();
    }

    private static void type(android.app.Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static android.app.Dialog latestDialog() {
        // Idles first, so the dialog shown by the last click is the latest dialog.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void seed(String... jsons) {
        // Opens and closes its own database; only the name column is set, so the seeded rows have
        // no debts.
        SQLiteDatabase db = new DebtDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String json : jsons) {
            ContentValues values = new ContentValues();
            values.put("name", json);
            db.insert("entry", null, values);
        }
        db.close();
    }

    private static List<String> storedJsons() {
        SQLiteDatabase db = new DebtDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        List<String> names = new ArrayList<>();
        // Ordering by _id makes index i the (i+1)-th inserted row.
        try (Cursor c = db.query("entry", new String[]{"name"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        db.close();
        return names;
    }
}
