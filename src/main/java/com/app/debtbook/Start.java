/*
 * Home screen that routes tile taps to the app's other screens and runs banner and interstitial
 * ads. Account status, PDF export, backup and restore are gated: if an interstitial is loaded, the
 * tap shows it and records a slot number in pendingScreen, and the dismissal callback opens
 * intents[pendingScreen] and requests the next ad. With no ad ready, those screens open at once.
 * New client, all clients and contact always open directly, and rate us shows a dialog. A new
 * interstitial loader is created and a load started in onCreate and again in each onResume, and
 * onDestroy detaches the load and event listeners.
 */
package com.app.debtbook;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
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

public class Start extends AppCompatActivity {

    /**
     * Index into intents set by the last gated tile that showed an ad; it is read only in
     * onAdDismissed, and its default 0 selects the account status screen.
     */
    int pendingScreen;
    /**
     * Slot order fixes the meaning of pendingScreen: 0 account status, 1 PDF export, 2 backup,
     * 3 restore. Keep it in step with the pendingScreen values set in the click handlers.
     */
    Intent[] intents = new Intent[4];
    private BannerAdView bannerAdView;
    /**
     * Non-null only from onAdLoaded until dismissal or release; the gated tiles test it to choose
     * between showing the ad and navigating directly.
     */
    private InterstitialAd interstitialAd = null;
    private InterstitialAdLoader interstitialAdLoader = null;


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both ad SDKs are initialized with empty completion callbacks; the banner load and
        // interstitial setup below run without waiting for them.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                }
        );
        com.yandex.mobile.ads.common.MobileAds.initialize(
                this,
                () -> {
                    // SDK initialization completed.
                }
        );
        bannerAdView = findViewById(R.id.bannerAdView);
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // stickySize expects a width in dp, which getScreenWidthDp derives from the current
        // display.
        bannerAdView.setAdSize(BannerAdSize.stickySize(this, getScreenWidthDp()));
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        setupInterstitial();

        intents[0] = new Intent(Start.this, AcoountStatus.class);
        intents[1] = new Intent(Start.this, CreatePDF.class);
        intents[2] = new Intent(Start.this, Backup.class);
        intents[3] = new Intent(Start.this, Restore.class);

        LinearLayout newClient = findViewById(R.id.newClient);
        LinearLayout allClients = findViewById(R.id.allClients);
        LinearLayout contactUs = findViewById(R.id.contactUs);
        LinearLayout exportClientStatement = findViewById(R.id.exportClientStatement);
        LinearLayout rateUs = findViewById(R.id.rateUs);
        LinearLayout status = findViewById(R.id.status);

        final LinearLayout backup = findViewById(R.id.backupFile);
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad ready, navigation waits: pendingScreen records target 2 and
                // onAdDismissed opens intents[pendingScreen].
                if (interstitialAd != null) {
                    interstitialAd.show(Start.this);
                    pendingScreen = 2;
                } else {
                    // Without a loaded ad the tile opens its screen straight away and leaves
                    // pendingScreen unchanged.
                    Intent intentActivity = new Intent(Start.this, Backup.class);
                    startActivity(intentActivity);
                }
            }
        });

        final LinearLayout restore = findViewById(R.id.restoreFile);
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null) {
                    interstitialAd.show(Start.this);
                    // Slot 3 holds the Restore intent.
                    pendingScreen = 3;
                } else {
                    Intent intentActivity = new Intent(Start.this, Restore.class);
                    startActivity(intentActivity);
                }
            }
        });

        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null) {
                    interstitialAd.show(Start.this);
                    // Slot 0 holds the AcoountStatus intent.
                    pendingScreen = 0;
                } else {
                    Intent intentActivity = new Intent(Start.this, AcoountStatus.class);
                    startActivity(intentActivity);
                }

            }
        });

        // The tiles from here to exportClientStatement open their screens directly, whether or not
        // an ad is loaded.
        newClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCreate = new Intent(Start.this, InsertClientName.class);
                startActivity(intentCreate);
            }
        });
        allClients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentClients = new Intent(Start.this, MainNew.class);
                startActivity(intentClients);
            }
        });
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contact = new Intent(Start.this, Contact.class);
                startActivity(contact);
            }
        });
        exportClientStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null) {
                    interstitialAd.show(Start.this);
                    pendingScreen = 1;
                } else {
                    Intent intentCreate = new Intent(Start.this, CreatePDF.class);
                    startActivity(intentCreate);
                }

            }
        });

        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message joins five string resources, with blank lines before rate5 and
                // rate6; the About menu item reuses the same text and appends the about line with
                // the version.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Start.this);
                alertDialog.setTitle(R.string.rate);
                alertDialog.setMessage(getString(R.string.rate1) +"\n"+ getString(R.string.rate2) +"\n"+ getString(R.string.rate3) + "\n\n"+ getString(R.string.rate5)+ "\n\n"+ getString(R.string.rate6));
                alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }
    /**
     * Used from the load callback, where the parameter named interstitialAd shadows this field, so
     * these calls reach the field itself.
     */
    private InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    private void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    /**
     * Detaching the event listener before dropping the reference means the ad can no longer call
     * onAdDismissed and open a screen from this activity.
     */
    private void releaseInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.setAdEventListener(null);
            interstitialAd = null;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public void onDestroy() {
        // Clearing the load listener first keeps a load still in flight from storing an ad or
        // attaching listeners for a destroyed activity; the null loader then makes
        // loadInterstitial do nothing.
        if (interstitialAdLoader != null) {
            interstitialAdLoader.setAdLoadListener(null);
            interstitialAdLoader = null;
        }
        releaseInterstitialAd();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.About) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Start.this);
            alertDialog.setTitle(R.string.rate);
            alertDialog.setMessage(getString(R.string.rate1) +"\n"+ getString(R.string.rate2) +"\n"+ getString(R.string.rate3) + "\n\n"+ getString(R.string.rate5)+ "\n\n"+ getString(R.string.rate6)+"\n\n"+ getString(R.string.about)+" (V 5.7)");
            alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            return true;
        } else if (item.getItemId() == R.id.AddClient) {
            Intent intent = new Intent(Start.this, InsertClientName.class);
            startActivity(intent);
            return true;
        }

        // Items not matched above go to the superclass handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, and each call builds a new loader that replaces
        // the field and starts a new request, so returning from another screen asks for a fresh
        // ad.
        setupInterstitial();
    }

    /**
     * Creates the loader, registers the load listener and requests an ad. The load completes later
     * in onAdLoaded, which attaches the event listener.
     */
    private void setupInterstitial() {
        interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The ad was loaded successfully. Now you can show loaded ad.
                setInterstitialAd(interstitialAd);
                // The event listener goes on the ad as it arrives, so a tile that shows it always
                // opens its screen when the ad is dismissed.
                if (interstitialAd != null) {
                    interstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                        @Override
                        public void onAdShown() {
                            // Called when ad is shown.
                        }

                        @Override
                        public void onAdFailedToShow(AdError adError) {
                            // Called when an InterstitialAd failed to show.
                        }

                        @Override
                        public void onAdDismissed() {
                            // Called when ad is dismissed.
                            // Now you can clean resources.
                            if (getInterstitialAd() != null){
                                // Clearing the stored ad before navigating makes later tile taps
                                // go straight to their screens until a new ad arrives.
                                getInterstitialAd().setAdEventListener(null);
                                setInterstitialAd(null);
                            }
                            // pendingScreen still holds the index set by the tile that showed
                            // this ad.
                            startActivity(intents[pendingScreen]);
                            // Reuses the current loader, whose load listener from
                            // setupInterstitial stores the next ad and attaches a new event
                            // listener.
                            loadInterstitial();
                        }

                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                        }

                        @Override
                        public void onAdImpression(ImpressionData impressionData) {
                            // Called when an impression is recorded for an ad.
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // Ad failed to load with AdRequestError.
            }
        });
        // The load listener is registered above before this request, so onAdLoaded is in place
        // when the result comes back.
        loadInterstitial();
    }
    private void loadInterstitial() {
        // A null loader, as after onDestroy, skips the request.
        if (interstitialAdLoader != null) {
            // Create an ad request to load an interstitial ad.
            final AdRequestConfiguration adRequestConfiguration =
                    new AdRequestConfiguration.Builder("YOUR_INTERSTITIAL_AD_UNIT_ID").build();
            interstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }
    private int getScreenWidthDp() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The cast truncates: 1080 px at density 2.625 gives 411.43, so 411 dp.
        return (int) (outMetrics.widthPixels / outMetrics.density);
    }
}
