// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): a full-screen ad request; its ad unit is not used, since no ad is loaded.
package com.yandex.mobile.ads.common;

public class AdRequestConfiguration {

    private AdRequestConfiguration() {
    }

    public static class Builder {

        public Builder(String adUnitId) {
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}
