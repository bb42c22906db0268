package evsatro.nrewox.sree.freemovies;

/**
 * The DMCA page: PrivacyActivity's screen showing the settings field "dmca".
 */
public class ActivityDMCA extends PrivacyActivity {
    public ActivityDMCA() {
        settingsField = "dmca";
        screenTitle = "DMCA";
    }
}
