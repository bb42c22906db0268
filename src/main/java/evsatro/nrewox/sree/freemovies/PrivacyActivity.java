package evsatro.nrewox.sree.freemovies;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nrewoxnrewox.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.NetUtils;

public class PrivacyActivity extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    String privacyText;
    /** The settings field shown and the screen's title; ActivityDMCA sets its own. */
    String settingsField = "privacypolice";
    String screenTitle = "Privacy Police";

    private void showPrivacyPage() {
        String webContent = "<html><head><style type=\"text/css\">";
        webContent += "@font-face {font-family: MyFont;";
        webContent += "src: url(\"file:///android_asset/fonts/custom.ttf\")}";
        webContent += "body{";
        webContent += "font-family: MyFont;";
        webContent += "color: #000;";
        webContent += "text-align:justify}";
        webContent += "</style></head>";
        webContent += "<body bgcolor=\"#fff\">";
        webContent += privacyText;
        webContent += "</body></html>";

        webView.loadDataWithBaseURL(null, webContent, "text/html;charset=UTF-8", "utf-8", null);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_dmca);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(screenTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        if (NetUtils.isOnline(this)) {
            new PrivacyTask().execute(AppConfig.settingsUrl);
        }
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

    private class PrivacyTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            return NetUtils.download(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            if (result == null || result.length() == 0) {
                showToast("No Data");
                return;
            }
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                JSONArray array = object.getJSONArray("NREWOX");
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);

                    privacyText = object.getString(settingsField);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("No Data");
                return;
            }

            showPrivacyPage();
        }
    }
}
