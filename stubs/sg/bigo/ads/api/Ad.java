// Stand-in for the Bigo Ads SDK's loaded ad (an ad service, not rebuilt): its creative id, expiry
// and release.
package sg.bigo.ads.api;

public abstract class Ad {
    private final String creativeId;
    private final long expiresAt;

    protected Ad(String creativeId, long lifetimeMs) {
        this.creativeId = creativeId;
        expiresAt = System.currentTimeMillis() + lifetimeMs;
    }

    public String getCreativeId() { return creativeId; }

    public boolean isExpired() { return System.currentTimeMillis() >= expiresAt; }

    /** Releases the ad; this stand-in holds nothing to release. */
    public void destroy() { }
}
