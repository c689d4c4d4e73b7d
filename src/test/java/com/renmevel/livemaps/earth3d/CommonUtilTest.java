/*
 * Checks CommonUtil's helpers one by one against Robolectric's host: hashing and manifest values,
 * the share and browser intents, setting the wallpaper, storage and network checks, and closing
 * the keyboard. Two local shadows replace host services where needed, one recording the wallpaper
 * bitmap and one making the keyboard report itself in use; each is active only on the test that
 * names it in @Config.
 */
package com.renmevel.livemaps.earth3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void md5VersionAndChannelComeFromTheTextAndTheManifest() {
        // Digests come back as 32 lowercase hex characters.
        assertEquals("5d41402abc4b2a76b9719d911017c592", CommonUtil.getMd5("hello"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", CommonUtil.getMd5("a"));
        // Version 1 and channel official are read from the test build's manifest.
        assertEquals(1, CommonUtil.getVersion(app));
        assertEquals("official", CommonUtil.getUmengChanel(app));
    }

    @Test
    public void shareAndBrowserStartTheirIntents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.share(activity, "Eiffel Tower");
        // Started intents are recorded on the application, so the activity's start is read from
        // there.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Eiffel Tower", send.getStringExtra(Intent.EXTRA_TEXT));

        CommonUtil.startNativeBrowserSafe(app, "https://www.google.com/maps");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.google.com/maps", view.getDataString());
    }

    /**
     * The host's wallpaper service. Robolectric's own shadow of WallpaperManager names a class
     * that SDK 35 lacks, so it can't load there.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so it keeps the last bitmap passed in for as long as the test run lasts.
         */
        static Bitmap system;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
            system = bitmap;
            // setBitmap returns the new wallpaper's id and 0 on failure, so a nonzero value is
            // needed here.
            return 1;
        }
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void setWallPaperSetsTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertTrue(CommonUtil.SetWallPaper(app, bitmap));
        assertSame(bitmap, Wallpaper.system);
    }

    @Test
    public void sdCardAndNetworkChecksFollowTheHost() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only MEDIA_MOUNTED counts: a read-only card gives false.
        assertTrue(CommonUtil.hasSDCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(CommonUtil.hasSDCard());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, set both by type and as the active network, so either way of
        // looking it up finds it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        assertTrue(CommonUtil.isNetConnected(app));
        assertTrue(new CommonUtil().isWifiConnected(app));

        // Case 1: the same network, now disconnected. Case 2: no active network at all, which both
        // checks must get through as null and answer false.
        shadowOf(wifi).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertFalse(CommonUtil.isNetConnected(app));
        assertFalse(new CommonUtil().isWifiConnected(app));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(CommonUtil.isNetConnected(app));
        assertFalse(new CommonUtil().isWifiConnected(app));
    }

    /** A host whose keyboard is in use. */
    @Implements(InputMethodManager.class)
    public static class ActiveInput extends ShadowInputMethodManager {
        /**
         * Makes the manager report the keyboard in use, the state the next test runs
         * closeInputMethod against.
         */
        @Implementation
        @Override
        protected boolean isActive() {
            return true;
        }
    }

    @Test
    public void closeInputMethodLeavesAnInactiveKeyboard() {
        // From the application context, with no window or focus, the call must not throw and
        // nothing is shown.
        CommonUtil.closeInputMethod(app);
        assertFalse(shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    @Config(shadows = ActiveInput.class)
    public void closeInputMethodHidesAnActiveKeyboard_andLeavesItHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        // The field is focused and the keyboard shown first, so the hide has something to undo.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.showSoftInput(field, 0);
        CommonUtil.closeInputMethod(activity);
        assertFalse(shadowOf(input).isSoftInputVisible());
        // A second call on a keyboard already hidden must keep it hidden and not throw.
        CommonUtil.closeInputMethod(activity);
        assertFalse(shadowOf(input).isSoftInputVisible());
    }
}
