/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 * The panorama keeps its position and camera, applies animations at once, reports position
 * changes to its change listener and clicks on its fragment's view to its click listener, and
 * tells the fragment to show the new state. It draws no imagery.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public class StreetViewPanorama {

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    public interface OnStreetViewPanoramaClickListener {
        void onStreetViewPanoramaClick(StreetViewPanoramaOrientation orientation);
    }

    private final Runnable changed;
    private StreetViewPanoramaLocation location = new StreetViewPanoramaLocation(null, null);
    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0, 0, 0);
    private OnStreetViewPanoramaChangeListener changeListener;
    private OnStreetViewPanoramaClickListener clickListener;

    StreetViewPanorama(Runnable changed) {
        this.changed = changed;
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public void setOnStreetViewPanoramaClickListener(OnStreetViewPanoramaClickListener listener) {
        clickListener = listener;
    }

    public void setPosition(String panoId) {
        moveTo(new StreetViewPanoramaLocation(panoId, null));
    }

    public void setPosition(LatLng position, int radius) {
        moveTo(new StreetViewPanoramaLocation(null, position));
    }

    private void moveTo(StreetViewPanoramaLocation newLocation) {
        location = newLocation;
        changed.run();
        if (changeListener != null) {
            changeListener.onStreetViewPanoramaChange(location);
        }
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return camera;
    }

    public void animateTo(StreetViewPanoramaCamera camera, long durationMs) {
        this.camera = camera;
        changed.run();
    }

    void click() {
        if (clickListener != null) {
            clickListener.onStreetViewPanoramaClick(new StreetViewPanoramaOrientation(camera.tilt, camera.bearing));
        }
    }

    @Override
    public String toString() {
        String where = location.panoId != null ? location.panoId
                : location.position != null ? location.position.latitude + ", " + location.position.longitude : "none";
        return "Panorama: " + where + "\nBearing: " + camera.bearing;
    }
}
