/*
 * Fetches a "user_rate" value from the server on a background thread and passes it as an int to a
 * RateListener. The task's result is a Boolean: true when the reply parsed, false otherwise.
 * deliverResult turns it into "true" or "false" for the listener's first argument.
 */
package com.lordetro.task;

import android.os.AsyncTask;

import com.lordetro.interfaces.RateListener;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RateTask extends AsyncTask<String, Void, Boolean> {
	RequestBody request;
	private RateListener listener;
    /**
     * rate stays "0" when the array is empty, so the listener then gets 0.
     */
    private String rate="0";

    public RateTask(RateListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    protected Boolean fetchRate(String... args) {
        String response = HttpUtils.postRequest(AppConfig.SERVER_URL, request);

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

            // With several entries, the last "user_rate" wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectRate = jsonArray.getJSONObject(i);

                rate = jsonObjectRate.getString("user_rate");
            }
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void deliverResult(Boolean result) {
        // The status and message arguments are always empty here. Integer.parseInt expects a whole
        // number, such as "4".
        listener.onEnd(String.valueOf(result), "", "", Integer.parseInt(rate));
        super.onPostExecute(result);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return fetchRate(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
