/*
 * Walks the app's screens as a launcher would: it resolves the package's launcher activity, sets
 * it up, waits for the activity that one starts and repeats with that intent. The walk ends on an
 * intent without a component, such as a view of a url, or after ten simulated seconds with nothing
 * started. The last line prints which of the two happened.
 */
package com.priderel.chatforgirlsman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command, not a test: starts the app as a launcher does and prints each screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.priderel.chatforgirlsman");
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo;
        next.setClassName(launcher.packageName, launcher.name);
        while (next != null && next.getComponent() != null) {
            System.out.println("screen: " + next.getComponent().getClassName());
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            // Up to ten seconds of the app's time, with real time between for the API's answer.
            next = null;
            for (int second = 0; second < 10 && next == null; second++) {
                // The sleep gives a real network answer time to arrive on its own thread; idling
                // only moves the simulated clock.
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        System.out.println(next == null ? "waiting for the user" : "opens " + next.getAction() + " " + next.getDataString());
    }
}
