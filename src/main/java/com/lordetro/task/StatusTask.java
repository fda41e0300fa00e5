/*
 * Posts a caller-built request and passes the server's "success" and "msg" values to a
 * ResultListener. onStart is called before the request, and onEnd is called on the main thread
 * after it.
 */
package com.lordetro.task;

import android.os.AsyncTask;

import com.lordetro.interfaces.ResultListener;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusTask extends AsyncTask<String, Void, String> {
	private ResultListener listener;
	RequestBody request;
	private String success = "0", message = "";

	public StatusTask(ResultListener listener, RequestBody request) {
		this.listener = listener;
		this.request = request;
	}

	/**
	 * Returns "1" once the reply parsed and "0" on any exception. The last entry's success and
	 * message remain, and an empty array leaves "0" and "" with result "1".
	 */
	protected String fetchStatus(String... args) {
		try {
			String response = HttpUtils.postRequest(AppConfig.SERVER_URL, request);

			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectResult = jsonArray.getJSONObject(i);

				success = jsonObjectResult.getString("success");
				message = jsonObjectResult.getString("msg");
			}
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

	protected void deliverResult(String result) {
		listener.onEnd(result, success, message);
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchStatus(params);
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
