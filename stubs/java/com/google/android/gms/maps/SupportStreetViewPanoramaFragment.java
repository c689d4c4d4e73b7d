/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 * The fragment holds one StreetViewPanorama, hands it to getStreetViewPanoramaAsync's callback on
 * the main thread, shows its state as text, and reports a click on its view to the panorama.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportStreetViewPanoramaFragment extends StateFragment {
    private final StreetViewPanorama panorama = new StreetViewPanorama(this::show);

    public SupportStreetViewPanoramaFragment() {
        super(Color.rgb(0xBB, 0xDE, 0xFB));
    }

    @Override
    Object state() {
        return panorama;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setOnClickListener(v -> panorama.click());
        return view;
    }

    public void getStreetViewPanoramaAsync(final OnStreetViewPanoramaReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onStreetViewPanoramaReady(panorama));
    }
}
