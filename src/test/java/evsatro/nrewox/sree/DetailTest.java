/*
 * Drives MovieplayDetail as it opens from the Action category list, whose positions 0, 1 and 2
 * hold Iron Tide, Rust Runners and Night Convoy. It checks the movie's text, quality badge colour
 * and related movies, how the collapsing bar gets its title, the layout for one ISP, and the two
 * play paths: a single link that is played at once and several links that offer a server choice.
 * The play tests follow the stream through the confirm-token request into ActivityExoPlayer and
 * check that the player sends the cookies kept along the way.
 */
package evsatro.nrewox.sree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.nrewoxnrewox.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import evsatro.nrewox.sree.adapter.MainMovieAdapter;
import evsatro.nrewox.sree.core.Movie;
import evsatro.nrewox.sree.freemovies.AcityvityMoviePerCat;
import evsatro.nrewox.sree.freemovies.ActivityExoPlayer;
import evsatro.nrewox.sree.freemovies.MainActivity;
import evsatro.nrewox.sree.freemovies.MovieplayDetail;

public class DetailTest extends AppTestBase {
    /** Opens the detail of the movie at position in category 5 (Action) as a tap there does. */
    private static MovieplayDetail detail(int position) throws Exception {
        AcityvityMoviePerCat action = startAction();
        // The click goes through the bound item's rootLayout, so the intent is built by the list's
        // own click handler and not by the test.
        item(loaded(action, R.id.reygenre), position).findViewById(R.id.rootLayout).performClick();
        // Starting from the recorded intent gives the detail the same extras a real tap passes.
        return start(MovieplayDetail.class, shadowOf(action).getNextStartedActivity());
    }

    private static int qualityColor(View view) {
        // The cast holds only while the badge background is a plain ColorDrawable.
        return ((ColorDrawable) view.findViewById(R.id.bgQuality).getBackground()).getColor();
    }

    @Test
    public void showsTheMovieItsQualityAndRelatedMoviesAndTitlesTheCollapsedBar() throws Exception {
        MovieplayDetail detail = detail(0);
        assertEquals("Iron Tide", ((TextView) detail.findViewById(R.id.txt_channelname)).getText().toString());
        assertEquals("A salvage crew races a storm to raise a sunken freighter.", ((TextView) detail.findViewById(R.id.txt_details)).getText().toString());
        assertEquals("HD", ((TextView) detail.findViewById(R.id.quality)).getText().toString());
        // Related movies come from a separate download, so the test waits for their view before
        // reading it.
        waitFor(() -> detail.findViewById(R.id.recycleView) != null);
        assertEquals(Arrays.asList("Rust Runners", "Night Convoy"), texts(detail.findViewById(R.id.recycleView), R.id.namamovie));

        CollapsingToolbarLayout bar = detail.findViewById(R.id.toolbar_layout);
        // While the app bar is expanded the bar shows no title; collapsing it without animation
        // and idling the main looper lets the screen react and show the movie's title.
        assertEquals("", bar.getTitle().toString());
        AppBarLayout appBar = detail.findViewById(R.id.app_bar);
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Iron Tide", bar.getTitle().toString());
    }

    @Test
    public void qualityColoursAreGreenForHdRedForCamAndBlueOtherwise() throws Exception {
        // One expected colour per position, checked both on the list item and on the detail
        // screen, so both screens must pick the colour by the same rule.
        int[] colors = {0xff00701a, 0xffe53935, 0xff2962ff};
        AcityvityMoviePerCat action = startAction();
        RecyclerView list = loaded(action, R.id.reygenre);
        for (int i = 0; i < colors.length; i++) {
            assertEquals(colors[i], qualityColor(item(list, i)));
            // detail(i) opens a fresh Action list each time, and the badge is looked up from the
            // content root, under which all of the detail's views sit.
            assertEquals(colors[i], qualityColor(detail(i).findViewById(android.R.id.content)));
        }
    }

