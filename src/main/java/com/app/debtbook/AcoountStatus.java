/*
 * Shows running balances for three currencies, L.C., DOLLAR and EURO, built from debt records
 * stored as JSON in the database. onCreate reads every row's debts column, parses each as a JSON
 * array and collects its elements as strings in debtList, in row order. It then parses each string
 * as a JSON object, adds or subtracts its amount by action and currency, and records one chart
 * point per record for each currency. The final balances fill the amount and summary text views.
 * Three buttons redraw the chart with the chosen currency's points through showChart.
 */
package com.app.debtbook;

import app.list.DebtDbHelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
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

public class AcoountStatus extends androidx.appcompat.app.AppCompatActivity {
    Double dollarBalance = Double.valueOf(0.0d);
    Double euroBalance = Double.valueOf(0.0d);
    ArrayList debtList = new ArrayList();
    LineChart chart;
    Double lcBalance = Double.valueOf(0.0d);
    private BannerAdView bannerAd;
    JSONArray debts = new JSONArray();

    /**
     * Converts screen width from pixels to dp by dividing by density and truncating; for example,
     * 1080 px at density 2.75 gives 392.7, which becomes 392.
     */
    private int getScreenWidthDp() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * The Up arrow closes this activity; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Builds a new LineDataSet from the given entries on each call and replaces the chart data, so
     * only one currency is shown at a time. animateXY replays a one-second animation on both axes,
     * and invalidate forces the redraw.
     */
    public void showChart(ArrayList entries, String label) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setLineWidth(3.0f);
        this.chart.animateXY(1000, 1000);
        this.chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        this.chart.getDescription().setEnabled(false);
        this.chart.getAxisRight().setDrawLabels(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.getAxisLeft().setDrawGridLines(false);
        this.chart.getXAxis().setDrawGridLines(false);
        this.chart.getAxisRight().setDrawGridLines(false);
        this.chart.getAxisLeft().setValueFormatter(new LargeValueFormatter());
        this.chart.setData(new LineData(dataSet));
        this.chart.invalidate();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_balance_new);
        // The title is set only when the theme provides an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getString(R.string.account_status));
        }
        TextView theAverageLC = findViewById(R.id.tv_the_average_LC_balance);
        TextView theAverageDollar = findViewById(R.id.tv_the_average_dollar_balance);
        TextView theAverageEuro = findViewById(R.id.tv_the_average_euro_balance);
        TextView amountLC = findViewById(R.id.tv_amount_LC_balance);
        TextView amountDollar = findViewById(R.id.tv_amount_dollar_balance);
        TextView amountEuro = findViewById(R.id.tv_amount_euro_balance);
        // One Entry list per currency; after the loop below, index i of each list holds that
        // currency's balance after the i-th record.
        ArrayList yaxisLC = new ArrayList();
        ArrayList yaxisDollar = new ArrayList();
        ArrayList yaxisEuro = new ArrayList();
        final Button lcButton = findViewById(R.id.btn_lc);
        final Button dollarButton = findViewById(R.id.btn_dollar);
        final Button euroButton = findViewById(R.id.btn_euro);
        // The listeners hold these same list objects, which are filled later in this method, so a
        // click after onCreate charts every point; the chosen button gets a highlight colour and
        // the others lighterGray.
        View.OnClickListener lcClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChart(yaxisLC, getString(R.string.lira_syria));
                lcButton.setBackgroundColor(getResources().getColor(R.color.lightBlue));
                dollarButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                euroButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
            }
        };
        lcButton.setOnClickListener(lcClickListener);
        dollarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChart(yaxisDollar, getString(R.string.dollar));
                lcButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                dollarButton.setBackgroundColor(getResources().getColor(R.color.darkGray));
                euroButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
            }
        });
        euroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChart(yaxisEuro, getString(R.string.Euro));
                lcButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                dollarButton.setBackgroundColor(getResources().getColor(R.color.lighterGray));
                euroButton.setBackgroundColor(getResources().getColor(R.color.darkGray));
            }
        });
        // The chart must be assigned here, because showChart uses it and clicks can only arrive
        // after onCreate returns.
        this.chart = findViewById(R.id.chart);
        this.bannerAd = findViewById(R.id.rv_banner_balance_activity);
        this.bannerAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // The sticky banner width comes from getScreenWidthDp, in dp.
        this.bannerAd.setAdSize(BannerAdSize.stickySize(this, getScreenWidthDp()));
        this.bannerAd.loadAd(new AdRequest.Builder().build());
        SQLiteDatabase db = new DebtDbHelper(this).getReadableDatabase();
        // Reads every row of the entry table but only the debts column, with no filter or ORDER
        // BY, so rows come in whatever order SQLite returns them.
        Cursor cursor = db.query("entry", new String[]{"debts"}, null, null, null, null, null);
        // On an empty cursor, isAfterLast is already true, so the loop ends at once and debtList
        // stays empty.
        cursor.moveToFirst();
        while (true) {
            // Resets the element index for each row's JSON array.
            int i = 0;
            if (cursor.isAfterLast()) {
                break;
            }
            // Cleared for each row, so a null column or a failed parse skips this row instead of
            // adding the previous row's array again.
            this.debts = null;
            if (cursor.getString(cursor.getColumnIndex("debts")) != null) {
                try {
                    this.debts = new JSONArray(cursor.getString(cursor.getColumnIndex("debts")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (this.debts != null) {
                while (i < this.debts.length()) {
                    // Logs each element index while the element strings are collected.
                    Log.d("AcoountStatus", String.valueOf(i));
                    try {
                        this.debtList.add(this.debts.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
            }
            cursor.moveToNext();
        }
        // Both are closed once all rows are read; the second pass below works only on the strings
        // held in debtList.
        cursor.close();
        db.close();
        // i is both the debtList index and the chart x value of each point.
        int i = 0;
        while (i < this.debtList.size()) {
            // An empty object is kept when parsing fails, so the optString calls below never run
            // on null.
            JSONObject obj = new JSONObject();
            try {
                obj = new JSONObject((String) this.debtList.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optString returns an empty string for a missing key, so such entries, and entries
            // that are not JSON, match no branch but still add a point with unchanged balances.
            String action = obj.optString("actiond");
            String debtText = obj.optString("debttext");
            String currency = obj.optString("currency");
            // Each record matches at most one of the six branches, because action and currency are
            // each compared against a single value. A matching record's debttext must parse as a
            // double; for example, DEPOSIT with "250.5" in DOLLAR moves dollarBalance from 100 to
            // 350.5, and WITHDRAW subtracts in the same way.
            if (action.equals("WITHDRAW") && currency.equals("L.C.")) {
                this.lcBalance = this.lcBalance - Double.parseDouble(debtText);
            }
            if (action.equals("DEPOSIT") && currency.equals("L.C.")) {
                this.lcBalance = this.lcBalance + Double.parseDouble(debtText);
            }
            if (action.equals("WITHDRAW") && currency.equals("DOLLAR")) {
                this.dollarBalance = this.dollarBalance - Double.parseDouble(debtText);
            }
            if (action.equals("DEPOSIT") && currency.equals("DOLLAR")) {
                this.dollarBalance = this.dollarBalance + Double.parseDouble(debtText);
            }
            if (action.equals("WITHDRAW") && currency.equals("EURO")) {
                this.euroBalance = this.euroBalance - Double.parseDouble(debtText);
            }
            if (action.equals("DEPOSIT") && currency.equals("EURO")) {
                this.euroBalance = this.euroBalance + Double.parseDouble(debtText);
            }
            // Every record adds a point to all three series, even those it leaves unchanged, so
            // the lists match debtList in length. For example, DEPOSIT 100 DOLLAR, then WITHDRAW
            // 30 EURO gives dollar points (0,100),(1,100) and euro points (0,0),(1,-30).
            yaxisLC.add(new Entry(i, Float.parseFloat(String.valueOf(this.lcBalance))));
            yaxisDollar.add(new Entry(i, Float.parseFloat(String.valueOf(this.dollarBalance))));
            yaxisEuro.add(new Entry(i, Float.parseFloat(String.valueOf(this.euroBalance))));
            i++;
        }
        // Formats with US grouping and at most two decimals; for example, 1234.567 is shown as
        // 1,234.57.
        NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "US"));
        format.setMaximumFractionDigits(2);
        amountLC.setText(format.format(this.lcBalance) + " " + getString(R.string.currency_LC));
        amountDollar.setText(format.format(this.dollarBalance) + " $");
        amountEuro.setText(format.format(this.euroBalance) + " €");
        // The sign picks the summary: a positive balance gets the balance text in green, a
        // negative one shows its absolute value with the other text in red, and zero shows the
        // neutral text with no colour change. Dollar and euro repeat this with the same string
        // resources.
        if (this.lcBalance.doubleValue() > 0.0d) {
            theAverageLC.setText(getString(R.string.the_average_LC_balance) + " " + format.format(this.lcBalance) + " " + getString(R.string.currency_LC));
            theAverageLC.setTextColor(getResources().getColor(R.color.green));
        } else if (this.lcBalance.doubleValue() < 0.0d) {
            theAverageLC.setText(getString(R.string.the_average_LC_bank) + " " + format.format(Math.abs(this.lcBalance.doubleValue())) + " " + getString(R.string.currency_LC));
            theAverageLC.setTextColor(getResources().getColor(R.color.red));
        } else {
            theAverageLC.setText(getString(R.string.neutral_balance));
        }
        if (this.dollarBalance.doubleValue() > 0.0d) {
            theAverageDollar.setText(getString(R.string.the_average_LC_balance) + " " + format.format(this.dollarBalance) + " $");
            theAverageDollar.setTextColor(getResources().getColor(R.color.green));
        } else if (this.dollarBalance.doubleValue() < 0.0d) {
            theAverageDollar.setText(getString(R.string.the_average_LC_bank) + " " + format.format(Math.abs(this.dollarBalance.doubleValue())) + " $");
            theAverageDollar.setTextColor(getResources().getColor(R.color.red));
        } else {
            theAverageDollar.setText(getString(R.string.neutral_balance));
        }
        if (this.euroBalance.doubleValue() > 0.0d) {
            theAverageEuro.setText(getString(R.string.the_average_LC_balance) + " " + format.format(this.euroBalance) + " €");
            theAverageEuro.setTextColor(getResources().getColor(R.color.green));
        } else if (this.euroBalance.doubleValue() < 0.0d) {
            theAverageEuro.setText(getString(R.string.the_average_LC_bank) + " " + format.format(Math.abs(this.euroBalance.doubleValue())) + " €");
            theAverageEuro.setTextColor(getResources().getColor(R.color.red));
        } else {
            theAverageEuro.setText(getString(R.string.neutral_balance));
        }
    }
}
