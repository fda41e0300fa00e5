/*
 * Fetches app settings from the server on a background thread and stores them in static AppConfig
 * fields, then reports the outcome to an AppDetailsListener. Unlike the list tasks it builds its
 * own request through PrefsHelper. It hands the listener only the result code and status values,
 * and other code reads the parsed settings from AppConfig. onPreExecute calls onStart,
 * doInBackground runs fetchAppDetails, and onPostExecute calls onEnd.
 */
package com.lordetro.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lordetro.interfaces.AppDetailsListener;
import com.lordetro.model.AppDetails;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;
import com.lordetro.utils.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDetailsTask extends AsyncTask<String, Void, String> {

	private AppDetailsListener listener;
    private PrefsHelper prefs;
    /**
     * These keep their defaults unless an entry with a "success" key appears.
     */
    private String message = "", success = "0";

    public AppDetailsTask(Context context, AppDetailsListener listener) {
        this.listener = listener;
        this.prefs = new PrefsHelper(context);
    }

    /**
     * Returns "1" when the reply parsed and "0" on any exception. A reply without an "ONLINE_MP3"
     * key also gives "1", with nothing stored.
     */
    protected String fetchAppDetails(String... params) {
        try {
            // The request body comes from PrefsHelper.getApiRequest with "app_details" as its
            // first argument and empty strings or null for the rest.
            String response = HttpUtils.postRequest(AppConfig.SERVER_URL, prefs.getApiRequest("app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));

            JSONObject main = new JSONObject(response);
            if (main.has("ONLINE_MP3")) {
                JSONArray jsonArray = main.getJSONArray("ONLINE_MP3");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (!jsonObject.has("success")) {
                        String appName = jsonObject.getString("app_name");
                        String appLogo = jsonObject.getString("app_logo");
                        String appDescription = jsonObject.getString("app_description");
                        String appVersion = jsonObject.getString("app_version");
                        String appAuthor = jsonObject.getString("app_author");
                        String appContact = jsonObject.getString("app_contact");
                        String appEmail = jsonObject.getString("app_email");
                        String appWebsite = jsonObject.getString("app_website");
                        String appPrivacyPolicy = jsonObject.getString("app_privacy_policy");
                        String appDevelopedBy = jsonObject.getString("app_developed_by");

                        // AppConfig is written one field at a time, so a failure partway through
                        // leaves the earlier fields updated and the later ones unchanged.
                        AppConfig.bannerAdId = jsonObject.getString("banner_ad_id");
                        AppConfig.interstitialAdId = jsonObject.getString("interstital_ad_id");

                        // Boolean.parseBoolean gives true only for "true" in any letter case; any
                        // other text, such as "1" or "yes", gives false.
                        AppConfig.isBannerAd = Boolean.parseBoolean(jsonObject.getString("banner_ad"));
                        AppConfig.isInterstitialAd = Boolean.parseBoolean(jsonObject.getString("interstital_ad"));

                        AppConfig.publisherId = jsonObject.getString("publisher_id");
                        // Integer.parseInt throws on text such as "" or "3.0". The catch then
                        // returns "0", with the ad fields above already set and appDetails not
                        // replaced.
                        AppConfig.interstitialAdClick = Integer.parseInt(jsonObject.getString("interstital_ad_click"));

                        AppConfig.isSongDownload = Boolean.parseBoolean(jsonObject.getString("song_download"));

                        AppConfig.packageName = jsonObject.getString("package_name");

                        // Built last, so appDetails is replaced only after every field above has
                        // been read and parsed.
                        AppConfig.appDetails = new AppDetails(appName, appLogo, appDescription, appVersion, appAuthor, appContact, appEmail, appWebsite, appPrivacyPolicy, appDevelopedBy);
                    } else {
                        success = jsonObject.getString("success");
                        message = jsonObject.getString("msg");
                    }
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * success and message hold the last status entry's values, or their defaults if none arrived.
     */
    protected void deliverResult(String result) {
        listener.onEnd(result, success, message);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchAppDetails(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
