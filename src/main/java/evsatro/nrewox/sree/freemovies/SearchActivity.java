package evsatro.nrewox.sree.freemovies;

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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nrewoxnrewox.app.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evsatro.nrewox.sree.adapter.SearchMovieAdapter;
import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.Movie;
import evsatro.nrewox.sree.core.NetUtils;

public class SearchActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    String searchQuery;
    SearchMovieAdapter adapter;
    ArrayList<Movie> movies;
    public InterstitialAd interstitialAd;
    private LinearLayout notFoundLayout;
    private SwipeRefreshLayout swipeRefresh;
    private AVLoadingIndicatorView loadingIndicator;
    private com.facebook.ads.AdView bannerAd;
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            loadingIndicator.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rowlistmovie);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_search));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            searchQuery = URLEncoder.encode(getIntent().getStringExtra("search"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        movies = new ArrayList<>();

        bannerAd = new com.facebook.ads.AdView(SearchActivity.this, ActivitySplash.bannerId, AdSize.c);
        LinearLayout ad = findViewById(R.id.adView);
        ad.addView(bannerAd);
        bannerAd.loadAd();

        // Initialize the interstitial ad.
        interstitialAd = new InterstitialAd(SearchActivity.this, ActivitySplash.interId);
        com.facebook.ads.AdSettings.addTestDevice("TEST_DEVICE_HASH");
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


        swipeRefresh = findViewById(R.id.swipeRefresh_search);
        notFoundLayout = findViewById(R.id.lyt_not_found);
        loadingIndicator = findViewById(R.id.load);
        recyclerView = findViewById(R.id.reygenre);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager =
                new GridLayoutManager(this, AppConfig.spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtils.isOnline(SearchActivity.this)) {
                    new SearchTask().execute(AppConfig.searchUrl + searchQuery);
                }
                swipeRefresh.setRefreshing(false);
            }
        });

        if (NetUtils.isOnline(this)) {
            new SearchTask().execute(AppConfig.searchUrl + searchQuery);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showInterstitialAd(){
        interstitialAd.show();
    }

    private void setupAdapter() {
        adapter = new SearchMovieAdapter(this, movies);
        recyclerView.setAdapter(adapter);
        notFoundLayout.setVisibility(
                adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private class SearchTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }

        @Override
        protected String doInBackground(String... params) {
            return NetUtils.download(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            showLoading(false);
            if (result == null || result.length() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
                return;
            }
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                JSONArray array = object.getJSONArray("NREWOX");
                movies.clear();
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);

                    Movie item = new Movie();
                    item.setId(object.getInt("id"));
                    item.setTitle(object.getString("movietitle"));
                    item.setQuality(object.getString("moviequality"));
                    item.setThumbnail(object.getString("moviethumbnail"));
                    item.setUrl(object.getString("movieurl"));
                    item.setSubtitle(object.getString("moviesubtitle"));
                    item.setDescription(object.getString("moviedesc"));

                    movies.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            setupAdapter();
        }
    }
}
