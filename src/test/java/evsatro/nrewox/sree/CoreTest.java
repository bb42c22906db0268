/*
 * Checks three core helpers with the backend running and the Robolectric application as context:
 * the recent-movies database and its upgrade, the download helper's answer for served and unserved
 * pages, and MainActivity.hasPermissions, which passes with a null context and otherwise only when
 * every listed permission is granted.
 */
package evsatro.nrewox.sree;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import evsatro.nrewox.sree.core.AppConfig;
import evsatro.nrewox.sree.core.DatabaseHelper;
import evsatro.nrewox.sree.core.NetUtils;
import evsatro.nrewox.sree.freemovies.MainActivity;

public class CoreTest extends AppTestBase {
    @Test
    public void databaseHasTheRecentTableAndAnUpgradeRecreatesItEmpty() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals("DB_mydata.db", new File(db.getPath()).getName());
        ContentValues row = new ContentValues();
        row.put("id", 2);
        row.put("title", "Iron Tide");
        db.insert("recent", null, row);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "recent"));

        // The upgrade from version 1 to 2 must leave the table empty but still usable, so the same
        // row is inserted again afterwards to prove the table was recreated and not only dropped.
        helper.onUpgrade(db, 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "recent"));
        db.insert("recent", null, row);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "recent"));
        helper.close();
    }

    @Test
    public void downloadGivesTheBodyOnlyForA200Answer() {
        assertNotNull(NetUtils.download(AppConfig.apiUrl));
        // The backend serves no such page, so the answer is not 200 and download gives null rather
        // than an error body.
        assertNull(NetUtils.download(AppConfig.baseUrl + "missing.php"));
    }

    @Test
    public void hasPermissionsNeedsEveryOneGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // A null context passes without any permission being looked at.
        assertTrue(MainActivity.hasPermissions(null, WRITE_EXTERNAL_STORAGE));
        assertFalse(MainActivity.hasPermissions(app, WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertTrue(MainActivity.hasPermissions(app, WRITE_EXTERNAL_STORAGE));
        // One missing permission among several is enough to fail the check.
        assertFalse(MainActivity.hasPermissions(app, WRITE_EXTERNAL_STORAGE, CAMERA));
    }
}
