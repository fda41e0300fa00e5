/*
 * Sends a blocking POST through one shared OkHttp client and hands back the reply's body text. A
 * non-2xx reply still returns its body, and only an IOException yields the empty string.
 */
package com.lordetro.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts the body to the url and returns the reply's text, or "" when the server can't be reached.
     */
    public static String postRequest(String url, RequestBody body) {
        Request request = new Request.Builder().url(url).post(body).build();
        // execute blocks the calling thread until the reply arrives; try-with-resources closes the
        // response after its body is read.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
