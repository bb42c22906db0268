package evsatro.nrewox.sree.freemovies;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nrewoxnrewox.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.NetUtils;

public class RequestActivity extends AppCompatActivity {

    EditText requestText;
    Button sendButton;
    String requestInput;
    public Toolbar toolbar;

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        requestText = findViewById(R.id.edt_text);
        sendButton = findViewById(R.id.button);
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("Request Movies");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInput = requestText.getText().toString();
                if (!requestInput.isEmpty()) {
                    try {
                        new RequestTask().execute(AppConfig.rootUrl
                                + "request=" + URLEncoder.encode(requestInput, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class RequestTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RequestActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return NetUtils.download(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == null || result.length() == 0) {
                showToast("Please add request text");
                return;
            }
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                JSONArray array = object.getJSONArray("MOV");
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);

                    showToast("Request has been sent successfully");
                    RequestActivity.this.finish();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
