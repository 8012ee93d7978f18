// Stand-in for the HyprMX SDK's consent values (an ad service, not rebuilt).
package com.hyprmx.android.sdk.consent;

public enum ConsentStatus { CONSENT_STATUS_UNKNOWN, CONSENT_GIVEN, CONSENT_DECLINED }
