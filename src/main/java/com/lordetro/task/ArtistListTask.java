/*
 * Posts a caller-built request on a background thread, parses the "ONLINE_MP3" array of the reply
 * into Artist objects, and delivers them to an ArtistListener on the main thread. onPreExecute
 * calls onStart, doInBackground runs fetchArtists, and onPostExecute passes the result code, the
 * status values and the list to onEnd.
 */
package com.lordetro.task;

import android.os.AsyncTask;

import com.lordetro.interfaces.ArtistListener;
import com.lordetro.model.Artist;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtistListTask extends AsyncTask<String, Void, String> {
    private ArtistListener listener;
    private ArrayList<Artist> artists = new ArrayList<>();
    RequestBody request;
    /**
     * These reach the listener unchanged unless an entry with a "success" key is present.
     */
    private String success = "0", message = "";

    public ArtistListTask(ArtistListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * Returns "1" once the reply parsed, whatever the server's "success" value, and "0" on any
     * exception. Artists parsed before a failure stay in the list.
     */
    protected String fetchArtists(String... args) {
        try {
            String response = HttpUtils.postRequest(AppConfig.SERVER_URL, request);

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("ONLINE_MP3");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectArtist = jsonArray.getJSONObject(i);

                // Entries with a "success" key are status records, not artists; if there are
                // several, the last one's values remain.
                if (!jsonObjectArtist.has("success")) {
                    String id = jsonObjectArtist.getString("id");
                    String artistName = jsonObjectArtist.getString("artist_name");
                    String artistImage = "http" + jsonObjectArtist.getString("artist_image").replace(" ", "%20");
                    String artistImageThumb = "http" + jsonObjectArtist.getString("artist_image_thumb").replace(" ", "%20");

                    Artist artist = new Artist(id, artistName, artistImage, artistImageThumb);

                    artists.add(artist);
                } else {
                    success = jsonObjectArtist.getString("success");
                    message = jsonObjectArtist.getString("msg");
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    protected void deliverResult(String result) {
        listener.onEnd(result, success, message, artists);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchArtists(params);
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
