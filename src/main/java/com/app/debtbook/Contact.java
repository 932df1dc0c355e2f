/*
 * Shows a feedback form with a banner ad and, when the button is pressed, hands the entered
 * subject and body to an email app through the system chooser. The ad is sized from
 * getScreenWidthDp before it loads. The send handler reads the text fields at click time, so any
 * edits made before the press are included.
 */
package com.app.debtbook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

public class Contact extends AppCompatActivity {

    private BannerAdView bannerAd;

    // Find AD size
    private int getScreenWidthDp() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        var widthPixels = outMetrics.widthPixels;
        var density = outMetrics.density;

        // Width in dp for the sticky banner: pixels divided by density, truncated by the cast.
        return (int) (widthPixels / density);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        bannerAd = (BannerAdView) findViewById(R.id.rv_banner_balance_activity);
        bannerAd.setAdUnitId("YOUR_AD_UNIT_ID");
        BannerAdSize adSize = BannerAdSize.stickySize(this, getScreenWidthDp());
        bannerAd.setAdSize(adSize);

        // Create a new ad loader request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        bannerAd.loadAd(adRequest);

        TextView subject = findViewById(R.id.tv_subject_feedback);
        TextView body = findViewById(R.id.tv_body_feedback);
        Button sendFeedback = findViewById(R.id.btn_send_feedback);

        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type asks for apps that handle email messages rather than
                // every app that accepts shared text.
                i.setType("message/rfc822");
                // EXTRA_EMAIL takes an array of recipient addresses; here it holds a single fixed
                // recipient.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, subject.getText());
                i.putExtra(Intent.EXTRA_TEXT, body.getText());

                // If no app can take the send intent, the exception is caught and a short toast is
                // shown instead of crashing.
                try {
                    startActivity(Intent.createChooser(i, getString(R.string.send_mail)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Contact.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
