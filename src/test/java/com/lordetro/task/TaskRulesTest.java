/*
 * Covers the rules the tasks keep: status records mixed into list replies, records with a missing
 * key, how flags are read as booleans, failure on an unreachable server or a non-JSON reply, and
 * what PrefsHelper puts into a request. The fixtures come from TaskJobsTest and are changed with
 * string replace, so each case reads as a small edit to a good reply.
 */
package com.lordetro.task;

import static com.lordetro.task.TaskJobsTest.ALBUMS;
import static com.lordetro.task.TaskJobsTest.ARTISTS;
import static com.lordetro.task.TaskJobsTest.CATEGORIES;
import static com.lordetro.task.TaskJobsTest.SETTINGS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lordetro.interfaces.AlbumListener;
import com.lordetro.interfaces.AppDetailsListener;
import com.lordetro.interfaces.ArtistListener;
import com.lordetro.interfaces.CategoryListener;
import com.lordetro.interfaces.HomeListener;
import com.lordetro.interfaces.LoginListener;
import com.lordetro.interfaces.RateListener;
import com.lordetro.interfaces.ResultListener;
import com.lordetro.model.UserProfile;
import com.lordetro.utils.AppConfig;
import com.lordetro.utils.PrefsHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules, branches and error paths that the tasks rest on. */
public class TaskRulesTest extends TaskTestBase {
    /**
     * Replaces a fixture's only closing bracket, so the array gains a status record: for example,
     * CATEGORIES.replace("]", STATUS) gives two categories, then success 1 with msg Last page.
     */
    static final String STATUS = ",{'success':'1','msg':'Last page'}]";

    /** Checks what a list task delivered: result, success, message and the number of items. */
    void assertList(String expected, int size) {
        // Compares the first three onEnd arguments as text, for example "[1, 1, Last page]", and
        // then the size of the list at index 3.
        assertEquals(expected, Arrays.toString(Arrays.copyOf(got, 3)));
        assertEquals(size, ((List<?>) got[3]).size());
    }

    @Test
    public void listTasksReportAStatusRecordBesideTheirRecords() throws Exception {
        reply("{'ONLINE_MP3':" + CATEGORIES.replace("]", STATUS) + "}");
        run(new CategoryListTask(listener(CategoryListener.class), request("cat_list")));
        // The status record sets success and message but is not counted as an item, so the two
        // real records remain.
        assertList("[1, 1, Last page]", 2);
        reply("{'ONLINE_MP3':" + ALBUMS.replace("]", STATUS) + "}");
        run(new AlbumListTask(listener(AlbumListener.class), request("album_list")));
        assertList("[1, 1, Last page]", 2);
        reply("{'ONLINE_MP3':" + ARTISTS.replace("]", STATUS) + "}");
        run(new ArtistListTask(listener(ArtistListener.class), request("artist_list")));
        assertList("[1, 1, Last page]", 2);
    }

    @Test
    public void listTasksHandOnWhatParsedBeforeAMissingKey() throws Exception {
        // Removing Jazz's name breaks the second record: the first record still arrives, result
        // and success drop to 0, and the message is empty.
        reply("{'ONLINE_MP3':" + CATEGORIES.replace("'category_name':'Jazz',", "") + "}");
        run(new CategoryListTask(listener(CategoryListener.class), request("cat_list")));
        assertList("[0, 0, ]", 1);
        reply("{'ONLINE_MP3':" + ALBUMS.replace("'album_name':'Red',", "") + "}");
        run(new AlbumListTask(listener(AlbumListener.class), request("album_list")));
        assertList("[0, 0, ]", 1);
        reply("{'ONLINE_MP3':" + ARTISTS.replace("'artist_name':'Sue',", "") + "}");
        run(new ArtistListTask(listener(ArtistListener.class), request("artist_list")));
        assertList("[0, 0, ]", 1);
    }

    @Test
    public void homeLeavesTheListsAfterAFailingOneEmpty() throws Exception {
        // The second banner holds only a bid, so parsing stops there: result is 0, the first
        // banner is kept, and the valid artists and albums come back empty.
        reply("{'ONLINE_MP3':{'home_banner':[{'bid':'7','banner_title':'Top','banner_sort_info':'s','banner_image':'://a','total_songs':'0','songs_list':[]},{'bid':'8'}],"
                + "'latest_artist':" + ARTISTS + ",'latest_album':" + ALBUMS + ",'trending_songs':[]}}");
        run(new HomeTask(listener(HomeListener.class), request("home")));
        assertEquals("0", got[0]);
        assertEquals(1, ((List<?>) got[1]).size());
        assertEquals(0, ((List<?>) got[2]).size());
        assertEquals(0, ((List<?>) got[3]).size());
    }

