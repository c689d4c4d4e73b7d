/*
 * Drives LiveVideoActivity under Robolectric and reads its map through the map fragment's view,
 * whose first child is a TextView reporting state as text such as "Map: satellite", with the
 * my-location button and dot as the next two children. Each test starts from a freshly set-up
 * activity; location fixes go in through the shadow LocationManager, and permission answers by
 * calling onRequestPermissionsResult directly.
 */
package com.renmevel.livemaps;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LiveVideoActivity activity;
    private TextView map;
    private View myLocationButton;
    private View myLocationDot;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
        // The three fields depend on this child order: text first, then the button, then the dot.
        ViewGroup view = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        map = (TextView) view.getChildAt(0);
        myLocationButton = view.getChildAt(1);
        myLocationDot = view.getChildAt(2);
    }

    private boolean shows(String text) {
        return map.getText().toString().contains(text);
    }

    /**
     * Sets the last known network-provider location and returns it, so a test can compare against
     * its toString later.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        return location;
    }

    @Test
    public void mapStartsAsSatelliteAtSydney_andTheButtonsSwitchItsType_evenBeforeItIsReady() {
        assertTrue(shows("Map: satellite"));
        assertTrue(shows("Camera: -34.0, 151.0"));
        assertTrue(shows("Zoom controls: on"));
        // Clicks run in array order and end on satellite, so each type is checked as a change from
        // the one before.
        int[] buttons = {R.id.normalBtn, R.id.hybridBtn, R.id.terrainBtn, R.id.satteliteBtn};
        String[] types = {"normal", "hybrid", "terrain", "satellite"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertTrue(shows("Map: " + types[i]));
        }

        ActivityController<LiveVideoActivity> early = Robolectric.buildActivity(LiveVideoActivity.class);
        // The click is posted before setup and runs when setup idles the main looper, so it
        // reaches the type button early; the test asserts nothing here and fails only if that
        // click throws.
        new Handler(getMainLooper()).post(() -> early.get().findViewById(R.id.normalBtn).performClick());
        early.setup();
    }

    @Test
    public void locationIsAskedFor_aGrantShowsMyLocationAtTheLastNetworkFix_andTheMapsButtonAndDotReachTheApp() {
        // setup has already asked for location, so the request is read without any click; code 2
        // is what the result calls below must echo.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertTrue(shows("My location: off"));
        assertFalse(myLocationButton.isShown() || myLocationDot.isShown());

        fix(48.8584, 2.2945);
        // The shadow grant comes before the result call, so any permission check the activity
        // makes agrees with the answer passed in.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertTrue(shows("My location: on"));
        assertTrue(shows("Camera: 48.8584, 2.2945"));

        Location moved = fix(-33.8568, 151.2153);
        // checkedPerformClick also requires the view to be shown and enabled, so this click proves
        // the grant revealed the button; the camera then goes to the newer fix at zoom 15.5.
        shadowOf(myLocationButton).checkedPerformClick();
        assertTrue(shows("Camera: -33.8568, 151.2153 zoom 15.5"));
        shadowOf(myLocationDot).checkedPerformClick();
        // The toast is built from Location.toString of the moved fix, so that same object's string
        // is expected.
        assertEquals("Current location:\n" + moved, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusalOrAnotherRequestLeavesMyLocationOff() {
        fix(48.8584, 2.2945);
        // Case 1: code 2 with a denial. Case 2: code 3 with a grant, after the shadow grant too.
        // Neither turns my location on or moves the camera off -34.0, 151.0.
        activity.onRequestPermissionsResult(2, new String[]{ACCESS_FINE_LOCATION}, new int[]{PERMISSION_DENIED});
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(3, new String[]{ACCESS_FINE_LOCATION}, new int[]{PERMISSION_GRANTED});
        assertTrue(shows("My location: off"));
        assertTrue(shows("Camera: -34.0, 151.0"));
    }

    @Test
    public void searchOpensThePicker_andAPickedPlaceGetsAToastAMarkerAndTheCamera() {
        activity.findViewById(R.id.searchBtn).performClick();
        // The picker is started for result with request code 1, aimed at the Play services
        // package.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        assertEquals("com.google.android.gms", picker.intent.getPackage());

        String before = map.getText().toString();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, map.getText().toString());

        Intent picked = new Intent().putExtra("name", "Louvre").putExtra("latLng", new LatLng(48.8606, 2.3376));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // Idling runs any work posted while the result was handled, so the toast and marker exist
        // before they are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("Place: Louvre", ShadowToast.getTextOfLatestToast());
        assertTrue(shows("Marker: Louvre at 48.8606, 2.3376"));
        assertTrue(shows("Camera: 48.8606, 2.3376 zoom 15.0"));
    }

    @Test
    public void theWebViewLoadsTheVideoPage_andDestroyWebViewClearsAndDropsIt() throws Exception {
        WebView web = activity.findViewById(R.id.webView);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/video.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("video.html")) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<video"));
        }

        activity.destroyWebView();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).wasClearCacheCalled());
        // After a URL is loaded by hand, a second destroyWebView leaves it in place: the first
        // call let go of the view and later calls don't touch it.
        web.loadUrl("file:///other.html");
        activity.destroyWebView();
        assertEquals("file:///other.html", shadowOf(web).getLastLoadedUrl());
    }
}
