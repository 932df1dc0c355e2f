/*
 * Loads one account's debt entries from the SQLite database as JSON, totals them per currency, and
 * shows both the final balances and a line chart of how each balance moved entry by entry.
 * onCreate takes the account id and name from the launching Intent, starts the banner ad, then
 * calls loadDebts to fill debtList before walking it. Each entry updates lcBalance, dollarBalance
 * or euroBalance and adds one point to each of three series. The three buttons pass a series to
 * drawChart, the only place the chart receives data, so the chart stays empty until a button is
 * pressed.
 */
package com.app.debtbook;

import app.list.DebtDbHelper;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceNew extends AppCompatActivity {

    private BannerAdView bannerAd;
    LineChart chart;
    /**
     * Running totals updated in entry order; each total's value after an entry becomes that
     * entry's chart point.
     */
    Double lcBalance = 0.0;
    Double dollarBalance = 0.0;
    Double euroBalance = 0.0;
    /**
     * Row id read from the Intent extra _ID; it defaults to 0 when the extra is absent and selects
     * the row that loadDebts reads.
     */
    int accountId;
    String clientName, clientEmail, clientPhone;
    /**
     * Starts empty, so an account whose debts column is null or missing still yields an empty
     * list; loadDebts replaces it with the parsed column value.
     */
    JSONArray debts = new JSONArray();
    /**
     * Holds the JSON strings taken from debts, one per entry, in stored order; onCreate casts each
     * element back to String before parsing it.
     */
    ArrayList debtList = new ArrayList();

    // Find AD size
    private int getScreenWidthDp() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        var widthPixels = outMetrics.widthPixels;
        var density = outMetrics.density;

        // Pixel width divided by density is the width in dp passed to the sticky banner size; the
        // cast truncates, so 1080 / 2.75 = 392.7 becomes 392.
        return (int) (widthPixels / density);
    }

    /**
     * Reads the debts column of the entry table for accountId and copies the array's elements into
     * debtList as strings. A JSONException from an unparsable column propagates to the caller
     * before debtList is touched.
     */
    private void loadDebts() throws JSONException {
        DebtDbHelper mDatabaseHelper = new DebtDbHelper(this);
        // Gets the data repository in read mode
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        // LIKE compares _id against the id as text; a number contains no wildcard characters, so
        // only a row whose id text equals it matches.
        Cursor cursor = db.query("entry", new String[]{"debts"}, "_id LIKE ?", new String[]{String.valueOf(accountId)}, null, null, null);

        // Move to first row.
        cursor.moveToFirst();
        // If several rows match, each non-null column replaces debts, so the last one wins; an
        // empty cursor skips the loop and debts keeps its earlier value.
        while (!cursor.isAfterLast()) {
        if (cursor.getString(cursor.getColumnIndex("debts")) != null){
            debts  = new JSONArray(cursor.getString(cursor.getColumnIndex("debts")));
            }
        // move to next row
            cursor.moveToNext();
        }
        // Clearing first means a repeated call does not append the same entries twice.
        if (!debtList.isEmpty()){debtList.clear();}
        if (debts != null) { for (int i=0;i < debts.length();i++){ debtList.add(debts.getString(i));}}
        cursor.close();
        db.close();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Replaces whatever the chart showed with a single line built from entries and labelled with
     * label. The axis and zoom settings are applied on every call, so each button press fully
     * configures the chart before the new data is set.
     */
    public void drawChart(ArrayList entries, String label) {
        LineDataSet setBuilder = new LineDataSet(entries, label);
        setBuilder.setLineWidth(3f);
        // Animating both axes over 1000 ms replays the draw each time a button switches currency.
        chart.animateXY(1000,1000);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        Description description = chart.getDescription();
        description.setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis shows values: the right axis labels and all grid lines are hidden,
        // and the left axis abbreviates large values through LargeValueFormatter.
        rightAxis.setDrawLabels(false);
        chart.setDoubleTapToZoomEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        YAxis axis = chart.getAxisRight();
        axis.setDrawGridLines(false);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setValueFormatter(new LargeValueFormatter());
        LineData setWrapper = new LineData(setBuilder);
        chart.setData(setWrapper);
        // invalidate makes the chart redraw with the data just set.
        chart.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_new);

        Intent intent = getIntent();
        // If the launcher omits an extra, the id falls back to 0 and the strings are null; a null
        // name is concatenated into the title as the text null.
        accountId = intent.getIntExtra("_ID", 0);
        clientName = intent.getStringExtra("_NAME");
        clientPhone = intent.getStringExtra("_PHONE");
        clientEmail = intent.getStringExtra("_EMAIL");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R.string.balance) + " " + clientName);
        }

        bannerAd = (BannerAdView) findViewById(R.id.rv_banner_balance_activity);
        bannerAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // The sticky banner size takes the screen width in dp from getScreenWidthDp.
        BannerAdSize adSize = BannerAdSize.stickySize(this, getScreenWidthDp());
        bannerAd.setAdSize(adSize);

        // Create a new ad loader request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        bannerAd.loadAd(adRequest);

        // One series per currency. The click listeners below capture these lists, which the loop
        // later in onCreate fills before any click can be handled.
        final ArrayList<Entry> yaxisLC = new ArrayList<>();
        final ArrayList<Entry> yaxisDollar = new ArrayList<>();
        final ArrayList<Entry> yaxisEuro = new ArrayList<>();

        TextView amountLC = findViewById(R.id.tv_amount_LC_balance);
        TextView amountDollar = findViewById(R.id.tv_amount_dollar_balance);
        TextView amountEuro = findViewById(R.id.tv_amount_euro_balance);
        TextView theAverageLC = findViewById(R.id.tv_the_average_LC_balance);
        TextView theAverageDollar = findViewById(R.id.tv_the_average_dollar_balance);
        TextView theAverageEuro = findViewById(R.id.tv_the_average_euro_balance);

        Button lcButton = findViewById(R.id.btn_lc);
        final Button dollarButton = findViewById(R.id.btn_dollar);
        final Button euroButton = findViewById(R.id.btn_euro);

        // Each button draws its own series and recolors all three buttons, so only the pressed one
        // stands out.
        lcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawChart(yaxisLC, getString(R.string.lira_syria));
                lcButton.setBackgroundColor(getResources().getColor(R.color.lightBlue));
                dollarButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                euroButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
            }
        });

        dollarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawChart(yaxisDollar, getString(R.string.dollar));
                lcButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                dollarButton.setBackgroundColor(getResources().getColor(R.color.darkGray));
                euroButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
            }
        });

        euroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawChart(yaxisEuro, getString(R.string.Euro));
                lcButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                dollarButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                euroButton.setBackgroundColor(getResources().getColor(R.color.darkGray));
            }
        });


        JSONObject obj;
        String action, debtText, currency;

        chart = findViewById(R.id.chart);
        try {
            // debtList must be filled before the loop below. If the stored JSON fails to parse,
            // the error is only logged, debtList stays as it was (empty on first load), and every
            // balance stays zero.
            loadDebts();
        } catch (JSONException e) {
            e.printStackTrace();
        }

            for (int i = 0; i < debtList.size(); i ++){
            // obj is reset to an empty object for each entry, so a string that fails to parse
            // leaves it empty instead of reusing the previous entry's fields.
            obj = new JSONObject();
                try {
                    obj = new JSONObject((String) debtList.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optString returns "" for a missing key. An entry that is not JSON, or lacks
                // these exact keys, matches no branch below, leaves the balances unchanged, but
                // still adds a chart point.
                action = obj.optString("actiond");
                debtText = obj.optString("debttext");
                currency = obj.optString("currency");

            // Action and currency must match exactly in upper case; for the entries DEPOSIT 100
            // DOLLAR then WITHDRAW 40 DOLLAR, dollarBalance goes 100, then 60.
            if (action.equals("WITHDRAW") && currency.equals("L.C.")) {
                lcBalance = lcBalance - Double.parseDouble(debtText);
            }
            if (action.equals("DEPOSIT") && currency.equals("L.C.")) {
                lcBalance = lcBalance + Double.parseDouble(debtText);
            }
            if (action.equals("WITHDRAW") && currency.equals("DOLLAR")) {
                dollarBalance = dollarBalance - Double.parseDouble(debtText);
            }
            if (action.equals("DEPOSIT") && currency.equals("DOLLAR")) {
                dollarBalance = dollarBalance + Double.parseDouble(debtText);
            }
            if (action.equals("WITHDRAW") && currency.equals("EURO")) {
                euroBalance = euroBalance - Double.parseDouble(debtText);
            }
            if (action.equals("DEPOSIT") && currency.equals("EURO")) {
                euroBalance = euroBalance + Double.parseDouble(debtText);
            }
                // Every entry adds a point to all three series with x equal to its index, so an
                // entry in one currency leaves a flat step in the other two. The example above
                // yields dollar points (0,100),(1,60) and L.C. points (0,0),(1,0). The double is
                // turned into a float through its string form, because Entry holds float values.
                yaxisLC.add(new Entry(i, Float.parseFloat(String.valueOf(lcBalance))));
                yaxisDollar.add(new Entry(i, Float.parseFloat(String.valueOf(dollarBalance))));
                yaxisEuro.add(new Entry(i, Float.parseFloat(String.valueOf(euroBalance))));
            }

        // To display a number with thousands delimiter for readability.
        NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "US"));
        // To round the double value to at most two decimal places.
        format.setMaximumFractionDigits(2);

        // The fixed US locale gives comma grouping and at most two decimals, so 1234.567 prints as
        // 1,234.57.
        amountLC.setText(format.format(lcBalance) + " " + getString(R.string.currency_LC));
        amountDollar.setText(format.format(dollarBalance) + " $");
        amountEuro.setText(format.format(euroBalance) + " €");
        if (lcBalance > 0) {
            theAverageLC.setText(getString(R.string.the_average_LC_balance) + " " + format.format(lcBalance) + " " + getString(R.string.currency_LC));
            theAverageLC.setTextColor(getResources().getColor(R.color.green));
        } else if (lcBalance < 0) {
            // A negative total is shown as its magnitude in red under the other label, so -60
            // appears as 60.
            theAverageLC.setText(getString(R.string.the_average_LC_bank) + " " + format.format(Math.abs(lcBalance)) + " " + getString(R.string.currency_LC));
            theAverageLC.setTextColor(getResources().getColor(R.color.red));
        } else theAverageLC.setText(R.string.neutral_balance);

        if (dollarBalance > 0) {
            theAverageDollar.setText(getString(R.string.the_average_LC_balance) + " " + format.format(dollarBalance) + " $");
            theAverageDollar.setTextColor(getResources().getColor(R.color.green));
        } else if (dollarBalance < 0) {
            theAverageDollar.setText(getString(R.string.the_average_LC_bank) + " " + format.format(Math.abs(dollarBalance)) + " $");
            theAverageDollar.setTextColor(getResources().getColor(R.color.red));
        } else theAverageDollar.setText(R.string.neutral_balance);

        if (euroBalance > 0) {
            theAverageEuro.setText(getString(R.string.the_average_LC_balance) + " " + format.format(euroBalance) + " €");
            theAverageEuro.setTextColor(getResources().getColor(R.color.green));
        } else if (euroBalance < 0) {
            theAverageEuro.setText(getString(R.string.the_average_LC_bank) + " " + format.format(Math.abs(euroBalance)) + " €");
            theAverageEuro.setTextColor(getResources().getColor(R.color.red));
        } else theAverageEuro.setText(R.string.neutral_balance);
    }
}
