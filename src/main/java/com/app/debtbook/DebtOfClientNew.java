/*
 * Shows the debt entries of one client, chosen by the "_ID" extra, in a list and lets the user
 * append a new entry through a dialog. The entries live as one JSON array string in the "debts"
 * column of that client's row in the "entry" table. loadDebts parses it into the debts list that
 * the adapter displays. The confirm handler writes the array back with the new entry added,
 * updates the row's date columns and reloads. The balance menu item opens BalanceNew with the same
 * four client extras, through a full-screen ad when one has loaded.
 */
package com.app.debtbook;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.DebtDbHelper;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebtOfClientNew extends AppCompatActivity {

    /**
     * Held in static fields so the dialog's confirm handler can refresh them after a write;
     * onDestroy clears them only while they still refer to this screen's list view.
     */
    static RecyclerView debtList;
    static DebtAdapter debtAdapter;

    /**
     * Holds the string form of each element of debtsJson, as JSONArray.getString returns it; it is
     * cleared and refilled in place, so the list object passed to DebtAdapter in onCreate is the
     * one that gets new contents.
     */
    ArrayList debts = new ArrayList();
    /**
     * Last successfully parsed value of the "debts" column; it keeps its earlier contents when no
     * row matches or the column is null.
     */
    JSONArray debtsJson = new JSONArray();

    private BannerAdView bannerAd;

    private InterstitialAd interstitialAd = null;
    private InterstitialAdLoader interstitialAdLoader = null;

    /**
     * Detaches the event listener before dropping the reference, so a held ad can no longer call
     * back into this activity.
     */
    private void clearInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.setAdEventListener(null);
            interstitialAd = null;
        }
    }

    /**
     * Divides the width in pixels by the density and truncates, for example 1080 px at density
     * 2.75 gives 392.7, so 392 dp.
     */
    private int getScreenWidthDp() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Reads the "debts" column for rows whose _id matches clientId. When several rows match, the
     * last non-null value wins. It then rebuilds debts from debtsJson. A stored value that is not
     * a JSON array throws JSONException from the constructor, before debts is touched.
     */
    private void loadDebts() throws JSONException {
        DebtDbHelper helper = new DebtDbHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query("entry", new String[]{"debts"}, "_id LIKE ?", new String[]{String.valueOf(clientId)}, null, null, null);

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (cursor.getString(cursor.getColumnIndex("debts")) != null) {
                debtsJson = new JSONArray(cursor.getString(cursor.getColumnIndex("debts")));
            }
            cursor.moveToNext();
        }

        if (!debts.isEmpty()) {
            debts.clear();
        }
        if (debtsJson != null) {
            for (int i = 0; i < debtsJson.length(); i++) {
                debts.add(debtsJson.getString(i));
            }
        }
        cursor.close();
        db.close();
    }

    /**
     * Client details read from the launching intent in onCreate and passed on unchanged to
     * BalanceNew.
     */
    int clientId;
    String clientName;
    String clientPhone;
    String clientEmail;

    /**
     * Does nothing until initAds has created a loader, or after onDestroy has released it; the
     * result arrives later through the loader's listener.
     */
    private void loadInterstitialAd() {
        if (interstitialAdLoader != null) {
            final AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder("R-M-XXXXXXXX-2").build();
            interstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    /**
     * Creates a new loader on every call, from both onCreate and onResume, replacing the earlier
     * one. A loaded ad is stored in interstitialAd. Its dismissal clears the stored ad, opens
     * BalanceNew and asks for the next ad.
     */
    private void initAds() {
        interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull final InterstitialAd ad) {
                interstitialAd = ad;
                // The event listener is attached as soon as the ad arrives, so a tap on the
                // balance item always shows an ad that opens the balance screen when dismissed.
                if (interstitialAd != null) {
                    interstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                        @Override
                        public void onAdShown() {}

                        @Override
                        public void onAdFailedToShow(@NonNull AdError adError) {
                            // An ad that cannot show opens the balance screen as a dismissed one.
                            onAdDismissed();
                        }

                        @Override
                        public void onAdDismissed() {
                            // Clearing the reference before opening BalanceNew makes the menu item
                            // fall back to a direct launch until a replacement ad has loaded.
                            if (interstitialAd != null) {
                                interstitialAd.setAdEventListener(null);
                                interstitialAd = null;
                            }

                            Intent intent = new Intent(DebtOfClientNew.this, BalanceNew.class);
                            intent.putExtra("_ID", clientId);
                            intent.putExtra("_NAME", clientName);
                            intent.putExtra("_PHONE", clientPhone);
                            intent.putExtra("_EMAIL", clientEmail);
                            startActivity(intent);
                            loadInterstitialAd();
                        }

                        @Override
                        public void onAdClicked() {}

                        @Override
                        public void onAdImpression(@Nullable ImpressionData impressionData) {}
                    });
                }
            }

            // A failed load leaves interstitialAd as it was; while it is null, the balance item
            // opens BalanceNew directly.
            @Override
            public void onAdFailedToLoad(@NonNull final AdRequestError error) {}
        });

        // Loading finishes later through onAdLoaded.
        loadInterstitialAd();
    }

    /**
     * Up navigation only finishes this activity, returning to whichever screen started it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Builds a dialog with an amount field, a comment field, a debt/paid choice and a currency
     * choice, defaulting to debt and the first currency. Confirm validates the amount, appends a
     * JSON entry to the client's row and refreshes the list. Cancel closes the dialog without
     * writing anything.
     */
    public void showAddDebtDialog() {
        final Locale locale = new Locale("en", "US");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.debt);
        LayoutInflater inflater = LayoutInflater.from(this);
        View alertDialogLayout = inflater.inflate(R.layout.debt_dialog_layout_new,
                (ViewGroup) findViewById(android.R.id.content), false);
        final EditText amountEditText = (EditText) alertDialogLayout.findViewById(R.id.actvt);
        final EditText inputComment = (EditText) alertDialogLayout.findViewById(R.id.debt_comment);
        // The decimal keyboard still lets a lone "." through, which the confirm handler rejects.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        final RadioButton radioButtonDebt = (RadioButton) alertDialogLayout.findViewById(R.id.debt);
        final RadioButton radioButtonPaid = (RadioButton) alertDialogLayout.findViewById(R.id.paid);
        radioButtonDebt.setChecked(true);

        final RadioButton radioButtonLiraSyria = (RadioButton) alertDialogLayout.findViewById(R.id.lc);
        final RadioButton radioButtonDollar = (RadioButton) alertDialogLayout.findViewById(R.id.dollar);
        final RadioButton radioButtonEuro = (RadioButton) alertDialogLayout.findViewById(R.id.euro);

        final Button confirmButton = (Button) alertDialogLayout.findViewById(R.id.button2);
        final Button cancelButton = (Button) alertDialogLayout.findViewById(R.id.button);

        radioButtonLiraSyria.setChecked(true);
        alertDialogBuilder.setView(alertDialogLayout);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // With cancel disabled, the back key and outside touches do nothing, so only the two
        // buttons close the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // A 12-hour clock with an AM/PM marker under the en-US locale, so a time of 14:05
                // is written as "02:05 PM" after the date.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd hh:mm a", locale);
                String strDate = sdf.format(c.getTime());
                String text = amountEditText.getText().toString();
                // Rejects an amount that is empty, only whitespace, or a lone "."; any other text
                // is stored exactly as typed, untrimmed.
                if (!((text.trim().equals("") || text.trim().equals(".")))) {
                    alertDialog.dismiss();
                    Toast toast = Toast.makeText(DebtOfClientNew.this, R.string.adding_entry, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    String action;
                    String currency;

                    // The debt radio records "WITHDRAW"; anything else, meaning paid, records
                    // "DEPOSIT".
                    if (radioButtonDebt.isChecked()) {
                        action = "WITHDRAW";
                    } else {
                        action = "DEPOSIT";
                    }

                    // If neither the first currency nor dollar is checked, the entry is recorded
                    // as "EURO".
                    if (radioButtonLiraSyria.isChecked()) {
                        currency = "L.C.";
                    } else if (radioButtonDollar.isChecked()) {
                        currency = "DOLLAR";
                    } else {
                        currency = "EURO";
                    }

                    String comment = inputComment.getText().toString();
                    // Only an exactly empty comment becomes the "NODATA" marker; a whitespace-only
                    // comment is stored as typed.
                    if (comment.equals("")) {
                        comment = "NODATA";
                    }

                    // Each key has its own catch, so a failure on one put still leaves the other
                    // keys set.
                    JSONObject debt1 = new JSONObject();
                    try {
                        debt1.put("actiond", action);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        debt1.put("debttext", text);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        debt1.put("currency", currency);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        debt1.put("date", strDate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        debt1.put("comment", comment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The whole column is replaced by the current entries plus the new object;
                    // nothing is merged with what is already stored.
                    JSONArray debtsJsonArray = new JSONArray(debts);
                    debtsJsonArray.put(debt1);
                    DebtDbHelper dbHelper = new DebtDbHelper(DebtOfClientNew.this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    ContentValues cv = new ContentValues();
                    cv.put("debts", String.valueOf(debtsJsonArray));
                    String clientIdArg = String.valueOf(clientId);
                    // The client id is matched as text with LIKE, the same condition loadDebts
                    // uses to read the row.
                    db.update("entry", cv, "_id LIKE ?", new String[]{clientIdArg});

                    // debts still holds the entries from before this insert, since the reload
                    // comes later. Empty therefore means this is the client's first entry, and
                    // both firstdate and lastdate get the new timestamp. Otherwise only lastdate
                    // moves.
                    if (debts.isEmpty()) {
                        ContentValues cv2 = new ContentValues();
                        cv2.put("firstdate", strDate);
                        cv2.put("lastdate", strDate);
                        db.update("entry", cv2, "_id LIKE ?", new String[]{clientIdArg});
                    } else {
                        ContentValues cv2 = new ContentValues();
                        cv2.put("lastdate", strDate);
                        db.update("entry", cv2, "_id LIKE ?", new String[]{clientIdArg});
                    }

                    // Closed before loadDebts, which opens its own readable connection.
                    db.close();
                    try {
                        loadDebts();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Scrolls to the new entry, which is last in the reloaded list, then redraws
                    // the adapter's rows.
                    debtList.smoothScrollToPosition(debts.size()-1);
                    debtAdapter.notifyDataSetChanged();
                    debtList.invalidate();
                } else {
                    Toast toast = Toast.makeText(DebtOfClientNew.this, R.string.warning_entry, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Reads the client extras before loadDebts, because the query filters on clientId; a missing
     * "_ID" gives 0. Debts are loaded before the adapter is built around the same list. Ads are
     * set up last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debt_of_client_new);
        Intent intent = getIntent();
        clientId = intent.getIntExtra("_ID", 0);
        clientName = intent.getStringExtra("_NAME");
        clientPhone = intent.getStringExtra("_PHONE");
        clientEmail = intent.getStringExtra("_EMAIL");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is set only when an action bar exists, together with the up arrow.
            setTitle(clientName);
        }

        bannerAd = (BannerAdView) findViewById(R.id.bannerAd);
        bannerAd.setAdUnitId("R-M-XXXXXXXX-1");
        // A sticky banner sized to the full screen width in dp, as computed by getScreenWidthDp.
        bannerAd.setAdSize(BannerAdSize.stickySize(this, getScreenWidthDp()));
        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        try {
            loadDebts();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        debtList = (RecyclerView) findViewById(R.id.listArchive);
        debtAdapter = new DebtAdapter(this, debts, clientId);
        debtList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        debtList.setLayoutManager(layoutManager);
        debtList.setItemAnimator(new DefaultItemAnimator());
        debtList.setAdapter(debtAdapter);
        debtList.addItemDecoration(new DividerItemDecoration(debtList.getContext(), LinearLayoutManager.VERTICAL));

        initAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_debtofclient, menu);
        return true;
    }

    /**
     * Releases the loader's listener and the held ad, so late ad callbacks don't start BalanceNew
     * from a destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (interstitialAdLoader != null) {
            interstitialAdLoader.setAdLoadListener(null);
            interstitialAdLoader = null;
        }
        clearInterstitialAd();
        // The static list and adapter are dropped unless a newer screen has already taken them.
        if (debtList == findViewById(R.id.listArchive)) {
            debtList = null;
            debtAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog is skipped while the activity is finishing, since it needs a live window.
        if (item.getItemId() == R.id.action_addDebt) {
            if (!isFinishing()) {
                showAddDebtDialog();
            }
            return true;
        } else if (item.getItemId() == R.id.action_debtn) {
            // Both paths reach BalanceNew with the same extras; with an ad held, the launch waits
            // for the ad's dismissal.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Intent intent = new Intent(DebtOfClientNew.this, BalanceNew.class);
                intent.putExtra("_ID", clientId);
                intent.putExtra("_NAME", clientName);
                intent.putExtra("_PHONE", clientPhone);
                intent.putExtra("_EMAIL", clientEmail);
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for a fresh ad each time the screen comes to the foreground; on first start this runs
     * right after onCreate, so two loaders are created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initAds();
    }
}
