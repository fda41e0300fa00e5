/*
 * Checks each task's normal path. A canned server reply goes in through reply, the task runs as a
 * caller runs it, and the assertions read got, which holds the arguments of the listener's onEnd
 * in order. The tests also check any AppConfig fields the task fills and the method_name that the
 * request sent. The fixture strings hold records under the reply's field names, and song builds
 * records whose values echo their keys, so a field passed to the wrong constructor slot shows up
 * as the wrong key.
 */
package com.lordetro.task;

import static org.junit.Assert.assertEquals;

import com.lordetro.interfaces.AlbumListener;
import com.lordetro.interfaces.AppDetailsListener;
import com.lordetro.interfaces.ArtistListener;
import com.lordetro.interfaces.CategoryListener;
import com.lordetro.interfaces.HomeListener;
import com.lordetro.interfaces.LoginListener;
import com.lordetro.interfaces.RateListener;
import com.lordetro.interfaces.ResultListener;
import com.lordetro.model.Album;
import com.lordetro.model.Artist;
import com.lordetro.model.Category;
import com.lordetro.model.HomeBanner;
import com.lordetro.model.Song;
import com.lordetro.utils.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** One test for each task, run as a caller runs it. */
public class TaskJobsTest extends TaskTestBase {
    static final String ALBUMS = "[{'aid':'5','album_name':'Blue','album_image':'://bl','album_image_thumb':'://blt'},{'aid':'6','album_name':'Red','album_image':'://re','album_image_thumb':'://ret'}]";
    static final String ARTISTS = "[{'id':'3','artist_name':'Ray','artist_image':'://r','artist_image_thumb':'://rt'},{'id':'4','artist_name':'Sue','artist_image':'://s','artist_image_thumb':'://st'}]";
    static final String CATEGORIES = "[{'cid':'1','category_name':'Pop','category_image':'://p'},{'cid':'2','category_name':'Jazz','category_image':'://j z'}]";
    /**
     * The keys spell interstital exactly as the task reads them. The flags are the words true and
     * false, and the click count is the text '5', which must land in AppConfig as the int 5.
     */
    static final String SETTINGS = "{'app_name':'Tunes','app_logo':'logo.png','app_description':'d','app_version':'2','app_author':'a',"
            + "'app_contact':'c','app_email':'e','app_website':'w','app_privacy_policy':'p','app_developed_by':'dev',"
            + "'banner_ad_id':'b1','interstital_ad_id':'i1','banner_ad':'true','interstital_ad':'false','publisher_id':'pub',"
            + "'interstital_ad_click':'5','song_download':'true','package_name':'com.x'}";
    /**
     * Lists the keys of a song record, separated by single spaces; song and assertSong both depend
     * on this exact spelling.
     */
    static final String SONG_KEYS = "id cat_id category_name mp3_artist mp3_title mp3_url mp3_description mp3_duration mp3_thumbnail_b mp3_thumbnail_s total_rate rate_avg total_views total_download";

    /** A song record whose every value is its key followed by n. */
    static String song(int n) {
        List<String> pairs = new ArrayList<>();
        for (String key : SONG_KEYS.split(" ")) {
            // Appends n to each key, so song(3) gives 'id':'id3', 'mp3_url':'mp3_url3' and so on.
            pairs.add("'" + key + "':'" + key + n + "'");
        }
        return "{" + String.join(",", pairs) + "}";
    }

    /**
     * Spot-checks fields whose constructor slots are easy to swap, by using the key-plus-n values
     * that song writes.
     */
    static void assertSong(int n, Song song) {
        assertEquals("id" + n, song.getId());
        assertEquals("mp3_url" + n, song.getUrl());
        // The big thumbnail gains an http prefix even with no :// in the value, so
        // 'mp3_thumbnail_b1' becomes 'httpmp3_thumbnail_b1', while the URL on the line above is
        // compared as sent.
        assertEquals("httpmp3_thumbnail_b" + n, song.getThumbBig());
        assertEquals("mp3_title" + n, song.getTitle());
        assertEquals("mp3_description" + n, song.getDescription());
        assertEquals("total_download" + n, song.getTotalDownload());
    }

