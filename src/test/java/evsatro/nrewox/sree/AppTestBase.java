package evsatro.nrewox.sree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import evsatro.nrewox.sree.freemovies.ActivitySplash;
import evsatro.nrewox.sree.freemovies.MainActivity;

/** Runs each test with the stand-in backend up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The splash fetches the settings and hands over to MainActivity, which looks up the ISP. */
    static MainActivity startMain() throws InterruptedException {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(() -> !ActivitySplash.popupMessage.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        MainActivity main = start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        waitFor(() -> MainActivity.isp != null);
        return main;
    }

    /** Waits for a list's adapter to be set with the loaded answer. */
    static RecyclerView.Adapter<?> loaded(Activity activity, int recyclerId) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(recyclerId);
        waitFor(() -> recycler.getAdapter() != null && recycler.getVisibility() == View.VISIBLE);
        return recycler.getAdapter();
    }

    /** Pulls to refresh and waits for the reloaded list. */
    static RecyclerView.Adapter<?> refresh(Activity activity, int swipeId, int recyclerId) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(recyclerId);
        RecyclerView.Adapter<?> before = recycler.getAdapter();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(swipeId), "mListener").onRefresh();
        waitFor(() -> recycler.getAdapter() != before);
        return recycler.getAdapter();
    }
}
