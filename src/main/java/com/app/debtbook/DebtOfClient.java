/*
 * Shows the debt rows of the client chosen in InsertClientName and lets the user add new ones
 * through a dialog. Rows live in a SharedPreferences file named after that client, one string per
 * index key, and are held in the static debtRows list that the grid adapter reads. Adding a row
 * appends it to the list, rewrites the whole file, reloads it and refreshes the grid. The Balance
 * action shows an interstitial ad when one is loaded and opens Balance after it is dismissed; a
 * new ad is requested on every resume.
 */
package com.app.debtbook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DebtOfClient extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Last values taken from the dialog; action and currency are stored as display text such as
     * "Withdraw" or "€", not as codes.
     */
    String amount,action,currency;
    static GridView debtGrid;
    static DebtListAdapter debtAdapter;
    /**
     * The adapter is given this list object, and loadDebtRows refills it in place rather than
     * replacing it.
     */
    static ArrayList<String> debtRows = new ArrayList<>();
    private FrameLayout adContainer;
    private AdView bannerAd;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    /**
     * Width in dp is pixels over density, e.g. 1080 px at density 2.75 gives 392, used for an
     * anchored adaptive banner matching the current orientation.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest= new AdRequest.Builder().build();

        // Set the adaptive ad size on the ad view.
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
    }
    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }

    /**
     * Collects an amount, action, currency and optional comment; the defaults are Withdraw and the
     * local currency, and nothing is saved when the amount is blank or only a dot.
     */
    public void showAddDebtDialog() {
        final Locale locale = new Locale("en","US");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.add_debt_title);
        final View customLayout = LayoutInflater.from(this).inflate(R.layout.layout_dialog, (ViewGroup) findViewById(android.R.id.content), false);
        final EditText amount =customLayout.findViewById(R.id.amount);
        final EditText comment=customLayout.findViewById(R.id.comment);
        // The decimal number input still permits a lone ".", which is rejected below.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        final RadioButton withdraw=customLayout.findViewById(R.id.withdraw);
        final  RadioButton deposit=customLayout.findViewById(R.id.deposit);
        withdraw.setChecked(true);
        final RadioButton ccurrency=customLayout.findViewById(R.id.cc);
        final RadioButton dcurrency=customLayout.findViewById(R.id.dcurrency);
        final RadioButton ecurrency=customLayout.findViewById(R.id.ecurrency);
        ccurrency.setChecked(true);

        builder.setView(customLayout);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                Calendar cal = Calendar.getInstance();
                // The en-US locale keeps the stored date digits and AM/PM marker the same whatever
                // the device language.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd hh:mm a", locale);
                String dateTime=sdf.format( cal.getTime());

                String  amount2  =  amount.getText().toString();
                DebtOfClient.this.amount=amount2;
                if(amount2.trim().equals("")||amount2.trim().equals("."))
                {
                    Toast toast=Toast.makeText(DebtOfClient.this,R.string.fill_amount,Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                else
                {
                    if (withdraw.isChecked()) {
                        action = "Withdraw";
                    } else {
                        action = "Deposit";
                    }
                    if (ccurrency.isChecked()) {
                        currency = "C.C.";
                    } else if (dcurrency.isChecked()) {
                        currency = "$";
                    } else {
                        currency = "€";
                    }
                    String scomment=comment.getText().toString();
                    if(scomment.equals(""))
                    {
                        // An empty comment is replaced by this marker so the comment field of a
                        // stored row is never empty.
                        scomment="#@!NoComment!@#"; //special comment that always saved
                    }
                    // Fields are joined with five commas, e.g. "Deposit,,,,,12.5,,,,,$,,,,,"
                    // followed by the date, five more commas and the comment.
                    debtRows.add(action + ",,,,," + DebtOfClient.this.amount + ",,,,," + currency + ",,,,," + dateTime + ",,,,," + scomment);
                    // Saving then reloading makes the list match what was written before the
                    // adapter is notified.
                    saveDebtRows();
                    loadDebtRows();
                    debtAdapter.notifyDataSetChanged();

                    debtGrid.clearFocus();
                    // Posting defers the scroll until the grid has handled the data change, so the
                    // new last row exists when it is selected.
                    debtGrid.post(new Runnable() {
                        public void run() {
                            debtGrid.setSelection(debtRows.size() - 1);
                        }
                    });
                }


            }
        });

        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });



        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * The preference file name is the selected client's name lowercased with spaces removed, e.g.
     * "Main Street Shop" becomes "mainstreetshop", so names differing only in case or spaces share
     * one file. Keys are read as "0", "1" and so on up to the entry count, which matches the
     * contiguous indexes saveDebtRows writes; a missing key yields "0".
     */
    public void loadDebtRows()
    {
        if(!debtRows.isEmpty())
        {
            debtRows.clear();
        }
        SharedPreferences prefs = getSharedPreferences(InsertClientName.clientNames.get(InsertClientName.selectedIndex).toLowerCase().replaceAll(" ",""), MODE_PRIVATE);
        for(int i=0;i<prefs.getAll().size();i++)
        {
            debtRows.add(prefs.getString(String.valueOf(i), String.valueOf(0)));
        }
    }
    /**
     * Wipes the file so no key beyond the new row count survives, then writes each row under its
     * index, committing synchronously after each put.
     */
    public void saveDebtRows()
    {
        String clientnamepref=InsertClientName.clientNames.get(InsertClientName.selectedIndex).toLowerCase().replaceAll(" ","");

        SharedPreferences prefs = getSharedPreferences(clientnamepref, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().apply();
        for(int i=0;i<debtRows.size();i++)
        {
            editor.putString(String.valueOf(i),debtRows.get(i));
            editor.commit();
        }
    }


    /**
     * Keeps at most one ready ad in interstitialAd; it is set to null when loading fails, when the
     * ad is shown and when showing fails, so the Balance action then opens Balance directly.
     */
    private void loadInterstitial() {
        InterstitialAd.load(DebtOfClient.this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest = new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    // Called when fetch is unsuccessful.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Remove reference to interstitial ad.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            // Called when fullscreen content is dismissed.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Balance opens only after the ad is closed, so navigation waits
                                // for the ad.
                                Intent intent = new Intent(DebtOfClient.this, Balance.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                interstitialAd = null;
                            }
                        });
                    }
                });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debt_of_client);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is the selected client's name; InsertClientName.selectedIndex must point
            // into clientNames before this activity starts.
            setTitle(InsertClientName.clientNames.get(InsertClientName.selectedIndex));
        }

        // Load an ad into the banner view.
        adContainer = (FrameLayout)findViewById(R.id.bannerContainer);
        bannerAd = new AdView(this);
        // The ad view is created in code and added to the container before loadBanner sets its
        // size and requests an ad.
        bannerAd.setAdUnitId(getString(R.string.banner_debt_of_client_ad_unit_id));
        adContainer.addView(bannerAd);
        loadBanner();
        loadDebtRows();
        debtGrid = (GridView) findViewById(R.id.payments_list);
        debtAdapter = new DebtListAdapter(this, debtRows);
        debtGrid.setAdapter(debtAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.balance_debts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.am_dept) {

            // Skips the dialog when the activity is already finishing.
            if (!isFinishing()) {
                showAddDebtDialog();
            }
            return true;
        }
        if(id==R.id.action_balance)
        {
            if (interstitialAd != null) {
                interstitialAd.show(DebtOfClient.this);
            } else {
                Intent intent = new Intent(this, Balance.class);
                startActivity(intent);
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // A fresh interstitial is requested each time the activity returns to the foreground,
        // replacing the one used before opening Balance.
        adRequest = new AdRequest.Builder().build();
        loadInterstitial();
    }
}
