/*
 * Posts a caller-built request to the server on a background thread, turns the "ONLINE_MP3" array
 * of the JSON reply into Album objects, and hands them to an AlbumListener on the main thread.
 * onPreExecute calls listener.onStart, doInBackground runs fetchAlbums, and onPostExecute passes
 * the result code and the list and status fields filled by fetchAlbums to listener.onEnd.
 * AsyncTask runs an instance only once, which suits keeping the list and status as per-instance
 * fields.
 */
package com.lordetro.task;

import android.os.AsyncTask;

import com.lordetro.interfaces.AlbumListener;
import com.lordetro.model.Album;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumListTask extends AsyncTask<String, Void, String> {
	private AlbumListener listener;
    private ArrayList<Album> albums = new ArrayList<>();
    RequestBody request;
    /**
     * These defaults reach the listener unchanged when the reply holds no entry with a "success"
     * key.
     */
    private String success = "0", message = "";

    public AlbumListTask(AlbumListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * Returns "1" when the whole reply parsed and "0" on any exception, so "1" says nothing about
     * the server's own "success" value. If parsing fails midway, albums keeps the entries added
     * before the failure.
     */
    protected String fetchAlbums(String... args) {
        try {
            String response = HttpUtils.postRequest(AppConfig.SERVER_URL, request);

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectAlbum = jsonArray.getJSONObject(i);

                // An entry carrying "success" is a status record rather than an album; if several
                // appear, the last one's values win.
                if (!jsonObjectAlbum.has("success")) {
                    String aid = jsonObjectAlbum.getString("aid");
                    String albumName = jsonObjectAlbum.getString("album_name");
                    String albumImage = "http" + jsonObjectAlbum.getString("album_image").replace(" ", "%20");
                    String albumImageThumb = "http" + jsonObjectAlbum.getString("album_image_thumb").replace(" ", "%20");

                    Album album = new Album(aid, albumName, albumImage, albumImageThumb);

                    albums.add(album);
                } else {
                    success = jsonObjectAlbum.getString("success");
                    message = jsonObjectAlbum.getString("msg");
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    protected void deliverResult(String result) {
        listener.onEnd(result, success, message, albums);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchAlbums(params);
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
