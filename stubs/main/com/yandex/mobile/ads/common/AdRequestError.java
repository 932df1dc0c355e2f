// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): the reason an ad failed to load; no member is used here.
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
