/*
 * Checks that the AcoountStatus screen totals and charts every client's debts together per
 * currency. It also checks that MainNew's quick action opens that screen. The clients are seeded
 * through the helpers of DebtOfClientNewTest and BalanceNewTest.
 */
package com.app.debtbook;

import static com.app.debtbook.BalanceNewTest.appendNotJson;
import static com.app.debtbook.BalanceNewTest.chartAfter;
import static com.app.debtbook.BalanceNewTest.colour;
import static com.app.debtbook.BalanceNewTest.text;
import static com.app.debtbook.DebtOfClientNewTest.idle;
import static com.app.debtbook.DebtOfClientNewTest.openFromStart;
import static com.app.debtbook.DebtOfClientNewTest.seedClient;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountStatusTest {

    @Test
    public void statusSumsEveryClient() throws Exception {
        // Ann also gets an entry that is not JSON, and Cy gets no debts at all.
        appendNotJson(seedClient("Ann", "DEPOSIT", "100", "L.C.", "WITHDRAW", "1000.5", "DOLLAR"));
        seedClient("Bob", "WITHDRAW", "300", "L.C.", "DEPOSIT", "2.345", "EURO");
        seedClient("Cy");

        AcoountStatus screen = openFromStart(R.id.status, AcoountStatus.class);

        // The L.C. total is Ann's deposit of 100 minus Bob's withdrawal of 300, which gives -200.
        assertEquals("-200 L.C.", text(screen, R.id.tv_amount_LC_balance));
        // A negative total takes the the_average_LC_bank wording in red and shows the amount
        // without its sign, while the positive euro total of 2.345 takes the
        // the_average_LC_balance wording in green, rounded to 2.35.
        assertEquals(screen.getString(R.string.the_average_LC_bank) + " 200 L.C.",
                text(screen, R.id.tv_the_average_LC_balance));
        assertEquals(screen.getColor(R.color.red), colour(screen, R.id.tv_the_average_LC_balance));
        assertEquals("-1,000.5 $", text(screen, R.id.tv_amount_dollar_balance));
        assertEquals(screen.getString(R.string.the_average_LC_balance) + " 2.35 €",
                text(screen, R.id.tv_the_average_euro_balance));
        assertEquals(screen.getColor(R.color.green), colour(screen, R.id.tv_the_average_euro_balance));
        // Each point is a running total after one of the five stored entries, in seeding order.
        // For L.C., the total is 100 after Ann's deposit. It stays 100 across her dollar
        // withdrawal and her non-JSON entry, then becomes 100 - 300 = -200 at Bob's withdrawal.
        assertArrayEquals(new float[]{100, 100, 100, -200, -200}, chartAfter(screen, R.id.btn_lc), 0.001f);
        assertArrayEquals(new float[]{0, -1000.5f, -1000.5f, -1000.5f, -1000.5f}, chartAfter(screen, R.id.btn_dollar), 0.001f);
        assertArrayEquals(new float[]{0, 0, 0, 0, 2.345f}, chartAfter(screen, R.id.btn_euro), 0.001f);

        MainNew main = Robolectric.buildActivity(MainNew.class).setup().get();
        idle();
        main.findViewById(R.id.quickAction).performClick();
        // The quick action should start AcoountStatus as the next activity.
        assertEquals(AcoountStatus.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