    @Test
    public void aGoogleIspSeesInitialsAndNoPlayButton() throws Exception {
        // For this ISP the list shows each title's first two letters in textmidle and leaves the
        // name blank, and the detail hides the play button and shows a fixed heading in place of
        // the title.
        MainActivity.isp = "Google LLC";
        AcityvityMoviePerCat action = startAction();
        View first = item(loaded(action, R.id.reygenre), 0);
        assertEquals("IR", ((TextView) first.findViewById(R.id.textmidle)).getText().toString());
        assertEquals("", ((TextView) first.findViewById(R.id.namamovie)).getText().toString());
        // A one-letter title checks that the initials never read past the end of the title: "Q"
        // stays "Q".
        Movie oneLetter = new Movie();
        oneLetter.setTitle("Q");
        RecyclerView row = new RecyclerView(action);
        row.setLayoutManager(new LinearLayoutManager(action));
        row.setAdapter(new MainMovieAdapter(action, new ArrayList<>(Arrays.asList(oneLetter))));
        assertEquals("Q", ((TextView) item(row, 0).findViewById(R.id.textmidle)).getText().toString());

        first.findViewById(R.id.rootLayout).performClick();
        MovieplayDetail detail = start(MovieplayDetail.class, shadowOf(action).getNextStartedActivity());
        assertEquals(View.GONE, detail.findViewById(R.id.trailer).getVisibility());
        assertEquals("MOOVIES TRAILER", ((TextView) detail.findViewById(R.id.txt_channelname)).getText().toString());
    }

    @Test
    public void relatedMoviesArrivingWhileTheScreenIsStoppedShowWhenItReturns() throws Exception {
        AcityvityMoviePerCat action = startAction();
        item(loaded(action, R.id.reygenre), 0).findViewById(R.id.rootLayout).performClick();
        List<Runnable> downloads = new ArrayList<>();
        // Background tasks are captured instead of run, so the related-movie download can finish
        // only after the screen has been paused and stopped.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        ActivityController<MovieplayDetail> controller =
                Robolectric.buildActivity(MovieplayDetail.class, shadowOf(action).getNextStartedActivity()).setup().pause().stop();
        // Running them now delivers the result while the activity is stopped; after start and
        // resume the row must still hold both related titles.
        downloads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        assertEquals(Arrays.asList("Rust Runners", "Night Convoy"), texts(controller.get().findViewById(R.id.recycleView), R.id.namamovie));
    }

    @Test
    public void playWithOneLinkConfirmsTheStreamAndPlaysIt() throws Exception {
        MovieplayDetail detail = detail(2);
        detail.findViewById(R.id.trailer).performClick();
        // The play request runs in the background, so the test waits until an activity has been
        // started.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityExoPlayer.class.getName(), play.getComponent().getClassName());
        // The token is the value of the kept download_warning cookie, appended as the confirm
        // parameter of movie 10's stream link.
        HttpCookie warning = MovieplayDetail.cookies.get(0);
        assertEquals("download_warning_10", warning.getName());
        assertEquals("http://api.example/nrewoxfix/stream.php?id=10&confirm=" + warning.getValue(), play.getStringExtra("url"));

        ActivityExoPlayer player = start(ActivityExoPlayer.class, play);
        assertEquals("Night Convoy", player.getTitle());
        VideoView video = player.findViewById(R.id.videoView);
        // VideoView's private fields are read to see the URI and headers the player was given; the
        // Cookie header joins the cookies with "; ", and with one cookie that is just its
        // toString.
        assertEquals(play.getStringExtra("url"), ReflectionHelpers.getField(video, "mUri").toString());
        assertEquals(warning.toString(), ReflectionHelpers.<Map<String, String>>getField(video, "mHeaders").get("Cookie"));
    }

    @Test
    public void playWithSeveralLinksLetsTheUserChooseTheServer() throws Exception {
        MovieplayDetail detail = detail(1);
        detail.findViewById(R.id.trailer).performClick();
        // With several links a server chooser appears instead of playback; this movie has two, so
        // Server 2 shows and the third button stays hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.Lay_server).getVisibility());
        assertEquals("Server 2", ((TextView) detail.findViewById(R.id.serv2)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.serv3).getVisibility());

        detail.findViewById(R.id.serv2).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Choosing server 2 puts server=2 into the stream link ahead of the confirm token, and the
        // chooser is hidden again.
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url")
                .startsWith("http://api.example/nrewoxfix/stream.php?id=5&server=2&confirm="));
        assertEquals(View.GONE, detail.findViewById(R.id.Lay_server).getVisibility());
    }
}
