/*
 * Posts a caller-built request on a background thread, parses the "ONLINE_MP3" array of the reply
 * into Category objects, and passes them to a CategoryListener on the main thread. onPreExecute
 * calls onStart, doInBackground runs fetchCategories, and onPostExecute hands the result code,
 * status values and list to onEnd.
 */
package com.lordetro.task;

import android.os.AsyncTask;
import android.util.Log;

import com.lordetro.interfaces.CategoryListener;
import com.lordetro.model.Category;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListTask extends AsyncTask<String, Void, String> {
	private CategoryListener listener;
    private ArrayList<Category> categories = new ArrayList<>();
    RequestBody request;
    /**
     * These are the values the listener gets when no status entry appears in the reply.
     */
    private String success = "0", message = "";

    public CategoryListTask(CategoryListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * Returns "1" when the reply parsed and "0" on any exception; the server's own "success" value
     * travels separately. Categories added before a failure remain in the list.
     */
    protected String fetchCategories(String... args) {
        try {
            String response = HttpUtils.postRequest(AppConfig.SERVER_URL, request);
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectCategory = jsonArray.getJSONObject(i);

                // An entry with a "success" key is a status record; the last such entry sets
                // success and message.
                if (!jsonObjectCategory.has("success")) {
                    String cid = jsonObjectCategory.getString("cid");
                    String categoryName = jsonObjectCategory.getString("category_name");
                    String categoryImage = "http" + jsonObjectCategory.getString("category_image").replace(" ", "%20");

                    Log.e("thumb home ", "ss "+categoryImage);

                    Category category = new Category(cid, categoryName, categoryImage);

                    categories.add(category);
                } else {
                    success = jsonObjectCategory.getString("success");
                    message = jsonObjectCategory.getString("msg");
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    protected void deliverResult(String result) {
        listener.onEnd(result, success, message, categories);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchCategories(params);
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
