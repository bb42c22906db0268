/*
 * Checks MainActivity after a full start from the splash: the home fragment, the banner, the
 * start-up permission request and the popup whose text and link come from the settings the splash
 * fetched. It then walks every drawer item, including share and rate with rate's fallback to a web
 * page when no store app can open the market link, and the exit dialog that back opens.
 */
package evsatro.nrewox.sree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AdView;
import com.nrewoxnrewox.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import evsatro.nrewox.sree.fragment.HomeFragment;
import evsatro.nrewox.sree.freemovies.ActivityDMCA;
import evsatro.nrewox.sree.freemovies.ActivityGenre;
import evsatro.nrewox.sree.freemovies.ActivityLatest;
import evsatro.nrewox.sree.freemovies.MainActivity;
import evsatro.nrewox.sree.freemovies.PrivacyActivity;
import evsatro.nrewox.sree.freemovies.RequestActivity;

public class MainActivityTest extends AppTestBase {
    @Test
    public void showsHomeBannerAndTheStartUpPopupFromTheSplashSettings() throws Exception {
        MainActivity main = startMain();
        assertEquals("Loopback Broadband", MainActivity.isp);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof HomeFragment);
        assertTrue(((ViewGroup) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        // The start-up permission request is made with request code 102.
        assertEquals(102, shadowOf(main).getLastRequestedPermission().requestCode);

        MaterialDialog popup = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("New movies are added every week. Enjoy watching!", popup.getContentView().getText().toString());
        // The popup's positive button opens the backend's base page in a browser.
        popup.getActionButton(DialogAction.POSITIVE).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://api.example/nrewoxfix/", web.getDataString());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() throws Exception {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Pairs of drawer item id and the activity class it must start.
        Object[][] screens = {{R.id.nav_latest, ActivityLatest.class}, {R.id.nav_genre, ActivityGenre.class},
                {R.id.privacy, PrivacyActivity.class}, {R.id.nav_dmca, ActivityDMCA.class}, {R.id.nav_request, RequestActivity.class}};
        for (Object[] screen : screens) {
            // Opened without animation, so the drawer is fully open before the item is chosen.
            drawer.openDrawer(Gravity.START, false);
            menu.performIdentifierAction((int) screen[0], 0);
            // The drawer slides shut as it is drawn: draw it once the slide has had time to end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(((Class<?>) screen[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }

        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.Container);
        // The dashboard item puts a new fragment in the container, so it must be a different
        // instance from the home fragment.
        menu.performIdentifierAction(R.id.nav_dashboard, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(home, main.getSupportFragmentManager().findFragmentById(R.id.Container));

        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the share_msg string followed by the app's package name.
        assertEquals(main.getString(R.string.share_msg) + "com.nrewoxnrewox.app", share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.nav_rate, 0);
        // Rating first tries the store's market link.
        assertEquals("market://details?id=com.nrewoxnrewox.app", shadowOf(main).getNextStartedActivity().getDataString());
        // Without a store app the market link can't be opened, and the web page is.
        shadowOf(main.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Web");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // A browser activity accepting http VIEW intents is registered so the web page has
        // somewhere to open.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        menu.performIdentifierAction(R.id.nav_rate, 0);
        // With the market link refused, the same item now starts the store's http page.
        assertEquals("http://play.google.com/store/apps/details?id=com.nrewoxnrewox.app", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        MainActivity main = startMain();
        // Back opens an exit dialog first: the negative button must dismiss it and leave the
        // activity running, the positive one finishes it.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
