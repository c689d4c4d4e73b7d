/*
 * Runs LiveStreetActivity against a local feed server from Host.standIn and waits in real time,
 * with Host.settleUntil, for its loading dialog to go and its list to fill. The gallery test
 * checks rows, thumbnails and the intent a tap starts; the feed test covers no server, a page that
 * isn't JSON and a half-broken entry; the last test reads the log for the API client's failure.
 */
package com.renmevel.livemaps.livestreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevel.livemaps.Host;
import com.renmevel.livemaps.R;
import com.renmevel.livemaps.earth3d.view.LoadingDialog;
import com.renmevel.livemaps.livestreet.bean.BigPlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiveStreetActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void galleryShowsTheFeedsPlacesWithThumbnails_andATapOpensThePlace() throws Exception {
        try (StandInServer standIn = Host.standIn()) {
            LiveStreetActivity gallery = Robolectric.buildActivity(LiveStreetActivity.class).setup().get();
            // Taken right after setup, while the feed is still loading; the wait then needs it
            // gone and four rows.
            Dialog loading = loadingDialog();
            ListView list = gallery.findViewById(R.id.listView);
            assertTrue(Host.settleUntil(() -> !loading.isShowing() && list.getChildCount() == 4));

            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTv)).getText().toString());
                ImageView icon = list.getChildAt(i).findViewById(R.id.icon);
                // Thumbnails can land after the rows do, so each icon gets its own wait.
                assertTrue(Host.settleUntil(() -> icon.getDrawable() != null));
            }
            // the feed's order, without the excluded pano id
            assertEquals(Arrays.asList("Eiffel Tower", "Sydney Opera House", "Fushimi Inari Shrine", "Machu Picchu"), titles);

            // Row 1 is the Sydney Opera House, per the title order checked above.
            list.getChildAt(1).performClick();
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(StreetViewActivity.class.getName(), open.getComponent().getClassName());
            // The place rides as the serializable bigPlace extra; its key and panoid come from the
            // feed entry.
            BigPlace place = (BigPlace) open.getSerializableExtra("bigPlace");
            assertEquals("pano-sydney-opera-house", place.getPanoid());
            assertEquals("sydney-opera-house", place.getKey());
        }
    }

    @Test
    public void aFeedThatIsNotJsonOrCannotBeFetchedLeavesTheListEmpty_andABrokenEntryKeepsTheOnesBefore() throws Exception {
        // No server is open yet, so the fetch fails.
        assertTrue(galleryShows(0));
        Path feed = Files.createTempDirectory("feed");
        Files.write(feed.resolve("data.json"), "<html>moved</html>".getBytes());
        try (StandInServer standIn = Host.standIn(feed)) {
            // A page that is not JSON yields no rows.
            assertTrue(galleryShows(0));
            Files.write(feed.resolve("data.json"), "{\"a\": {\"title\": \"A\", \"lat\": 1, \"lng\": 2, \"panoid\": \"pa\"}, \"b\": {}}".getBytes());
            // Entry a is complete and b is empty; a still shows, so a broken entry does not throw
            // away those read before it.
            assertTrue(galleryShows(1));
        }
    }

    /** Opens the gallery: whether its loading dialog goes and it shows that many rows. */
    private static boolean galleryShows(int rows) throws Exception {
        // Each call builds a new gallery, so every feed state is fetched fresh.
        ListView list = Robolectric.buildActivity(LiveStreetActivity.class).setup().get().findViewById(R.id.listView);
        Dialog loading = loadingDialog();
        return Host.settleUntil(() -> !loading.isShowing() && list.getChildCount() == rows);
    }

    @Test
    public void withoutPlayServicesTheApiClientReportsItsFailure() throws Exception {
        try (StandInServer standIn = Host.standIn()) {
            Robolectric.buildActivity(LiveStreetActivity.class).setup();
            // Waiting with the server still open gives the client time to try connecting and log
            // its failure.
            Host.settle(100);
        }
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("peace")) {
            // Any one item in the peace tag is enough: an error whose message starts with
            // onConnectionFailed and names SERVICE_MISSING.
            reported |= item.type == Log.ERROR && item.msg.startsWith("onConnectionFailed") && item.msg.contains("SERVICE_MISSING");
        }
        assertTrue(reported);
    }

    /** The loading dialog shown last. */
    private static Dialog loadingDialog() {
        Dialog loading = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last LoadingDialog among all dialogs shown so far, skipping other kinds;
            // at least one must exist.
            loading = dialog instanceof LoadingDialog ? dialog : loading;
        }
        assertTrue(loading != null);
        return loading;
    }
}
