/*
 * Checks each list screen against the backend: latest, more (latest or featured), genres, one
 * category and search each show the expected titles, show the same titles again after a pull to
 * refresh, and show the not-found layout when the answer is empty or the request fails. Search is
 * reached from MainActivity's toolbar, and a tap in the genre list must open a category exactly as
 * the home screen does.
 */
package evsatro.nrewox.sree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nrewoxnrewox.app.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import evsatro.nrewox.sree.freemovies.AcityvityMoviePerCat;
import evsatro.nrewox.sree.freemovies.ActivityGenre;
import evsatro.nrewox.sree.freemovies.ActivityLatest;
import evsatro.nrewox.sree.freemovies.ActivityMore;
import evsatro.nrewox.sree.freemovies.MainActivity;
import evsatro.nrewox.sree.freemovies.SearchActivity;

public class ListsTest extends AppTestBase {
    @Test
    public void latestShowsTheNewestInThreeColumnsOnceAfterARefresh() throws Exception {
        ActivityLatest latest = start(ActivityLatest.class, new Intent());
        RecyclerView grid = loaded(latest, R.id.reygenre);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(NEWEST, texts(grid, R.id.namamovie));
        // refresh waits for a new adapter, so getting the same titles back means the reload
        // replaced the list instead of adding to it.
        assertEquals(NEWEST, texts(refresh(latest, R.id.swipeRefresh_search, R.id.reygenre), R.id.namamovie));
    }

    @Test
    public void moreShowsLatestOrFeaturedUnderItsName() throws Exception {
        // "which" picks the list and "name" becomes the screen title.
        ActivityMore newest = start(ActivityMore.class, new Intent().putExtra("which", "0").putExtra("name", "New Update"));
        assertEquals(NEWEST, texts(loaded(newest, R.id.reygenre), R.id.namamovie));
        assertEquals("New Update", newest.getTitle());

        ActivityMore featured = start(ActivityMore.class, new Intent().putExtra("which", "1").putExtra("name", "Popular"));
        List<String> titles = Arrays.asList("Iron Tide", "Rust Runners", "Orbit Garden", "Cloud Fox");
        assertEquals(titles, texts(loaded(featured, R.id.reygenre), R.id.namamovie));
        assertEquals(titles, texts(refresh(featured, R.id.swipeRefresh_search, R.id.reygenre), R.id.namamovie));
    }

    @Test
    public void genresListTheCategoriesAndATapOpensOne() throws Exception {
        ActivityGenre genre = start(ActivityGenre.class, new Intent());
        List<String> names = Arrays.asList("Drama", "Romance", "Sci-Fi", "Animation", "Action");
        // Categories come in the backend's order, and Action, id 5, is last.
        RecyclerView list = loaded(genre, R.id.recyclerView_category_fragment);
        assertEquals(names, texts(list, R.id.textViewName_category_adapter));
        assertEquals(names, texts(refresh(genre, R.id.swipeRefresh_category_fragment, R.id.recyclerView_category_fragment), R.id.textViewName_category_adapter));

        // Position 4 is Action, so the tap must start the category screen with the extras
        // startAction uses.
        item(list, 4).performClick();
        assertStartedAction(genre);
    }

    @Test
    public void categoryShowsItsMoviesOrNotFound() throws Exception {
        AcityvityMoviePerCat action = startAction();
        List<String> titles = Arrays.asList("Iron Tide", "Rust Runners", "Night Convoy");
        assertEquals(titles, texts(loaded(action, R.id.reygenre), R.id.namamovie));
        assertEquals("Action", action.getTitle());
        assertEquals(titles, texts(refresh(action, R.id.swipeRefresh_search, R.id.reygenre), R.id.namamovie));

        // Category 99 has no movies; loaded still returns because the list becomes visible with an
        // adapter, and the not-found layout is shown as well.
        AcityvityMoviePerCat empty = start(AcityvityMoviePerCat.class, new Intent().putExtra("Id", "99").putExtra("name", "None"));
        loaded(empty, R.id.reygenre);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void aFailedAnswerShowsNotFound() throws Exception {
        // With the backend stopped the request fails; the finally block restarts it so later tests
        // still reach a server.
        BackendServer.stop();
        try {
            ActivityLatest latest = start(ActivityLatest.class, new Intent());
            View notFound = latest.findViewById(R.id.lyt_not_found);
            // No list is loaded on failure, so the wait is on the not-found layout itself.
            waitFor(() -> notFound.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, notFound.getVisibility());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void searchFromTheToolbarShowsMatchingTitlesOrNotFound() throws Exception {
        MainActivity main = startMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("iRoN tIdE", true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        SearchActivity search = start(SearchActivity.class, intent);
        assertEquals(Arrays.asList("Iron Tide"), texts(loaded(search, R.id.reygenre), R.id.namamovie));
        assertEquals(Arrays.asList("Iron Tide"), texts(refresh(search, R.id.swipeRefresh_search, R.id.reygenre), R.id.namamovie));

        // The query travels in the "search" extra; a title no movie has yields the not-found
        // layout.
        SearchActivity nothing = start(SearchActivity.class, new Intent().putExtra("search", "iron lagoon"));
        loaded(nothing, R.id.reygenre);
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.lyt_not_found).getVisibility());
    }
}
