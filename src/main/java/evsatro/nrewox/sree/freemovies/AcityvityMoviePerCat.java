/*
 * Shows a grid of movies for one category. onCreate reads the category id and name from the
 * starting intent, attaches a banner ad, preloads an interstitial, and starts LoadMoviesTask when
 * a network is connected. The task downloads the category JSON off the main thread. parseMovies
 * then rebuilds the shared movies list and hands it to a fresh CategoryMovieAdapter. setLoading
 * and populateAdapter together decide which of the loader, the grid and the not-found layout is
 * visible, and pull-to-refresh repeats the same download into the same list.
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

import evsatro.nrewox.sree.adapter.CategoryMovieAdapter;
import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.Movie;
import evsatro.nrewox.sree.core.NetUtils;

public class AcityvityMoviePerCat extends AppCompatActivity {


    public RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    ArrayList<Movie> movies;
    CategoryMovieAdapter adapter;
    String categoryId, categoryName;
    private AVLoadingIndicatorView loadingIndicator;
    private LinearLayout notFoundLayout;

    /**
     * Loading hides both the grid and the not-found layout. Finishing only brings the grid back,
     * and leaves the not-found layout to parseMovies or populateAdapter.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            loadingIndicator.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter is built on every load instead of notifying the old one. The not-found layout
     * shows exactly when the list ends up empty, e.g. valid JSON with an empty NREWOX array.
     */
    private void populateAdapter() {
        adapter = new CategoryMovieAdapter(this, movies);
        recyclerView.setAdapter(adapter);
        notFoundLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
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
        // A missing extra gives null. String concatenation in the download call then turns it into
        // the text null, so the query ends in &cat_id=null.
        categoryId = intent.getStringExtra("Id");
        categoryName = intent.getStringExtra("name");
        setTitle(categoryName);
        movies = new ArrayList<>();

        // The banner and interstitial ids are read from static fields on ActivitySplash.
        adBanner = new AdView(this, ActivitySplash.bannerId, AdSize.c);

        LinearLayout adContainer = findViewById(R.id.adView);
        adContainer.addView(adBanner);
        adBanner.loadAd();

        interstitialAd = new InterstitialAd(this, ActivitySplash.interId);
        // Only the e callback has a body, and it requests another interstitial load after that
        // event; every other callback is empty.
        interstitialAd.setAdListener(new InterstitialAdListener() {
                                  @Override
                                  public void a(com.facebook.ads.Ad ad) {

                                  }
                                  @Override
                                  public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                                  }
                                  @Override
                                  public void b(com.facebook.ads.Ad ad) {

                                  }
                                  @Override
                                  public void c(com.facebook.ads.Ad ad) {

                                  }
                                  @Override
                                  public void d(com.facebook.ads.Ad ad) {

                                  }
                                  @Override
                                  public void e(com.facebook.ads.Ad ad) {
                                      interstitialAd.loadAd();
                                  }

                              });

        interstitialAd.loadAd();
        // These lookups must happen before the first LoadMoviesTask starts, because its
        // onPreExecute calls setLoading, which uses loadingIndicator, recyclerView and
        // notFoundLayout.
        swipeRefresh = findViewById(R.id.swipeRefresh_search);
        notFoundLayout = findViewById(R.id.lyt_not_found);
        loadingIndicator = findViewById(R.id.load);
        recyclerView = findViewById(R.id.reygenre);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, AppConfig.spanCount));
        recyclerView.setFocusable(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtils.isOnline(AcityvityMoviePerCat.this)) {
                    new LoadMoviesTask().execute(AppConfig.categoryUrl + categoryId);
                }
                // The swipe spinner is stopped at once, even when offline or before the download
                // ends; loadingIndicator shows the download's progress instead.
                swipeRefresh.setRefreshing(false);
            }
        });

        // When offline at start, no task runs, so the views keep the visibility the layout file
        // gives them.
        if (NetUtils.isOnline(this)) {
            new LoadMoviesTask().execute(AppConfig.categoryUrl + categoryId);
        }
    }



    public InterstitialAd interstitialAd;

    /**
     * Shows the interstitial that onCreate loaded and that its listener reloads.
     */
    public void showAd() {
        interstitialAd.show();
    }


    private AdView adBanner;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * doInBackground runs on a worker thread and only downloads. onPreExecute and onPostExecute
     * run on the main thread, so only they touch views.
     */
    private class LoadMoviesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoading(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            // This is null when the request failed or the status was not 200.
            return download(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            parseMovies(s);
        }

        protected String download(String... strings) {
            return NetUtils.download(strings[0]);
        }

        /**
         * Turns the loader off first, so every exit, including the early return for an empty
         * response, leaves either the grid or the not-found layout in view.
         */
        protected void parseMovies(String json) {
            super.onPostExecute(json);
            setLoading(false);
            // A failed download shows not-found without touching the adapter. After a failed
            // refresh, the previous movies therefore stay in the grid behind it.
            if (json == null || json.length() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Every field is read with getInt or getString, which throw when a key is missing, and
            // the catch keeps the movies added so far. For example, with three objects where the
            // second lacks moviesubtitle, only the first is shown.
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("NREWOX");
                // The clear comes after the root object and array have parsed. Malformed top-level
                // JSON therefore leaves the old list intact, and populateAdapter shows it again.
                movies.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Movie movie = new Movie();
                    movie.setId(obj.getInt("id"));
                    movie.setTitle(obj.getString("movietitle"));
                    movie.setQuality(obj.getString("moviequality"));
                    movie.setThumbnail(obj.getString("moviethumbnail"));
                    movie.setUrl(obj.getString("movieurl"));
                    movie.setSubtitle(obj.getString("moviesubtitle"));
                    movie.setDescription(obj.getString("moviedesc"));

                    // The list was cleared above, so a refresh shows each movie once.
                    movies.add(movie);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This is reached after success and after a JSONException, so the grid matches
            // whatever movies holds at this point.
            populateAdapter();
        }
    }
}
