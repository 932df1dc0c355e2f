// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): an internal class under its obfuscated name, the native ad options a native mediation request carries; no member is used here.
package com.google.android.gms.internal.ads;

public class Re {
}
