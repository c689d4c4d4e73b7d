/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private final Runnable changed;
    private boolean zoomControlsEnabled;
    private boolean myLocationButtonEnabled;

    UiSettings(Runnable changed) {
        this.changed = changed;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        changed.run();
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        changed.run();
    }

    boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    @Override
    public String toString() {
        return "Zoom controls: " + (zoomControlsEnabled ? "on" : "off")
                + "\nMy-location button: " + (myLocationButtonEnabled ? "on" : "off");
    }
}
