/*
 * Lists copies of the app's SQLite database, and makes new ones, in a backupdb folder under the
 * app's files directory. onCreate creates the folder if needed, fills the static fileNames list
 * from its contents, shows them in a grid through BackupFileAdapter and scrolls to the last item.
 * The backup button copies the database file to a new DB_ file named by the current time, then
 * refills fileNames, notifies the adapter and scrolls again. The list, adapter and grid are
 * static, so every instance of this activity shares them.
 */
package com.app.debtbook;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import app.list.DebtDbHelper;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Backup extends androidx.appcompat.app.AppCompatActivity {
    static BackupFileAdapter adapter;
    static ArrayList fileNames = new ArrayList();
    static GridView gridView;
    File backupDir;
    Button backupButton;
    private BannerAdView bannerAd;

    private int getScreenWidthDp() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves the same as the Back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_backup);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.bannerAd = findViewById(R.id.rv_banner_balance_activity);
        this.bannerAd.setAdUnitId("YOUR_AD_UNIT_ID");
        this.bannerAd.setAdSize(BannerAdSize.stickySize(this, getScreenWidthDp()));
        this.bannerAd.loadAd(new AdRequest.Builder().build());
        gridView = findViewById(R.id.backupGrid);
        this.backupButton = findViewById(R.id.backupButton);
        this.backupDir = new File(getFilesDir() + File.separator + "backupdb");
        // Creates the folder when absent, so the listFiles call below reads an existing directory.
        if (!this.backupDir.exists() && !this.backupDir.isDirectory()) {
            this.backupDir.mkdirs();
        }
        // The static list survives earlier instances, so it is cleared here to keep names from
        // repeating.
        if (!fileNames.isEmpty()) {
            fileNames.clear();
        }
        // File.listFiles guarantees no order, so the grid shows names in whatever order the file
        // system returns them.
        final File[] listFiles = this.backupDir.listFiles();
        for (int i = 0; i < listFiles.length; i++) {
            fileNames.add(listFiles[i].getName());
        }
        adapter = new BackupFileAdapter(this, fileNames);
        gridView.setAdapter(adapter);
        gridView.clearFocus();
        // Posted so that the selection runs after the current UI work, once the adapter is
        // attached.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                Backup.gridView.setSelection(listFiles.length - 1);
            }
        });
        this.backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until the copy and the list refresh finish.
                Backup.this.backupButton.setEnabled(false);
                // Fields run from year down to second with fixed widths. Two backups in the same
                // second get the same name, and the second copy overwrites the first.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss", Locale.ENGLISH);
                // getDatabasePath resolves the file for DebtDbHelper.DATABASE_NAME.
                File database = Backup.this.getDatabasePath(DebtDbHelper.DATABASE_NAME);
                StringBuilder sb = new StringBuilder();
                sb.append(Backup.this.getFilesDir());
                sb.append(File.separator);
                sb.append("backupdb");
                sb.append(File.separator);
                sb.append("DB_");
                sb.append(simpleDateFormat.format(new Date()));
                sb.append(".db");
                File backupFile = new File(sb.toString());
                // Copy the database file into the backup folder
                try (InputStream fileInputStream = new FileInputStream(database)) {
                    try (OutputStream fileOutputStream = new FileOutputStream(backupFile)) {
                        // Copies in 1 KB chunks until read returns -1 at the end of the file.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A copy that broke off is no backup, so it is not left to be listed.
                        backupFile.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Rebuilds the list the same way onCreate does, so the new file appears, or no new
                // name appears if the copy was deleted.
                if (!Backup.fileNames.isEmpty()) {
                    Backup.fileNames.clear();
                }
                final File[] listFiles = Backup.this.backupDir.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    Backup.fileNames.add(listFiles[i].getName());
                }
                // The adapter was built on this same list object, so it is told that the list
                // changed.
                Backup.adapter.notifyDataSetChanged();
                Backup.gridView.invalidateViews();
                Backup.gridView.clearFocus();
                Backup.gridView.post(new Runnable() {
                    @Override
                    public void run() {
                        Backup.gridView.setSelection(listFiles.length - 1);
                    }
                });
                Backup.this.backupButton.setEnabled(true);
            }
        });
    }
}
