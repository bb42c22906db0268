package evsatro.nrewox.sree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nrewoxnrewox.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The README's start command: runs the app from its launcher activity with the stand-in backend
 * up, lets the splash hand over and the home rows load, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        // The app's time passes only as real time does, animations included.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        advance(3000, () -> false);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView lastRow = main.findViewById(R.id.animRecy);
        advance(10000, () -> lastRow.getAdapter() != null);

        System.out.println("Screen: " + main.getClass().getSimpleName());
        CharSequence title = ((Toolbar) main.findViewById(R.id.toolbar)).getTitle();
        System.out.println("Toolbar title: " + (title == null ? "(none shown)" : title));
        MaterialDialog popup = (MaterialDialog) ShadowDialog.getLatestDialog();
        System.out.println("Popup: " + popup.getContentView().getText());
        int[][] rows = {{R.id.latestmore, R.id.latestRecy}, {R.id.popularmore, R.id.popularMov}, {R.id.actionmore, R.id.actionRey},
                {R.id.romancemore, R.id.romanRecy}, {R.id.scifimore, R.id.scfiRecy}, {R.id.animemore, R.id.animRecy}};
        for (int[] row : rows) {
            RecyclerView recycler = main.findViewById(row[1]);
            System.out.println(((TextView) main.findViewById(row[0])).getText() + ": " + String.join(", ", AppTestBase.texts(recycler, R.id.namamovie)));
        }
    }

    /** Lets ms of real and of the app's time pass together, or less once done holds. */
    private static void advance(long ms, BooleanSupplier done) throws InterruptedException {
        for (long passed = 0; passed < ms && !done.getAsBoolean(); passed += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
