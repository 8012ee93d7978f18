// Stand-in for the mediation SDK's base of agents, adapters and bidding units (the host is not
// available): the shared context, privacy and ad settings, and warnings.
package com.velvovik.mediation;

import android.content.Context;
import android.util.Log;
import com.cleversolutions.ads.android.CAS;

public abstract class MediationUnit {
    public static final MediationPrivacy privacy = new MediationPrivacy();

    public ContextService getContextService() {
        return ContextService.getShared();
    }

    public Context getContext() {
        return getContextService().getContext();
    }

    public MediationPrivacy getPrivacySettings() {
        return privacy;
    }

    public CAS.AdsSettings getAdSettings() {
        return CAS.settings;
    }

    /** The network's package name, e.g. "unity" for com.velvovik.adapters.unity. */
    public String getNetwork() {
        String name = getClass().getName();
        String pack = name.substring(0, Math.max(0, name.lastIndexOf('.')));
        return pack.substring(pack.lastIndexOf('.') + 1);
    }

    public void warning(String message) {
        Log.w("CAS", getNetwork() + ": " + message);
    }
}
