// Stand-in for the Chartboost SDK's mediation descriptor (an ad service, not rebuilt).
package com.chartboost.sdk;

public class Mediation {
}
