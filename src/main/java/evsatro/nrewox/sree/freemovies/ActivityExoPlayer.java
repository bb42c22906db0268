package evsatro.nrewox.sree.freemovies;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.nrewoxnrewox.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the stream MovieplayDetail resolved (extra "url") full screen, titled from the "Title"
 * extra. The request carries the cookies kept while the stream was resolved.
 */
public class ActivityExoPlayer extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        setTitle(getIntent().getStringExtra("Title"));

        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", TextUtils.join("; ", MovieplayDetail.cookies));

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")), headers);
        videoView.start();
    }
}
