/*
 * Robolectric tests for the screen that lists one client's debts from SQLite. Helpers seed an
 * "entry" row whose "name" column holds client JSON and whose "debts" column holds a JSON array of
 * debt objects. They then open the screen the way a user would, by tapping the first card in
 * MainNew, so the screen receives the intent MainNew built. Each test drives dialogs and row
 * buttons and runs the main looper with idle() so posted work finishes. It then reads the stored
 * columns back to check kind, amount, currency, comment and the firstdate and lastdate columns.
 */
package com.app.debtbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.list.DebtDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebtOfClientNewTest {

    /**
     * Matches dates such as 2020.01.02 03:04 PM: four-digit year, two-digit month and day joined
     * by dots, then hour and minute, then AM or PM. It is used where a date comes from the clock
     * and can't be compared exactly.
     */
    static final String DATE_RE = "\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d (AM|PM)";

    /** Stores a client the way MainNew does; debts are {actiond, debttext, currency} triples. */
    static long seedClient(String name, String... debts) throws Exception {
        JSONArray array = new JSONArray();
        // Reads the varargs three at a time, so the count must be a multiple of three; two debts
        // take six strings.
        for (int i = 0; i < debts.length; i += 3) {
            // Every seeded debt gets the same fixed date and the "NODATA" comment, so later
            // asserts can tell an untouched date from a renewed one.
            array.put(new JSONObject().put("actiond", debts[i]).put("debttext", debts[i + 1])
                    .put("currency", debts[i + 2]).put("date", "2020.01.02 03:04 PM").put("comment", "NODATA"));
        }
        ContentValues values = new ContentValues();
        // The name column holds a JSON object whose other fields are "NODATA".
        values.put("name", new JSONObject().put("name", name).put("phone", "NODATA")
                .put("email", "NODATA").put("details", "NODATA").toString());
        // With no debts the column is left out of the insert; addDebtStoresItAndSetsDates starts
        // from that state.
        if (debts.length > 0) values.put("debts", array.toString());
        // Try-with-resources closes the database after the insert; insert returns the new row id,
        // or -1 on failure.
        try (SQLiteDatabase db = db()) {
            return db.insert("entry", null, values);
        }
    }

    static SQLiteDatabase db() {
        // Each call opens a new helper on the Robolectric application; every caller in this file
        // closes the result with try-with-resources.
        return new DebtDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so clicks, dialog results and adapter updates
        // posted there have taken effect before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Start, a tap on the tile, and the screen built from the intent that the tap started. */
    static <T extends Activity> T openFromStart(int tile, Class<T> screen) {
        // setup() takes the activity through create, start and resume, so the tiles exist and have
        // their listeners.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        idle();
        start.findViewById(tile).performClick();
        // The intent that Start fired is handed to buildActivity, so the screen sees the same
        // extras as in the app.
        T activity = Robolectric.buildActivity(screen, shadowOf(start).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    /** MainNew, tap on the first client card, DebtOfClientNew built from the started intent. */
    static DebtOfClientNew openFirstClient() {
        MainNew main = Robolectric.buildActivity(MainNew.class).setup().get();
        idle();
        // Clicks the first card of MainNew's static recyclerView; MainNewTest shows this starts
        // DebtOfClientNew with the client's _ID and _NAME extras.
        MainNew.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DebtOfClientNew screen = Robolectric.buildActivity(DebtOfClientNew.class, intent).setup().get();
        idle();
        return screen;
    }

    private static String column(String name) {
        // Reads the named column of the first entry row; each test here seeds one client, so that
        // row is the client. On an empty table getString would throw.
        try (SQLiteDatabase db = db(); Cursor c = db.query("entry", new String[]{name}, null, null, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** The stored debts array; its elements may be objects or JSON text. */
    private static JSONObject storedDebt(int i) throws Exception {
        // JSONArray.getString returns a nested object as its JSON text and a string element as it
        // is, so either stored form parses into a JSONObject.
        return new JSONObject(new JSONArray(column("debts")).getString(i));
    }

    private static int storedCount() throws Exception {
        return new JSONArray(column("debts")).length();
    }

    static DebtAdapter.DebtViewHolder row(int position) {
        RecyclerView list = DebtOfClientNew.debtList;
        // Measures and lays out at a fixed 1080 by 1920 pixels first; without a layout pass
        // findViewHolderForAdapterPosition finds no holder for rows not yet bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (DebtAdapter.DebtViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static AlertDialog openAddDialog(DebtOfClientNew screen) {
        // Fires the options menu's add item, then idles so the dialog it shows is the latest alert
        // dialog.
        shadowOf(screen).clickMenuItem(R.id.action_addDebt);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void addDebtStoresItAndSetsDates() throws Exception {
        // A client with no debts, so the new debt is element 0 and sets both the first and the
        // last date.
        seedClient("Ann");
        DebtOfClientNew screen = openFirstClient();

        // button2 confirms; "paid" is stored as DEPOSIT and "dollar" as DOLLAR, as asserted below.
        AlertDialog dialog = openAddDialog(screen);
        ((EditText) dialog.findViewById(R.id.actvt)).setText("1234.567");
        ((RadioButton) dialog.findViewById(R.id.paid)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.dollar)).setChecked(true);
        dialog.findViewById(R.id.button2).performClick();
        idle();

        JSONObject debt = storedDebt(0);
        assertEquals("DEPOSIT", debt.getString("actiond"));
        assertEquals("1234.567", debt.getString("debttext"));
        assertEquals("DOLLAR", debt.getString("currency"));
        assertEquals("NODATA", debt.getString("comment"));
        assertTrue(debt.getString("date").matches(DATE_RE));
        assertEquals(debt.getString("date"), column("firstdate"));
        assertEquals(debt.getString("date"), column("lastdate"));
        // The stored text keeps all three decimals, while the row shows a grouped value rounded to
        // two places: 1234.567 becomes 1,234.57.
        assertEquals("1,234.57", row(0).amountText.getText().toString());
        assertEquals("$", row(0).currencyText.getText().toString());

        // A later debt moves only the last date.
        ContentValues older = new ContentValues();
        // Backdating firstdate lets the next add prove that only lastdate follows a new debt.
        older.put("firstdate", "2000.01.01 10:00 AM");
        try (SQLiteDatabase db = db()) {
            db.update("entry", older, null, null);
        }
        // No kind radio is set this time, and the stored kind is WITHDRAW.
        dialog = openAddDialog(screen);
        ((EditText) dialog.findViewById(R.id.actvt)).setText("5");
        ((RadioButton) dialog.findViewById(R.id.euro)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.debt_comment)).setText("rice");
        dialog.findViewById(R.id.button2).performClick();
        idle();

        // The second debt is appended after the first, as element 1.
        JSONObject second = storedDebt(1);
        assertEquals("WITHDRAW", second.getString("actiond"));
        assertEquals("EURO", second.getString("currency"));
        assertEquals("rice", second.getString("comment"));
        assertEquals("2000.01.01 10:00 AM", column("firstdate"));
        assertEquals(second.getString("date"), column("lastdate"));
    }

    @Test
    public void emptyAmountIsRefusedInAddAndEditDialogs() throws Exception {
        // One seeded debt gives the edit dialog a row to open and a stored amount, 7, to check for
        // being unchanged.
        seedClient("Ann", "WITHDRAW", "7", "L.C.");
        DebtOfClientNew screen = openFirstClient();

        AlertDialog dialog = openAddDialog(screen);
        // Empty text, a lone space and a lone dot each give the same toast, and the dialog stays
        // open, so the loop retries in the same dialog.
        for (String amount : new String[]{"", " ", "."}) {
            ((EditText) dialog.findViewById(R.id.actvt)).setText(amount);
            dialog.findViewById(R.id.button2).performClick();
            assertEquals(screen.getString(R.string.warning_entry), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // Leaves the add dialog through its other button, so the edit dialog opened next becomes
        // the latest alert dialog.
        dialog.findViewById(R.id.button).performClick();

        row(0).editButton.performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.living_object_detail_add_dialog_amount_text)).setText(".");
        edit.findViewById(R.id.living_object_detail_add_dialog_send_button).performClick();
        // The edit dialog refuses a lone dot with its own warning string, not the add dialog's.
        assertEquals(screen.getString(R.string.client_add_dialog_error), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        // Nothing was added or changed: there is still one debt with amount 7.
        assertEquals(1, storedCount());
        assertEquals("7", storedDebt(0).getString("debttext"));
    }

    @Test
    public void debtRowSharesEditsAndDeletes() throws Exception {
        // Three debts with different amounts, so rows can be told apart after edits and the
        // delete.
        seedClient("Ann", "WITHDRAW", "1234.567", "DOLLAR", "DEPOSIT", "10", "L.C.", "WITHDRAW", "3", "EURO");
        DebtOfClientNew screen = openFirstClient();

        // Sharing starts a chooser; the inner intent's text holds the formatted amount, two spaces
        // and the currency sign, 1,234.57  $.
        row(0).shareButton.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("1,234.57  $"));

        // Edit keeping the date: amount, kind, currency and comment change; the last date stays.
        ContentValues last = new ContentValues();
        // Setting a known lastdate shows that an edit that keeps the date leaves this column
        // alone.
        last.put("lastdate", "2021.05.06 07:08 PM");
        try (SQLiteDatabase db = db()) {
            db.update("entry", last, null, null);
        }
        row(0).editButton.performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        EditText amount = edit.findViewById(R.id.living_object_detail_add_dialog_amount_text);
        // The edit dialog is filled with the stored text, not with the rounded display value.
        assertEquals("1234.567", amount.getText().toString());
        amount.setText("50");
        ((RadioButton) edit.findViewById(R.id.living_object_detail_add_dialog_given_button)).setChecked(true);
        ((RadioButton) edit.findViewById(R.id.living_object_detail_add_dialog_currency_euro_radio_button)).setChecked(true);
        ((EditText) edit.findViewById(R.id.living_object_detail_add_dialog_comment_text)).setText("paid");
        edit.findViewById(R.id.living_object_detail_add_dialog_send_button).performClick();
        idle();
        JSONObject edited = storedDebt(0);
        assertEquals("DEPOSIT", edited.getString("actiond"));
        assertEquals("50", edited.getString("debttext"));
        assertEquals("EURO", edited.getString("currency"));
        assertEquals("paid", edited.getString("comment"));
        // The date keeps its seeded value because the update-date radio was left unchecked.
        assertEquals("2020.01.02 03:04 PM", edited.getString("date"));
        assertEquals("paid", row(0).commentText.getText().toString());
        assertEquals("2021.05.06 07:08 PM", column("lastdate"));

        // Edit renewing the date.
        row(1).editButton.performClick();
        edit = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) edit.findViewById(R.id.living_object_detail_add_dialog_update_date_button)).setChecked(true);
        edit.findViewById(R.id.living_object_detail_add_dialog_send_button).performClick();
        idle();
        String renewed = storedDebt(1).getString("date");
        assertTrue(renewed.matches(DATE_RE));
        assertNotEquals("2020.01.02 03:04 PM", renewed);
        assertEquals(renewed, column("lastdate"));
        assertEquals("10", storedDebt(1).getString("debttext"));

        // Delete the first row after confirming.
        row(0).deleteButton.performClick();
        idle();
        // The delete confirmation is an androidx AlertDialog, so it is read through ShadowDialog
        // rather than ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Removing element 0, the edited debt of 50, moves the others down: 10 and 3 become
        // elements 0 and 1, and the first row shows 10.
        assertEquals(2, storedCount());
        assertEquals("10", storedDebt(0).getString("debttext"));
        assertEquals("3", storedDebt(1).getString("debttext"));
        assertEquals("10", row(0).amountText.getText().toString());
    }
}
