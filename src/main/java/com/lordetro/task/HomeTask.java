/*
 * Loads the home screen data in one request and passes four lists to a HomeListener: banners with
 * their own song lists, latest artists, latest albums and trending songs. All four come from an
 * "ONLINE_MP3" object in the reply. The lifecycle matches the other tasks: onStart runs before the
 * background call, and onEnd runs on the main thread afterwards with the result code and the
 * lists. The reply carries no status entry here, so the listener gets no success or message
 * values.
 */
package com.lordetro.task;

import android.os.AsyncTask;
import android.util.Log;

import com.lordetro.interfaces.HomeListener;
import com.lordetro.model.Album;
import com.lordetro.model.Artist;
import com.lordetro.model.HomeBanner;
import com.lordetro.model.Song;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.HttpUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTask extends AsyncTask<String, Void, String> {
	private HomeListener listener;
    /**
     * fetchHome fills these four lists in the order banners, artists, albums, songs, and
     * deliverResult hands them to the listener as they stand.
     */
    private ArrayList<HomeBanner> banners = new ArrayList<>();
    private ArrayList<Album> albums = new ArrayList<>();
    private ArrayList<Artist> artists = new ArrayList<>();
    private ArrayList<Song> songs = new ArrayList<>();
    RequestBody request;

    public HomeTask(HomeListener listener, RequestBody request) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * Returns "1" only when all four sections parse, and "0" on any exception. Sections are parsed
     * in order, so a failure inside "latest_album" leaves banners and artists full, albums partial
     * and songs empty, and the listener still receives all four lists.
     */
    protected String fetchHome(String... args) {
        try {
            String response = HttpUtils.postRequest(AppConfig.SERVER_URL, request);

            JSONObject jsonObject = new JSONObject(response);
            // Here "ONLINE_MP3" is an object holding named arrays, not the array of entries the
            // other tasks read. getJSONObject throws if it is anything else, which makes the
            // result "0".
            JSONObject jsonObjectData = jsonObject.getJSONObject("ONLINE_MP3");

            JSONArray jsonArrayHomeBanner = jsonObjectData.getJSONArray("home_banner");

            for (int i = 0; i < jsonArrayHomeBanner.length(); i++) {
                JSONObject jsonObjectHomeBanner = jsonArrayHomeBanner.getJSONObject(i);

                String bid = jsonObjectHomeBanner.getString("bid");
                String bannerTitle = jsonObjectHomeBanner.getString("banner_title");
                String bannerSortInfo = jsonObjectHomeBanner.getString("banner_sort_info");
                String bannerImage = "http" + jsonObjectHomeBanner.getString("banner_image").replace(" ", "%20");
                String totalSongs = jsonObjectHomeBanner.getString("total_songs");
                Log.e("thumb home ","ss "+bannerImage);


                // Each banner gets a fresh list, so banners never share song entries.
                JSONArray jsonArrayHomeBannerSongs = jsonObjectHomeBanner.getJSONArray("songs_list");
                ArrayList<Song> bannerSongs = new ArrayList<>();

                for (int j = 0; j < jsonArrayHomeBannerSongs.length(); j++) {
                    JSONObject jsonObjectHomeBannerSong = jsonArrayHomeBannerSongs.getJSONObject(j);
                    String id = jsonObjectHomeBannerSong.getString("id");
                    String catId = jsonObjectHomeBannerSong.getString("cat_id");
                    String categoryName = jsonObjectHomeBannerSong.getString("category_name");
                    String mp3Artist = jsonObjectHomeBannerSong.getString("mp3_artist");
                    String mp3Title = jsonObjectHomeBannerSong.getString("mp3_title");
                    String mp3Url = jsonObjectHomeBannerSong.getString("mp3_url");
                    String mp3Description = jsonObjectHomeBannerSong.getString("mp3_description");
                    String mp3Duration = jsonObjectHomeBannerSong.getString("mp3_duration");
                    String mp3ThumbnailBig = "http" + jsonObjectHomeBannerSong.getString("mp3_thumbnail_b").replace(" ", "%20");
                    String mp3ThumbnailSmall = "http" + jsonObjectHomeBannerSong.getString("mp3_thumbnail_s").replace(" ", "%20");
                    String totalRate = jsonObjectHomeBannerSong.getString("total_rate");
                    String rateAvg = jsonObjectHomeBannerSong.getString("rate_avg");
                    String totalViews = jsonObjectHomeBannerSong.getString("total_views");
                    String totalDownload = jsonObjectHomeBannerSong.getString("total_download");

                    Log.e("thumb home ","ss "+mp3ThumbnailBig);

                    // The Song constructor takes the URL before the two thumbnails and the title
                    // after them, which is a different order from the reads above. Match the
                    // constructor's order when adding or moving arguments.
                    bannerSongs.add(new Song(id, catId, categoryName, mp3Artist, mp3Url, mp3ThumbnailBig, mp3ThumbnailSmall, mp3Title, mp3Duration, mp3Description, totalRate, rateAvg, totalViews, totalDownload));
                }

                // HomeBanner takes the image before the sort info, the reverse of the read order
                // above.
                banners.add(new HomeBanner(bid, bannerTitle, bannerImage, bannerSortInfo, totalSongs, bannerSongs));
            }

            // Artists come second, so a banner failure leaves this list empty.
            JSONArray jsonArrayNewArtist = jsonObjectData.getJSONArray("latest_artist");

            for (int i = 0; i < jsonArrayNewArtist.length(); i++) {
                JSONObject jsonObjectNewArtist = jsonArrayNewArtist.getJSONObject(i);

                String id = jsonObjectNewArtist.getString("id");
                String artistName = jsonObjectNewArtist.getString("artist_name");
                String artistImage = "http" + jsonObjectNewArtist.getString("artist_image").replace(" ", "%20");
                String artistImageThumb = "http" + jsonObjectNewArtist.getString("artist_image_thumb").replace(" ", "%20");
                Log.e("thumb home ",artistImage+" "+artistImageThumb);
                Artist artist = new Artist(id, artistName, artistImage, artistImageThumb);

                artists.add(artist);
            }

            // Albums are parsed third, after artists.
            JSONArray jsonArrayNewAlbum = jsonObjectData.getJSONArray("latest_album");

            for (int i = 0; i < jsonArrayNewAlbum.length(); i++) {
                JSONObject jsonObjectNewAlbum = jsonArrayNewAlbum.getJSONObject(i);

                String aid = jsonObjectNewAlbum.getString("aid");
                String albumName = jsonObjectNewAlbum.getString("album_name");
                String albumImage = "http" + jsonObjectNewAlbum.getString("album_image").replace(" ", "%20");
                String albumImageThumb = "http" + jsonObjectNewAlbum.getString("album_image_thumb").replace(" ", "%20");

                Album album = new Album(aid, albumName, albumImage, albumImageThumb);

                albums.add(album);
            }

            // Trending songs come last and use the same keys and Song argument order as the banner
            // songs.
            JSONArray jsonArrayTrendingSong = jsonObjectData.getJSONArray("trending_songs");

            for (int i = 0; i < jsonArrayTrendingSong.length(); i++) {
                JSONObject jsonObjectTrendingSong = jsonArrayTrendingSong.getJSONObject(i);

                String id = jsonObjectTrendingSong.getString("id");
                String catId = jsonObjectTrendingSong.getString("cat_id");
                String categoryName = jsonObjectTrendingSong.getString("category_name");
                String mp3Artist = jsonObjectTrendingSong.getString("mp3_artist");
                String mp3Title = jsonObjectTrendingSong.getString("mp3_title");
                String mp3Url = jsonObjectTrendingSong.getString("mp3_url");
                String mp3Description = jsonObjectTrendingSong.getString("mp3_description");
                String mp3Duration = jsonObjectTrendingSong.getString("mp3_duration");
                String mp3ThumbnailBig = "http" + jsonObjectTrendingSong.getString("mp3_thumbnail_b").replace(" ", "%20");
                String mp3ThumbnailSmall = "http" + jsonObjectTrendingSong.getString("mp3_thumbnail_s").replace(" ", "%20");
                String totalRate = jsonObjectTrendingSong.getString("total_rate");
                String rateAvg = jsonObjectTrendingSong.getString("rate_avg");
                String totalViews = jsonObjectTrendingSong.getString("total_views");
                String totalDownload = jsonObjectTrendingSong.getString("total_download");

                Song song = new Song(id, catId, categoryName, mp3Artist, mp3Url, mp3ThumbnailBig, mp3ThumbnailSmall, mp3Title, mp3Duration, mp3Description, totalRate, rateAvg, totalViews, totalDownload);

                songs.add(song);
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * The lists are passed even when result is "0", so they may be empty or partially filled.
     */
    protected void deliverResult(String result) {
        listener.onEnd(result, banners, albums, artists, songs);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchHome(params);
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
