// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): the reason a loaded ad failed to show; no member is used here.
package com.yandex.mobile.ads.common;

public class AdError {
}
