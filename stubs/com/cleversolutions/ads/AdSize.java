// Stand-in for the mediation SDK's banner size (the host is not available): width and height in dp.
package com.cleversolutions.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50, false, false);
    public static final AdSize LEADERBOARD = new AdSize(728, 90, false, false);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, false, false);

    private final int width;
    private final int height;
    private final boolean adaptive;
    private final boolean inline;

    public AdSize(int width, int height, boolean adaptive, boolean inline) {
        this.width = width;
        this.height = height;
        this.adaptive = adaptive;
        this.inline = inline;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public boolean isAdaptive() { return adaptive; }

    public boolean isInline() { return inline; }
}
