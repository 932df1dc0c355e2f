/*
 * Shows the debt book's client list, adds new clients through a dialog, filters the list by search
 * text, and places a banner ad plus an interstitial ad in front of the AcoountStatus screen. Each
 * client is one row of the "entry" table whose "name" column holds a JSON object. loadEntries
 * copies every row into four static parallel lists, which ClientListAdapter2 reads by shared
 * index. The search listener reloads those lists and then swaps in filtered copies with a new
 * adapter. onCreate must fill the lists before it builds the adapter, and onCreateOptionsMenu must
 * set searchView and optionsMenu before the add dialog or the post-resume runnable touch them.
 */
package com.app.debtbook;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.list.DebtDbHelper;

public class MainNew extends AppCompatActivity {

    /**
     * Last text seen by the search listener; an empty string means the list is unfiltered.
     */
    static String searchQuery = "";
    /**
     * Assigned in onCreateOptionsMenu; showAddEntryDialog and the delayed runnable in onPostResume
     * dereference it, so they depend on the menu having been created.
     */
    static SearchView searchView;
    static Menu optionsMenu;
    static RecyclerView recyclerView;
    static ClientListAdapter2 adapter;
    /**
     * entryIds, entryJsons, entryFirstDates and entryLastDates are parallel: position i in each
     * describes the same table row. entryJsons holds the raw JSON text of the "name" column, with
     * keys name, phone, email and details.
     */
    static ArrayList<Integer> entryIds = new ArrayList<>();
    static ArrayList<String> entryJsons = new ArrayList<>();
    static ArrayList<String> entryFirstDates = new ArrayList<>();
    static ArrayList<String> entryLastDates = new ArrayList<>();
    /**
     * Stays null until the first search text change creates it.
     */
    static ArrayList<Integer> filteredIds;
    static ArrayList<String> filteredNames = new ArrayList<>();
    static ArrayList<String> filteredFirstDates = new ArrayList<>();
    static ArrayList<String> filteredLastDates = new ArrayList<>();
    private BannerAdView bannerAdView;

    com.google.android.gms.ads.AdRequest adRequest;
    /**
     * Set to 1 by onPause; the delayed runnable in onPostResume clears the search only when it is
     * 1, so the first resume after creation leaves the search alone.
     */
    int paused = 0;

    /**
     * Interstitial ready to show, or null when none is loaded or the last one was already shown.
     */
    private InterstitialAd interstitialAd;

