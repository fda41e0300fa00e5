/*
 * Posts a caller-built request and reports the server's "success" and "msg" values to a
 * ResultListener. onStart runs before the request, and onEnd runs on the main thread after it.
 */
package com.lordetro.task;

import android.os.AsyncTask;

import com.lordetro.interfaces.ResultListener;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageTask extends AsyncTask<String, Void, String> {
	private ResultListener listener;
	RequestBody request;
	private String success = "0", message = "";

	public MessageTask(ResultListener listener, RequestBody request) {
		this.listener = listener;
		this.request = request;
	}

	/**
	 * Returns "1" once the reply parsed and "0" on any exception. Each entry overwrites success
	 * and message, so the last entry wins; an empty array gives "0" and "" with result "1".
	 */
	protected String fetchMessage(String... args) {
		try {
			String response = HttpUtils.postRequest(AppConfig.SERVER_URL, request);

			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectMessage = jsonArray.getJSONObject(i);

				success = jsonObjectMessage.getString("success");
				message = jsonObjectMessage.getString("msg");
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
		return fetchMessage(params);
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
