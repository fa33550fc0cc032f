package com.zaldelix.zframework.ads.interstitial;

/**
 * One interstitial ad network. showSource tells where the show was asked from.
 */
public abstract class ZAdInterstitial {

    public abstract void setup();

    /**
     * The name that showSpecific's list and removeInterstitial use to refer to a network.
     */
    public abstract String name();

    /**
     * Availability may depend on the show source; the overload below takes none.
     */
    public abstract boolean isAvailable(int showSource);

    public abstract boolean isAvailable();

    /**
     * @return true when an ad was shown
     */
    public abstract boolean show(int showSource, boolean isProfileModeEnabled);

    /**
     * @param networks comma-separated network names, tried in the order given
     * @return true when an ad was shown
     */
    public abstract boolean showSpecific(String networks, boolean isProfileModeEnabled);

    /**
     * @return true when a network of that name was removed
     */
    public abstract boolean removeInterstitial(String network);
}
