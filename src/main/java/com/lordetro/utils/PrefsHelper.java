/*
 * Builds the body for every API call. All parameters go into one JSON string that is sent as the
 * form field data, and an image file is added as a second part only when one is given. Callers
 * pass empty strings for the parameters a method does not use, as Example does.
 */
package com.lordetro.utils;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PrefsHelper {
    // Callers hand in their Context; building a request needs nothing from it.
    public PrefsHelper(Context context) {
    }

    /**
     * Builds a request: a multipart form whose field "data" holds every parameter as JSON, and a
     * file part "image" when an image is given.
     */
    public RequestBody getApiRequest(String method_name, int page, String id, String search_text, String type, String cat_id, String album_id, String artist_name, String user_id, String rate, String report, String name, String email, String password, String phone, String device_id, String auth_id, File image) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("method_name", method_name);
        // page goes in as an int, so the JSON holds a number that TaskRulesTest reads back with
        // getInt; every other value is put in as the String it came as.
        data.put("page", page);
        data.put("id", id);
        data.put("search_text", search_text);
        data.put("type", type);
        data.put("cat_id", cat_id);
        data.put("album_id", album_id);
        data.put("artist_name", artist_name);
        data.put("user_id", user_id);
        data.put("rate", rate);
        data.put("report", report);
        data.put("name", name);
        data.put("email", email);
        data.put("password", password);
        data.put("phone", phone);
        data.put("device_id", device_id);
        data.put("auth_id", auth_id);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", new JSONObject(data).toString());
        if (image != null) {
            builder.addFormDataPart("image", image.getName(), RequestBody.create(MediaType.parse("image/*"), image));
        }
        return builder.build();
    }
}
