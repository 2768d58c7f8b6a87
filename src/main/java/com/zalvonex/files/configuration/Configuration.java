package com.zalvonex.files.configuration;

import com.zalvonex.files.BuildConfig;

/**
 * The build's settings, read from {@link BuildConfig}.
 */
public final class Configuration {

    /**
     * The market the build is for; 2 is Google Play.
     */
    public static int getMarket() {
        return BuildConfig.MARKET;
    }

    public static boolean ads() {
        return BuildConfig.ADS;
    }

    public static boolean removeAdsSupported() {
        return BuildConfig.REMOVE_ADS_SUPPORTED;
    }

    public static boolean pleaseRateSupported() {
        return BuildConfig.PLEASE_RATE_SUPPORTED;
    }

    public static boolean analytics() {
        return BuildConfig.ANALYTICS;
    }

    /**
     * Turns on logging and the debug menu.
     */
    public static boolean debug() {
        return BuildConfig.CONFIG_DEBUG;
    }

    private Configuration() {
        /* Must never be used */
    }
}
