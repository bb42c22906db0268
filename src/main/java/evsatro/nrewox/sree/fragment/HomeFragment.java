/*
 * Builds a home screen of six horizontal movie rows, each filled from one section of a single JSON
 * document downloaded from AppConfig.homeUrl. onCreateView binds the views and gives every row a
 * horizontal layout. It wires each row's more link to open a list screen and starts LoadMoviesTask
 * only when NetUtils reports a connection. The task shows the loading indicator and downloads on a
 * background thread. Back on the UI thread it parses each JSON array into its matching Movie list,
 * and only then attaches a MainMovieAdapter to each row. The six lists are the state shared
 * between parsing and the adapters.
 */
package evsatro.nrewox.sree.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nrewoxnrewox.app.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evsatro.nrewox.sree.adapter.MainMovieAdapter;
import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.DatabaseHelper;
import evsatro.nrewox.sree.core.Movie;
import evsatro.nrewox.sree.core.NetUtils;
import evsatro.nrewox.sree.freemovies.AcityvityMoviePerCat;
import evsatro.nrewox.sree.freemovies.ActivityMore;

/**
 * Each of the six rows has its own more-link TextView, RecyclerView, Movie list and adapter, held
 * as parallel fields so one row can be changed without touching the others.
 */
public class HomeFragment extends Fragment {
    private FragmentManager fragmentManager;
    AVLoadingIndicatorView loadingIndicator;
    DatabaseHelper movieRepository;
    NestedScrollView scrollView;
    TextView latestMoreLink, popularMoreLink, actionMoreLink, romanceMoreLink, sciFiMoreLink, animeMoreLink;
    RecyclerView latestRecycler, popularRecycler, actionRecycler, romanceRecycler, sciFiRecycler, animeRecycler;
    /**
     * Filled only by LoadMoviesTask.showMovies and handed to the adapters after that; a row whose
     * list stays empty shows no items.
     */
    ArrayList<Movie> latestMovies, popularMovies, actionMovies, romanceMovies, sciFiMovies, animeMovies;
    MainMovieAdapter latestAdapter, popularAdapter, actionAdapter, romanceAdapter, sciFiAdapter, animeAdapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself; viewGroup is still passed so the layout root can take its layout params from it.
        View rootView = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        this.movieRepository = new DatabaseHelper(getActivity());

        // Setup loading indicator
        scrollView = rootView.findViewById(R.id.scView);
        loadingIndicator = rootView.findViewById(R.id.loadanim);

        // Setup main movie sections
        this.latestMovies = new ArrayList<>();
        this.popularMovies = new ArrayList<>();
        this.actionMovies = new ArrayList<>();
        this.romanceMovies = new ArrayList<>();
        this.sciFiMovies = new ArrayList<>();
        this.animeMovies = new ArrayList<>();

        // Movies more link
        this.latestMoreLink = rootView.findViewById(R.id.latestmore);
        this.popularMoreLink = rootView.findViewById(R.id.popularmore);
        this.actionMoreLink = rootView.findViewById(R.id.actionmore);
        this.sciFiMoreLink = rootView.findViewById(R.id.scifimore);
        this.romanceMoreLink = rootView.findViewById(R.id.romancemore);
        this.animeMoreLink = rootView.findViewById(R.id.animemore);

        // Movies recycler view
        this.latestRecycler = rootView.findViewById(R.id.latestRecy);
        this.popularRecycler = rootView.findViewById(R.id.popularMov);
        this.actionRecycler = rootView.findViewById(R.id.actionRey);
        this.romanceRecycler = rootView.findViewById(R.id.romanRecy);
        this.sciFiRecycler = rootView.findViewById(R.id.scfiRecy);
        this.animeRecycler = rootView.findViewById(R.id.animRecy);

        this.fragmentManager = getActivity().getSupportFragmentManager();

        // Every row is set up the same way, and items are not reversed.
        this.latestRecycler.setHasFixedSize(false);
        this.latestRecycler.setNestedScrollingEnabled(false);
        this.latestRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.latestRecycler.setFocusable(false);

        this.popularRecycler.setHasFixedSize(false);
        this.popularRecycler.setNestedScrollingEnabled(false);
        this.popularRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.popularRecycler.setFocusable(false);

        this.actionRecycler.setHasFixedSize(false);
        this.actionRecycler.setNestedScrollingEnabled(false);
        this.actionRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.actionRecycler.setFocusable(false);

        this.romanceRecycler.setHasFixedSize(false);
        this.romanceRecycler.setNestedScrollingEnabled(false);
        this.romanceRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.romanceRecycler.setFocusable(false);

        this.sciFiRecycler.setHasFixedSize(false);
        this.sciFiRecycler.setNestedScrollingEnabled(false);
        this.sciFiRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.sciFiRecycler.setFocusable(false);

        this.animeRecycler.setHasFixedSize(false);
        this.animeRecycler.setNestedScrollingEnabled(false);
        this.animeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.animeRecycler.setFocusable(false);

