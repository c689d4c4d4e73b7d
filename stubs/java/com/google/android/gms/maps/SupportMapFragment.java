/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 * The fragment holds one GoogleMap, hands it to getMapAsync's callback on the main thread, and
 * shows the map's state as text. While my-location is on, it also shows what a person taps on the
 * real map: the my-location button, while the UI settings enable it, and the my-location dot at
 * the device's last known network fix (standing in for the map's own location source), when there
 * is one. A click on either reaches the map's listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SupportMapFragment extends StateFragment {
    private final GoogleMap map = new GoogleMap(this::show);
    private Button myLocationButton;
    private TextView myLocationDot;

    public SupportMapFragment() {
        super(Color.rgb(0xC8, 0xE6, 0xC9));
    }

    @Override
    Object state() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(background);
        myLocationButton = new Button(context);
        myLocationButton.setText("My location");
        myLocationButton.setOnClickListener(v -> map.clickMyLocationButton());
        myLocationDot = new TextView(context);
        myLocationDot.setTextColor(Color.BLUE);
        myLocationDot.setOnClickListener(v -> {
            Location fix = lastFix();
            if (fix != null) {
                map.clickMyLocation(fix);
            }
        });
        view.addView(super.onCreateView(inflater, view, savedInstanceState));
        view.addView(myLocationButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.addView(myLocationDot);
        return view;
    }

    @Override
    void show() {
        super.show();
        if (myLocationButton != null) {
            boolean buttonShown = map.isMyLocationEnabled() && map.getUiSettings().isMyLocationButtonEnabled();
            myLocationButton.setVisibility(buttonShown ? View.VISIBLE : View.GONE);
            Location fix = lastFix();
            myLocationDot.setVisibility(fix != null ? View.VISIBLE : View.GONE);
            if (fix != null) {
                myLocationDot.setText("\u25CF You are here: " + fix.getLatitude() + ", " + fix.getLongitude());
            }
        }
    }

    /** The device's last known network fix while my-location is on, else null. */
    private Location lastFix() {
        if (!map.isMyLocationEnabled()) {
            return null;
        }
        LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
