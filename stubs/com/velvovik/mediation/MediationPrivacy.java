// Stand-in for the mediation SDK's privacy settings (the host is not available): null means the
// user's choice is unknown; the network name allows per-network answers, which this stand-in
// does not keep.
package com.velvovik.mediation;

public class MediationPrivacy {
    public Boolean consentGDPR;
    public boolean appliesGDPR;
    public Boolean outSaleCCPA;
    public Boolean appliesCOPPA;
    public String consentString;
    public String usPrivacy;

    public Boolean hasConsentGDPR(String network) { return consentGDPR; }

    public boolean isAppliesGDPR() { return appliesGDPR; }

    public Boolean isOutSaleCCPA(String network) { return outSaleCCPA; }

    public Boolean isAppliesCOPPA(String network) { return appliesCOPPA; }

    public String getConsentString(String network) { return consentString; }

    public String getUSPrivacy(String network) { return usPrivacy; }
}
