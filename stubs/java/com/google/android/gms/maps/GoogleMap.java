/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 * The map keeps the state that the calls set, applies camera moves and animations at once, and
 * tells its fragment to show the new state. It draws no tiles. Clicks on the my-location button
 * and dot of its fragment's view reach the two my-location listeners.
 */
package com.google.android.gms.maps;

import android.location.Location;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    private static final String[] TYPE_NAMES = {"none", "normal", "satellite", "terrain", "hybrid"};

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(@NonNull Location location);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Runnable changed;
    private final UiSettings uiSettings;
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private boolean myLocationEnabled;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private OnMyLocationClickListener myLocationClickListener;

    GoogleMap(Runnable changed) {
        this.changed = changed;
        uiSettings = new UiSettings(changed);
    }

    public void setMapType(int type) {
        mapType = type;
        changed.run();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        changed.run();
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed.run();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    /** The real map also centres on the device when the listener returns false; this one does not. */
    void clickMyLocationButton() {
        if (myLocationButtonClickListener != null) {
            myLocationButtonClickListener.onMyLocationButtonClick();
        }
    }

    void clickMyLocation(Location location) {
        if (myLocationClickListener != null) {
            myLocationClickListener.onMyLocationClick(location);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed.run();
        return marker;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("Map: ").append(TYPE_NAMES[mapType])
                .append("\nCamera: ").append(camera.target.latitude).append(", ").append(camera.target.longitude)
                .append(" zoom ").append(camera.zoom)
                .append("\nMy location: ").append(myLocationEnabled ? "on" : "off")
                .append('\n').append(uiSettings);
        for (Marker marker : markers) {
            text.append("\nMarker: ").append(marker.getTitle()).append(" at ")
                    .append(marker.getPosition().latitude).append(", ").append(marker.getPosition().longitude);
        }
        return text.toString();
    }
}
