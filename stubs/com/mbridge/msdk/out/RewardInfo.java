// Stand-in for the Mintegral SDK's reward info (an ad service, not rebuilt).
package com.mbridge.msdk.out;

public class RewardInfo {
}
