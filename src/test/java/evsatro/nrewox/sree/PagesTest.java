/*
 * Drives the privacy, DMCA and request screens through Robolectric with the local backend running.
 * page reads the HTML a screen hands to its WebView, and the two page tests check the toolbar
 * title and the start of that HTML. One test stops the backend to get the "No Data" toast and
 * restarts it afterwards. The last test checks that an empty request sends nothing and a filled
 * one closes the screen.
 */
package evsatro.nrewox.sree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.EditText;

import com.nrewoxnrewox.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import evsatro.nrewox.sree.freemovies.ActivityDMCA;
import evsatro.nrewox.sree.freemovies.PrivacyActivity;
import evsatro.nrewox.sree.freemovies.RequestActivity;

public class PagesTest extends AppTestBase {
    /** The page a settings screen shows once loaded. */
    private static String page(PrivacyActivity screen) throws Exception {
        WebView web = screen.findViewById(R.id.webView);
        // Robolectric's getLastLoadDataWithBaseURL stays null until the screen has called
        // loadDataWithBaseURL, so this wait ends only once the page has been handed over.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void privacyShowsThePrivacyPolicySetting() throws Exception {
        PrivacyActivity privacy = start(PrivacyActivity.class, new Intent());
        assertEquals("Privacy Police", ((Toolbar) privacy.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(page(privacy).contains("<body bgcolor=\"#fff\"><h3>Privacy Policy</h3><p>This app keeps no personal data."));
    }

    @Test
    public void dmcaShowsTheDmcaSetting() throws Exception {
        // page takes a PrivacyActivity and is given this screen, so ActivityDMCA must extend
        // PrivacyActivity for this to compile.
        ActivityDMCA dmca = start(ActivityDMCA.class, new Intent());
        assertEquals("DMCA", ((Toolbar) dmca.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(page(dmca).contains("<body bgcolor=\"#fff\"><h3>DMCA</h3><p>Send takedown notices"));
    }

    @Test
    public void noAnswerShowsNoData() throws Exception {
        // With the server gone, requests fail. The finally block restarts it, because stop clears
        // the server, so start creates a new one and later tests find the backend up again.
        BackendServer.stop();
        try {
            start(PrivacyActivity.class, new Intent());
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("No Data", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void aRequestIsSentOnlyWithTextAndClosesTheScreenWhenAnswered() throws Exception {
        RequestActivity request = start(RequestActivity.class, new Intent());
        // With the text field still empty, the click must neither open a dialog nor start
        // finishing the screen.
        request.findViewById(R.id.button).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(request.isFinishing());

        ((EditText) request.findViewById(R.id.edt_text)).setText("Harbor Lights 2");
        // Once text is entered, the same click sends the request, and the screen finishes with a
        // success toast when the answer arrives.
        request.findViewById(R.id.button).performClick();
        waitFor(request::isFinishing);
        assertTrue(request.isFinishing());
        assertEquals("Request has been sent successfully", ShadowToast.getTextOfLatestToast());
    }
}
