/*
 * Sums every client's stored transactions into three running balances, one per currency, and shows
 * each total with a header whose text and colour depend on its sign. onCreate walks the names in
 * InsertClientName.clientNames, calls loadRecords to fill the shared records list from that
 * client's SharedPreferences file, and splits each record into type, amount and currency. Deposits
 * add and withdrawals subtract, and only amounts that match a numeric pattern count. An adaptive
 * banner is built and loaded before the totals are computed.
 */
package com.app.debtbook;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class StatusOfAll extends AppCompatActivity {
    // Store contact "records" here; each item is split by ",,,,," when read
    ArrayList records = new ArrayList();
    /**
     * Running totals accumulated across all clients during onCreate, each starting at zero.
     */
    Double balanceCC = 0.0;
    Double balanceUsd= 0.0;
    Double balanceEur= 0.0;
    private FrameLayout adContainer;
    private AdView bannerAd;

    /**
     * Calculating the ad size for the screen width
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, truncating: 1440 px at density 3.5 gives 411 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds an ad request and loads it into the banner view
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The ad size has to be set on the AdView before loadAd, and it is recomputed from the
        // current width on each call.
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    public void loadRecords(String clientName) {
        // REQUIRES A String filename
         // Clear the arraylist
        if (!records.isEmpty()) {
            records.clear();
        }
        // Get file and list all the keys
        SharedPreferences prefs = getSharedPreferences(clientName.toLowerCase().replaceAll(" ", ""), 0);
        // The entry count drives the loop, so the keys are expected to be the consecutive strings
        // 0 to size minus 1; a missing key yields the default 0, which later fails the type check
        // and is skipped.
        int size = prefs.getAll().size();
        for (int i = 0; i < size; i++) {
            // Get the value for each key and add to "records"
            String rec = prefs.getString(String.valueOf(i), String.valueOf(0));
            records.add(rec);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_of_all);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R.string.status));
        }

        adContainer = findViewById(R.id.adContainer);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_testing_id));
        adContainer.addView(bannerAd);

        // Load the banner ads.
        loadBannerAd();

        TextView statusCC = (TextView) findViewById(R.id.statusCC);
        TextView statusUSD= (TextView) findViewById(R.id.statusUSD);
        TextView statusEURO=(TextView) findViewById(R.id.statusEURO);

        TextView headerCC= (TextView) findViewById(R.id.headerCC);
        TextView headerUSD= (TextView) findViewById(R.id.headerUSD);
        TextView headerEURO=(TextView) findViewById(R.id.headerEURO);

        // Because records is shared, each client's records are fully processed before loadRecords
        // refills the list for the next name.
        for (int j=0; j < InsertClientName.clientNames.size() ; j++) {
            loadRecords((String) InsertClientName.clientNames.get(j));
            for (int i=0; i<records.size(); i++) {
                // A record joins type, amount and currency with five commas, so
                // Deposit,,,,,12.5,,,,,$ splits into Deposit, 12.5 and $. The type is compared
                // first and && short-circuits, so a record without separators, such as the default
                // 0, fails before index 1 or 2 is read.
                String rec = (String) records.get(i);
                ////////////////////////////////CC/////////////////////////
                // Split the record: 0 - type, 1 - amount, 2 - currency
                String[] splited = rec.split(",,,,,");
                //checking if the number is an actual float number or not

                if (splited[0].equals("Withdraw") && splited[2].equals("C.C.") &&
                        (splited[1].matches("[-+]?[0-9]*\\.?[0-9]+") || splited[1].matches("[-+]?[0-9]+\\."))) {
                    // Reached only for a C.C. withdrawal whose amount matches one of two patterns:
                    // an optional sign, optional digits, optional point and at least one digit
                    // (12.5, .5, -3), or digits ending in a point (7.). Amounts such as 1,000 or
                    // an empty string are skipped, so parseDouble is never given them.
                    balanceCC = balanceCC - Double.parseDouble(splited[1]);
                }
                // A C.C. withdrawal of 20 followed by a deposit of 50 leaves balanceCC at 30.
                if (splited[0].equals("Deposit") && splited[2].equals("C.C.") &&
                        (splited[1].matches("[-+]?[0-9]*\\.?[0-9]+") || splited[1].matches("[-+]?[0-9]+\\."))) {
                    balanceCC = balanceCC + Double.parseDouble(splited[1]);
                }
                /////////////////////////USD////////////////////////
                if (splited[0].equals("Withdraw") && splited[2].equals("$") &&
                        (splited[1].matches("[-+]?[0-9]*\\.?[0-9]+") || splited[1].matches("[-+]?[0-9]+\\."))) {
                    // The dollar and euro blocks apply the same type and pattern checks, keyed on
                    // the symbols $ and €.
                    balanceUsd = balanceUsd - Double.parseDouble(splited[1]);
                }
                if (splited[0].equals("Deposit") && splited[2].equals("$")&&
                        (splited[1].matches("[-+]?[0-9]*\\.?[0-9]+") || splited[1].matches("[-+]?[0-9]+\\."))) {
                    balanceUsd = balanceUsd + Double.parseDouble(splited[1]);
                }
                ///////////////////EURO//////////////////////////
                if (splited[0].equals("Withdraw") && splited[2].equals("€")&&
                        (splited[1].matches("[-+]?[0-9]*\\.?[0-9]+") || splited[1].matches("[-+]?[0-9]+\\."))) {
                    balanceEur = balanceEur - Double.parseDouble(splited[1]);
                }
                if (splited[0].equals("Deposit") && splited[2].equals("€")&&
                        (splited[1].matches("[-+]?[0-9]*\\.?[0-9]+") || splited[1].matches("[-+]?[0-9]+\\."))) {
                    balanceEur = balanceEur + Double.parseDouble(splited[1]);
                }
            }

        }

        // A fixed en-US locale gives comma grouping and a point decimal whatever the device
        // settings; 1234.567 shows as 1,234.57.
        NumberFormat numberFormat= NumberFormat.getNumberInstance(new Locale("en","US"));
        numberFormat.setMaximumFractionDigits(2);

        statusCC.setText(numberFormat.format(balanceCC)+" "+getString(R.string.currency));
        statusUSD.setText(numberFormat.format(balanceUsd)+" $");
        statusEURO.setText(numberFormat.format(balanceEur)+" €");

        // A positive total gets the willgive text in GREEN, and a negative one gets the willtake
        // text in pink with the absolute value, so -30 shows 30. Exactly zero shows the nothing
        // string and keeps the default colour.
        if (balanceCC > 0) {
            headerCC.setText(getString(R.string.willgive) +" "+numberFormat.format(balanceCC)+" "+getString(R.string.currency));
            headerCC.setTextColor(getResources().getColor(R.color.GREEN));
        } else if (balanceCC < 0) {
            headerCC.setText(getString(R.string.willtake) +" "+numberFormat.format(Math.abs(balanceCC))+" "+getString(R.string.currency));
            headerCC.setTextColor(getResources().getColor(R.color.pink));
        } else {
            headerCC.setText(getString(R.string.nothing));
        }

        // The dollar and euro headers follow the same three-way choice.
        if (balanceUsd > 0) {
            headerUSD.setText(getString(R.string.willgive) +" "+numberFormat.format(balanceUsd)+" $");
            headerUSD.setTextColor(getResources().getColor(R.color.GREEN));
        } else if (balanceUsd < 0) {
            headerUSD.setText(getString(R.string.willtake) +" "+numberFormat.format(Math.abs(balanceUsd))+" $");
            headerUSD.setTextColor(getResources().getColor(R.color.pink));
        } else {
            headerUSD.setText(getString(R.string.nothing));
        }

        if (balanceEur > 0) {
            headerEURO.setText(getString(R.string.willgive) +" "+numberFormat.format(balanceEur)+" €");
            headerEURO.setTextColor(getResources().getColor(R.color.GREEN));
        } else if (balanceEur < 0) {
            headerEURO.setText(getString(R.string.willtake) +" "+numberFormat.format(Math.abs(balanceEur))+" €");
            headerEURO.setTextColor(getResources().getColor(R.color.pink));
        } else {
            headerEURO.setText(getString(R.string.nothing));
        }

    }
}
