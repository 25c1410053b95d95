/*
 * Checks the splash screen's hand-off, driven by the main looper's clock. No screen is started by
 * 1500 ms, and MainActivity is started by 2100 ms with the index tab 0. A VIEW link's detailType
 * and id query values are copied into the extras, and the splash finishes. A launcher start passes
 * an empty id.
 */
package com.renlenor.winemall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.renlenor.winemall.ui.activitys.SplashActivity;
import com.renlenor.winemall.ui.activitys.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

    @Test
    public void linkIsPassedToMainAfterTwoSeconds() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("winemall://goods?detailType=1&id=42"));
        SplashActivity splash = launch(SplashActivity.class, link);
        // At 1500 ms nothing is started yet; the 600 ms more below bring the clock to 2100 ms,
        // past the two-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("index", -1));
        assertEquals("1", started.getStringExtra("detailType"));
        assertEquals("42", started.getStringExtra("id"));
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void launcherIntentOpensTheIndexTabWithNoLink() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch(SplashActivity.class, launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("index", -1));
        // With no link the id extra is an empty string, not null.
        assertEquals("", started.getStringExtra("id"));
    }
}