        // Latest and popular both open ActivityMore and differ only in the which extra ("0" or
        // "1"); name carries the title text shown for the list.
        this.latestMoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityMore.class);
                intent.putExtra("which", "0");
                intent.putExtra("name", "New Update");
                startActivity(intent);
            }
        });

        this.popularMoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityMore.class);
                intent.putExtra("which", "1");
                intent.putExtra("name", "Popular");
                startActivity(intent);
            }
        });

        this.actionMoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four genre links open AcityvityMoviePerCat with a category Id built from an
                // int through String.valueOf, so it is stored as a String extra, not an int one.
                Intent intent = new Intent(getActivity(), AcityvityMoviePerCat.class);
                intent.putExtra("Id", String.valueOf(5));
                intent.putExtra("name", "Action");
                startActivity(intent);
            }
        });

        this.romanceMoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AcityvityMoviePerCat.class);
                intent.putExtra("Id", String.valueOf(2));
                intent.putExtra("name", "Romance");
                startActivity(intent);
            }
        });

        this.sciFiMoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AcityvityMoviePerCat.class);
                intent.putExtra("Id", String.valueOf(3));
                intent.putExtra("name", "Sci-Fi");
                startActivity(intent);
            }
        });

        this.animeMoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AcityvityMoviePerCat.class);
                intent.putExtra("Id", String.valueOf(4));
                intent.putExtra("name", "Animation");
                startActivity(intent);
            }
        });

        // Checking internet connection before loading movies
        if (NetUtils.isOnline(getActivity())) {
            new LoadMoviesTask().execute(AppConfig.homeUrl);
        } else {
            showToast(getString(R.string.msg_no));
        }

        return rootView;
    }

    /**
     * Uses the hosting activity as context, so it has to be called while the fragment is attached,
     * since getActivity() returns null otherwise.
     */
    public void showToast(String toast) {
        Toast.makeText(this.getActivity(), toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Called once, after parsing, so each adapter is built over a list that is already filled and
     * no change notification is needed; each adapter is given the list field itself.
     */
    private void setupAdapters() {
        latestAdapter = new MainMovieAdapter(this.getActivity(), latestMovies);
        this.latestRecycler.setAdapter(latestAdapter);

        popularAdapter = new MainMovieAdapter(this.getActivity(), popularMovies);
        this.popularRecycler.setAdapter(popularAdapter);

        actionAdapter = new MainMovieAdapter(this.getActivity(), actionMovies);
        this.actionRecycler.setAdapter(actionAdapter);

        romanceAdapter = new MainMovieAdapter(this.getActivity(), romanceMovies);
        this.romanceRecycler.setAdapter(romanceAdapter);

        sciFiAdapter = new MainMovieAdapter(this.getActivity(), sciFiMovies);
        this.sciFiRecycler.setAdapter(sciFiAdapter);

        animeAdapter = new MainMovieAdapter(this.getActivity(), animeMovies);
        this.animeRecycler.setAdapter(animeAdapter);
    }

    /**
     * onPreExecute runs on the UI thread and hides the content behind the spinner. doInBackground
     * fetches off the UI thread, and onPostExecute returns to the UI thread to parse and bind. The
     * String result is the raw response body.
     */
    private class LoadMoviesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Only network work belongs here; touching views from this method would run off the UI
            // thread.
            return fetchJson(params);
        }

        @Override
        protected void onPostExecute(String json) {
            // Runs on the UI thread, which is why parsing and adapter setup can change views
            // directly.
            showMovies(json);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Rows are hidden while loading so partly bound sections are never shown; showMovies
            // reverses both settings.
            loadingIndicator.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        protected String fetchJson(String... urlLink) {
            // Only the first URL is used and any further execute arguments are ignored; an empty
            // params array would throw ArrayIndexOutOfBoundsException.
            return NetUtils.download(urlLink[0]);
        }

        protected void showMovies(String json) {
            super.onPostExecute(json);

            // Stop animation (loading data completed)
            loadingIndicator.setVisibility(View.GONE);
            // Re-set in the branch below: hidden for an empty body, shown otherwise.
            scrollView.setVisibility(View.VISIBLE);


            // A null or empty body, including a failed download if NetUtils.download reports
            // failure that way, leaves all content hidden with no adapters and no message.
            if (json == null || json.length() == 0) {
                scrollView.setVisibility(View.GONE);
            } else {
                // Show layout section
                scrollView.setVisibility(View.VISIBLE);
                // Parsing latest movies
                try {
                    // Every section lives under one top-level object; if that key is missing,
                    // getJSONObject throws, nothing is parsed and all six rows are bound empty.
                    JSONObject object = new JSONObject(json).getJSONObject("NREWOX");

                    JSONArray latestMoviesArray = object.getJSONArray("updatemovie");
                    // Each entry becomes one Movie in array order. All seven keys are required:
                    // getInt and getString throw JSONException when a key is missing, which ends
                    // parsing of this section and every later one.
                    for (int i = 0; i < latestMoviesArray.length(); i++) {
                        JSONObject obj = latestMoviesArray.getJSONObject(i);

                        Movie movie = new Movie();
                        // getInt also accepts a numeric string, so "42" becomes 42; a non-numeric
                        // value throws.
                        movie.setId(obj.getInt("id"));
                        movie.setTitle(obj.getString("movietitle"));
                        movie.setThumbnail(obj.getString("moviethumbnail"));
                        movie.setUrl(obj.getString("movieurl"));
                        movie.setDescription(obj.getString("moviedesc"));
                        movie.setSubtitle(obj.getString("moviesubtitle"));
                        movie.setQuality(obj.getString("moviequality"));
                        latestMovies.add(movie);
                    }
                    // Parsing popular movies
                    JSONArray popularMoviesArray = object.getJSONArray("popularmovie");
                    // Sections are parsed in a fixed order inside one try, so an error here leaves
                    // latest filled while popular and all later sections stay partly filled or
                    // empty.
                    for (int i = 0; i < popularMoviesArray.length(); i++) {
                        JSONObject obj = popularMoviesArray.getJSONObject(i);

                        Movie movie = new Movie();
                        movie.setId(obj.getInt("id"));
                        movie.setTitle(obj.getString("movietitle"));
                        movie.setThumbnail(obj.getString("moviethumbnail"));
                        movie.setUrl(obj.getString("movieurl"));
                        movie.setDescription(obj.getString("moviedesc"));
                        movie.setSubtitle(obj.getString("moviesubtitle"));
                        movie.setQuality(obj.getString("moviequality"));
                        popularMovies.add(movie);
                    }

                    // Parsing action movies
                    JSONArray actionMoviesArray = object.getJSONArray("actmovie");
                    // Example: if "actmovie" is absent, latest and popular stay filled while
                    // action, romance, sci-fi and anime remain empty.
                    for (int i = 0; i < actionMoviesArray.length(); i++) {
                        JSONObject obj = actionMoviesArray.getJSONObject(i);

                        Movie movie = new Movie();
                        movie.setId(obj.getInt("id"));
                        movie.setTitle(obj.getString("movietitle"));
                        movie.setThumbnail(obj.getString("moviethumbnail"));
                        movie.setUrl(obj.getString("movieurl"));
                        movie.setDescription(obj.getString("moviedesc"));
                        movie.setSubtitle(obj.getString("moviesubtitle"));
                        movie.setQuality(obj.getString("moviequality"));
                        actionMovies.add(movie);
                    }

                    // Parsing romance movies
                    JSONArray romanceMoviesArray = object.getJSONArray("romanmovie");
                    // Same per-entry mapping; only the source key and the target list differ.
                    for (int i = 0; i < romanceMoviesArray.length(); i++) {
                        JSONObject obj = romanceMoviesArray.getJSONObject(i);

                        Movie movie = new Movie();
                        movie.setId(obj.getInt("id"));
                        movie.setTitle(obj.getString("movietitle"));
                        movie.setThumbnail(obj.getString("moviethumbnail"));
                        movie.setUrl(obj.getString("movieurl"));
                        movie.setDescription(obj.getString("moviedesc"));
                        movie.setSubtitle(obj.getString("moviesubtitle"));
                        movie.setQuality(obj.getString("moviequality"));
                        romanceMovies.add(movie);
                    }

                    // Parsing sci-fi movies
                    JSONArray sciFiMoviesArray = object.getJSONArray("scifimovie");
                    // Same mapping again, read from "scifimovie" into sciFiMovies.
                    for (int i = 0; i < sciFiMoviesArray.length(); i++) {
                        JSONObject obj = sciFiMoviesArray.getJSONObject(i);

                        Movie movie = new Movie();
                        movie.setId(obj.getInt("id"));
                        movie.setTitle(obj.getString("movietitle"));
                        movie.setThumbnail(obj.getString("moviethumbnail"));
                        movie.setUrl(obj.getString("movieurl"));
                        movie.setDescription(obj.getString("moviedesc"));
                        movie.setSubtitle(obj.getString("moviesubtitle"));
                        movie.setQuality(obj.getString("moviequality"));
                        sciFiMovies.add(movie);
                    }

                    // Parsing animation movies
                    JSONArray animeMoviesArray = object.getJSONArray("animovie");
                    // Last section; a failure here still leaves all five earlier rows filled.
                    for (int i = 0; i < animeMoviesArray.length(); i++) {
                        JSONObject obj = animeMoviesArray.getJSONObject(i);

                        Movie movie = new Movie();
                        movie.setId(obj.getInt("id"));
                        movie.setTitle(obj.getString("movietitle"));
                        movie.setThumbnail(obj.getString("moviethumbnail"));
                        movie.setUrl(obj.getString("movieurl"));
                        movie.setDescription(obj.getString("moviedesc"));
                        movie.setSubtitle(obj.getString("moviesubtitle"));
                        movie.setQuality(obj.getString("moviequality"));
                        animeMovies.add(movie);
                    }

                } catch (JSONException e) {
                    // The error is logged and swallowed, so every item added before it stays in
                    // its list and is still bound below.
                    e.printStackTrace();
                }

                // Runs after the try whether or not parsing failed, so every row gets an adapter
                // even when its list is empty.
                setupAdapters();
            }
        }
    }
}
