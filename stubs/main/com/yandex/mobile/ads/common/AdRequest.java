// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): an ad request carrying no options.
package com.yandex.mobile.ads.common;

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
