/*
 * Shows a grid of movies for the category named in the launching intent, with a banner ad and an
 * interstitial ad. The which extra picks the feed: latest or featured. onCreate reads the intent,
 * sets the title, prepares the ads and views, then starts a MoreTask when online; a
 * swipe-to-refresh gesture repeats the request with the same choice. The task hides the list while
 * downloading, rebuilds the shared movies list from the NREWOX array, and installs a new
 * MoreMovieAdapter. It shows the not-found layout for an empty body or an empty result.
 */
package evsatro.nrewox.sree.freemovies;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nrewoxnrewox.app.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evsatro.nrewox.sree.adapter.MoreMovieAdapter;
import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.Movie;
import evsatro.nrewox.sree.core.NetUtils;

public class ActivityMore extends AppCompatActivity {

    public InterstitialAd interstitialAd;
    public RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    MoreMovieAdapter adapter;
    ArrayList<Movie> movies;
    String categoryName;
    String categoryId;
    /**
     * Read once in onCreate and consulted on every launch of MoreTask, both at startup and on
     * refresh.
     */
    String categoryType;
    private LinearLayout notFoundLayout;
    private AVLoadingIndicatorView loadingIndicator;
    private AdView adView;

    /**
     * Loading mode hides the list and the not-found layout together. Leaving it only restores the
     * list, so not-found stays hidden until setupAdapter or the empty-body check sets it.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingIndicator.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setupAdapter() {
        adapter = new MoreMovieAdapter(this, movies);
        recyclerView.setAdapter(adapter);
        // Not-found is VISIBLE when the adapter reports zero items and GONE otherwise.
        notFoundLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the interstitial created in onCreate, so it depends on onCreate having already run.
     */
    public void showAd() {
        interstitialAd.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rowlistmovie);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The which value is compared with "0" when each request starts. For example, "0" loads
        // AppConfig.latestUrl, and "1" or any other string loads AppConfig.featuredUrl.
        categoryType = intent.getStringExtra("which");
        categoryId = intent.getStringExtra("Id");
        categoryName = intent.getStringExtra("name");

        // The toolbar title is the name extra passed by the launching intent.
        setTitle(categoryName);

        movies = new ArrayList<>();

        adView = new AdView(this, ActivitySplash.bannerId, AdSize.c);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.adView);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        adView.loadAd();

        interstitialAd = new InterstitialAd(this, ActivitySplash.interId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void a(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }

            // This is the only listener callback with a body. It starts another loadAd on the same
            // interstitial.
            @Override
            public void e(Ad ad) {
                interstitialAd.loadAd();
            }
        });
        // The initial load is requested after the listener is set, so its callbacks are delivered.
        interstitialAd.loadAd();

        swipeRefresh = findViewById(R.id.swipeRefresh_search);
        notFoundLayout = findViewById(R.id.lyt_not_found);
        loadingIndicator = findViewById(R.id.load);
        recyclerView = findViewById(R.id.reygenre);

        recyclerView.setHasFixedSize(true);
        // Columns per row come from AppConfig.spanCount. For example, with a span count of 2,
        // seven movies take four rows, and the last row holds one.
        GridLayoutManager layoutManager = new GridLayoutManager(this, AppConfig.spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtils.isOnline(ActivityMore.this)) {
                    // The same which test as at startup applies, so a refresh always reloads the
                    // feed this screen was opened with. The spinner is cleared right after, not
                    // when loading finishes.
                    new MoreTask().execute(categoryType.equals("0") ? AppConfig.latestUrl : AppConfig.featuredUrl);
                }
                swipeRefresh.setRefreshing(false);
            }
        });

        if (NetUtils.isOnline(this)) {
            new MoreTask().execute(categoryType.equals("0") ? AppConfig.latestUrl : AppConfig.featuredUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class MoreTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
        }

        @Override
        protected String doInBackground(String... params) {
            return requestJson(params);
        }

        @Override
        protected void onPostExecute(String json) {
            parseMovies(json);
        }

        /**
         * Downloads only the first URL passed to execute.
         */
        protected String requestJson(String[] sub) {
            return NetUtils.download(sub[0]);
        }

        /**
         * Runs on the main thread; the explicit super call reaches AsyncTask's own onPostExecute.
         * A null or empty body shows not-found and returns early, so the earlier adapter and
         * movies stay. Otherwise the list is cleared once the NREWOX array parses. A malformed
         * body keeps the previous movies, and a missing field partway through keeps the entries
         * already added. setupAdapter runs afterwards either way.
         */
        protected void parseMovies(String jsonString) {
            super.onPostExecute(jsonString);
            setLoading(false);
            if (jsonString == null || jsonString.length() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
                return;
            }
            try {
                JSONArray array = new JSONObject(jsonString).getJSONArray("NREWOX");
                movies.clear();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);

                    Movie movie = new Movie();
                    movie.setId(entry.getInt("id"));
                    movie.setTitle(entry.getString("movietitle"));
                    movie.setQuality(entry.getString("moviequality"));
                    movie.setThumbnail(entry.getString("moviethumbnail"));
                    movie.setUrl(entry.getString("movieurl"));
                    movie.setSubtitle(entry.getString("moviesubtitle"));
                    movie.setDescription(entry.getString("moviedesc"));
                    movies.add(movie);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rebuilds the adapter from whatever the list now holds and updates not-found from its
            // item count.
            setupAdapter();
        }
    }
}