    @Test
    public void appDetailsReadsFlagsAsTrueOnlyAndStopsAtABadClickCount() throws Exception {
        // Resets the fields first, so values left by an earlier test cannot satisfy the null and
        // empty checks below.
        AppConfig.appDetails = null;
        AppConfig.packageName = "";
        // '1' and 'TRUE' show that only the word true, in any letter case, counts as true; 'five'
        // then makes the click count unreadable.
        reply("{'ONLINE_MP3':[" + SETTINGS.replace("'banner_ad':'true'", "'banner_ad':'1'").replace("'interstital_ad':'false'", "'interstital_ad':'TRUE'")
                .replace("'interstital_ad_click':'5'", "'interstital_ad_click':'five'") + "]}");
        run(new AppDetailsTask(RuntimeEnvironment.getApplication(), listener(AppDetailsListener.class)));
        assertEquals("[0, 0, ]", Arrays.toString(got));
        assertFalse(AppConfig.isBannerAd);
        assertTrue(AppConfig.isInterstitialAd);
        // publisher_id was stored before the bad count stopped parsing, while package_name and the
        // AppDetails object, set after it, keep their reset values.
        assertEquals("pub", AppConfig.publisherId);
        assertEquals("", AppConfig.packageName);
        assertNull(AppConfig.appDetails);
    }

    @Test
    public void loginReadsUserOnlyOnSuccess() throws Exception {
        reply("{'ONLINE_MP3':[{'success':'0','msg':'Wrong password'}]}");
        run(new LoginTask(listener(LoginListener.class), request("user_login")));
        // A refused login still has result 1, and its id and name arrive as empty strings.
        assertEquals("[1, 0, Wrong password, , ]", Arrays.toString(got));
    }

    @Test
    public void rateSubmitWithoutAverageReportsZero() throws Exception {
        reply("{'ONLINE_MP3':[{'success':'0','msg':'Unknown song'}]}");
        run(new RateSubmitTask(listener(RateListener.class), request("song_rating")));
        // A reply without rate_avg gives rate 0.
        assertEquals("[1, 0, Unknown song, 0]", Arrays.toString(got));
    }

    @Test
    public void rateTasksReportFailureOnAnUnreachableServer() throws Exception {
        // With the server shut down, RateTask reports false where RateSubmitTask reports 0, so
        // callers must check each task's own failure form.
        server.shutdown();
        run(new RateTask(listener(RateListener.class), request("get_rating")));
        assertEquals("[false, , , 0]", Arrays.toString(got));
        run(new RateSubmitTask(listener(RateListener.class), request("song_rating")));
        assertEquals("[0, 0, , 0]", Arrays.toString(got));
    }

    @Test
    public void statusTasksReportRefusalsAndUnreadableReplies() throws Exception {
        // assertSame below proves that a refused profile reply leaves this exact object in place.
        UserProfile before = new UserProfile("1", "Old", "old@x.org", "1");
        AppConfig.userProfile = before;
        reply("{'ONLINE_MP3':[{'success':'0','msg':'Unknown user'}]}");
        run(new ProfileTask(listener(ResultListener.class), request("user_profile")));
        assertEquals("[0, 0, ]", Arrays.toString(got));
        assertSame(before, AppConfig.userProfile);
        // A non-JSON reply gives result 0, success 0 and an empty message.
        reply("<html>Server error</html>");
        run(new StatusTask(listener(ResultListener.class), request("user_register")));
        assertEquals("[0, 0, ]", Arrays.toString(got));
        reply("<html>Server error</html>");
        run(new MessageTask(listener(ResultListener.class), request("user_register")));
        assertEquals("[0, 0, ]", Arrays.toString(got));
    }

    @Test
    public void apiRequestSendsEveryParameterAndTheImageOnlyWhenGiven() throws Exception {
        // Each of the fifteen string parameters gets its own key as its value, so an argument in
        // the wrong position fails the loop below.
        String[] names = "id search_text type cat_id album_id artist_name user_id rate report name email password phone device_id auth_id".split(" ");
        File image = File.createTempFile("cover", ".png");
        Files.write(image.toPath(), "PNGDATA".getBytes());
        Buffer withImage = new Buffer(), without = new Buffer();
        new PrefsHelper(RuntimeEnvironment.getApplication()).getApiRequest("m", 3, names[0], names[1], names[2], names[3], names[4], names[5], names[6], names[7],
                names[8], names[9], names[10], names[11], names[12], names[13], names[14], image).writeTo(withImage);
        // request("home") passes no image, which gives the body to compare against.
        request("home").writeTo(without);

        String body = withImage.readUtf8();
        JSONObject data = data(body);
        assertEquals("m", data.getString("method_name"));
        assertEquals(3, data.getInt("page"));
        for (String name : names) {
            assertEquals(name, data.getString(name));
        }
        // The multipart header names the field image and carries the temp file's name, and the
        // file's bytes follow in the body.
        assertTrue(body.contains("name=\"image\"; filename=\"" + image.getName() + "\""));
        assertTrue(body.contains("PNGDATA"));
        assertFalse(without.readUtf8().contains("name=\"image\""));
    }
}
