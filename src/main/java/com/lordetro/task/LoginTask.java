/*
 * Sends a caller-built login request on a background thread and reads the reply's status, message,
 * user id and name. It reports them through LoginListener.onEnd on the main thread, after onStart
 * has been called in onPreExecute.
 */
package com.lordetro.task;

import android.os.AsyncTask;

import com.lordetro.interfaces.LoginListener;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<String, Void, String> {
	private LoginListener listener;
    RequestBody request;
    /**
     * userId and name stay "" unless an entry reports success "1".
     */
    private String success = "0", userId = "", message = "", name = "";

    public LoginTask(LoginListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    protected String fetchLogin(String... args) {
        try {
            String response = HttpUtils.postRequest(AppConfig.SERVER_URL, request);
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

            // Every entry overwrites success and message, so the last entry decides. For example,
            // entries with success "1" and then "0" leave success at "0" but keep the user id and
            // name from the first entry.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectLogin = jsonArray.getJSONObject(i);

                success = jsonObjectLogin.getString("success");

                // The user fields are read only on success, so a failed-login reply does not need
                // "user_id" or "name" keys.
                if (success.equals("1")) {
                    userId = jsonObjectLogin.getString("user_id");
                    name = jsonObjectLogin.getString("name");
                }

                // "msg" is read for every entry. A missing "msg" throws, giving result "0" with
                // success already taken from this entry.
                message = jsonObjectLogin.getString("msg");
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    protected void deliverResult(String result) {
        listener.onEnd(result, success, message, userId, name);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchLogin(params);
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
