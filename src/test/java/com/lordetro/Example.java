/*
 * Drives each task in turn through run, which waits for the background work and then drains the
 * main looper, so each listener's onEnd has fired before the next task starts. Later jobs depend
 * on earlier ones: the login listener stores the user id that the profile and rating requests
 * carry. The app details and profile results are read back from AppConfig after their runs,
 * because their listeners receive only status strings.
 */
package com.lordetro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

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
import com.lordetro.model.UserProfile;
import com.lordetro.task.AlbumListTask;
import com.lordetro.task.AppDetailsTask;
import com.lordetro.task.ArtistListTask;
import com.lordetro.task.CategoryListTask;
import com.lordetro.task.HomeTask;
import com.lordetro.task.LoginTask;
import com.lordetro.task.MessageTask;
import com.lordetro.task.ProfileTask;
import com.lordetro.task.RateSubmitTask;
import com.lordetro.task.RateTask;
import com.lordetro.task.StatusTask;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.PrefsHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The caller's part: runs every task against the server that -Dserver names, in the order of the
 * app's jobs, and prints what each listener gets. Run it with `mvn -q test -Dtest=Example` while
 * `node stubs/server.js` runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Integer.getInteger reads a system property, so -Dpage=2 changes the page that the three list
     * requests ask for; a missing or non-numeric value gives 1.
     */
    static final int PAGE = Integer.getInteger("page", 1);
    /**
     * Each default can be replaced with a -D property of the same lowercase name; for example,
     * -Dsong=5 -Drate=3 rates song 5 with 3.
     */
    static final String NAME = System.getProperty("name", "Ann Lee"), EMAIL = System.getProperty("email", "ann@example.com"),
            PASSWORD = System.getProperty("password", "secret"), PHONE = System.getProperty("phone", "555-0102"),
            SONG = System.getProperty("song", "2"), RATE = System.getProperty("rate", "4");

    /**
     * Stays empty until the login listener fills it. It is a field because an anonymous class
     * cannot assign to a captured local variable.
     */
    String userId = "";

    @Test
    public void runAllTasks() throws Exception {
        // This is set before any task is built, so every request from this test goes to the chosen
        // server.
        AppConfig.SERVER_URL = System.getProperty("server", "http://localhost:8080/api.php");
        // Robolectric supplies the application Context that AppDetailsTask and PrefsHelper take.
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper prefs = new PrefsHelper(context);

        // App details run first; the task fills AppConfig by the time onEnd runs, as TaskJobsTest
        // checks, so the listener reads its settings from there rather than from its arguments.
        run(new AppDetailsTask(context, new AppDetailsListener() {
            public void onStart() {}
            public void onEnd(String result, String success, String message) {
                print("app details", result, success, message);
                System.out.println("  " + AppConfig.appDetails.getName() + ", version " + AppConfig.appDetails.getVersion() + ", by " + AppConfig.appDetails.getDevelopedBy()
                        + "; banner ad " + AppConfig.isBannerAd + " (" + AppConfig.bannerAdId + "), interstitial ad " + AppConfig.isInterstitialAd + " (" + AppConfig.interstitialAdId
                        + ") every " + AppConfig.interstitialAdClick + " clicks, publisher " + AppConfig.publisherId + ", downloads " + AppConfig.isSongDownload + ", package " + AppConfig.packageName);
            }
        }));
        // Page 0 and empty strings fill every parameter that the home method does not use.
        run(new HomeTask(new HomeListener() {
            public void onStart() {}
            public void onEnd(String result, ArrayList<HomeBanner> banners, ArrayList<Album> albums, ArrayList<Artist> artists, ArrayList<Song> songs) {
                print("home", result);
                // Each banner carries its own song list, which is printed indented beneath it.
                for (HomeBanner banner : banners) {
                    System.out.println("  banner " + banner.getBid() + " " + banner.getTitle() + " (" + banner.getSortInfo() + ") " + banner.getImage() + ", " + banner.getTotalSongs() + " songs");
                    banner.getSongs().forEach(song -> printSong("    ", song));
                }
                artists.forEach(artist -> System.out.println("  latest artist " + artist.getId() + " " + artist.getName() + " " + artist.getThumb()));
                albums.forEach(album -> System.out.println("  latest album " + album.getAid() + " " + album.getName() + " " + album.getThumb()));
                songs.forEach(song -> printSong("  trending ", song));
            }
        }, prefs.getApiRequest("home", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)));
        // The three list jobs all ask for PAGE, so one -Dpage setting moves them together.
        run(new CategoryListTask(new CategoryListener() {
            public void onStart() {}
            public void onEnd(String result, String success, String message, ArrayList<Category> categories) {
                print("categories", result, success, message);
                categories.forEach(category -> System.out.println("  " + category.getCid() + " " + category.getName() + " " + category.getImage()));
            }
        }, prefs.getApiRequest("cat_list", PAGE, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)));
        run(new AlbumListTask(new AlbumListener() {
            public void onStart() {}
            public void onEnd(String result, String success, String message, ArrayList<Album> albums) {
                print("albums", result, success, message);
                albums.forEach(album -> System.out.println("  " + album.getAid() + " " + album.getName() + " " + album.getImage()));
            }
        }, prefs.getApiRequest("album_list", PAGE, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)));
        run(new ArtistListTask(new ArtistListener() {
            public void onStart() {}
            public void onEnd(String result, String success, String message, ArrayList<Artist> artists) {
                print("artists", result, success, message);
                artists.forEach(artist -> System.out.println("  " + artist.getId() + " " + artist.getName() + " " + artist.getImage()));
            }
        }, prefs.getApiRequest("artist_list", PAGE, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)));
        // The same details are registered twice, once through StatusTask and once through
        // MessageTask, so the second run prints the server's answer to a repeated registration.
        run(new StatusTask(resultListener("register (StatusTask)"),
                prefs.getApiRequest("user_register", 0, "", "", "", "", "", "", "", "", "", NAME, EMAIL, PASSWORD, PHONE, "", "", null)));
        run(new MessageTask(resultListener("register again (MessageTask)"),
                prefs.getApiRequest("user_register", 0, "", "", "", "", "", "", "", "", "", NAME, EMAIL, PASSWORD, PHONE, "", "", null)));
        run(new LoginTask(new LoginListener() {
            public void onStart() {}
            public void onEnd(String result, String success, String message, String id, String name) {
                print("login", result, success, message, "user " + id, name);
                // The profile and rating requests read this value; they are built after this run
                // returns.
                userId = id;
            }
        }, prefs.getApiRequest("user_login", 0, "", "", "", "", "", "", "", "", "", "", EMAIL, PASSWORD, "", "", "", null)));
        // This request is built only after the login run has returned, so userId already holds the
        // id that onEnd stored; building it earlier would send an empty user_id.
        run(new ProfileTask(resultListener("profile"),
                prefs.getApiRequest("user_profile", 0, "", "", "", "", "", "", userId, "", "", "", "", "", "", "", "", null)));
        // ProfileTask reports through a plain ResultListener, so the profile is read here; it is
        // null, or holds an earlier value, when the server refuses.
        UserProfile profile = AppConfig.userProfile;
        if (profile != null) {
            System.out.println("  " + profile.getId() + " " + profile.getName() + " " + profile.getEmail() + " " + profile.getPhone());
        }
        // The request sends SONG as id together with userId and RATE. RateSubmitTask delivers the
        // new average as an int, so per TaskJobsTest an average of 3.5 prints as 4.
        run(new RateSubmitTask(rateListener("rate song " + SONG + " with " + RATE, "new average"),
                prefs.getApiRequest("song_rating", 0, SONG, "", "", "", "", "", userId, RATE, "", "", "", "", "", "", "", null)));
        // get_rating sends the song and the user but no rate, and the listener prints the rate
        // this user gave.
        run(new RateTask(rateListener("rating of song " + SONG, "user's rate"),
                prefs.getApiRequest("get_rating", 0, SONG, "", "", "", "", "", userId, "", "", "", "", "", "", "", "", null)));
    }

    /**
     * get() waits for the background work; idling the main looper then runs what the task posted
     * there, so the listener has been called before this returns and the next task starts.
     */
    static void run(AsyncTask<String, ?, ?> task) throws Exception {
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the parts with " | "; for example, print("login", "1", "1", "Welcome") prints "login:
     * 1 | 1 | Welcome".
     */
    static void print(String job, String... got) {
        System.out.println(job + ": " + String.join(" | ", got));
    }

    static void printSong(String prefix, Song song) {
        System.out.println(prefix + "song " + song.getId() + " " + song.getTitle() + " by " + song.getArtist() + " (" + song.getCategoryName() + ", " + song.getDuration()
                + ") " + song.getUrl() + ", " + song.getTotalViews() + " views, rated " + song.getRateAvg() + " by " + song.getTotalRate());
    }

    /**
     * Shared by StatusTask, MessageTask and ProfileTask, which all report only three strings;
     * onStart is ignored.
     */
    static ResultListener resultListener(String job) {
        return new ResultListener() {
            public void onStart() {}
            public void onEnd(String result, String success, String message) {
                print(job, result, success, message);
            }
        };
    }

    /**
     * Used by both rating tasks; "what" labels the int so the output tells the new average from
     * the user's own rate.
     */
    static RateListener rateListener(String job, String what) {
        return new RateListener() {
            public void onStart() {}
            public void onEnd(String result, String success, String message, int rate) {
                print(job, result, success, message, what + " " + rate);
            }
        };
    }
}
