/*
 * Supplies a RecyclerView with one card per Movie for the per-category screen. onCreateViewHolder
 * inflates the card and sizes its poster from the screen width. onBindViewHolder fills one
 * position: title or stub text, quality badge, entry animation and a click listener. The prefix
 * check on MainActivity.isp decides between a two-letter title stub and a full title with a
 * Picasso poster. A tap opens MovieplayDetail with the movie's fields as string extras, then calls
 * showAd on the host, so the context must be an AcityvityMoviePerCat.
 */
package evsatro.nrewox.sree.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.nrewoxnrewox.app.R;

import java.util.ArrayList;

import evsatro.nrewox.sree.freemovies.AcityvityMoviePerCat;
import evsatro.nrewox.sree.freemovies.MainActivity;
import evsatro.nrewox.sree.freemovies.MovieplayDetail;
import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.Movie;

public class CategoryMovieAdapter extends RecyclerView.Adapter<CategoryMovieAdapter.ViewHolder> {

    /**
     * Kept by reference as passed in; RecyclerView positions index straight into it.
     */
    private ArrayList<Movie> items;
    /**
     * Cast to Activity during binding, so it must be an Activity and not a plain Context.
     */
    private Context context;

    public CategoryMovieAdapter(Context context, ArrayList<Movie> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView draws no rows instead of failing.
        if (items != null){
            return items.size();
        } else {
            return 0;
        }
    }

    // Inflate items to view
    public ViewHolder inflateItem(ViewGroup parent, int viewType) {
        // attachToRoot is false so the card gets the parent's layout params while RecyclerView
        // does the attaching.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movieadapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindMovie(holder, position);
    }

    // Binding items on view
    public void bindMovie(ViewHolder holder, int position) {
        final Movie movie = items.get(position);

        // Only a value whose first six characters read "google" in any letter case takes this
        // branch; here poster and title are not touched, so "Inception" shows just "IN" in
        // midText.
        if(MainActivity.isp.substring(0, 6).toLowerCase().equals("google")){
            // A one-letter title shows that letter alone.
            holder.midText.setText(movie.getTitle().substring(0, Math.min(2, movie.getTitle().length())).toUpperCase());}
        else{
            // The URL is AppConfig.imageUrl with the thumbnail value appended, and R.drawable.bg
            // shows until the load ends; midText is not set on this path.
            Picasso.with(context).load(AppConfig.imageUrl + movie.getThumbnail()).placeholder(R.drawable.bg).into(holder.poster);
            holder.title.setText(movie.getTitle());}

        holder.quality.setText(movie.getQuality());

        // The badge color follows the text just set: one color for exactly "HD", another for
        // exactly "CAM", a third for any other value.
        if(holder.quality.getText().equals("HD"))
            holder.qualityBackground.setBackgroundColor(Color.parseColor("#00701a"));
        else
        if(holder.quality.getText().equals("CAM"))
            holder.qualityBackground.setBackgroundColor(Color.parseColor("#e53935"));
        else
            holder.qualityBackground.setBackgroundColor(Color.parseColor("#2962ff"));


        // Final so the click listener below can capture it and cast it again to
        // AcityvityMoviePerCat.
        final Activity activity = (Activity) this.context;
        final Animation animation = AnimationUtils.loadAnimation(activity,R.anim.animation);
        // Started on every bind, so a recycled card replays the animation each time it scrolls
        // back in.
        holder.itemView.startAnimation(animation);


        // Handle item click: open the movie detail screen
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra goes through String.valueOf, so MovieplayDetail receives all seven
                // values as strings under these keys.
                Intent myIntent = new Intent(context, MovieplayDetail.class);
                myIntent.putExtra("Id", String.valueOf(movie.getId()));
                myIntent.putExtra("Title", String.valueOf(movie.getTitle()));
                myIntent.putExtra("Image", String.valueOf(movie.getThumbnail()));
                myIntent.putExtra("URL", String.valueOf(movie.getUrl()));
                myIntent.putExtra("Subtitle", String.valueOf(movie.getSubtitle()));
                myIntent.putExtra("Quality", String.valueOf(movie.getQuality()));
                myIntent.putExtra("Description", String.valueOf(movie.getDescription()));
                // showAd on the host is called after the start request, on every tap.
                context.startActivity(myIntent);
                ((AcityvityMoviePerCat)activity).showAd();
            }
        });
    }

    // Create new views
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    /**
     * Non-static so its constructor can read the adapter's context for display metrics.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView poster;
        public TextView title, quality, midText;
        public LinearLayout rootLayout;
        public RelativeLayout qualityBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.namamovie);
            quality = itemView.findViewById(R.id.quality);
            midText = itemView.findViewById(R.id.textmidle);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            qualityBackground = itemView.findViewById(R.id.bgQuality);
            // Width is 32% of the screen width, height is 34% of it divided by 0.75; a
            // 1080-pixel-wide screen gives 345 by 489 pixels after truncation.
            poster.getLayoutParams().width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.32);
            poster.getLayoutParams().height = (int) ((context.getResources().getDisplayMetrics().widthPixels * 0.34) / (0.75));

        }
    }
}
