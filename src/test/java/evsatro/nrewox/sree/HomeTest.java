/*
 * Checks the home screen MainActivity shows after the splash hands over: each row holds the
 * backend's movies for its list or category, each "more" link opens the matching list screen with
 * the right extras, and a tap on a movie opens its detail and then logs an interstitial request.
 * The rows are read straight from the bound item views once the last row has loaded.
 */
package evsatro.nrewox.sree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nrewoxnrewox.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import evsatro.nrewox.sree.freemovies.ActivityMore;
import evsatro.nrewox.sree.freemovies.MainActivity;
import evsatro.nrewox.sree.freemovies.MovieplayDetail;

public class HomeTest extends AppTestBase {
    @Test
    public void rowsHoldTheServersMoviesAndMoreLinksOpenTheirLists() throws Exception {
        MainActivity main = startMain();
        loaded(main, R.id.animRecy);
        // A container of zero height would hide every row even with its data bound.
        assertTrue(main.findViewById(R.id.Container).getHeight() > 0);
        assertEquals(NEWEST, texts(main.findViewById(R.id.latestRecy), R.id.namamovie));
        assertEquals("Iron Tide", texts(main.findViewById(R.id.popularMov), R.id.namamovie).get(0));
        assertEquals(Arrays.asList("Iron Tide", "Rust Runners", "Night Convoy"), texts(main.findViewById(R.id.actionRey), R.id.namamovie));
        assertEquals(Arrays.asList("Paper Moons", "Summer Letters"), texts(main.findViewById(R.id.romanRecy), R.id.namamovie));
        assertEquals(Arrays.asList("Last Signal", "Orbit Garden"), texts(main.findViewById(R.id.scfiRecy), R.id.namamovie));
        assertEquals(Arrays.asList("Little Lantern", "Cloud Fox"), texts(main.findViewById(R.id.animRecy), R.id.namamovie));

        main.findViewById(R.id.latestmore).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMore.class.getName(), more.getComponent().getClassName());
        // The "which" extra picks the list: "0" for the latest movies, "1" for the popular ones.
        assertEquals("0", more.getStringExtra("which"));
        main.findViewById(R.id.popularmore).performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("which"));
        main.findViewById(R.id.actionmore).performClick();
        assertStartedAction(main);
        // The backend's Romance, Sci-Fi and Animation categories are 2, 3 and 4.
        int[] categoryLinks = {R.id.romancemore, R.id.scifimore, R.id.animemore};
        for (int i = 0; i < categoryLinks.length; i++) {
            main.findViewById(categoryLinks[i]).performClick();
            assertEquals(String.valueOf(2 + i), shadowOf(main).getNextStartedActivity().getStringExtra("Id"));
        }
    }

    @Test
    public void tappingAMovieOpensItsDetailAndThenAsksForTheInterstitial() throws Exception {
        MainActivity main = startMain();
        RecyclerView action = loaded(main, R.id.actionRey);
        // Earlier log lines are cleared, so the check below sees only what this tap logs.
        ShadowLog.clear();
        item(action, 0).findViewById(R.id.rootLayout).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieplayDetail.class.getName(), detail.getComponent().getClassName());
        // The detail gets the movie's id and title as extras; Iron Tide is id 2 on the backend.
        assertEquals("2", detail.getStringExtra("Id"));
        assertEquals("Iron Tide", detail.getStringExtra("Title"));
        // The interstitial request is visible to the test only as a log line under the
        // InterstitialAd tag.
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }
}
