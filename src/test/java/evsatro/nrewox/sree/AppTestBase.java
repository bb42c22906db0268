package evsatro.nrewox.sree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import evsatro.nrewox.sree.freemovies.AcityvityMoviePerCat;
import evsatro.nrewox.sree.freemovies.ActivitySplash;
import evsatro.nrewox.sree.freemovies.MainActivity;

/** Runs each test with the stand-in backend up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /** All movies of the stand-in backend, newest first. */
    static final List<String> NEWEST = Arrays.asList("Rust Runners", "Last Signal", "Cloud Fox", "Iron Tide",
            "Little Lantern", "Orbit Garden", "Night Convoy", "Harbor Lights", "Paper Moons", "Summer Letters");

    /** Screens opened after MainActivity read the ISP that its lookup found for this machine. */
    @Before
    public void ispLookedUp() {
        MainActivity.isp = "Loopback Broadband";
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
        MainActivity.isp = null;
        MainActivity main = start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        waitFor(() -> MainActivity.isp != null);
        return main;
    }

    /** The Action category (5) as its "more" link and the genre list open it. */
    static AcityvityMoviePerCat startAction() {
        return start(AcityvityMoviePerCat.class, new Intent().putExtra("Id", "5").putExtra("name", "Action"));
    }

    /** Checks that the activity's latest start is the Action category, as startAction opens it. */
    static void assertStartedAction(Activity from) {
        Intent category = shadowOf(from).getNextStartedActivity();
        assertEquals(AcityvityMoviePerCat.class.getName(), category.getComponent().getClassName());
        assertEquals("5", category.getStringExtra("Id"));
        assertEquals("Action", category.getStringExtra("name"));
    }

    /** Waits for a list to show the loaded answer. */
    static RecyclerView loaded(Activity activity, int recyclerId) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(recyclerId);
        waitFor(() -> recycler.getAdapter() != null && recycler.getVisibility() == View.VISIBLE);
        return recycler;
    }

    /** The text each item of a list shows in the view textId once bound. */
    static List<String> texts(RecyclerView recycler, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) item(recycler, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The view of a list's item, bound as the list binds it. */
    static View item(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Pulls to refresh and waits for the reloaded list. */
    static RecyclerView refresh(Activity activity, int swipeId, int recyclerId) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(recyclerId);
        RecyclerView.Adapter<?> before = recycler.getAdapter();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(swipeId), "mListener").onRefresh();
        waitFor(() -> recycler.getAdapter() != before);
        return recycler;
    }
}
