/*
 * Main list of client names, stored in the "PREFS_DEPTMAIN" preferences under numeric string keys
 * and shown in a grid. loadClientNames removes values containing "/", reads the rest into the
 * static clientNames and rewrites the keys with no gaps; it runs in onCreate and on each search
 * submission. A submitted search replaces clientNames with the matching names and swaps in a new
 * adapter. The button opens StatusOfAll, through a full-screen ad when one has loaded.
 */
package com.app.debtbook;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public class InsertClientName extends AppCompatActivity {

    /**
     * Static fields shared by the search listener and the lifecycle methods.
     */
    static GridView nameGrid;
    static ClientListAdapter nameAdapter;
    static SearchView searchView;
    static ArrayList matchedNames;
    /**
     * Reassigned to the filtered list on a non-empty search, so it can differ from the adapter
     * built in onCreate.
     */
    static ArrayList<String> clientNames = new ArrayList();
    static String searchQuery = "";
    static int selectedIndex = 0;
    static Menu menu;
    AdRequest adRequest;

    RelativeLayout rootLayout;

    private FrameLayout adContainer;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * Truncates the width in pixels divided by density to whole dp, and asks for an anchored
     * adaptive banner for the current orientation at that width.
     */
    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Requires bannerAd to already have its unit id, which onCreate sets before calling this.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getBannerAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    public void loadClientNames() {
        if (!clientNames.isEmpty()) {
            clientNames.clear();
        }
        // Names are stored under the keys "0", "1" and so on, up to the number of entries.
        SharedPreferences settings = getSharedPreferences("PREFS_DEPTMAIN", 0);
        SharedPreferences.Editor editor = getSharedPreferences("PREFS_DEPTMAIN", 0).edit();
        // Entries whose value contains "/" are removed before any names are read; count is taken
        // first, since each removal shrinks the stored map.
        int count = settings.getAll().size();
        for (int i=0; i<count; i++) {
            String key = String.valueOf(i);
            // A missing key yields "0", which holds no "/", so nothing is removed for it.
            String value = settings.getString(key, String.valueOf(0));
            if (value.contains("/")) {
                editor.remove(String.valueOf(i));
                editor.apply();
            }
        }

        // clientNames is cleared above, so repeated calls never add duplicate names. Removed keys
        // are skipped, and the names are stored again under "0", "1" and so on with no gap.
        for (int i=0; i<count; i++) {
            String key = String.valueOf(i);
            String value = settings.getString(key, String.valueOf(0));
            if (settings.contains(key)) clientNames.add( value);
        }
        // Within one editor the clear is applied before the puts. For example "0"→A, "1"→x/y and
        // "2"→B first lose "1", then are rewritten as "0"→A and "1"→B.
        editor.clear();
        for (int i=0; i<clientNames.size(); i++) editor.putString(String.valueOf(i), clientNames.get(i));
        editor.apply();
    }

    /**
     * A successful load stores the ad and sets its callbacks; a failed load drops any held ad, so
     * the button then opens StatusOfAll directly.
     */
    public void loadInterstitialAd() {
        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd o) {
                onInterstitialLoaded(o);
            }

            public void onInterstitialLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Dropping the reference once shown keeps the same ad from being shown
                        // twice; the next one is requested in onResume.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;
                        onAdDismissedFullScreenContent();
                    }

                    // This callback, also called when the ad fails to show, opens StatusOfAll, the
                    // same screen the button opens when no ad is held.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Intent intent = new Intent(InsertClientName.this, StatusOfAll.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_client_name);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.ad_unit_id));
        adContainer.addView(bannerAd);

        final Button addName = (Button) findViewById(R.id.buttonGetName);

        loadBannerAd();

        Toast toast = Toast.makeText(this, R.string.using_shorthand, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // Names must be loaded before the adapter is built around clientNames.
        loadClientNames();

        nameGrid = (GridView) findViewById(R.id.gridviewNames);
        nameAdapter = new ClientListAdapter(this, clientNames);
        nameGrid.setAdapter(nameAdapter);

        addName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad held, StatusOfAll opens only after the ad is dismissed or fails to
                // show.
                if (interstitialAd != null) {
                    interstitialAd.show(InsertClientName.this);
                } else {
                    Intent intent = new Intent(InsertClientName.this, StatusOfAll.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Stores the menu statically, then wires the search view to this activity's searchable
     * configuration and shows it expanded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clients, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        InsertClientName.menu = menu;
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submission reloads every name from preferences before filtering, so a new
                // search is never narrowed by the last one. Matching is a case-insensitive
                // substring test: "an" matches "ANDY" and "Hannah". An empty query keeps the full
                // reloaded list and notifies the current adapter.
                searchQuery = query;
                matchedNames = new ArrayList();
                loadClientNames();
                if (searchQuery.length() == 0) {
                    nameAdapter.notifyDataSetChanged();
                    nameGrid.invalidateViews();
                } else {
                    for (int i = 0; i < clientNames.size(); i++) {
                        if (((String) clientNames.get(i)).toLowerCase().contains(searchQuery.toLowerCase())) {
                            matchedNames.add((String) clientNames.get(i));
                        }
                    }
                    //empty the list and add all the elements from temp list
                    clientNames = new ArrayList(matchedNames);
                    nameAdapter = new ClientListAdapter(InsertClientName.this, clientNames);
                    nameGrid.setAdapter(nameAdapter);
                }
                // Returning false lets SearchView go on with its default handling of the submitted
                // query.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone doesn't filter the names; only a submitted query does.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_infoMenu) {
            Toast toast = Toast.makeText(this, R.string.app_purpose, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // nameAdapter was last built around clientNames, so the grid redraws from that list as it
        // stands.
        nameAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the grid and requests a new interstitial each time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        nameAdapter.notifyDataSetChanged();
        nameGrid.invalidateViews();

        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();
    }
}