    /**
     * Converts the window width from pixels to density-independent pixels and truncates it, e.g.
     * 1080 px at density 2.625 gives 411.43, returned as 411; used to size the sticky banner.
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

    /**
     * Builds a non-cancelable dialog, so only Save with an accepted name or the Cancel button
     * closes it.
     */
    private void showAddEntryDialog() {

        // close search bar
        searchView.setQuery("", false);
        optionsMenu.getItem(0).collapseActionView();

        // create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.add_new_client);
        View viewInflated = LayoutInflater.from(this).inflate(R.layout.add_new_entry, (ViewGroup) findViewById(android.R.id.content), false);

        // find items of dialog
        final EditText input_name = viewInflated.findViewById(R.id.name);
        final EditText input_phone = viewInflated.findViewById(R.id.phone);
        final EditText input_email = viewInflated.findViewById(R.id.email);
        final EditText input_details = viewInflated.findViewById(R.id.details);
        final Button saveButton = viewInflated.findViewById(R.id.saveButton);
        final Button cancelButton = viewInflated.findViewById(R.id.cancelButton);

        // focus the name field
        input_name.requestFocus();

        // show dialog
        builder.setView(viewInflated);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // save button
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // get info from user
                String name = input_name.getText().toString();
                String phone = input_phone.getText().toString();
                String email = input_email.getText().toString();
                String details = input_details.getText().toString();

                // trim() makes a name of only spaces count as empty; the toast shows and the
                // dialog stays open for correction.
                if (name.trim().equals("")){

                    Toast toast = Toast.makeText(MainNew.this, R.string.please_enter_client_name, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;

                }else{

                    // check if client exists
                    ArrayList<String> nameList = new ArrayList<>();
                    for (int i = 0; i < entryJsons.size(); i++) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(entryJsons.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        nameList.add(jsonObject.optString("name").toLowerCase().replaceAll(" ",""));

                    }

                    if (nameList.contains(name.toLowerCase().replaceAll(" ", ""))){
                        Toast toast = Toast.makeText(MainNew.this, R.string.client_exists, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    // dismiss dialog box
                    dialog.dismiss();

                    // confirmation popup
                    Toast toast = Toast.makeText(MainNew.this, R.string.client_added, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    // add new entry
                    DebtDbHelper dbHelper = new DebtDbHelper(MainNew.this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Empty phone, email or details are stored as the text NODATA, while the name
                    // is stored exactly as typed, including surrounding spaces.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name", name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        jsonObject.put("phone", !phone.equals("") ? phone:"NODATA");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        jsonObject.put("email", !email.equals("") ? email:"NODATA");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        jsonObject.put("details", !details.equals("") ? details:"NODATA");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ContentValues values = new ContentValues();
                    // The whole JSON object is written as text into the "name" column; firstdate
                    // and lastdate get no value here.
                    values.put("name", String.valueOf(jsonObject));
                    db.insert("entry", null, values);
                    db.close();

                    // load entries
                    refreshEntries(MainNew.this);
                    // scroll to bottom
                    recyclerView.smoothScrollToPosition(entryJsons.size() - 1);
                    adapter.notifyDataSetChanged();
                    recyclerView.invalidate();

                }

            }
        });

        // cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // dismiss dialog box
                dialog.cancel();

            }
        });

    }

    /**
     * Static wrapper that reloads the shared lists using the given activity as the database
     * context.
     */
    static void refreshEntries (MainNew act){
        act.loadEntries();
    }

    /**
     * Reads every row of "entry" with no selection or ordering. An empty table leaves all four
     * lists empty, because moveToFirst fails and isAfterLast is already true, so the loop body
     * never runs.
     */
    private void loadEntries() {

        DebtDbHelper dbHelper = new DebtDbHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("entry", null, null, null, null, null, null);
        // The lists are cleared in place rather than replaced, because the adapter keeps
        // references to these exact list objects.
        if (!entryIds.isEmpty())entryIds.clear();
        if (!entryJsons.isEmpty())entryJsons.clear();
        if (!entryFirstDates.isEmpty())entryFirstDates.clear();
        if (!entryLastDates.isEmpty())entryLastDates.clear();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            entryIds.add(cursor.getInt(cursor.getColumnIndex("_id")));
            entryJsons.add(cursor.getString(cursor.getColumnIndex("name")));
            entryFirstDates.add(cursor.getString(cursor.getColumnIndex("firstdate")));
            entryLastDates.add(cursor.getString(cursor.getColumnIndex("lastdate")));

            cursor.moveToNext();
        }
        cursor.close();
        db.close();
    }

    /**
     * interstitialAd is set back to null by every callback below except the one that opens
     * AcoountStatus. While it is null, quickAction opens AcoountStatus directly.
     */
    public void loadInterstitialAd() {
        // Loading is asynchronous; until a callback runs, interstitialAd keeps its previous value,
        // so a tap in the meantime may skip the ad.
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        InterstitialAd.load(
                this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {

                        // Callbacks are attached as soon as the ad arrives, so they are in place
                        // before quickAction can show it.
                        interstitialAd = loadedAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Intent intent = new Intent(MainNew.this, AcoountStatus.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference once shown stops the same ad from being
                                // shown twice; a fresh one is requested on the next onPostResume.
                                interstitialAd = null;
                            }
                        });
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_main_new);

        bannerAdView = findViewById(R.id.adView);
        bannerAdView.setAdUnitId("YOUR_YANDEX_AD_UNIT_ID");
        // Sticky banner sized to the full screen width in dp from getScreenWidthDp.
        bannerAdView.setAdSize(BannerAdSize.stickySize(this, getScreenWidthDp()));
        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        // Fills the static lists before the adapter is constructed with references to them.
        loadEntries();

        recyclerView = findViewById(R.id.recycler_view);
        // The adapter receives the static list objects themselves, which later refills through
        // loadEntries update in place.
        adapter = new ClientListAdapter2(MainNew.this, entryIds,entryJsons,entryFirstDates,entryLastDates);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));




        Button quickAction = findViewById(R.id.quickAction);
        quickAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no interstitialAd held, the button still leads to AcoountStatus.
                if (interstitialAd != null) {
                    interstitialAd.show(MainNew.this);
                } else {
                    Intent intent = new Intent(MainNew.this, AcoountStatus.class);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // search button
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Kept statically so showAddEntryDialog and onPostResume can collapse item 0 of menu_main.
        optionsMenu = menu;

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Keeps the search field expanded inside its action view instead of showing only an icon.
        searchView.setIconifiedByDefault(false);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {

                searchQuery = newText;

                // Create new ArrayLists to hold the filtered values
                filteredIds = new ArrayList<>();
                filteredNames = new ArrayList<>();
                filteredFirstDates = new ArrayList<>();
                filteredLastDates = new ArrayList<>();

                refreshEntries(MainNew.this);

                // An empty query keeps the freshly reloaded full lists and only notifies the
                // current adapter.
                if(searchQuery.length()==0){

                    adapter.notifyDataSetChanged();
                    recyclerView.invalidate();

                }else{

                    // Iterate over the entries and filter by the given query
                    for (int i = 0; i < entryJsons.size(); i++) {

                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(entryJsons.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String name = jsonObject1.optString("name");
                        String phone = jsonObject1.optString("phone");
                        String email = jsonObject1.optString("email");
                        String details = jsonObject1.optString("details");

                        if(name.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                phone.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                email.toLowerCase().contains(searchQuery.toLowerCase()) ||
                                details.toLowerCase().contains(searchQuery.toLowerCase())){

                            // The same index i is appended to all four filtered lists, which keeps
                            // them aligned.
                            filteredIds.add(entryIds.get(i));
                            filteredNames.add(entryJsons.get(i));

                            // Add the date values to the new ArrayList objects
                            filteredFirstDates.add(entryFirstDates.get(i));
                            filteredLastDates.add(entryLastDates.get(i));

                        }

                    }

                    // The static lists now point at filtered copies, and a new adapter is built on
                    // those objects, so later loadEntries calls refill the lists that this adapter
                    // shows.
                    entryIds = new ArrayList<>(filteredIds);
                    entryJsons = new ArrayList<>(filteredNames);

                    entryFirstDates = new ArrayList<>(filteredFirstDates);
                    entryLastDates = new ArrayList<>(filteredLastDates);

                    adapter = new ClientListAdapter2(MainNew.this, entryIds, entryJsons, entryFirstDates, entryLastDates);

                    recyclerView.setAdapter(adapter);

                }

                // Returning false lets SearchView apply its own default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is not handled here; false leaves the action to SearchView's
                // searchable configuration.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.add_client_button:
                // Show the custom dialog when the button is clicked
                showAddEntryDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = 1;
    }

    @Override
    protected void onPostResume() {
        // Reloads the list every time the screen returns to the foreground and requests a new
        // interstitial for the next quickAction tap.
        super.onPostResume();

        loadEntries();
        adapter.notifyDataSetChanged();

        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        loadInterstitialAd();

        // Runs 50 ms later on the main thread. After any earlier pause, it clears the query and
        // collapses the first menu item.
        new Handler().postDelayed(new Runnable() {
            @Override

            public void run() {
                if(paused == 1) {

                    searchView.setQuery("", false);
                    optionsMenu.getItem(0).collapseActionView();

                }
            }
        }, 50);

    }
}
