/*
 * Tests the start screen against a MockWebServer on port 8089, where the app's API calls are
 * expected to arrive. Each test queues answers, launches MainActivity and checks the activity it
 * starts. A further test checks that the App sets up Prefs and that Kodein builds a new Service
 * per lookup.
 */
package com.priderel.chatforgirlsman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.github.salomonbrys.kodein.ClassTypeToken;
import com.pixplicity.easyprefs.library.Prefs;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MockWebServer api = new MockWebServer();

    @Before
    public void startApi() throws Exception {
        api.start(8089);
    }

    @After
    public void stopApi() throws Exception {
        api.shutdown();
    }

    private Intent launch() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Up to 100 polls 50 ms apart, about five seconds: the answer comes on OkHttp's thread,
        // and only idling the main looper runs the posted step that starts a screen.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("the start screen opened nothing");
    }

    @Test
    public void appSetsUpPrefsAndHandsOutANewServiceEachTime() {
        App app = (App) RuntimeEnvironment.getApplication();
        Prefs.putString("name", "Аня");
        assertEquals("Аня", Prefs.getString("name", null));
        ClassTypeToken<Service> service = new ClassTypeToken<>(Service.class);
        assertNotSame(app.getKodein().Instance(service, null), app.getKodein().Instance(service, null));
    }

    @Test
    public void trueResultWithUrlOpensTheUrl() throws Exception {
        api.enqueue(new MockResponse().setBody("{\"result\":true,\"url\":\"https://example.org/a\"}"));
        Intent next = launch();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.org/a", next.getDataString());
        // The GET to "." resolves to the base URL itself, whose path is "/".
        assertEquals("/", api.takeRequest().getPath());
    }

    @Test
    public void anyOtherAnswerOpensTheLoader() throws Exception {
        api.enqueue(new MockResponse().setBody("{\"result\":false,\"url\":\"https://example.org/a\"}"));
        api.enqueue(new MockResponse().setBody("{\"result\":true}"));
        api.enqueue(new MockResponse().setResponseCode(500));
        // Four launches all reach the loader: result false with a url, result true without one, a
        // 500, and on the fourth no server at all, so the call fails.
        for (int answer = 0; answer < 4; answer++) {
            if (answer == 3) api.shutdown();
            assertEquals(LoaderActivity.class.getName(), launch().getComponent().getClassName());
        }
    }
}
