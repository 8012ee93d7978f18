// Stand-in for the DT Exchange (Fyber) SDK's video content controller (an ad service, not rebuilt).
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
}
