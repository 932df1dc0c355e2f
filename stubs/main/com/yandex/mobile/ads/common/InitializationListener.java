// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): callback for MobileAds.initialize.
package com.yandex.mobile.ads.common;

@FunctionalInterface
public interface InitializationListener {

    void onInitializationCompleted();
}
