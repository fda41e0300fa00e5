/*
 * Submits a caller-built rating request, then reads back the status, the message and, when
 * present, the new average rating, and passes them to a RateListener. It shares RateListener with
 * RateTask but reports "1"/"0" result codes where RateTask reports "true"/"false".
 */
package com.lordetro.task;

import android.os.AsyncTask;

import com.lordetro.interfaces.RateListener;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RateSubmitTask extends AsyncTask<String, Void, String> {
	private RateListener listener;
    RequestBody request;
    /**
     * rateAvg defaults to "0", so the listener gets 0 when the reply has no "rate_avg".
     */
    private String msg = "", success = "0", rateAvg = "0";

    public RateSubmitTask(RateListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * The request is sent before the try block, so only JSON parsing errors become "0"; this
     * method does not catch an exception from HttpUtils.postRequest.
     */
    protected String fetchRateSubmit(String... args) {
        String response = HttpUtils.postRequest(AppConfig.SERVER_URL, request);

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectRate = jsonArray.getJSONObject(i);

                success = jsonObjectRate.getString("success");
                msg = jsonObjectRate.getString("msg");

                // "rate_avg" is optional, and an entry without it keeps the value from earlier
                // entries or the default.
                if (jsonObjectRate.has("rate_avg")) {
                    rateAvg = jsonObjectRate.getString("rate_avg");
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Math.round rounds halves up, so "2.5" gives 3 and "2.4" gives 2.
     */
    protected void deliverResult(String result) {
        // rateAvg may be fractional, such as "3.5"; the listener gets it rounded to a whole number.
        listener.onEnd(result, success, msg, (int) Math.round(Double.parseDouble(rateAvg)));
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchRateSubmit(params);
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
