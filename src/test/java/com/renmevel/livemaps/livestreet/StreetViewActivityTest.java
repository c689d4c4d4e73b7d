package com.renmevel.livemaps.livestreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmevel.livemaps.Host;
import com.renmevel.livemaps.R;
import com.renmevel.livemaps.livestreet.bean.BigPlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StreetViewActivityTest {
    /**
     * Set by open() and read by the tests and helpers. A second open() replaces all four, so the
     * views of an earlier activity are no longer reachable through them.
     */
    private ActivityController<StreetViewActivity> controller;
    private StreetViewActivity activity;
    private TextView panorama;
    private ListView list;

    /**
     * Puts the key, panorama id and fife flag into a BigPlace under the extra "bigPlace" and runs
     * setup(), which takes the activity through create, start and resume. The fragment's view is
     * cast to TextView, so every check here depends on that fragment showing its state as text.
     */
    private void open(String key, String panoid, boolean isFife) {
        BigPlace place = new BigPlace();
        place.setKey(key);
        place.setPanoid(panoid);
        place.setIsFife(isFife);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreetViewActivity.class).putExtra("bigPlace", place);
        controller = Robolectric.buildActivity(StreetViewActivity.class, intent).setup();
        activity = controller.get();
        panorama = (TextView) activity.getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama).getView();
        list = activity.findViewById(R.id.listView);
    }

    /**
     * A substring match, so "Bearing: 60.0" is also found in "Bearing: 60.05".
     */
    private boolean shows(String text) {
        return panorama.getText().toString().contains(text);
    }

    private float bearing() {
        // With (?s) the greedy .* crosses line breaks and eats everything up to the last "Bearing:
        // ", leaving only the number, so "Panorama: p\nBearing: 120.0" gives 120.0. Any text after
        // the bearing would make parseFloat throw.
        return Float.parseFloat(panorama.getText().toString().replaceFirst("(?s).*Bearing: ", ""));
    }

    @Test
    public void panoramaOpensAtThePlaceAndTurnsUntilTouchedOrLeft() throws Exception {
        // The server is closed when the block ends, even when an assertion fails.
        try (StandInServer standIn = Host.standIn()) {
            open("eiffel-tower", "pano-eiffel-tower", false);
            assertTrue(shows("Panorama: pano-eiffel-tower"));
            // The bearing changes by itself after opening. Once the click has stopped it, it must
            // still read 60.0 after 5.5 seconds.
            assertTrue(Host.settleUntil(() -> shows("Bearing: 60.0")));
            panorama.performClick();
            Host.settle(5500);
            assertTrue(shows("Bearing: 60.0"));

            // A new activity is left through pause, stop and destroy right after opening. After
            // 1.5 seconds its bearing still reads 0.0, so leaving the screen also stops the
            // turning.
            open("eiffel-tower", "pano-eiffel-tower", false);
            controller.pause().stop().destroy();
            Host.settle(1500);
            assertTrue(shows("Bearing: 0.0"));
        }
    }

    @Test
    public void theCollectionFillsTwoColumns_andASpotMovesThePanorama() throws Exception {
        try (StandInServer standIn = Host.standIn()) {
            open("eiffel-tower", "pano-eiffel-tower", false);
            panorama.performClick();
            // Each row holds two spots. In the last row the right cell, layout2, is invisible and
            // has no click listener, as when the spots do not fill that row.
            assertTrue(Host.settleUntil(() -> list.getChildCount() == 2));
            View last = list.getChildAt(1);
            assertEquals("Trocadero", ((TextView) last.findViewById(R.id.titleTv)).getText().toString());
            assertEquals(View.INVISIBLE, last.findViewById(R.id.layout2).getVisibility());
            assertFalse(last.findViewById(R.id.layout2).hasOnClickListeners());

            assertEquals("Champ de Mars", ((TextView) list.getChildAt(0).findViewById(R.id.titleTv2)).getText().toString());
            // Clicking the right cell of row 0 moves the panorama to that spot: Champ de Mars
            // gives pano-champ-de-mars.
            list.getChildAt(0).findViewById(R.id.layout2).performClick();
            assertTrue(shows("Panorama: pano-champ-de-mars"));
        }
    }

    @Test
    public void aFifePlacesSpotsTakeTheFPrefix() throws Exception {
        try (StandInServer standIn = Host.standIn()) {
            open("fushimi-inari", "pano-fushimi-inari", true);
            panorama.performClick();
            assertTrue(Host.settleUntil(() -> list.getChildCount() == 1));
            ImageView icon = list.getChildAt(0).findViewById(R.id.icon);
            // The row's icon arrives later than the row itself. The click waits until the icon has
            // loaded.
            assertTrue(Host.settleUntil(() -> icon.getDrawable() != null));
            list.getChildAt(0).findViewById(R.id.layout1).performClick();
            assertTrue(shows("Panorama: F:fife-torii-path"));
        }
    }

    @Test
    public void theToggleRaisesAndLowersTheSheet_andASpotLowersItAndTurnsAgain() throws Exception {
        try (StandInServer standIn = Host.standIn()) {
            open("sydney-opera-house", "pano-sydney-opera-house", false);
            panorama.performClick();
            ImageView toggle = activity.findViewById(R.id.toggleBtn);
            View sheet = activity.findViewById(R.id.bottomLayout);
            // The topMargin before any toggle is taken as the lowered position. The raised
            // position is a topMargin of 60.
            int lowered = ((RelativeLayout.LayoutParams) sheet.getLayoutParams()).topMargin;

            // Each toggle click swaps the sheet between margin 60 with the xia icon and the
            // lowered margin with the shang icon.
            toggle.performClick();
            assertEquals(60, ((RelativeLayout.LayoutParams) sheet.getLayoutParams()).topMargin);
            assertTrue(showsIcon(toggle, R.drawable.xia));
            toggle.performClick();
            assertEquals(lowered, ((RelativeLayout.LayoutParams) sheet.getLayoutParams()).topMargin);
            assertTrue(showsIcon(toggle, R.drawable.shang));

            // A third toggle raises the sheet again. Clicking a spot then loads its panorama,
            // lowers the sheet and shows shang again.
            toggle.performClick();
            assertTrue(Host.settleUntil(() -> list.getChildCount() == 1));
            float stopped = bearing();
            list.getChildAt(0).findViewById(R.id.layout1).performClick();
            assertTrue(shows("Panorama: pano-opera-forecourt"));
            assertEquals(lowered, ((RelativeLayout.LayoutParams) sheet.getLayoutParams()).topMargin);
            assertTrue(showsIcon(toggle, R.drawable.shang));
            // Turning starts again from where it stopped: a stop at 120.0 must reach exactly
            // 180.0. The exact float comparison needs the steps to land on that sum.
            assertTrue(Host.settleUntil(() -> bearing() == stopped + 60));
            panorama.performClick();
        }
    }

    /**
     * Drawables loaded from the same resource share a ConstantState, so comparing the states tells
     * which icon the toggle holds without comparing pixels.
     */
    private boolean showsIcon(ImageView view, int drawable) {
        return view.getDrawable().getConstantState().equals(activity.getDrawable(drawable).getConstantState());
    }
}
