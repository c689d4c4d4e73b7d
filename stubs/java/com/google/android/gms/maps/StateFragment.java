/*
 * Stand-in for Google Play services, whose client libraries need the Play services app on the
 * device, which no machine here has (see README).
 * What the map and panorama fragments share: a support Fragment whose view shows the state of
 * what it holds as text, so a person sees what the code did.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

abstract class StateFragment extends Fragment {
    final int background;
    private TextView view;

    StateFragment(int background) {
        this.background = background;
    }

    /** What the view shows. */
    abstract Object state();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        view.setBackgroundColor(background);
        view.setTextColor(Color.BLACK);
        show();
        return view;
    }

    void show() {
        if (view != null) {
            view.setText(state().toString());
        }
    }
}
