/*
 * Robolectric tests for the older debt screen of one client, whose rows live in a
 * SharedPreferences file under keys "0", "1" and so on. Each row is a string of kind, amount,
 * currency sign, date and comment, joined by five commas. Helpers seed the "mainshop" file for the
 * first client of InsertClientNameTest's list, open DebtOfClient by tapping that client's grid
 * row, and build row views straight from the GridView adapter. The tests check how rows are shown,
 * the add dialog, deletion with renumbering, sharing, and how amounts that are not plain numbers
 * are shown.
 */
package com.app.debtbook;

import static com.app.debtbook.InsertClientNameTest.D1;
import static com.app.debtbook.InsertClientNameTest.prefs;
import static com.app.debtbook.InsertClientNameTest.seed;
import static com.app.debtbook.InsertClientNameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** One client's debt rows in the older screens. */
@RunWith(RobolectricTestRunner.class)
public class DebtOfClientTest {

    /** Gives "Main Shop" the rows, then taps its row in InsertClientName and opens DebtOfClient. */
    static DebtOfClient openDebts(String... rows) {
        // openClients puts "Main Shop" first in its default list, so grid row 0 is that client;
        // seed clears its file and writes the given rows in their place.
        InsertClientName clients = InsertClientNameTest.openClients();
        seed(clients, "mainshop", rows);
        GridView grid = clients.findViewById(R.id.gridviewNames);
        // Clicking the built row view makes InsertClientName start DebtOfClient; the started
        // intent is then used to build it.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent next = shadowOf(clients).getNextStartedActivity();
        DebtOfClient a = Robolectric.buildActivity(DebtOfClient.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static View row(DebtOfClient a, int i) {
        GridView grid = a.findViewById(R.id.payments_list);
        // With a null convertView the adapter inflates a fresh row view on each call.
        return grid.getAdapter().getView(i, null, grid);
    }

    static String row(String kind, String amount, String currency) {
        // The comment field holds the marker that the screen shows as the noDesc text, as the
        // first test asserts.
        return kind + ",,,,," + amount + ",,,,," + currency + ",,,,," + D1 + ",,,,,#@!NoComment!@#";
    }

    @Test
    public void listsRowsAndAddsByDialogRefusingEmptyAmount() {
        // Row 1 is written out by hand to give it a real comment, "paid cash".
        DebtOfClient a = openDebts(row("Withdraw", "1234.5", "C.C."),
                "Deposit,,,,,4,,,,,$,,,,," + D1 + ",,,,,paid cash");
        assertEquals("Main Shop", a.getTitle().toString());
        View first = row(a, 0);
        assertEquals(a.getString(R.string.withdraw), text(first, R.id.type_debt));
        // 1234.5 is shown as 1,234.5: grouping is added but the single decimal is not padded; the
        // "C.C." sign is shown as the cashC string.
        assertEquals("1,234.5", text(first, R.id.amount));
        assertEquals(a.getString(R.string.cashC), text(first, R.id.account));
        assertEquals(D1, text(first, R.id.date_cell));
        assertEquals(a.getString(R.string.noDesc), text(first, R.id.desc_cell));
        View second = row(a, 1);
        assertEquals(a.getString(R.string.deposite), text(second, R.id.type_debt));
        assertEquals("$", text(second, R.id.account));
        assertEquals("paid cash", text(second, R.id.desc_cell));

        shadowOf(a).clickMenuItem(R.id.am_dept);
        // Confirming with no amount shows fill_amount and stores nothing, so the two seeded rows
        // remain.
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.fill_amount), ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs(a, "mainshop").size());

        shadowOf(a).clickMenuItem(R.id.am_dept);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.amount)).setText("12.5");
        // The new row is stored with the word Deposit and the € sign under key "2", after the two
        // seeded rows.
        add.findViewById(R.id.deposit).performClick();
        add.findViewById(R.id.ecurrency).performClick();
        ((EditText) add.findViewById(R.id.comment)).setText("note");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String stored = (String) prefs(a, "mainshop").get("2");
        // The date comes from the clock, so only its shape is matched.
        assertTrue(stored, stored.matches("Deposit,,,,,12\\.5,,,,,€,,,,,\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d [AP]M,,,,,note"));
        assertEquals(3, ((GridView) a.findViewById(R.id.payments_list)).getAdapter().getCount());
    }

    @Test
    public void rowDeleteRenumbersRowShareAndBalanceMenu() {
        DebtOfClient a = openDebts(row("Withdraw", "1", "C.C."), row("Deposit", "1234.567", "$"),
                row("Withdraw", "3", "€"));
        // The message is the kind string, a blank line, the amount rounded to two places with
        // grouping and two spaces before the sign, a blank line, then the On string and the date.
        row(a, 1).findViewById(R.id.share_debt).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.startsWith(a.getString(R.string.deposite) + "\n\n1,234.57  $\n\n"
                + a.getString(R.string.On) + " " + D1));

        // After the confirm, the rows after row 0 move down one key, so the keys stay 0 to n-1
        // with no gap.
        row(a, 0).findViewById(R.id.remove).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, ?> left = prefs(a, "mainshop");
        assertEquals(2, left.size());
        assertEquals(row("Deposit", "1234.567", "$"), left.get("0"));
        assertEquals(row("Withdraw", "3", "€"), left.get("1"));
        assertEquals(a.getString(R.string.debtDeleted), ShadowToast.getTextOfLatestToast());

        // The balance menu item starts Balance.
        shadowOf(a).clickMenuItem(R.id.action_balance);
        assertEquals(Balance.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void amountPatternNumbersFormattedOthersRedWithWarningAndSharedAsStored() {
        // Pairs each stored amount with its expected display. 12 and -3.5 stay as they are, .5
        // gains a leading 0, and 7. loses its dot. A null marks amounts shown in red with a
        // warning line: abc, 1,000, a lone dot and -.
        String[] amounts = {"12", "-3.5", ".5", "7.", "abc", "1,000", ".", "-."};
        String[] shown = {"12", "-3.5", "0.5", "7", null, null, null, null};
        String[] rows = new String[amounts.length];
        for (int i = 0; i < rows.length; i++) rows[i] = row("Deposit", amounts[i], "C.C.");
        DebtOfClient a = openDebts(rows);
        int red = a.getColor(R.color.colorRed);
        for (int i = 0; i < rows.length; i++) {
            TextView amount = row(a, i).findViewById(R.id.amount);
            if (shown[i] != null) {
                assertEquals(shown[i], amount.getText().toString());
                // Passing the amount as the message names the failing input.
                assertTrue(amounts[i], amount.getCurrentTextColor() != red);
            } else {
                assertEquals(amounts[i] + "\n" + a.getString(R.string.insert_valid_number), amount.getText().toString());
                assertEquals(red, amount.getCurrentTextColor());
            }
        }
        // Row 4 holds abc; sharing sends it as stored, without the warning line.
        row(a, 4).findViewById(R.id.share_debt).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.startsWith(a.getString(R.string.deposite) + "\n\nabc  " + a.getString(R.string.cashC)));
    }
}
