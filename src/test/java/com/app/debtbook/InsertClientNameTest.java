/*
 * Robolectric tests for the older client list, whose names live in the PREFS_DEPTMAIN preferences
 * file under keys "0" to "n-1". Each client's debts live in a file such as "mainshop" for "Main
 * Shop", one row per key, with fields joined by five commas and the date fourth. Shared helpers
 * seed those files, open InsertClientName from Start's new-client tile, build grid rows and copy
 * stored maps; DebtOfClientTest reuses them. The tests cover names with first and last debt dates,
 * search, the screen's buttons and deletion with renumbering.
 */
package com.app.debtbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** The older client list kept in SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class InsertClientNameTest {

    /**
     * Main Shop's rows use D1 and then D2, so its grid row shows D1 in date_1 and D2 in date_2.
     */
    static final String D1 = "2024.01.02 10:00 AM", D2 = "2024.03.04 05:30 PM";

    /** Writes values under keys "0".."n-1" of a preferences file, as the app stores them. */
    static void seed(Context c, String file, String... values) {
        // Mode 0 is MODE_PRIVATE; clear() drops old keys, so a shorter list leaves none behind.
        android.content.SharedPreferences.Editor e = c.getSharedPreferences(file, 0).edit().clear();
        for (int i = 0; i < values.length; i++) e.putString(String.valueOf(i), values[i]);
        // commit writes synchronously, so the activity built next reads these values.
        e.commit();
    }

    /** Clients (default: two with debts, one without), opened from Start's "new client" tile. */
    static InsertClientName openClients(String... names) {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // The default list has three names, and only mainshop and dana get debts files, so the
        // third client has none.
        seed(start, "PREFS_DEPTMAIN", names.length > 0 ? names : new String[] {"Main Shop", "Dana", "Bob"});
        seed(start, "mainshop", "Withdraw,,,,,10,,,,,C.C.,,,,," + D1 + ",,,,,x",
                "Deposit,,,,,4,,,,,$,,,,," + D2 + ",,,,,#@!NoComment!@#");
        seed(start, "dana", "Deposit,,,,,7,,,,,€,,,,," + D2 + ",,,,,y");
        start.findViewById(R.id.newClient).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        // Confirms that the tile's intent targets InsertClientName before the screen is built from
        // it.
        assertEquals(InsertClientName.class.getName(), next.getComponent().getClassName());
        InsertClientName a = Robolectric.buildActivity(InsertClientName.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static View row(InsertClientName a, int i) {
        GridView grid = a.findViewById(R.id.gridviewNames);
        // A null convertView makes the adapter inflate a fresh row.
        return grid.getAdapter().getView(i, null, grid);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Map<String, ?> prefs(Context c, String file) {
        // Copies getAll into a HashMap, so asserts compare plain maps that later writes can't
        // change.
        return new HashMap<>(c.getSharedPreferences(file, 0).getAll());
    }

    @Test
    public void gridShowsNamesAndDatesAndOpensScreens() {
        // A name with "/" is dropped and the names after it keep their order.
        InsertClientName a = openClients("Main Shop", "a/b", "Dana", "Bob");
        // The name with "/" is gone and the later names moved down to keys 0 to 2 with no gap.
        Map<String, Object> kept = new HashMap<>();
        kept.put("0", "Main Shop");
        kept.put("1", "Dana");
        kept.put("2", "Bob");
        assertEquals(kept, prefs(a, "PREFS_DEPTMAIN"));
        GridView grid = a.findViewById(R.id.gridviewNames);
        assertEquals(3, grid.getAdapter().getCount());
        View shop = row(a, 0);
        assertEquals("Main Shop", text(shop, R.id.client_name));
        assertEquals(D1, text(shop, R.id.date_1));
        assertEquals(D2, text(shop, R.id.date_2));
        // "Bob", at row 2, has no debts file, so date_1 shows the no_debts text.
        assertEquals(a.getString(R.string.no_debts), text(row(a, 2), R.id.date_1));
        // A recycled row shows no dates of the client it showed before.
        seed(a, "bob", "Deposit,,,,,4,,,,,$,,,,," + D2 + ",,,,,z", "");
        grid.getAdapter().getView(2, shop, grid);
        assertEquals("Bob", text(shop, R.id.client_name));
        assertEquals("", text(shop, R.id.date_1) + text(shop, R.id.date_2));

        // The info menu item shows the app_purpose toast.
        shadowOf(a).clickMenuItem(R.id.action_infoMenu);
        assertEquals(a.getString(R.string.app_purpose), ShadowToast.getTextOfLatestToast());

        // buttonGetName starts StatusOfAll.
        a.findViewById(R.id.buttonGetName).performClick();
        assertEquals(StatusOfAll.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        row(a, 1).performClick();
        assertEquals(DebtOfClient.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A row tap stores its position in the static selectedIndex and starts DebtOfClient.
        assertEquals(1, InsertClientName.selectedIndex);
    }

    @Test
    public void searchOnSubmitNarrowsAndEmptyQueryShowsAll() {
        InsertClientName a = openClients();
        GridView grid = a.findViewById(R.id.gridviewNames);
        // With submit set to true, setQuery fires the submit listener; matching ignores case, so
        // "dA" leaves only Dana.
        InsertClientName.searchView.setQuery("dA", true);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Dana", text(row(a, 0), R.id.client_name));

        // The view itself never submits an empty query, so the app's listener is called directly.
        SearchView.OnQueryTextListener listener =
                ReflectionHelpers.getField(InsertClientName.searchView, "mOnQueryChangeListener");
        // An empty submit restores all three names in stored order, with Bob last.
        listener.onQueryTextSubmit("");
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Bob", text(row(a, 2), R.id.client_name));
    }

    @Test
    public void deleteAsksThenRemovesNameAndDebtsAndRenumbers() {
        // "dana" shares Dana's debts file, so deleting Dana removes both names.
        InsertClientName a = openClients("Main Shop", "Dana", "dana", "Bob");
        // The negative button cancels, and all four names stay.
        row(a, 1).findViewById(R.id.del_client).performClick();
        AlertDialog no = (AlertDialog) ShadowDialog.getLatestDialog();
        no.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, prefs(a, "PREFS_DEPTMAIN").size());

        row(a, 1).findViewById(R.id.del_client).performClick();
        AlertDialog yes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming removes every name that uses the dana file.
        yes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Object> expected = new HashMap<>();
        expected.put("0", "Main Shop");
        expected.put("1", "Bob");
        // Bob moves up to key 1, the dana file is emptied, and mainshop keeps its two rows.
        assertEquals(expected, prefs(a, "PREFS_DEPTMAIN"));
        assertTrue(prefs(a, "dana").isEmpty());
        assertEquals(2, prefs(a, "mainshop").size());
        assertEquals(a.getString(R.string.clientDeleted), ShadowToast.getTextOfLatestToast());
        GridView grid = a.findViewById(R.id.gridviewNames);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Bob", text(row(a, 1), R.id.client_name));
    }
}
