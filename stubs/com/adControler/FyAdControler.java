/*
 * Stand-in for the ad service (not rebuilt here): it shows no ads and only counts what the game asked of it.
 */
package com.adControler;

public class FyAdControler {
    public static int starts;
    public static int interstitialsAsked;

    public static void start() {
        starts++;
    }

    public static void showInterstitialAd() {
        interstitialsAsked++;
    }
}
