/*
 * Checks that every tile and menu item of the home screen opens its target. Each click is followed
 * by reading the next started Intent and comparing the component class name. The main looper is
 * idled once at the start so the posted ad callbacks have run. The rate dialog is then checked
 * twice, once opened from a tile and once from the About menu item.
 */
package com.app.debtbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's tiles and menu items open their screens and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void tilesAndMenuOpenTheirScreensAndDialogs() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the ad loads fail, no interstitial is held

        // Parallel to screens: the tile at each index must open the class at the same index, so
        // both arrays must keep the same length and order.
        int[] tiles = {R.id.newClient, R.id.allClients, R.id.contactUs, R.id.status,
                R.id.exportClientStatement, R.id.backupFile, R.id.restoreFile};
        Class<?>[] screens = {InsertClientName.class, MainNew.class, Contact.class, AcoountStatus.class,
                CreatePDF.class, Backup.class, Restore.class};
        // getNextStartedActivity removes the Intent it returns, so each check sees only the start
        // caused by that click.
        for (int i = 0; i < tiles.length; i++) {
            start.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }

        shadowOf(start).clickMenuItem(R.id.AddClient);
        assertEquals(InsertClientName.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // The rate tile and the About item open the same kind of dialog; only the About one ends
        // with the version text.
        start.findViewById(R.id.rateUs).performClick();
        assertRateDialogShown(start, false);
        shadowOf(start).clickMenuItem(R.id.About);
        assertRateDialogShown(start, true);
    }

    /**
     * Idles the looper so the dialog is shown, then reads its message view to check the opening
     * text and whether it ends with the version. It closes the dialog before the next action on
     * the screen.
     */
    private static void assertRateDialogShown(Start start, boolean withVersion) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        String message = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.startsWith(start.getString(R.string.rate1)));
        assertEquals(withVersion, message.endsWith("(V 5.7)"));
        dialog.dismiss();
    }
}
