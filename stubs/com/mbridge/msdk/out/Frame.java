// Stand-in for the Mintegral SDK's native frame (an ad service, not rebuilt).
package com.mbridge.msdk.out;

public class Frame {
}
