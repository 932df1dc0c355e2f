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

/**
 * Shows running balances for three currencies, with a line chart for each.
 */
public class AcoountStatus extends androidx.appcompat.app.AppCompatActivity {
    Double dollarBalance = Double.valueOf(0.0d);
    Double euroBalance = Double.valueOf(0.0d);
    ArrayList entries = new ArrayList();
    LineChart chart;
    Double lcBalance = Double.valueOf(0.0d);
    private BannerAdView bannerAd;
    JSONArray debts = new JSONArray();

    private int getScreenWidthDp() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Width in dp, truncated. For example, 1080 px at density 3.0 gives 360 dp.
        return (int) (((float) displayMetrics.widthPixels) / displayMetrics.density);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes this screen.
        finish();
        return true;
    }

    /**
     * Replaces the chart's data each call, so switching currency never mixes data sets.
     */
    public void showChart(ArrayList arrayList, String str) {
        LineDataSet lineDataSetBuilder = new LineDataSet(arrayList, str);
        lineDataSetBuilder.setLineWidth(3.0f);
        this.chart.animateXY(1000, 1000);
        this.chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        this.chart.getDescription().setEnabled(false);
        this.chart.getAxisRight().setDrawLabels(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.getAxisLeft().setDrawGridLines(false);
        this.chart.getXAxis().setDrawGridLines(false);
        this.chart.getAxisRight().setDrawGridLines(false);
        this.chart.getAxisLeft().setValueFormatter(new LargeValueFormatter());
        this.chart.setData(new LineData(lineDataSetBuilder));
        this.chart.invalidate();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492892);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getString(2131886110));
        }
        TextView textView = (TextView) findViewById(2131296886);
        TextView textView2 = (TextView) findViewById(2131296888);
        TextView textView3 = (TextView) findViewById(2131296890);
        TextView textView4 = (TextView) findViewById(2131296887);
        TextView textView5 = (TextView) findViewById(2131296889);
        TextView textView6 = (TextView) findViewById(2131296891);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        final Button button = (Button) findViewById(2131296655);
        final Button button2 = (Button) findViewById(2131296510);
        final Button button3 = (Button) findViewById(2131296544);
        // The listeners capture the three lists while they are still empty. The lists are filled
        // later in onCreate, and clicks see the filled data because the same list objects are
        // shared.
        View.OnClickListener lcClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AcoountStatus acoountStatus = AcoountStatus.this;
                acoountStatus.showChart(arrayList, acoountStatus.getString(2131886263));
                // The selected button gets its highlight color and the other two get the shared
                // idle color.
                button.setBackgroundColor(AcoountStatus.this.getResources().getColor(2131034164));
                button2.setBackgroundColor(AcoountStatus.this.getResources().getColor(2131034166));
                button3.setBackgroundColor(AcoountStatus.this.getResources().getColor(2131034166));
            }
        };
        button.setOnClickListener(lcClickListener);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AcoountStatus acoountStatus = AcoountStatus.this;
                acoountStatus.showChart(arrayList2, acoountStatus.getString(2131886213));
                button.setBackgroundColor(AcoountStatus.this.getResources().getColor(2131034166));
                button2.setBackgroundColor(AcoountStatus.this.getResources().getColor(2131034163));
                button3.setBackgroundColor(AcoountStatus.this.getResources().getColor(2131034166));
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AcoountStatus acoountStatus = AcoountStatus.this;
                acoountStatus.showChart(arrayList3, acoountStatus.getString(2131886224));
                button.setBackgroundColor(AcoountStatus.this.getResources().getColor(2131034166));
                button2.setBackgroundColor(AcoountStatus.this.getResources().getColor(2131034166));
                button3.setBackgroundColor(AcoountStatus.this.getResources().getColor(2131034163));
            }
        });
        this.chart = (LineChart) findViewById(2131296416);
        this.bannerAd = (BannerAdView) findViewById(2131296332);
        this.bannerAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // Sticky banner sized to the current screen width in dp.
        this.bannerAd.setAdSize(BannerAdSize.stickySize(this, getScreenWidthDp()));
        this.bannerAd.loadAd(new AdRequest.Builder().build());
        SQLiteDatabase readableDatabase = new DebtDbHelper(this).getReadableDatabase();
        // Reads the debts column of every row. Each value is a JSON array of entry strings.
        Cursor query = readableDatabase.query("entry", new String[]{"debts"}, null, null, null, null, null);
        query.moveToFirst();
        while (true) {
            int i2 = 0;
            if (query.isAfterLast()) {
                break;
            }
            // Reset for each row, so a row whose value is null or unparsable adds nothing instead
            // of repeating the previous row's array.
            this.debts = null;
            if (query.getString(query.getColumnIndex("debts")) != null) {
                try {
                    this.debts = new JSONArray(query.getString(query.getColumnIndex("debts")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (this.debts != null) {
                while (i2 < this.debts.length()) {
                    Log.d("iii", String.valueOf(i2));
                    try {
                        // Entries collect across all rows in cursor order. That order becomes the
                        // chart's x positions.
                        this.entries.add(this.debts.getString(i2));
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    i2++;
                }
            }
            query.moveToNext();
        }
        query.close();
        readableDatabase.close();
        int i3 = 0;
        // Each entry moves at most one currency balance by its amount, then all three balances are
        // charted. For example, DEPOSIT 100 L.C. then WITHDRAW 30 L.C. gives L.C. points (0,100)
        // and (1,70), while dollar and euro stay at 0 at both x values.
        while (i3 < this.entries.size()) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject = new JSONObject((String) this.entries.get(i3));
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            // optString returns an empty string for a missing key, so such entries, and entries
            // that are not JSON, match no branch but still add a point with unchanged balances.
            String optString = jSONObject.optString("actiond");
            String optString2 = jSONObject.optString("debttext");
            String optString3 = jSONObject.optString("currency");
            // For matching entries, debttext must parse as a number, otherwise Double.parseDouble
            // throws NumberFormatException.
            if (optString.equals("WITHDRAW") && optString3.equals("L.C.")) {
                this.lcBalance = Double.valueOf(this.lcBalance.doubleValue() - Double.parseDouble(optString2));
            }
            if (optString.equals("DEPOSIT") && optString3.equals("L.C.")) {
                this.lcBalance = Double.valueOf(this.lcBalance.doubleValue() + Double.parseDouble(optString2));
            }
            if (optString.equals("WITHDRAW") && optString3.equals("DOLLAR")) {
                this.dollarBalance = Double.valueOf(this.dollarBalance.doubleValue() - Double.parseDouble(optString2));
            }
            if (optString.equals("DEPOSIT") && optString3.equals("DOLLAR")) {
                this.dollarBalance = Double.valueOf(this.dollarBalance.doubleValue() + Double.parseDouble(optString2));
            }
            if (optString.equals("WITHDRAW") && optString3.equals("EURO")) {
                this.euroBalance = Double.valueOf(this.euroBalance.doubleValue() - Double.parseDouble(optString2));
            }
            if (optString.equals("DEPOSIT") && optString3.equals("EURO")) {
                this.euroBalance = Double.valueOf(this.euroBalance.doubleValue() + Double.parseDouble(optString2));
            }
            // The chart takes floats, so each double balance is narrowed here.
            arrayList.add(new Entry((float) i3, Float.parseFloat(String.valueOf(this.lcBalance))));
            arrayList2.add(new Entry((float) i3, Float.parseFloat(String.valueOf(this.dollarBalance))));
            arrayList3.add(new Entry((float) i3, Float.parseFloat(String.valueOf(this.euroBalance))));
            i3++;
        }
        // US separators and at most two decimals. For example, 1234.567 is shown as "1,234.57".
        NumberFormat instance = NumberFormat.getNumberInstance(new Locale("en", "US"));
        instance.setMaximumFractionDigits(2);
        textView4.setText(instance.format((Object) this.lcBalance) + " " + getString(2131886140));
        textView5.setText(instance.format((Object) this.dollarBalance) + " $");
        textView6.setText(instance.format((Object) this.euroBalance) + " €");
        // Positive, negative and zero are handled separately. A negative balance is shown as its
        // absolute value with a different prefix and color, so the wording carries the sign. Zero
        // shows a single message with no amount.
        if (this.lcBalance.doubleValue() > 0.0d) {
            textView.setText(getString(2131886196) + " " + instance.format((Object) this.lcBalance) + " " + getString(2131886140));
            textView.setTextColor(getResources().getColor(2131034941));
        } else if (this.lcBalance.doubleValue() < 0.0d) {
            textView.setText(getString(2131886197) + " " + instance.format(Math.abs(this.lcBalance.doubleValue())) + " " + getString(2131886140));
            textView.setTextColor(getResources().getColor(2131034243));
        } else {
            textView.setText(getString(2131886405));
        }
        if (this.dollarBalance.doubleValue() > 0.0d) {
            textView2.setText(getString(2131886196) + " " + instance.format((Object) this.dollarBalance) + " $");
            textView2.setTextColor(getResources().getColor(2131034941));
        } else if (this.dollarBalance.doubleValue() < 0.0d) {
            textView2.setText(getString(2131886197) + " " + instance.format(Math.abs(this.dollarBalance.doubleValue())) + " $");
            textView2.setTextColor(getResources().getColor(2131034243));
        } else {
            textView2.setText(getString(2131886405));
        }
        if (this.euroBalance.doubleValue() > 0.0d) {
            textView3.setText(getString(2131886196) + " " + instance.format((Object) this.euroBalance) + " €");
            textView3.setTextColor(getResources().getColor(2131034941));
        } else if (this.euroBalance.doubleValue() < 0.0d) {
            textView3.setText(getString(2131886197) + " " + instance.format(Math.abs(this.euroBalance.doubleValue())) + " €");
            textView3.setTextColor(getResources().getColor(2131034243));
        } else {
            textView3.setText(getString(2131886405));
        }
    }
}
