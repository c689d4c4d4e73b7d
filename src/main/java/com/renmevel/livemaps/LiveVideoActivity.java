/*
 * Shows a Google map fragment beside a WebView that loads a page from the app's assets. onCreate
 * wires the buttons, starts loading the map asynchronously and sets up the WebView. onMapReady
 * stores the map, shows satellite imagery over a fixed point and calls enableMyLocation, which
 * either asks for fine location permission or enables the My Location layer. The permission result
 * calls enableMyLocation again, the buttons switch the map type or open a place picker whose
 * result is marked and animated to, and onDestroy tears down the WebView. Each overridden or
 * helper method first offers the call to PatchProxy and returns early when the result reports
 * isSupported.
 */
package com.renmevel.livemaps;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LiveVideoActivity extends BaseAppCompatActivity implements
        OnMapReadyCallback, View.OnClickListener,  GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Passed to startActivityForResult and matched in onActivityResult so that only the place
     * picker's result is handled there.
     */
    public static final int PLACE_PICKER_REQUEST = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until onMapReady runs, which is why onClick checks it before changing the map
     * type.
     */
    private GoogleMap mMap;
    private View normalBtn;
    private View hybridBtn;
    private View satteliteBtn;
    private View terrainBtn;
    private View searchBtn;

    private WebView webView;

    /**
     * Differs from PLACE_PICKER_REQUEST; onRequestPermissionsResult ignores results carrying any
     * other code.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 2;
    /**
     * Set to true when the location permission request comes back without a grant.
     */
    private boolean mPermissionDenied = false;
    boolean hasTouched = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 43, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);
        // getMapAsync returns at once; the map is delivered later to onMapReady on this activity.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        normalBtn = findViewById(R.id.normalBtn);
        hybridBtn = findViewById(R.id.hybridBtn);
        satteliteBtn = findViewById(R.id.satteliteBtn);
        terrainBtn = findViewById(R.id.terrainBtn);
        searchBtn = findViewById(R.id.searchBtn);


        // All five buttons share one onClick, which tells them apart by comparing view references.
        normalBtn.setOnClickListener(this);
        hybridBtn.setOnClickListener(this);
        satteliteBtn.setOnClickListener(this);
        terrainBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        // allows to embed the video
        webView = findViewById(R.id.webView);

        // This must come after webView is assigned, since initWebView uses it directly.
        initWebView();

    }

    /**
     * Init video capture related attributes
     */
    void initWebView(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // JavaScript is turned on so scripts in the loaded asset page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // destroyWebView pauses the timers of every WebView in the process; a reopened screen
        // starts them again.
        webView.resumeTimers();
        // Video page is in the assets
        webView.loadUrl("file:///android_asset/video.html");
    }

    /********************************* Map default look ******************************************/

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (PatchProxy.proxy(new Object[]{googleMap}, this, changeQuickRedirect, false, 45, new Class[]{GoogleMap.class}, Void.TYPE).isSupported) {
            return;
        }
        mMap = googleMap;
        // Satellite is the starting map type, the same one satteliteBtn selects.
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        // Move the camera to Sydney
        LatLng sydney = new LatLng(-34, 151);
        // newLatLng only recentres the map and leaves the zoom unchanged; the target here is
        // latitude -34, longitude 151.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));


        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);
        // If permission is already granted, this can replace the fixed starting point with the
        // last network location; otherwise it starts the permission request.
        enableMyLocation();
        // The My Location layer requires the location permission
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // With the permission already held this repeats what enableMyLocation just did;
            // without it the layer stays off until the permission callback runs.
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    /********************************** For selection purpose **********************************************/

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The search button is tested before the null map check because opening the place picker
        // does not need the map.
        if(view == searchBtn) {
            try {
                // Show the place picker.
                startActivityForResult(new PlacePicker.IntentBuilder().build(this), PLACE_PICKER_REQUEST);
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                // Both Play services failures end up here, so the picker does not open and only
                // this message appears.
                Toast.makeText(this, "Google Play services is unavailable or needs an update", Toast.LENGTH_LONG).show();
            }
        }else if(mMap == null) {
            // The map arrives in onMapReady; until then the map-type buttons do nothing.
        }else if(view == normalBtn) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }else if(view == hybridBtn) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }else if(view == satteliteBtn) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }else if(view == terrainBtn) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 47, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Reads the chosen place from the result intent; this branch runs only when the
                // picker returns RESULT_OK.
                Place place = PlacePicker.getPlace(data, this);
                Toast.makeText(this, String.format("Place: %s", place.getName()), Toast.LENGTH_LONG).show();
                mMap.addMarker(new MarkerOptions().position(place.getLatLng()).title(String.valueOf(place.getName())));

                // The picked place is shown at zoom 15, facing north and tilted 25 degrees.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(place.getLatLng())      // Sets the center of the map to the picked place
                        .zoom(15)                   // Sets the zoom
                        .bearing(0)                // Sets the orientation of the camera to north
                        .tilt(25)                   // Sets the tilt of the camera to 25 degrees
                        .build();                   // Creates a CameraPosition from the builder
                // Animates for 1000 ms with no completion callback.
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
            }
        }
    }


    /********************************** Current location assistance stuff ******************************************/

    /**
     * Enables the My Location layer if the fine location permission has been granted.
     */
    private void enableMyLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the permission is missing, the grant arrives later in onRequestPermissionsResult
        // under LOCATION_PERMISSION_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            // This branch needs both the permission and a loaded map; if the map is not ready yet,
            // onMapReady calls this method again.
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);

            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // getLastKnownLocation returns the network provider's cached fix without requesting a
            // new one, and it can be null.
            Location mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (mLocation != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
            }
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // This method returns a value, so it keeps the PatchProxy result and returns its boolean
        // when the call is supported.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (mLocation != null) {
                // Zoom 15.5 frames the current location slightly closer than the zoom 15 used for
                // a picked place.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))      // Sets the center of the map to the current location
                        .zoom(15.5F)                   // Sets the zoom
                        .bearing(0)                // Sets the orientation of the camera to north
                        .tilt(25)                   // Sets the tilt of the camera to 25 degrees
                        .build();                   // Creates a CameraPosition from the builder
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
                // Returning true keeps the map's default centring from overriding this animation.
                return true;
            }
        }

        // Without a cached fix, returning false lets the map's default my-location behaviour run.
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 50, new Class[]{Location.class}, Void.TYPE).isSupported) {
            return;
        }
        // The message shows Location's own string form of the fix that was tapped.
        Toast.makeText(this, "Current location:\n" + location, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 51, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        // When PermissionUtils reports fine location as granted, enableMyLocation runs again and
        // its own permission check now decides whether the layer is turned on.
        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            enableMyLocation();
        } else {
            // Permission was denied.
            mPermissionDenied = true;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tears down the video page's WebView with the screen.
        destroyWebView();
        // The WebView is released before the superclass finishes destroying the activity.
        super.onDestroy();
    }

    public void destroyWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check and the reset at the end make a second call do nothing.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            // Loading a blank page stops whatever the video page was running before the view is
            // dropped.
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
            webView = null;
        }
    }
}
