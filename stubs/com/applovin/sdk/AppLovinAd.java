// Stand-in for the AppLovin SDK's loaded ad (an ad service, not rebuilt).
package com.applovin.sdk;

public class AppLovinAd {
}
