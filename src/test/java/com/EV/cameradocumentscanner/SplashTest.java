/*
 * Drives the splash activity under Robolectric through its first-launch privacy dialog and checks
 * where each answer leads. Agreeing stores the "agreed" preference. It then opens camera 0 if the
 * permission is held, or asks for it if not, and starts MainActivity after a delay. Disagreeing
 * finishes the splash. Each test calls launch(), presses a dialog button through Phone, then polls
 * the shadow application in real time with startedWithin. Every launch() replaces the splash
 * field, so checks on it always concern the latest activity.
 */
package com.EV.cameradocumentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private splashActivity1 splash;

    private AlertDialog launch() {
        splash = Robolectric.buildActivity(splashActivity1.class).setup().get();
        // ShadowDialog.getLatestDialog is not tied to one activity. If a later launch shows no
        // dialog, this returns the earlier one, which the last test checks with assertSame.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits up to millis for the splash's timer to start an activity, and returns it if any. */
    private Intent startedWithin(long millis) throws InterruptedException {
        // Peeking leaves the queue untouched, so only the final get consumes an intent. Millis of
        // 1500 gives at most 15 sleeps, and the result is null if nothing started by then.
        for (long waited = 0; waited < millis && shadowOf(app).peekNextStartedActivity() == null; waited += 100) {
            Thread.sleep(100);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsThePrivacyDialog() {
        AlertDialog dialog = launch();
        assertTrue(dialog.isShowing());
        assertEquals("Review Privacy Policy", shadowOf(dialog).getTitle());
        assertEquals("Agree", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("DisAgree", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void agreeWithTheCameraGrantedOpensTheCameraScreenAfterTwoSeconds() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        launch();
        Phone.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("agreed", false));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Nothing by 1.5 s but a start within 4.5 s in all brackets the two-second delay.
        assertNull(startedWithin(1500));
        assertEquals(MainActivity.class.getName(), startedWithin(3000).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeWithoutTheCameraAsksForItThenOpensTheCameraScreenAfterTenSeconds() throws Exception {
        launch();
        Phone.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // Drops the permission prompt's entry so the polls below see only later starts.
        shadowOf(app).getNextStartedActivity(); // the permission prompt
        // Nothing in 9 s but a start within 12 s in all brackets the ten-second delay.
        assertNull(startedWithin(9000));
        assertEquals(MainActivity.class.getName(), startedWithin(3000).getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheSplash() throws Exception {
        launch();
        Phone.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        // 2.5 s is longer than the two-second delay of the agree path, so any scheduled start
        // would have shown.
        assertNull(startedWithin(2500));
    }

    @Test
    public void aLaterLaunchAfterAgreeingGoesOnToTheCameraScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AlertDialog first = launch();
        Phone.press(DialogInterface.BUTTON_POSITIVE);
        // Consumes the first launch's MainActivity start so the next poll sees only the second
        // launch's.
        startedWithin(5000);

        // The same dialog means the second launch showed none of its own because "agreed" was
        // already stored.
        assertSame(first, launch());
        assertFalse(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), startedWithin(5000).getComponent().getClassName());
    }
}
