/*
 * Restores the debt database from a file the user picks with the system content picker. The file's
 * display name must start with "DB_", and the part after the first dot must end in "db". The bytes
 * are copied into a "-restore" file beside the database. Only after a complete copy are the
 * database and its journal deleted and the copy renamed into place. Progress accumulates in a
 * StringBuilder shown in statusText, and the pick button stays unclickable while a restore runs.
 */
package com.app.debtbook;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.list.DebtDbHelper;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("deprecation")
public class Restore extends AppCompatActivity {

    Button pickButton;
    TextView statusText;
    ScrollView scrollView;
    RadioButton radioOne;
    RadioButton radioTwo;
    RadioButton radioThree;
    /**
     * Recreated on each pick, so the log shows only the current attempt.
     */
    StringBuilder logBuilder;
    private BannerAdView bannerAdView;

    /**
     * Same pixel-to-dp conversion as the main screen, used to size the sticky banner.
     */
    private int getScreenWidthDp() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        float widthDp = widthPixels / density;
        return (int) widthDp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_ui);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow is routed to onSupportNavigateUp below.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        bannerAdView = findViewById(R.id.adView);
        bannerAdView.setAdUnitId("YOUR_YANDEX_AD_UNIT_ID");
        bannerAdView.setAdSize(BannerAdSize.stickySize(this, getScreenWidthDp()));
        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        // radio buttons
        radioOne = findViewById(R.id.radio_one);
        radioTwo = findViewById(R.id.radio_two);
        radioThree = findViewById(R.id.radio_three);

        statusText = findViewById(R.id.status_raw);
        pickButton = findViewById(R.id.pick_file_button);
        scrollView = findViewById(R.id.scroll_view);

        // Registered in onCreate because activity-result launchers must be registered before the
        // activity starts; the callback runs on the main thread with the chosen Uri, or null if
        // the user backs out.
        ActivityResultLauncher<String> launcher = registerForActivityResult(new ActivityResultContracts.GetContent(),
                new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri uri) throws SecurityException {
                        // Handle the result of the file picker here

                        if (uri != null) {
                            // Blocks a second pick while this one runs; every path below that
                            // returns sets it clickable again.
                            pickButton.setClickable(false);

                            String fileName = "";
                            // Reads the display name from the first row of the provider's result
                            // for this Uri.
                            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                            try {
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                cursor.moveToFirst();
                                fileName = cursor.getString(nameIndex);
                            } finally {
                                cursor.close();
                            }

                            // Splitting on dots gives the text before the first dot and the text
                            // between the first and second dot, e.g. "DB_backup.db" gives
                            // "DB_backup" and "db" and is accepted; "DB_backup.sqlite.db" gives
                            // type "sqlite" and is rejected; "notes.db" fails the prefix test.
                            String[] fileInfo = fileName.split("\\.");
                            String fileNameOnly = fileInfo[0];
                            // a name without an extension is not a valid backup
                            String fileType = fileInfo.length > 1 ? fileInfo[1] : "";

                            if ((!fileNameOnly.startsWith("DB_")) || (!fileType.endsWith("db"))) {

                                // Rejection writes the found line and the invalid-backup line,
                                // then stops without touching any file.
                                logBuilder = new StringBuilder();
                                logBuilder.append(getString(R.string.backup_found)).append("\n");
                                statusText.setText(logBuilder);

                                logBuilder.append(getString(R.string.not_a_valid_backup)).append("\n");
                                statusText.setText(logBuilder);

                                pickButton.setClickable(true);
                                return;
                            }

                            File database = getDatabasePath(DebtDbHelper.DATABASE_NAME);
                            // SQLite's rollback journal sits beside the database with a "-journal"
                            // suffix; it is deleted together with the database.
                            File journal = new File(getDatabasePath(DebtDbHelper.DATABASE_NAME) + "-journal");

                            // The copy goes to a file beside the database, which it replaces only
                            // once the whole file has been read.
                            File restoreCopy = new File(getDatabasePath(DebtDbHelper.DATABASE_NAME) + "-restore");
                            boolean copied = false;
                            logBuilder = new StringBuilder();
                            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                                logBuilder.append(getString(R.string.backup_found)).append("\n");
                                statusText.setText(logBuilder);

                                logBuilder.append(getString(R.string.copy_backup_file_to_the_app)).append("\n");
                                statusText.setText(logBuilder);

                                // Copies in 1024-byte chunks, adding one dot line to the log per
                                // chunk; copied becomes true only when the loop reaches end of
                                // stream without an IOException.
                                try (OutputStream outputStream = new FileOutputStream(restoreCopy)) {
                                    byte[] buffer = new byte[1024];
                                    int length = 0;
                                    while ((length = inputStream.read(buffer)) > 0) {

                                        logBuilder.append(getString(R.string.dot)).append("\n");
                                        statusText.setText(logBuilder);

                                        outputStream.write(buffer, 0, length);
                                    }
                                    copied = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (copied) {
                                // The old database and journal go first so the renamed copy takes
                                // the database's exact path and no leftover journal remains beside
                                // it.
                                database.delete();
                                journal.delete();
                                restoreCopy.renameTo(database);
                            } else {
                                // After a failed read, the partial copy is removed and the
                                // existing database is left as it was.
                                restoreCopy.delete();
                            }

                            // scroll to the end of the log
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.smoothScrollTo(0, scrollView.getBottom());
                                }
                            });

                            // show message; a file that could not be read is not a valid backup
                            logBuilder.append("\n").append("\n").append(getString(copied ? R.string.operation_complete : R.string.not_a_valid_backup));

                            statusText.setText(logBuilder);
                            pickButton.setClickable(true);

                        }
                    }
                });
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Limits the picker to generic binary files.
                launcher.launch("application/octet-stream");

            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar up arrow behave like the back button.
        onBackPressed();
        return true;
    }


}
