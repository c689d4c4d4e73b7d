/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 * The fragment holds one GoogleMap, hands it to getMapAsync's callback on the main thread, and
 * shows the map's state as text.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

public class SupportMapFragment extends StateFragment {
    private final GoogleMap map = new GoogleMap(this::show);

    public SupportMapFragment() {
        super(Color.rgb(0xC8, 0xE6, 0xC9));
    }

    @Override
    Object state() {
        return map;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