    @Test
    public void appDetailsFillsAppConfig() throws Exception {
        // App details come as a one-element array under ONLINE_MP3.
        reply("{'ONLINE_MP3':[" + SETTINGS + "]}");
        run(new AppDetailsTask(RuntimeEnvironment.getApplication(), listener(AppDetailsListener.class)));
        assertEquals("1", got[0]);
        assertEquals("Tunes", AppConfig.appDetails.getName());
        assertEquals("dev", AppConfig.appDetails.getDevelopedBy());
        assertEquals("i1", AppConfig.interstitialAdId);
        assertEquals(true, AppConfig.isBannerAd);
        assertEquals(5, AppConfig.interstitialAdClick);
        assertEquals("com.x", AppConfig.packageName);
        // The caller passes no request, yet the server received method_name app_details, which
        // shows that AppDetailsTask builds its own request.
        assertEquals("app_details", sent().getString("method_name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeDeliversItsFourLists() throws Exception {
        // Unlike the list replies, the home reply is one object with four keys; the second
        // banner's empty songs_list checks the zero-length case.
        reply("{'ONLINE_MP3':{'home_banner':[{'bid':'7','banner_title':'Top','banner_sort_info':'s','banner_image':'://img/a b.png','total_songs':'2','songs_list':["
                + song(1) + "," + song(2) + "]},{'bid':'8','banner_title':'New','banner_sort_info':'s2','banner_image':'://b','total_songs':'0','songs_list':[]}],"
                + "'latest_artist':" + ARTISTS + ",'latest_album':" + ALBUMS + ","
                + "'trending_songs':[" + song(3) + "," + song(4) + "]}}");
        run(new HomeTask(listener(HomeListener.class), request("home")));
        assertEquals("1", got[0]);
        // Home has no success or message arguments, so its lists sit at indexes 1 to 4 of got, in
        // the order banners, albums, artists, songs.
        ArrayList<HomeBanner> banners = (ArrayList<HomeBanner>) got[1];
        assertEquals(2, banners.size());
        // The prefix is added and the space is encoded as %20.
        assertEquals("http://img/a%20b.png", banners.get(0).getImage());
        assertEquals("s", banners.get(0).getSortInfo());
        assertSong(2, banners.get(0).getSongs().get(1));
        assertEquals(0, banners.get(1).getSongs().size());
        assertEquals("Red", ((ArrayList<Album>) got[2]).get(1).getName());
        assertEquals("http://rt", ((ArrayList<Artist>) got[3]).get(0).getThumb());
        ArrayList<Song> songs = (ArrayList<Song>) got[4];
        assertEquals(2, songs.size());
        assertSong(4, songs.get(1));
        assertEquals("home", sent().getString("method_name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoriesAreListed() throws Exception {
        reply("{'ONLINE_MP3':" + CATEGORIES + "}");
        run(new CategoryListTask(listener(CategoryListener.class), request("cat_list")));
        // List tasks pass result, success and message first, so the list is at index 3.
        ArrayList<Category> categories = (ArrayList<Category>) got[3];
        assertEquals(2, categories.size());
        assertEquals("2", categories.get(1).getCid());
        assertEquals("Jazz", categories.get(1).getName());
        assertEquals("http://j%20z", categories.get(1).getImage());
        assertEquals("1", got[0]);
        assertEquals("cat_list", sent().getString("method_name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void albumsAreListed() throws Exception {
        reply("{'ONLINE_MP3':" + ALBUMS + "}");
        run(new AlbumListTask(listener(AlbumListener.class), request("album_list")));
        ArrayList<Album> albums = (ArrayList<Album>) got[3];
        assertEquals(2, albums.size());
        assertEquals("6", albums.get(1).getAid());
        assertEquals("http://re", albums.get(1).getImage());
        assertEquals("http://ret", albums.get(1).getThumb());
        assertEquals("1", got[0]);
        assertEquals("album_list", sent().getString("method_name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void artistsAreListed() throws Exception {
        reply("{'ONLINE_MP3':" + ARTISTS + "}");
        run(new ArtistListTask(listener(ArtistListener.class), request("artist_list")));
        ArrayList<Artist> artists = (ArrayList<Artist>) got[3];
        assertEquals(2, artists.size());
        assertEquals("Sue", artists.get(1).getName());
        assertEquals("http://s", artists.get(1).getImage());
        assertEquals("http://st", artists.get(1).getThumb());
        assertEquals("1", got[0]);
        assertEquals("artist_list", sent().getString("method_name"));
    }

    @Test
    public void loginReportsUser() throws Exception {
        reply("{'ONLINE_MP3':[{'success':'1','msg':'Welcome','user_id':'12','name':'Ann'}]}");
        run(new LoginTask(listener(LoginListener.class), request("user_login")));
        // A successful login passes result, success, message, then the user's id and name, in that
        // order.
        assertEquals("[1, 1, Welcome, 12, Ann]", Arrays.toString(got));
        assertEquals("user_login", sent().getString("method_name"));
    }

    @Test
    public void profileFillsAppConfig() throws Exception {
        reply("{'ONLINE_MP3':[{'success':'1','user_id':'12','name':'Ann','email':'ann@x.org','phone':'555'}]}");
        run(new ProfileTask(listener(ResultListener.class), request("user_profile")));
        assertEquals("1", got[0]);
        assertEquals("1", got[1]);
        assertEquals("12", AppConfig.userProfile.getId());
        assertEquals("ann@x.org", AppConfig.userProfile.getEmail());
        assertEquals("555", AppConfig.userProfile.getPhone());
        assertEquals("user_profile", sent().getString("method_name"));
    }

    @Test
    public void rateReportsUsersRating() throws Exception {
        reply("{'ONLINE_MP3':[{'user_rate':'4'}]}");
        run(new RateTask(listener(RateListener.class), request("get_rating")));
        // RateTask's result is the text true rather than 1, its success and message are empty, and
        // the user's rate 4 arrives as an int.
        assertEquals("[true, , , 4]", Arrays.toString(got));
        assertEquals("get_rating", sent().getString("method_name"));
    }

    @Test
    public void rateSubmitReportsNewAverage() throws Exception {
        reply("{'ONLINE_MP3':[{'success':'1','msg':'Rated','rate_avg':'3'}]}");
        run(new RateSubmitTask(listener(RateListener.class), request("song_rating")));
        assertEquals("[1, 1, Rated, 3]", Arrays.toString(got));
        assertEquals("song_rating", sent().getString("method_name"));
        // A second reply with a fractional average checks how it is turned into an int.
        reply("{'ONLINE_MP3':[{'success':'1','msg':'Rated','rate_avg':'3.5'}]}");
        run(new RateSubmitTask(listener(RateListener.class), request("song_rating")));
        // An average of 3.5 arrives as 4.
        assertEquals(4, got[3]);
    }

    @Test
    public void statusReportsSuccessAndMessage() throws Exception {
        reply("{'ONLINE_MP3':[{'success':'1','msg':'Registered'}]}");
        run(new StatusTask(listener(ResultListener.class), request("user_register")));
        assertEquals("[1, 1, Registered]", Arrays.toString(got));
        assertEquals("user_register", sent().getString("method_name"));
    }

    @Test
    public void messageReportsSuccessAndMessage() throws Exception {
        reply("{'ONLINE_MP3':[{'success':'0','msg':'Email taken'}]}");
        run(new MessageTask(listener(ResultListener.class), request("user_register")));
        // The server's success 0 is passed through while result stays 1, so result only says that
        // the reply was read.
        assertEquals("[1, 0, Email taken]", Arrays.toString(got));
        assertEquals("user_register", sent().getString("method_name"));
    }
}
