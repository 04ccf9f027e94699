/*
 * Checks the first start of the app. It finds the one launcher activity the manifest declares,
 * builds it through its lifecycle and asserts that it is the main menu with six visible, clickable
 * buttons. It then opens the database through HelperDb and checks the row counts of the content
 * tables, so a change to the launcher entry, the menu layout or the shipped data fails here.
 */
package com.syderia.idareto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start: the launcher activity named by the manifest opens the main menu and fills the
 * content tables from sql/app_data_v3.sql.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainMenuWithContentLoaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The query is limited to this package, so launcher entries of other apps cannot change
        // the count of one asserted below.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        // The class is taken from the manifest's answer rather than assumed, so the test fails if
        // the launcher entry moves to another activity.
        Class<? extends Activity> launcherClass =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);

        // setup() runs create, start and resume, so the work done at creation has happened before
        // the checks.
        Activity activity = Robolectric.buildActivity(launcherClass).setup().get();

        assertEquals(ActivityMainMenu.class, activity.getClass());
        for (int id : new int[]{R.id.challenge, R.id.myProgress, R.id.awards, R.id.howToUse,
                R.id.options, R.id.developer}) {
            View button = activity.findViewById(id);
            assertNotNull(button);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.hasOnClickListeners());
        }

        SQLiteDatabase db = new HelperDb(context).getReadableDatabase();
        // The counts are exact, so any row added to or removed from the content data means
        // updating them; the cross-reference table is only checked to be non-empty.
        assertEquals(6, DatabaseUtils.queryNumEntries(db, "skills"));
        assertEquals(18, DatabaseUtils.queryNumEntries(db, "awards"));
        assertEquals(10, DatabaseUtils.queryNumEntries(db, "locations"));
        assertEquals(16, DatabaseUtils.queryNumEntries(db, "challenges"));
        assertTrue(DatabaseUtils.queryNumEntries(db, "cha_loc_x_ref") > 0);
        db.close();
    }
}
