// Stand-in for the AppLovin SDK's gender (an ad service, not rebuilt).
package com.applovin.sdk;

public enum AppLovinGender { UNKNOWN, FEMALE, MALE, OTHER }
