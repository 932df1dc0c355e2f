/*
 * Tests the BalanceNew screen, which shows one client's totals per currency, the wording and
 * colour for each sign, and a line chart per currency button. It also holds helpers that
 * AccountStatusTest and CreatePdfTest share. These helpers read a chart after a button click, read
 * a TextView's text or colour, and append an entry that is not JSON to a client's stored debts.
 */
package com.app.debtbook;

import static com.app.debtbook.DebtOfClientNewTest.idle;
import static com.app.debtbook.DebtOfClientNewTest.seedClient;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceNewTest {

    /** Clicks a currency button and returns the y values the chart then draws. */
    static float[] chartAfter(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Only the first data set is read, and its y values are returned in entry order.
        List<Entry> entries = ((LineChart) screen.findViewById(R.id.chart)).getData().getDataSets().get(0).getEntries();
        float[] ys = new float[entries.size()];
        for (int i = 0; i < ys.length; i++) ys[i] = entries.get(i).getY();
        return ys;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int colour(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    /** Adds a stored entry that is not a JSON object to the client's debts. */
    static void appendNotJson(long id) throws Exception {
        String[] where = {String.valueOf(id)};
        // The row for id must exist, because the result of moveToFirst is not checked before
        // getString.
        try (SQLiteDatabase db = DebtOfClientNewTest.db();
             Cursor c = db.query("entry", new String[]{"debts"}, "_id = ?", where, null, null, null)) {
            c.moveToFirst();
            ContentValues values = new ContentValues();
            // The debts column holds a JSON array, and a plain string is added at its end as an
            // element that is not an object.
            values.put("debts", new JSONArray(c.getString(0)).put("not json").toString());
            db.update("entry", values, "_id = ?", where);
        }
    }

    @Test
    public void balanceMenuShowsClientTotalsAndCharts() throws Exception {
        // Ann's L.C. deposits add up to 1000.5 + 234.067 = 1234.567, her only dollar entry is a
        // withdrawal of 20, and she has no euro entries.
        appendNotJson(seedClient("Ann", "DEPOSIT", "1000.5", "L.C.", "WITHDRAW", "20", "DOLLAR", "DEPOSIT", "234.067", "L.C."));
        DebtOfClientNew debts = DebtOfClientNewTest.openFirstClient();
        // The fourth row, the non-JSON entry, shows a newline followed by the empty-debt error
        // text.
        assertEquals("\n" + debts.getString(R.string.entry_add_error_empty_debt_input),
                DebtOfClientNewTest.row(3).amountText.getText().toString());
        shadowOf(debts).clickMenuItem(R.id.action_debtn);
        Intent intent = shadowOf(debts).getNextStartedActivity();
        // BalanceNew is built from the intent that the action_debtn menu item started.
        BalanceNew screen = Robolectric.buildActivity(BalanceNew.class, intent).setup().get();
        idle();

        // The L.C. total is shown with grouping and two decimals, so 1234.567 becomes 1,234.57,
        // while -20 and 0 show no decimals.
        assertEquals("1,234.57 L.C.", text(screen, R.id.tv_amount_LC_balance));
        assertEquals("-20 $", text(screen, R.id.tv_amount_dollar_balance));
        assertEquals("0 €", text(screen, R.id.tv_amount_euro_balance));
        assertEquals(1000.5f, chartAfter(screen, R.id.btn_lc)[0], 0.001f);
        assertEquals(1234.567f, chartAfter(screen, R.id.btn_lc)[2], 0.001f);
        // There are four points, one per stored entry. The dollar total is 0 first, drops to -20
        // at the withdrawal, and stays -20 through the later L.C. deposit and the non-JSON entry.
        float[] dollar = chartAfter(screen, R.id.btn_dollar);
        assertEquals(4, dollar.length);
        assertEquals(-20f, dollar[1], 0.001f);
        assertEquals(-20f, dollar[3], 0.001f);
        assertEquals(0f, chartAfter(screen, R.id.btn_euro)[2], 0.001f);
    }

    @Test
    public void signGivesWordingAndColour() throws Exception {
        long id = seedClient("Ann", "DEPOSIT", "1234.5", "L.C.", "WITHDRAW", "0.456", "DOLLAR",
                "DEPOSIT", "5", "EURO", "WITHDRAW", "5", "EURO");
        // The id goes in as an int extra named _ID, cast down from the long that seedClient
        // returns.
        Intent intent = new Intent().putExtra("_ID", (int) id);
        BalanceNew screen = Robolectric.buildActivity(BalanceNew.class, intent).setup().get();

        // A positive total gives the the_average_LC_balance wording in green. A negative one gives
        // the_average_LC_bank in red, with the amount unsigned and rounded, so 0.456 shows as
        // 0.46. Euro's 5 - 5 = 0 gives neutral_balance alone.
        assertEquals(screen.getString(R.string.the_average_LC_balance) + " 1,234.5 L.C.",
                text(screen, R.id.tv_the_average_LC_balance));
        assertEquals(screen.getColor(R.color.green), colour(screen, R.id.tv_the_average_LC_balance));
        assertEquals(screen.getString(R.string.the_average_LC_bank) + " 0.46 $",
                text(screen, R.id.tv_the_average_dollar_balance));
        assertEquals(screen.getColor(R.color.red), colour(screen, R.id.tv_the_average_dollar_balance));
        assertEquals(screen.getString(R.string.neutral_balance), text(screen, R.id.tv_the_average_euro_balance));
    }
}
