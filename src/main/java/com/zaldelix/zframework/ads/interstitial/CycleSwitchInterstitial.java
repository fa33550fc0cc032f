/*
 * Combines several interstitial ad sources behind one ZAdInterstitial. Setup and availability
 * checks go to every source, while show cycles from the last successful source. The last field is
 * the only state shared between calls, and showSpecific and removeInterstitial pick sources by
 * case-insensitive name.
 */
package com.zaldelix.zframework.ads.interstitial;

import java.util.ArrayList;

public class CycleSwitchInterstitial extends ZAdInterstitial {
    public ArrayList<ZAdInterstitial> ads = new ArrayList<ZAdInterstitial>();

    /**
     * Index of the source that last showed. It may exceed the list size after a removal, but the
     * modulo in show keeps it in range.
     */
    public int last = 0;

    public CycleSwitchInterstitial() {

    }

    public void add(ZAdInterstitial ad) {
        ads.add(ad);
    }

    public int size() {
        return ads.size();
    }

    @Override
    public void setup() {
        int count = ads.size();
        for( int i = 0; i < count; i++ ) {
            ZAdInterstitial ad = ads.get(i);
            ad.setup();
        }
    }

    @Override
    public String name() {
        return "CycleSwitcher";
    }

    @Override
    public boolean isAvailable(int showSource) {
        int count = ads.size();
        for( int i = 0; i < count; i++ ) {
            ZAdInterstitial ad = ads.get(i);
            // True as soon as any one source is available.
            if ( ad.isAvailable(showSource) ) return true;
        }

        return false;
    }

    @Override
    public boolean isAvailable() {
        int count = ads.size();
        for( int i = 0; i < count; i++ ) {
            ZAdInterstitial ad = ads.get(i);
            if ( ad.isAvailable() ) return true;
        }

        return false;
    }

    @Override
    public boolean show(int showSource, boolean isProfileModeEnabled) {
        int count = ads.size();
        // Start from the network that showed last and cycle through the rest
        for( int i = 0; i < count; i++ ) {
            // With last=1 and count=3, the offsets tried are 1, 2 and 0. When count is 0 the loop
            // never runs, so the modulo never divides by zero.
            int offset = (last + i) % count;
            ZAdInterstitial ad = ads.get(offset);
            if ( ad.show(showSource, isProfileModeEnabled) ) {
                last = offset;
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean showSpecific(String networks, boolean isProfileModeEnabled) {
        // Names are tried in the order given, each trimmed. For example, "a, b" tries source a
        // first and falls back to b only if a doesn't show.
        String[] ns = networks.split(",");
        for( String network : ns ) {
            for (ZAdInterstitial instance : ads) {
                if (instance.name().equalsIgnoreCase(network.trim())) {
                    if (instance.show(3,isProfileModeEnabled)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean removeInterstitial(String network) {
        for (ZAdInterstitial instance : ads) {
            if (instance.name().equalsIgnoreCase(network)) {
                // Returning right after the removal means the loop's iterator is never advanced
                // over the modified list. Only the first matching source is removed.
                ads.remove(instance);
                return true;
            }
        }

        return false;
    }
}
