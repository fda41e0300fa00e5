/*
 * Holds process-wide static state with no locking: tasks and callers read and write these fields
 * directly. A value set for one job, such as the server address, therefore holds for every later
 * job.
 */
package com.lordetro.utils;

import com.lordetro.model.AppDetails;
import com.lordetro.model.UserProfile;

/**
 * The app's shared settings: the server the tasks post to, and what AppDetailsTask and ProfileTask load.
 */
public class AppConfig {
    // Not final: a run points it at its own server.
    public static String SERVER_URL = "http://localhost:8080/api.php";

    public static String bannerAdId = "", interstitialAdId = "", publisherId = "", packageName = "";
    public static boolean isBannerAd = false, isInterstitialAd = false, isSongDownload = false;
    public static int interstitialAdClick = 0;

    public static AppDetails appDetails;
    public static UserProfile userProfile;
}
