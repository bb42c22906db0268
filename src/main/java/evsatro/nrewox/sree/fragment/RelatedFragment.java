/*
 * Shows a given list of related movies in one horizontal RecyclerView through a MovieAdapter.
 * newInstance stores the list in a static field and onCreateView reads it, so newInstance must be
 * called before the view is created.
 */
package evsatro.nrewox.sree.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nrewoxnrewox.app.R;

import java.util.ArrayList;

import evsatro.nrewox.sree.adapter.MovieAdapter;
import evsatro.nrewox.sree.core.Movie;

public class RelatedFragment extends Fragment {
    /**
     * Static, so every instance shares one list: the list from the latest newInstance call is the
     * one each later onCreateView binds.
     */
    static ArrayList<Movie> movies;
    public RecyclerView recyclerView;
    MovieAdapter adapter;

    public static RelatedFragment newInstance(ArrayList<Movie> relatedMovies) {
        RelatedFragment relatedFragment = new RelatedFragment();
        movies = relatedMovies;
        return relatedFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.relatedfragment, viewGroup, false);
        this.recyclerView = rootView.findViewById(R.id.recycleView);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setNestedScrollingEnabled(false);
        // Nested scrolling is off so the containing view handles vertical scrolling.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the shared list itself, so it must be set before this point or the
        // adapter receives null.
        adapter = new MovieAdapter(this.getActivity(), movies);
        this.recyclerView.setAdapter(adapter);
        return rootView;
    }
}
