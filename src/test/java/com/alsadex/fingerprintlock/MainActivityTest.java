/*
 * Robolectric tests that start the app the way the launcher does, through the package's launch
 * intent, and check the first screen and its options menu. Before each test, launch() stores the
 * intent and a fresh activity in the two fields. Every test then reads the views directly or picks
 * menu items through choose(). Picking a menu item lets the tests check the next activity the
 * shadow records, or the toast shown when no app can take the store link.
 */
package com.alsadex.fingerprintlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

/** The first screen as Android starts it, and its menu's ways to the other screens and the store. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent start;
    private MainActivity activity;

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, resume and makes the activity visible, so the views and the
        // action bar menu exist before any test reads them.
        activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
    }

    @Test
    public void startShowsPromptDateAndDigitalFont() {
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("Place Your Finger To Unlock", text(R.id.process));
        assertEquals(View.GONE, activity.findViewById(R.id.accessdenied).getVisibility());
        // The date is compared with today formatted in the default locale: full weekday, full
        // month name, a comma, then the day with no leading zero. A run that crosses midnight
        // would see a mismatch.
        assertEquals(new SimpleDateFormat("EEEE MMMM,d", Locale.getDefault()).format(new Date()), text(R.id.date));
        assertEquals("digital-7.ttf", font(R.id.date));
        assertEquals("digital-7.ttf", font(R.id.digitalClock1));
    }

    @Test
    public void menuOpensTheBlueAndRedScreens() {
        choose(R.id.blue);
        assertEquals(BlueColor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        choose(R.id.red);
        assertEquals(RedColor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePage() {
        choose(R.id.rate);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.alsadex.fingerprintlock", market.getDataString());
    }

    @Test
    public void rateWithNoStoreShowsToast() {
        // With activity checking on, startActivity for an intent that nothing resolves throws.
        // Robolectric has no store app installed here, so the menu's failure branch runs and shows
        // the toast, whose text begins with a space.
        shadowOf(activity.getApplication()).checkActivities(true);
        choose(R.id.rate);
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
    }

    /** Picks an item of the options menu in the action bar. */
    private void choose(int item) {
        // The options menu lives in the appcompat toolbar with the action_bar id, so items are
        // triggered through its Menu, passing 0 as flags.
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        bar.getMenu().performIdentifierAction(item, 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String font(int id) {
        // The legacy typeface shadow keeps the name the Typeface was created from, which the tests
        // compare with the font asset's file name.
        ShadowLegacyTypeface font = Shadow.extract(((TextView) activity.findViewById(id)).getTypeface());
        return font.getFontDescription().getFamilyName();
    }
}
