/*
 * Checks that the splash screen fetches the app settings into its static fields and starts
 * MainActivity only after three seconds from its creation. It also checks that an intent extra
 * chooses which logo animation plays.
 */
package evsatro.nrewox.sree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.nrewoxnrewox.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import evsatro.nrewox.sree.freemovies.ActivitySplash;
import evsatro.nrewox.sree.freemovies.MainActivity;

public class SplashTest extends AppTestBase {
    @Test
    public void fetchesSettingsAndStartsMainAfterThreeSeconds() throws Exception {
        // Emptying interId first makes the wait below end only after the splash has filled it
        // again from the fetched settings.
        ActivitySplash.interId = "";
        // Read before the activity is built, so the three seconds below are measured from no later
        // than its creation.
        long created = SystemClock.uptimeMillis();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // The fields checked next are only compared once interId is set, since all of them come
        // from the same settings answer.
        waitFor(() -> !ActivitySplash.interId.isEmpty());
        assertEquals("stand-in-interstitial", ActivitySplash.interId);
        assertEquals("stand-in-banner", ActivitySplash.bannerId);
        assertEquals("New movies are added every week. Enjoy watching!", ActivitySplash.popupMessage);
        assertEquals("http://api.example/nrewoxfix/", ActivitySplash.googleUrl);
        assertEquals("Visit our website", ActivitySplash.appWebsite);
        assertEquals("1", ActivitySplash.statPopup);

        // The intro animation runs to its end while the splash becomes visible, so the time since
        // its creation is counted from there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2999 - SystemClock.uptimeMillis()));
        // The idle above brought the looper to created + 2999 ms. For example, if 400 ms had
        // already passed, idleFor was given 2599 ms. At one millisecond short of three seconds, no
        // activity may have been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 100 ms brings the looper to created + 3099 ms, past three seconds, so
        // MainActivity must be started by now and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void playsTheVariantItIsGiven() {
        ActivitySplash byDefault = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // With no variant extra, the logo view gets no background drawable.
        assertNull(((TextView) byDefault.findViewById(R.id.logo)).getBackground());

        // Naming the variant "Fade in + Ken Burns" under this extra key must give the logo a
        // background drawable.
        Intent intent = new Intent().putExtra("com.csform.android.uiapptemplate2.SplashScreensActivity1", "Fade in + Ken Burns");
        ActivitySplash fadeIn = Robolectric.buildActivity(ActivitySplash.class, intent).setup().get();
        assertNotNull(((TextView) fadeIn.findViewById(R.id.logo)).getBackground());
    }
}
