/*
 * Launches SplashActivity under each permission outcome. With both permissions it makes the
 * storage folders and, after a delay of at least a second, starts LiveStreetActivity and finishes.
 * Results are fed by calling onRequestPermissionsResult directly, and real time is let pass
 * through Host so the delayed start can run. A refusal or an empty answer shows a dialog whose
 * buttons open the app settings or close the splash.
 */
package com.renmevel.livemaps.livestreet;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renmevel.livemaps.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchMakesFoldersAndOpensTheGalleryASecondLater() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both permissions are granted before launch, so the splash goes straight on.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The folders exist right after setup, before any waiting.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".livemap/tmp").isDirectory());
        assertTrue(Host.settleUntil(() -> splash.isFinishing()));
        // The time is measured from before setup, so the one-second delay shows as at least 1000
        // ms elapsed.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveStreetActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutPermissionsItAsksForBothAndAGrantGoesOn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Request code 111 carries storage first, then fine location.
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Clearing started intents means the check below sees only a start made after the grant.
        shadowOf(app).clearNextStartedActivities();

        // Only the result arrays grant; the shadow app holds no grant, so going on rests on the
        // answer passed in.
        splash.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(Host.settleUntil(() -> splash.isFinishing()));
        assertEquals(LiveStreetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusalExplainsAndGotoPermissionOpensTheAppSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // A denial of the first permission, even with the second granted, brings up the
        // explanation dialog.
        splash.onRequestPermissionsResult(111, new String[]{READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION},
                new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Read Sdcard permission is required!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Opening the settings leaves the splash running.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void anEmptyResultShowsTheDialogToo_andCancelClosesTheSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // Empty arrays count as not granted and show the same dialog.
        splash.onRequestPermissionsResult(111, new String[0], new int[0]);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Waiting past the one-second delay shows that the gallery is never started after cancel.
        Host.settle(1200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
