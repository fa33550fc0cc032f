package com.zaldelix.zframework.ads.banner;

/**
 * Banner ad service, registered under ZView.AdBannerJNIKey when one exists.
 */
public abstract class ZAdBanner {
}
