/*
 * Gives each task test a fresh MockWebServer and points AppConfig.SERVER_URL at it. A subclass
 * queues replies with reply before calling run, because the server answers requests in queue
 * order. run waits for the task and its main-thread callbacks, after which the proxy listener has
 * stored its onEnd arguments in got. sent then pulls the recorded request and parses its JSON.
 */
package com.lordetro.task;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.lordetro.utils.AppConfig;
import com.lordetro.utils.PrefsHelper;

import java.lang.reflect.Proxy;

import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs tasks as a caller does, against replies queued on a MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public abstract class TaskTestBase {
    MockWebServer server = new MockWebServer();
    Object[] got;

    @Before
    public void startServer() throws Exception {
        server.start();
        // url() needs the started server to know its port, so this follows start.
        AppConfig.SERVER_URL = server.url("/api.php").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    void reply(String json) {
        // Every single quote becomes a double quote, so a reply cannot hold a literal apostrophe.
        server.enqueue(new MockResponse().setBody(json.replace('\'', '"')));
    }

    static RequestBody request(String method) {
        return new PrefsHelper(RuntimeEnvironment.getApplication()).getApiRequest(method, 1, "2", "", "", "", "", "", "12", "3", "", "Ann", "ann@x.org", "pw", "555", "", "", null);
    }

    /** A listener of the given type that keeps the arguments of onEnd in got. */
    <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onEnd")) {
                got = args;
            }
            // Returning null for every call means a listener method with a primitive return type
            // would throw when unboxed.
            return null;
        }));
    }

    void run(AsyncTask<String, ?, ?> task) throws Exception {
        task.execute().get();
        // get() waits for the background work, and idling the main looper then runs the callbacks
        // posted there, so listener calls made in them have happened when run returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JSON in the "data" field of the request that reached the server. */
    JSONObject sent() throws Exception {
        return data(server.takeRequest().getBody().readUtf8());
    }

    /** The JSON of a request body's "data" field. */
    static JSONObject data(String body) throws Exception {
        // Takes the first '{' through the last '}', so body a={"b":1} gives {"b":1}, and a body
        // with no braces makes substring throw.
        return new JSONObject(body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1));
    }
}
