// Stand-in for the AdColony SDK's app options (an ad service, not rebuilt).
package com.adcolony.sdk;

public class AdColonyAppOptions {
}
