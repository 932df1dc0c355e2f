/*
 * Tests CreatePDF, which on opening writes one PDF statement per client into files/backup and
 * toasts the result. The PDFs are listed in a grid with size and status, can be shared one at a
 * time or all at once from the menu, and are deleted without confirmation. The PDF check parses
 * the written file itself: it reads the page size from the MediaBox and decodes the embedded JPEG
 * page to find where the last ink falls.
 */
package com.app.debtbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.list.DebtDbHelper;

/** CreatePDF writes, lists, shares and deletes one PDF statement per client. */
@RunWith(RobolectricTestRunner.class)
public class CreatePdfTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** FileProvider keeps each authority's roots in a static map, which holds an earlier test's data dir. */
    @Before
    public void forgetFileProviderRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void writesListsSharesAndDeletesOnePdfPerClient() throws Exception {
        DebtOfClientNewTest.seedClient("Ann", "WITHDRAW", "1500", "L.C.");
        // Bob's entry that is not JSON prints nothing.
        BalanceNewTest.appendNotJson(DebtOfClientNewTest.seedClient("Bob", "DEPOSIT", "20", "DOLLAR", "WITHDRAW", "7.5", "EURO"));
        CreatePDF activity = openCreatePdf();
        // The toast on opening reports that the statements were written.
        assertEquals(context.getString(R.string.balance_backup_created), ShadowToast.getTextOfLatestToast());

        // 6 header lines, 6 per debt, 6 total lines; 20 points a line plus 100.
        assertPdfDrawsLines(file("Ann.pdf"), 18);
        // Bob has two debts, so his statement has 6 + 12 + 6 = 24 lines and a page 24 * 20 + 100 =
        // 580 tall.
        assertPdfDrawsLines(file("Bob.pdf"), 24);

        GridView grid = activity.findViewById(R.id.backup_list);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        View annRow = row(grid, "Ann");
        // The size is the file length divided by 1024 with integer division, so any file under
        // 1024 bytes shows 0.
        assertEquals(context.getString(R.string.size) + " " + file("Ann.pdf").length() / 1024 + " "
                + context.getString(R.string.kb), text(annRow, R.id.size));
        assertEquals(context.getString(R.string.gathered), text(annRow, R.id.status));

        annRow.findViewById(R.id.share).performClick();
        Intent send = chosen(activity);
        assertEquals(FileProvider.getUriForFile(context, "com.app.debtbook.fileprovider", file("Ann.pdf")),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent sendAll = chosen(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sendAll.getAction());
        // Sharing from the menu should send both clients' PDFs in one ACTION_SEND_MULTIPLE intent.
        assertEquals(2, sendAll.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Delete takes effect right away, with no dialog and no looper idle before the checks.
        row(grid, "Bob").findViewById(R.id.delete).performClick();
        assertFalse(file("Bob.pdf").exists());
        assertEquals(1, adapter.getCount());
        assertEquals("Ann", text(adapter.getView(0, null, grid), R.id.title));
    }

    @Test
    public void withoutClientsShowsNoClientsAndSharesNothing() {
        CreatePDF activity = openCreatePdf();
        String noClients = context.getString(R.string.no_clients);
        assertEquals(noClients, ShadowToast.getTextOfLatestToast());

        // The toast from opening is cleared, so the next check can only pass on a toast that the
        // share item shows itself.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(noClients, ShadowToast.getTextOfLatestToast());
        // With no clients, the share item starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private CreatePDF openCreatePdf() {
        return DebtOfClientNewTest.openFromStart(R.id.exportClientStatement, CreatePDF.class);
    }

    private File file(String name) {
        return new File(context.getFilesDir(), "backup/" + name);
    }

    /** A real PDF whose page is as tall as the lines need, with ink down to the last baseline. */
    private static void assertPdfDrawsLines(File pdf, int lines) throws Exception {
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        // ISO-8859-1 maps each byte to one char, so string indices equal byte offsets in the bytes
        // array.
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        // For Ann's 18 lines, the height is 18 * 20 + 100 = 460, which the MediaBox must state as
        // 0 0 500 460.
        int height = lines * 20 + 100;
        assertTrue(text.contains("/MediaBox [0 0 500 " + height + "]"));
        // The page image is taken from the stream that follows the first /DCTDecode, and it is
        // decoded from just after its stream keyword to the end of the file.
        int start = text.indexOf("stream\n", text.indexOf("/DCTDecode")) + "stream\n".length();
        Bitmap page = BitmapFactory.decodeByteArray(bytes, start, bytes.length - start);
        int lastInk = -1;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                // A pixel whose lowest byte, the blue channel, is below 100 counts as ink. Each
                // row stops at its first ink, and lastInk ends up as the lowest row with ink, or
                // -1 if there is none.
                if ((page.getPixel(x, y) & 0xff) < 100) {
                    lastInk = y;
                    break;
                }
            }
        }
        // The last baseline is 50 + 20 per line, so it is 410 for 18 lines, and ink must end in
        // rows 396 to 417 to allow for the glyph height above the baseline and any descender below
        // it.
        int lastBaseline = 50 + 20 * lines;
        assertTrue("last ink at " + lastInk, lastInk > lastBaseline - 15 && lastInk < lastBaseline + 8);
    }

    private static View row(GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each row is built fresh with no convertView and matched on its title text.
            View row = grid.getAdapter().getView(i, null, grid);
            if (title.equals(text(row, R.id.title))) {
                return row;
            }
        }
        // Reaching this line means no row has the given title.
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent chosen(CreatePDF activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
