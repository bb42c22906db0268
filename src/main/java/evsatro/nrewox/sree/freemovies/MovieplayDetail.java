package evsatro.nrewox.sree.freemovies;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.nrewoxnrewox.app.R;

import java.net.HttpCookie;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.ConfirmTokenHelper;
import evsatro.nrewox.sree.core.DatabaseHelper;
import evsatro.nrewox.sree.core.Movie;
import evsatro.nrewox.sree.core.NetUtils;
import evsatro.nrewox.sree.fragment.RelatedFragment;

public class MovieplayDetail extends AppCompatActivity {
    public RelativeLayout qualityBackground;
    ImageView channelImage;
    ImageView backgroundImage;
    TextView channelNameView;
    TextView qualityView;
    TextView detailsView;
    String movieId;
    String movieTitle;
    String imageUrl;
    String movieUrl;
    String subtitle;
    String description;
    String quality;
    String rating;
    String download;
    String trailer;
    String streamUrl;
    String subtitleUrl;
    String finalUrl;
    TextView server1View;
    TextView server2View;
    TextView server3View;
    TextView server4View;
    TextView server5View;
    Button trailerButton;
    LinearLayout serverLayout;

    ArrayList<Movie> items;
    ArrayList<Movie> relatedList;
    DatabaseHelper storage;

    String youtubePackage = "com.google.android.youtube";
    public static ArrayList<HttpCookie> cookies = new ArrayList<>();

    private FragmentManager fragmentManager;

    private ConstraintLayout toolbarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private int thumbWidth;
    private int thumbHeight;
    private int backgroundHeight;
    private int screenWidth;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();

        movieId = intent.getStringExtra("Id");
        movieTitle = intent.getStringExtra("Title");
        imageUrl = intent.getStringExtra("Image");
        movieUrl = intent.getStringExtra("URL");
        subtitle = intent.getStringExtra("Subtitle");
        quality = intent.getStringExtra("Quality");
        description = intent.getStringExtra("Description");
        rating = intent.getStringExtra("Rating");
        download = intent.getStringExtra("Download");
        trailer = intent.getStringExtra("Trailer");

        setContentView(R.layout.activitydetail);

        fragmentManager = getSupportFragmentManager();

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        storage = new DatabaseHelper(getApplicationContext());

        collapsingToolbar = findViewById(R.id.toolbar_layout);
        appBar = findViewById(R.id.app_bar);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        backgroundHeight = (int)(screenWidth / 1.95);

        thumbWidth = (int)(getResources().getDisplayMetrics().widthPixels * 0.25);
        thumbHeight = (int)(thumbWidth / 0.66);


        appBar = findViewById(R.id.app_bar);

        qualityView = findViewById(R.id.quality);

        channelImage = findViewById(R.id.img_channel);
        channelImage.getLayoutParams().width = thumbWidth;
        channelImage.getLayoutParams().height = thumbHeight;

        qualityBackground = findViewById(R.id.bgQuality);

        backgroundImage = findViewById(R.id.background);
        backgroundImage.getLayoutParams().width = screenWidth;
        backgroundImage.getLayoutParams().height = backgroundHeight;

        channelNameView = findViewById(R.id.txt_channelname);
        detailsView = findViewById(R.id.txt_details);

        toolbarLayout = findViewById(R.id.layout_toolbar_movie);
        serverLayout = findViewById(R.id.Lay_server);
        server1View = findViewById(R.id.serv1);
        server2View = findViewById(R.id.serv2);
        server3View = findViewById(R.id.serv3);
        server4View = findViewById(R.id.serv4);
        server5View = findViewById(R.id.serv5);
        trailerButton = findViewById(R.id.trailer);




        items = new ArrayList<>();
        relatedList = new ArrayList<>();

        if (NetUtils.isOnline(this)) {
            new RelatedMoviesTask().execute(AppConfig.channelUrl + movieId);
        }

        if(MainActivity.isp.substring(0,6).toLowerCase().equals("google")){
            trailerButton.setVisibility(View.GONE);
            channelNameView.setText("MOOVIES TRAILER");


        }
        else {

            trailerButton.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(AppConfig.imageUrl + imageUrl)
                    .into(channelImage);
            Picasso.with(this)
                    .load(AppConfig.imageUrl + imageUrl)
                    .into(backgroundImage);
            channelNameView.setText(movieTitle);
        }


        detailsView.setText(Html.fromHtml(description));
        qualityView.setText(quality);

