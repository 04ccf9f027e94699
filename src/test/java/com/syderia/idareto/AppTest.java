package com.syderia.idareto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the screen tests: saved state, logs, starting screens as the app does and
 * reading what they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final HelperDb db = new HelperDb(context);

    /** The saved state, loaded; change it and call save(). */
    protected ModelAppState state() {
        ModelAppState state = ModelAppState.getInstance();
        state.loadState(context);
        return state;
    }

    protected void save(ModelAppState state) {
        state.saveState(context);
    }

    protected ModelUserChallengeLogs log(long challenge, long location, int rating, int level, long time) {
        ModelUserChallengeLogs log = new ModelUserChallengeLogs(challenge, location, rating, level, time);
        db.save(log);
        return log;
    }

    /** One log in each of the last 7-hour periods, oldest first, with the given points. */
    protected void logPeriods(int... points) {
        long now = HelperTime.unixNow();
        for (int i = 0; i < points.length; i++) {
            log(1, 4, 4 - points[i], 4, now - (points.length - 1 - i) * 25200L);
        }
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
    }

    /** Starts the screen that the given intent names, as the app's startActivity would. */
    protected Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Asserts that the activity started the given screen, and returns its intent. */
    protected Intent assertOpened(Activity activity, Class<? extends Activity> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected int imageOf(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    protected String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
