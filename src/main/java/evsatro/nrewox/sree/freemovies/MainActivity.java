/*
 * Runs the main screen: a navigation drawer whose container holds HomeFragment, a toolbar search
 * box, and a banner ad plus an interstitial ad whose IDs come from ActivitySplash's statics.
 * onCreate also starts a background ISP lookup, asks for storage write permission if it is
 * missing, and shows a dialog filled with ActivitySplash's popup message, website and Google URL.
 * Because of that, the splash fetch has to have completed for those values to be non-empty. Drawer
 * items either swap the fragment or start other activities, Back asks for confirmation, and a
 * submitted search opens SearchActivity.
 */
package evsatro.nrewox.sree.freemovies;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nrewoxnrewox.app.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import evsatro.nrewox.sree.core.NetUtils;
import evsatro.nrewox.sree.core.TextHolder;
import evsatro.nrewox.sree.fragment.HomeFragment;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ArrayList<TextHolder> items;
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * A fixed package string set in onCreate. It is separate from packageName, which holds the
	 * runtime package.
	 */
	public static String appPackageName;
    private AdView bannerAd;
    private String query = "";
    public InterstitialAd interstitialAd;
    private Context activityContext;
	/**
	 * isp is written only by IspLookupTask. dialogTitle is passed to the popup builder in
	 * onCreate.
	 */
	public static String isp, packageName, dialogTitle;
    /**
     * A request code that identifies this activity's permission request in the permission result
     * callback.
     */
    final int permissionRequestCode = 102;
	private FragmentManager fragmentManager;

    /**
     * The package name is appended to the share_msg text with no separator, then sent as plain
     * text through ACTION_SEND.
     */
    private void shareApp() {
        Intent share = new Intent();
        share.setAction(android.content.Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg) + getPackageName());
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * The local appPackageName shadows the static field, so the real runtime package is used. If
     * no app handles the market: scheme, startActivity throws ActivityNotFoundException and the
     * web store URL is opened instead.
     */
    private void rateApp() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * The dialog cannot be dismissed by Back or by touching outside it. Yes finishes the activity,
     * and No only closes the dialog.
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Are you sure want to close this application?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }
   /**
    * Below Android M, permissions are granted at install time, so this returns true. It also
    * returns true for a null context, a null array or an empty array. Otherwise it returns false
    * at the first permission that is not granted.
    */
   public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Dashboard swaps in a fresh HomeFragment using fragmentManager, which onCreate sets. Every
     * other known item starts an activity or an intent. Whatever the id, even an unknown one, the
     * drawer closes and true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.nav_dashboard) {
            HomeFragment fragItems = new HomeFragment();
            fragmentManager.beginTransaction().replace(R.id.Container, fragItems).commit();

        } else if (id == R.id.nav_latest) {
            Intent intent = new Intent(MainActivity.this, ActivityLatest.class);
            startActivity(intent);

        } else if (id == R.id.nav_genre) {
            Intent intent = new Intent(MainActivity.this, ActivityGenre.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_rate) {
            rateApp();

        } else if (id == R.id.nav_share) {
            shareApp();

        } else if (id == R.id.privacy) {
            Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_dmca) {
            Intent intent = new Intent(MainActivity.this, ActivityDMCA.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_request) {
            Intent intent = new Intent(MainActivity.this, RequestActivity.class);
            startActivity(intent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    /**
     * This uses the ad created in onCreate, so it must only be called after onCreate has run.
     */
    public void showInterstitialAd() {
        interstitialAd.show();
    }
    /**
     * doInBackground runs the download on a worker thread, and onPostExecute hands the text to
     * parseIsp on the UI thread. A null or empty response leaves isp unchanged. Invalid JSON or a
     * missing "isp" key is logged and also leaves isp unchanged.
     */
    private class IspLookupTask extends AsyncTask<String, String, String> {
        protected String fetchIsp(String... args) {
            return NetUtils.download(args[0]);
        }

        protected void parseIsp(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    if (s.length() == 0) return;
                    JSONObject jsonObject = new JSONObject(s);
                    isp = jsonObject.getString("isp");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String[] strings) {
            return fetchIsp(strings);
        }

        @Override
        protected void onPostExecute(String o) {
            parseIsp(o);
        }
    }
    @Override
    public void onBackPressed() {
        // Back always goes through the confirmation dialog instead of closing the activity
        // straight away.
        confirmExit();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitymain);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        activityContext = this;

        // The banner uses whatever bannerId the splash fetch stored before this point.
        bannerAd = new AdView(this, ActivitySplash.bannerId, AdSize.c);
        com.facebook.ads.AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        LinearLayout adContainer = findViewById(R.id.adView);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
		
        appPackageName = "com.nrewoxnrewox.app";

	    getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_home);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setIcon(R.drawable.icon_home);
	    getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (NetUtils.isOnline(this)) {
            // The lookup runs only when the device is online, so isp keeps its previous value
            // otherwise.
            new MainActivity.IspLookupTask().execute("http://www.ip-api.com/json");
        }

        items = new ArrayList<>();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        packageName = getApplicationContext().getPackageName();
		
		// onNavigationItemSelected uses this manager again to swap fragments.
		fragmentManager = getSupportFragmentManager();
        HomeFragment fragItems = new HomeFragment();
        fragmentManager.beginTransaction().replace(R.id.Container, fragItems).commit();
		
        // The interstitial ID is read from the splash statics at this moment. loadAd below starts
        // the first request.
        interstitialAd = new InterstitialAd(this, ActivitySplash.interId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void a(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }

            @Override
            public void e(Ad ad) {
                // Request the next interstitial
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();

        // The request is made only when the permission is missing; the user's answer arrives
        // asynchronously.
        if (!(hasPermissions(MainActivity.this, permissions))) {
            android.support.v4.app.ActivityCompat.requestPermissions(MainActivity.this, permissions, permissionRequestCode);
        }
        new com.a.a.a.b.a_2(activityContext)
                .a(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.sc))
                .a(true)
                .a(dialogTitle)
                .b(ActivitySplash.popupMessage)
                .a(R.color.colorPrimary)
                .c(ActivitySplash.appWebsite)
                .a(new MaterialDialog.SingleButtonCallback() {
                    // Tapping this button opens ActivitySplash.googleUrl with ACTION_VIEW.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(ActivitySplash.googleUrl)));
                    }
                })
                .d("Later")
                .b();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menucari, menu);

        // When the search box loses focus, it collapses and its text is cleared, so the next
        // search starts empty.
        final MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.setQuery("", false);
                }
            }
        });

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query goes to SearchActivity under the "search" extra. Clearing focus then
                // triggers the focus listener above, which collapses the box.
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra("search", query);
                startActivity(intent);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false means nothing is filtered while the user types; only submission
                // acts.
                return false;
            }
        };

        searchView.setOnQueryTextListener(queryTextListener);
        return super.onCreateOptionsMenu(menu);

    }
}
