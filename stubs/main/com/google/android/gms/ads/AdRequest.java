// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): an ad request carrying no options.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
