// Stand-in for the Yandex Mobile Ads SDK (not served by Maven Central here): data about a recorded ad impression; no member is used here.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
