/*
 * Shows a splash screen for three seconds, then opens MainActivity. An animation name picked from
 * the launch intent decides how the background, logo and welcome text animate. When the device is
 * online, fetchConfig loads a remote JSON settings document at the same time and copies its values
 * into public static strings that MainActivity reads later. The three-second timer does not wait
 * for that request, so the statics hold whatever was last assigned when MainActivity reads them.
 */
package evsatro.nrewox.sree.freemovies;

import cz.msebera.android.httpclient.Header;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.nrewoxnrewox.app.R;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.NetUtils;
import evsatro.nrewox.sree.core.TextHolder;

public class ActivitySplash extends AppCompatActivity {
    private KenBurnsView backgroundImage;
    private TextView logoView;
    private TextView welcomeText;
    /**
     * These six static strings are the only channel from this screen to MainActivity. They start
     * empty and change only inside fetchConfig's success callback.
     */
    public static String interId = "" ;
    public static String bannerId = "";
    public static String popupMessage = "";
    public static String googleUrl = "";
    public static String appWebsite = "";
    public static String statPopup = "";

    /**
     * Matching is exact and case-sensitive. A name that matches none of the three branches does
     * nothing, so the background image is never set. Only the first two branches give the logo its
     * splash background.
     */
    private void applyAnimation(String animation) {
        if (animation.equals("Fade in + Ken Burns")) {
            backgroundImage.setImageResource(R.drawable.bg);
            logoView.setBackground(getDrawable(R.drawable.background_splash));
            animateLogoScale();

        } else if (animation.equals("Down + Ken Burns")) {
            logoView.setBackground(getDrawable(R.drawable.background_splash));
            backgroundImage.setImageResource(R.drawable.bg);
            slideInLogo();

        } else if (animation.equals("Down + fade in + Ken Burns")) {
            backgroundImage.setImageResource(R.drawable.bg);
            slideInLogo();
            fadeInWelcome();
        }
    }

    /**
     * The request is asynchronous; the callbacks run later, after onCreate has returned. onFailure
     * is empty, so a network or HTTP error leaves every static unchanged.
     */
    private void fetchConfig() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(AppConfig.settingsUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded twice with the platform default charset, once for the log
                // and once for parsing.
                Log.d("Response", new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject config = new JSONObject(response);
                    JSONArray settings = config.getJSONArray("NREWOX");
                    // Each array element overwrites all six statics, so with several elements the
                    // last one wins, and an empty array changes nothing. A missing key throws
                    // JSONException partway through an element. The fields already assigned keep
                    // their new values, and later elements are skipped.
                    for(int i = 0; i < settings.length(); i++){
                        JSONObject setting = settings.getJSONObject(i);
                        // Each static receives whatever the matching TextHolder setter returns.
                        // The holder object itself is discarded after each pass.
                        TextHolder text = new TextHolder();
                        interId = text.setInterId(setting.getString("inter_id"));
                        bannerId = text.setBannerId(setting.getString("banner_id"));
                        popupMessage = text.setPopupMessage(setting.getString("pesan_popup"));
                        googleUrl = text.setGoogleUrl(setting.getString("google_url"));
                        appWebsite = text.setAppWebsite(setting.getString("app_website"));
                        statPopup = text.setStatPopup(setting.getString("statpop"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * X scale, Y scale and alpha run together: 5x to 1x and fully transparent to opaque, over 1200
     * ms after a 500 ms delay. They finish 1700 ms after start.
     */
    private void animateLogoScale() {
        ObjectAnimator xScaleLogo = ObjectAnimator.ofFloat(logoView, "scaleX", 5f, 1f);
        xScaleLogo.setInterpolator(new AccelerateDecelerateInterpolator());
        xScaleLogo.setDuration(1200);

        ObjectAnimator yScaleLogo = ObjectAnimator.ofFloat(logoView, "scaleY", 5f, 1f);
        yScaleLogo.setInterpolator(new AccelerateDecelerateInterpolator());
        yScaleLogo.setDuration(1200);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(logoView, "alpha", 0f, 1f);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setDuration(1200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(xScaleLogo).with(yScaleLogo).with(alpha);
        animatorSet.setStartDelay(500);

        animatorSet.start();
    }

    private void slideInLogo() {
        // This path uses a view Animation that never touches alpha, so the logo is forced opaque
        // first.
        logoView.setAlpha(1f);
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.trasision);
        logoView.startAnimation(slideIn);
    }

    private void fadeInWelcome() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(welcomeText, "alpha", 0f, 1f);
        // The fade runs from 1700 ms to 2200 ms, which finishes before the 3000 ms handoff to
        // MainActivity.
        fadeIn.setStartDelay(1700);
        fadeIn.setDuration(500);
        fadeIn.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView; calling it afterwards throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activitysplash);

        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).init();

        backgroundImage = findViewById(R.id.ken_burns_images);
        logoView = findViewById(R.id.logo);
        welcomeText = findViewById(R.id.welcome_text);

        // getString's fallback applies only when the key is present but maps to null. With no
        // extras, or no such key, the three-step animation is used.
        Bundle b = getIntent().getExtras();
        String animation = "Down + fade in + Ken Burns";
        if(b != null && b.containsKey("com.csform.android.uiapptemplate2.SplashScreensActivity1"))
            animation = b.getString("com.csform.android.uiapptemplate2.SplashScreensActivity1", "Down + Ken Burns");

        applyAnimation(animation);

        // The Runnable is posted to the main thread. finish() removes the splash screen, so Back
        // from MainActivity does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        }, 3000);

        // When the device is offline, no request is made and the statics keep their previous
        // values.
        if (NetUtils.isOnline(this)) {
            fetchConfig();
        }

    }

}
