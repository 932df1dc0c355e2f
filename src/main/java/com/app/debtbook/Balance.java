/*
 * Computes a client's balance in three currencies from delimited debt rows kept in static lists
 * elsewhere, and shows the totals under a banner ad. onCreate reads the client name from
 * InsertClientName's static list and index, so both must be set before this activity starts. It
 * then builds the ad through loadAd and getAdSize, and folds each row of DebtOfClient.debtRows
 * into ccBalance, dollarBalance or euroBalance before formatting the results. A positive total is
 * shown in green with one label, a negative total in red as its magnitude with another, and zero
 * with a neutral text.
 */
package com.app.debtbook;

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
import java.util.Locale;

public class Balance extends AppCompatActivity {
    /**
     * Running totals start at zero for each activity instance; deposits add and withdrawals
     * subtract, so a positive value means more was deposited than withdrawn in that currency.
     */
    Double ccBalance = 0.0;
    Double dollarBalance = 0.0;
    Double euroBalance = 0.0;
    private FrameLayout adContainer;
    private AdView bannerAd;

    // Find AD size
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Dividing pixels by density gives the width in dp that the adaptive banner size expects;
        // for example 1080 px at density 2.625 gives 411.4, truncated to 411 by the int cast.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // Load AD banner
    private void loadAd() {
        AdRequest adRequest =  new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The size is set on the view before the request is loaded, so the banner is sized for the
        // current screen width.
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation simply closes this screen and returns to the activity that launched it;
        // returning true reports the event as handled.
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title appends the name at selectedIndex in the static client list, so that index
            // must point inside the list when this screen opens.
            setTitle(getString(R.string.balance) + " "+ InsertClientName.clientNames.get(InsertClientName.selectedIndex));
        }

        // Create banner AD and add it to its container
        adContainer = findViewById(R.id.adView_banner_balance_activity);
        // The banner is created in code and then added to the container from the layout, rather
        // than being declared in the layout itself.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.yandex_banner_ads));
        adContainer.addView(bannerAd);

        loadAd();

        TextView amountCC = findViewById(R.id.tv_amount_LC_balance);
        TextView amountDollar = findViewById(R.id.tv_amount_dollar_balance);
        TextView amountEuro = findViewById(R.id.tv_amount_euro_balance);
        TextView theAverageCC = findViewById(R.id.tv_the_average_LC_balance);
        TextView theAverageDollar = findViewById(R.id.tv_the_average_dollar_balance);
        TextView theAverageEuro = findViewById(R.id.tv_the_average_euro_balance);

        if (!DebtOfClient.debtRows.isEmpty()){
            for (int i = 0; i < DebtOfClient.debtRows.size(); i++){
                // Each row holds fields separated by five commas: item[0] is the action (Withdraw
                // or Deposit), item[1] the amount text and item[2] the currency marker (C.C., $ or
                // €).
                String[] item = DebtOfClient.debtRows.get(i).split(",,,,,");
                if (item[0].equals("Withdraw") && item[2].equals("C.C.")) {
                    // The amount is parsed only if it looks like a signed decimal. The first
                    // pattern accepts forms such as 12, -3.5 or .5, and the second accepts a
                    // trailing point such as 7. Text like 1,000 matches neither, so it is skipped
                    // and leaves the total unchanged.
                    if (item[1].matches("[-+]?[0-9]*\\.?[0-9]+") || item[1].matches("[-+]?[0-9]+\\.")) {
                        ccBalance = ccBalance - Double.parseDouble(item[1]);
                    }
                }
                // For the rows Deposit 100 $ then Withdraw 30.5 $, dollarBalance goes 0, 100,
                // 69.5; a row whose action or currency text matches none of the six pairs changes
                // no total.
                if (item[0].equals("Deposit") && item[2].equals("C.C.")) {
                    if (item[1].matches("[-+]?[0-9]*\\.?[0-9]+") || item[1].matches("[-+]?[0-9]+\\.")) {
                        ccBalance = ccBalance + Double.parseDouble(item[1]);
                    }
                }
                if (item[0].equals("Withdraw") && item[2].equals("$")) {
                    if (item[1].matches("[-+]?[0-9]*\\.?[0-9]+") || item[1].matches("[-+]?[0-9]+\\.")) {
                        dollarBalance = dollarBalance - Double.parseDouble(item[1]);
                    }
                }
                if (item[0].equals("Deposit") && item[2].equals("$")) {
                    if (item[1].matches("[-+]?[0-9]*\\.?[0-9]+") || item[1].matches("[-+]?[0-9]+\\.")) {
                        dollarBalance = dollarBalance + Double.parseDouble(item[1]);
                    }
                }
                if (item[0].equals("Withdraw") && item[2].equals("€")) {
                    if (item[1].matches("[-+]?[0-9]*\\.?[0-9]+") || item[1].matches("[-+]?[0-9]+\\.")) {
                        euroBalance = euroBalance - Double.parseDouble(item[1]);
                    }
                }
                if (item[0].equals("Deposit") && item[2].equals("€")) {
                    if (item[1].matches("[-+]?[0-9]*\\.?[0-9]+") || item[1].matches("[-+]?[0-9]+\\.")) {
                        euroBalance = euroBalance + Double.parseDouble(item[1]);
                    }
                }
            }
        }

        // To display a number with thousands delimiter for readability.
        NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "US"));
        // To round the double value to at most two decimal places.
        format.setMaximumFractionDigits(2);

        // The fixed US locale gives comma grouping and a dot decimal on every device, so 1234.567
        // is shown as 1,234.57.
        amountCC.setText(format.format(ccBalance) + " " + getString(R.string.currency_LC));
        amountDollar.setText(format.format(dollarBalance) + " $");
        amountEuro.setText(format.format(euroBalance) + " €");
        if (ccBalance>0) {
            theAverageCC.setText(getString(R.string.the_average_LC_balance) + " " + format.format(ccBalance) + " " + getString(R.string.currency_LC));
            theAverageCC.setTextColor(getResources().getColor(R.color.green));
        } else if (ccBalance<0) {
            // The negative branch shows the magnitude under a different label, so a total of -250
            // appears as 250 in red.
            theAverageCC.setText(getString(R.string.the_average_LC_bank) + " " + format.format(Math.abs(ccBalance)) + " " + getString(R.string.currency_LC));
            theAverageCC.setTextColor(getResources().getColor(R.color.red));
        } else theAverageCC.setText(R.string.neutral_balance);

        if (dollarBalance>0){
            theAverageDollar.setText(getString(R.string.the_average_LC_balance) + " " + format.format(dollarBalance) + " $");
            theAverageDollar.setTextColor(getResources().getColor(R.color.green));
        } else if (dollarBalance<0) {
            theAverageDollar.setText(getString(R.string.the_average_LC_bank) + " " + format.format(Math.abs(dollarBalance)) + " $");
            theAverageDollar.setTextColor(getResources().getColor(R.color.red));
        } else theAverageDollar.setText(R.string.neutral_balance);

        if (euroBalance>0){
            theAverageEuro.setText(getString(R.string.the_average_LC_balance) + " " + format.format(euroBalance) + " €");
            theAverageEuro.setTextColor(getResources().getColor(R.color.green));
        }else if (euroBalance<0){
            theAverageEuro.setText(getString(R.string.the_average_LC_bank) + " " + format.format(Math.abs(euroBalance)) + " €");
            theAverageEuro.setTextColor(getResources().getColor(R.color.red));
        } else theAverageEuro.setText(R.string.neutral_balance);
    }
}
