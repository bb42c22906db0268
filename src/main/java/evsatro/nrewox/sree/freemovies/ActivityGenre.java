/*
 * Loads genre entries from AppConfig.apiUrl in a background task and shows them in a vertical
 * RecyclerView, with a banner ad placed in the adView container. onCreate binds the views, then
 * starts a GenreTask if NetUtils.isOnline reports a connection; a swipe-to-refresh gesture starts
 * another. Each task hides the list while it downloads off the main thread. Back on the main
 * thread it rebuilds the shared genres list from the NREWOX array and sets a fresh CategoryAdapter
 * over it.
 */
package evsatro.nrewox.sree.freemovies;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.nrewoxnrewox.app.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evsatro.nrewox.sree.adapter.CategoryAdapter;
import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.Item;
import evsatro.nrewox.sree.core.NetUtils;

public class ActivityGenre extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Owned by the activity and refilled in place by each GenreTask; every adapter built in
     * setupAdapter receives this same list object.
     */
    private ArrayList<Item> genres;
    private CategoryAdapter adapter;
    private AVLoadingIndicatorView loadingIndicator;
    private SwipeRefreshLayout swipeRefresh;
    private AdView adView;

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingIndicator.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter is created after each load instead of notifying the old one, so every refresh
     * rebinds the whole list.
     */
    private void setupAdapter() {
        adapter = new CategoryAdapter(this, genres);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_genre);
        genres = new ArrayList<>();

        swipeRefresh = findViewById(R.id.swipeRefresh_category_fragment);
        loadingIndicator = findViewById(R.id.loadanim);
        recyclerView = findViewById(R.id.recyclerView_category_fragment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Genre");

        adView = new AdView(this, ActivitySplash.bannerId, AdSize.c);
        LinearLayout adContainer = findViewById(R.id.adView);
        adContainer.addView(adView);
        adView.loadAd();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtils.isOnline(ActivityGenre.this)) {
                    new GenreTask().execute(AppConfig.apiUrl);
                }
                // The swipe spinner stops at once rather than when the task ends, and the loading
                // indicator shows progress instead. When offline, the gesture starts no task and
                // changes nothing on screen.
                swipeRefresh.setRefreshing(false);
            }
        });

        if (NetUtils.isOnline(this)) {
            new GenreTask().execute(AppConfig.apiUrl);
        }
    }

    private class GenreTask extends AsyncTask<String, Void, String> {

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
            parseGenres(json);
        }

        protected String requestJson(String[] sub) {
            return NetUtils.download(sub[0]);
        }

        /**
         * Runs on the main thread from onPostExecute, and the explicit super call reaches
         * AsyncTask's own onPostExecute. The list is cleared only after the outer object and its
         * NREWOX array parse, so a malformed body leaves the previous genres in place. A missing
         * field partway through the array stops the loop but keeps the entries already added.
         * setupAdapter runs in every case.
         */
        protected void parseGenres(String jsonString) {
            super.onPostExecute(jsonString);
            setLoading(false);
            try {
                JSONArray array = new JSONObject(jsonString).getJSONArray("NREWOX");
                genres.clear();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);

                    Item item = new Item();
                    item.setId(entry.getInt("cid"));
                    item.setName(entry.getString("category_name"));
                    // The category_image value is carried in the item's description field.
                    item.setDescription(entry.getString("category_image"));
                    genres.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setupAdapter();
        }
    }
}
