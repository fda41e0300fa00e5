/*
 * Fetches the user's profile and stores it in the static AppConfig.userProfile for other code to
 * read. It reports the outcome to a ResultListener, with onStart called before the request and
 * onEnd on the main thread after it.
 */
package com.lordetro.task;

import android.os.AsyncTask;

import com.lordetro.interfaces.ResultListener;
import com.lordetro.model.UserProfile;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileTask extends AsyncTask<String, Void, String> {
	private ResultListener listener;
	RequestBody request;
	private String success = "0", message = "";

	public ProfileTask(ResultListener listener, RequestBody request) {
		this.listener = listener;
		this.request = request;
	}

	/**
	 * Returns "1" once the reply parsed and "0" on any exception. A missing "user_id", "name",
	 * "email" or "phone" key makes getString throw, so the result is "0" and AppConfig.userProfile
	 * keeps its previous value.
	 */
	protected String fetchProfile(String... args) {
		try {
			String response = HttpUtils.postRequest(AppConfig.SERVER_URL, request);

			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectProfile = jsonArray.getJSONObject(i);

				// Each entry overwrites success and the stored profile, so with several entries
				// the last one remains.
				success = jsonObjectProfile.getString("success");
				String userId = jsonObjectProfile.getString("user_id");

				if (userId != null) {
					String name = jsonObjectProfile.getString("name");
					String email = jsonObjectProfile.getString("email");
					String phone = jsonObjectProfile.getString("phone");

					AppConfig.userProfile = new UserProfile(userId, name, email, phone);
				} else {
					success = "0";
				}
			}
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * message is passed with its initial value, because this parser reads no "msg" key.
	 */
	protected void deliverResult(String result) {
		listener.onEnd(result, success, message);
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchProfile(params);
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
