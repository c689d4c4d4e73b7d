/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 * Where a panorama is: a pano id or a position.
 */
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLocation {
    public final String panoId;
    public final LatLng position;

    public StreetViewPanoramaLocation(String panoId, LatLng position) {
        this.panoId = panoId;
        this.position = position;
    }
}
