/*
 * Parameterized Robolectric tests that run the same scan checks against each of the three screen
 * activities. launch() builds the screen, pauses the Choreographer and keeps the vibrator's
 * shadow. Each test then sends press and release events through the window's root view to the
 * middle of the pad, as a real touch would arrive. Time moves only when a test idles the main
 * looper for a set number of milliseconds. That lets the tests place the five-second hold limit
 * and the fade of the fingerprint exactly.
 */
package com.alsadex.fingerprintlock;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVibrator;

/** The scan job on each of the three screens, driven by touches on the pad as a person gives them. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScannerTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each row holds one constructor argument, the activity class, and the name pattern labels
        // each run with that class.
        return Arrays.asList(new Object[][] {{MainActivity.class}, {BlueColor.class}, {RedColor.class}});
    }

    private final Class<? extends Activity> screen;
    private Activity activity;
    private ShadowVibrator vibrator;

    public ScannerTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(screen).setup().get();
        // The endless scan animations would otherwise move the clock on a frame at each idle.
        ShadowChoreographer.setPaused(true);
        // The vibrator shadow records the last pattern, repeat index and whether vibration is
        // running.
        vibrator = shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE));
    }

    @Test
    public void pressStartsTheScan() {
        touchPad(MotionEvent.ACTION_DOWN);
        assertEquals("Processing...", text(R.id.process));
        assertEquals(View.VISIBLE, visibility(R.id.ibfinger));
        assertEquals(View.VISIBLE, visibility(R.id.scanner));
        assertEquals(View.VISIBLE, visibility(R.id.progressbar));
        assertEquals(View.GONE, visibility(R.id.accessdenied));
        assertTrue(vibrator.isVibrating());
        // The pattern is 0 ms delay, 30 ms on and 100 ms off. A repeat index of 0 loops from the
        // start, so vibration continues until it is cancelled.
        assertArrayEquals(new long[] {0, 30, 100}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
    }

    @Test
    public void releaseDeniesAccess() {
        touchPad(MotionEvent.ACTION_DOWN);
        touchPad(MotionEvent.ACTION_UP);
        assertEquals("ACCESS DENIED", text(R.id.accessdenied));
        assertEquals(View.VISIBLE, visibility(R.id.accessdenied));
        assertEquals(View.GONE, visibility(R.id.scanner));
        assertEquals(View.GONE, visibility(R.id.progressbar));
        assertEquals("Place Your Finger To Unlock", text(R.id.process));
        // Releasing the pad must cancel the looping vibration, or it would never stop.
        assertFalse(vibrator.isVibrating());

        ShadowChoreographer.setPaused(false);
        // Unpausing lets animation frames run as the looper advances; after 2000 ms the
        // fingerprint has ended up INVISIBLE.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertEquals(View.INVISIBLE, visibility(R.id.ibfinger));
    }

    @Test
    public void pressReachesThePadWhileTheFingerprintShows() {
        touchPad(MotionEvent.ACTION_DOWN);
        touchPad(MotionEvent.ACTION_UP);
        // Just after release the fingerprint is still showing over the pad. The next press must
        // still reach the pad and start a new scan.
        assertEquals(View.VISIBLE, visibility(R.id.ibfinger));
        touchPad(MotionEvent.ACTION_DOWN);
        assertEquals("Processing...", text(R.id.process));
        assertTrue(vibrator.isVibrating());
    }

    @Test
    public void fiveSecondHoldDeniesAccess() {
        touchPad(MotionEvent.ACTION_DOWN);
        // 4900 ms stays under the hold limit, so the scan is still running. The next 200 ms brings
        // the total to 5100 ms, past five seconds, and the denial follows.
        ShadowLooper.idleMainLooper(4900, MILLISECONDS);
        assertEquals("Processing...", text(R.id.process));
        assertTrue(vibrator.isVibrating());

        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertEquals(View.VISIBLE, visibility(R.id.accessdenied));
        assertEquals(View.GONE, visibility(R.id.scanner));
        assertEquals(View.GONE, visibility(R.id.progressbar));
        assertEquals("Place Your Finger To Unlock", text(R.id.process));
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void backClosesTheScreen() {
        activity.onBackPressed();
        // Back must finish the activity rather than leave it open.
        assertTrue(activity.isFinishing());
    }

    /** Touches the middle of the pad through the window, where the fingerprint lies over it. */
    private void touchPad(int action) {
        View pad = activity.findViewById(R.id.fingerholder);
        int[] at = new int[2];
        // The centre is the pad's window position plus half its size; for example, a 200×200 pad
        // at (100, 300) is touched at (200, 400).
        pad.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                at[0] + pad.getWidth() / 2f, at[1] + pad.getHeight() / 2f, 0);
        // Dispatching from the root view runs normal hit testing, so any view lying over the pad
        // decides whether the touch gets through.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }
}
