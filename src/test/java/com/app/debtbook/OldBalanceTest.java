/*
 * Robolectric tests of the two older summary screens: Balance, which shows one client's totals,
 * and StatusOfAll, which shows the totals of every client. Each test first seeds rows through the
 * helpers of other test classes. It then fires the UI action that leaves the current screen and
 * takes the started Intent from the shadow. It builds the next activity from that Intent, so the
 * extras the first screen packed reach the second. Finally it checks the formatted totals, the
 * headers and their colours.
 */
package com.app.debtbook;

import static com.app.debtbook.DebtOfClientTest.row;
import static com.app.debtbook.InsertClientNameTest.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Balance (one client) and StatusOfAll (every client) of the older screens. */
@RunWith(RobolectricTestRunner.class)
public class OldBalanceTest {

    /**
     * Compares the view's text exactly; the colour is resolved through getColor to an ARGB int
     * before it is compared with the current text colour, and a null colour skips that check.
     */
    static void assertText(Activity a, int id, String text, Integer color) {
        TextView view = a.findViewById(id);
        assertEquals(text, view.getText().toString());
        if (color != null) assertEquals(a.getColor(color), view.getCurrentTextColor());
    }

    @Test
    public void balanceSumsClientRowsPerCurrencySkippingNonNumbers() {
        // L.C.: 12 + 3.5 + .5 + 7. = 23; "abc", "1,000", "." and "-." are not numbers. $: -1234.567. €: 5 - 5.
        DebtOfClient debts = DebtOfClientTest.openDebts(row("Deposit", "12", "C.C."),
                row("Withdraw", "-3.5", "C.C."), row("Deposit", ".5", "C.C."), row("Deposit", "7.", "C.C."),
                row("Deposit", "abc", "C.C."), row("Withdraw", "1,000", "C.C."),
                row("Withdraw", "1234.567", "$"), row("Deposit", "5", "€"), row("Withdraw", "5", "€"),
                row("Deposit", ".", "C.C."), row("Withdraw", "-.", "$"));
        // The menu click runs the activity's item handler directly; Robolectric does not launch
        // the resulting activity, so the Intent is taken from the shadow's queue next.
        shadowOf(debts).clickMenuItem(R.id.action_balance);
        Intent next = shadowOf(debts).getNextStartedActivity();
        Balance a = Robolectric.buildActivity(Balance.class, next).setup().get();

        assertEquals(a.getString(R.string.balance) + " Main Shop", a.getTitle().toString());
        // Whole totals print with no decimals, so 23 becomes "23 L.C.".
        assertText(a, R.id.tv_amount_LC_balance, "23 L.C.", null);
        // A positive total takes the green header, which repeats the amount.
        assertText(a, R.id.tv_the_average_LC_balance,
                a.getString(R.string.the_average_LC_balance) + " 23 L.C.", R.color.green);
        // -1234.567 is rounded to two decimals and grouped with commas, giving -1,234.57.
        assertText(a, R.id.tv_amount_dollar_balance, "-1,234.57 $", null);
        // A negative total takes the red header with the bank label, and the header drops the
        // minus sign.
        assertText(a, R.id.tv_the_average_dollar_balance,
                a.getString(R.string.the_average_LC_bank) + " 1,234.57 $", R.color.red);
        assertText(a, R.id.tv_amount_euro_balance, "0 €", null);
        // A zero total (5 - 5) shows only the neutral text with no amount, so no colour is
        // checked.
        assertText(a, R.id.tv_the_average_euro_balance, a.getString(R.string.neutral_balance), null);
    }

    @Test
    public void statusOfAllSumsEveryClientPerCurrency() {
        // L.C.: -1500 + 500.004 = -999.996, which rounds to -1,000. $: 2.25 - .75 = 1.5. €:
        // neither "abc" nor "+." is a number, giving 0.
        InsertClientName clients = InsertClientNameTest.openClients();
        seed(clients, "mainshop", row("Withdraw", "1500", "C.C."), row("Deposit", "2.25", "$"),
                row("Withdraw", "abc", "€"));
        seed(clients, "dana", row("Deposit", "500.004", "C.C."), row("Deposit", "-.75", "$"),
                row("Deposit", "+.", "€"));
        clients.findViewById(R.id.buttonGetName).performClick();
        Intent next = shadowOf(clients).getNextStartedActivity();
        StatusOfAll a = Robolectric.buildActivity(StatusOfAll.class, next).setup().get();

        // A negative total reads "willtake" in pink here, where Balance uses red for the same
        // case.
        assertText(a, R.id.statusCC, "-1,000 L.C.", null);
        assertText(a, R.id.headerCC, a.getString(R.string.willtake) + " 1,000 L.C.", R.color.pink);
        assertText(a, R.id.statusUSD, "1.5 $", null);
        assertText(a, R.id.headerUSD, a.getString(R.string.willgive) + " 1.5 $", R.color.GREEN);
        assertText(a, R.id.statusEURO, "0 €", null);
        assertText(a, R.id.headerEURO, a.getString(R.string.nothing), null);
    }
}