        if (qualityView.getText().equals("HD")) {
            qualityBackground.setBackgroundColor(Color.parseColor("#00701a"));
        }

        else if (qualityView.getText().equals("CAM")) {
            qualityBackground.setBackgroundColor(Color.parseColor("#e53935"));
        } else {
            qualityBackground.setBackgroundColor(Color.parseColor("#2962ff"));
        }


            trailerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(movieUrl.isEmpty())
                        return;

                    String[] links = movieUrl.split("=>");

                    if (links.length <= 1) {
                        String[] link = links[0].split("~");
                        streamUrl = link[0];
                        subtitleUrl = "No Subtitle-https://pastebin.com/raw/";
                        new ResolveStreamTask().execute();
                        serverLayout.setVisibility(View.GONE);

                    } else {
                        serverLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < links.length; i++) {
                            String[] link = links[i].split("~");
                            if (i == 0) {
                                server1View.setVisibility(View.VISIBLE);
                                server1View.setText(link[2]);
                                server1View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        streamUrl = link[0];
                                        subtitleUrl = subtitle;
                                        new ResolveStreamTask().execute();
                                        serverLayout.setVisibility(View.GONE);

                                    }
                                });
                            }
                            if (i == 1) {
                                server2View.setVisibility(View.VISIBLE);
                                server2View.setText(link[2]);
                                server2View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        streamUrl = link[0];
                                        subtitleUrl = subtitle;
                                        new ResolveStreamTask().execute();
                                        serverLayout.setVisibility(View.GONE);

                                    }
                                });
                            }
                            if (i == 2) {
                                server3View.setVisibility(View.VISIBLE);
                                server3View.setText(link[2]);
                                server3View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        streamUrl = link[0];
                                        subtitleUrl = subtitle;
                                        new ResolveStreamTask().execute();
                                        serverLayout.setVisibility(View.GONE);

                                    }
                                });
                            }
                            if (i == 3) {
                                server4View.setVisibility(View.VISIBLE);
                                server4View.setText(link[2]);
                                server4View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        streamUrl = link[0];
                                        subtitleUrl = subtitle;
                                        new ResolveStreamTask().execute();
                                        serverLayout.setVisibility(View.GONE);

                                    }
                                });
                            }
                        }
                    }
                    serverLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serverLayout.setVisibility(View.GONE);
                        }
                    });
                }

            });

        // Change movie title and toolbar visibility on scroll

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener(){
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(appBarLayout.getTotalScrollRange() + verticalOffset == 0) {
                    collapsingToolbar.setTitle(movieTitle);
                    toolbar.setVisibility(View.VISIBLE);
                }
                else {
                    collapsingToolbar.setTitle("");
                    toolbar.setVisibility(View.INVISIBLE);
                }
            }
        });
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

    private void showRelatedFragment() {
        if (!relatedList.isEmpty()) {
            RelatedFragment relatedFragment =
                    RelatedFragment.newInstance(relatedList);
            fragmentManager.beginTransaction().replace(R.id.Container, relatedFragment).commitAllowingStateLoss();
        }
    }

    private class ResolveStreamTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ConfirmTokenHelper helper = new ConfirmTokenHelper();
            String confirmToken = helper.getConfirmToken(streamUrl);
            finalUrl = streamUrl + "&confirm=" + confirmToken;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent intent = new Intent(MovieplayDetail.this, ActivityExoPlayer.class);
            intent.putExtra("subtitle", subtitleUrl);
            intent.putExtra("url", finalUrl);
            intent.putExtra("Title", movieTitle);
            intent.putExtra("fsub", subtitleUrl);

            startActivity(intent);
        }
    }

    private class RelatedMoviesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return NetUtils.download(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.length() == 0) {
                    return;
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("NREWOX");
                    for (int i = 0; i < array.length(); i++) {
                        object = array.getJSONObject(i);
                        JSONArray relatedArray = object.getJSONArray("related");
                        if (relatedArray.length()!=0) {
                            for(int j=0; j<relatedArray.length();j++){

                                JSONObject related = relatedArray.getJSONObject(j);

                                Movie item = new Movie();
                                item.setId(related.getInt("rel_id"));
                                item.setTitle(related.getString("rel_channel_title"));
                                item.setThumbnail(related.getString("rel_channel_thumbnail"));
                                item.setDescription(related.getString("rel_description"));
                                item.setQuality(related.getString("rel_quality"));

                                relatedList.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showRelatedFragment();
            }
        }
    }


}
