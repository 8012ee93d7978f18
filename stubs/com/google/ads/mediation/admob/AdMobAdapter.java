// Stand-in for the Google Mobile Ads SDK's AdMob adapter class, the key of its network extras (an
// ad service, not rebuilt).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
