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
            Dialog loading = loadingDialog();
            ListView list = gallery.findViewById(R.id.listView);
            assertTrue(Host.settleUntil(() -> !loading.isShowing() && list.getChildCount() == 3));

            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleTv)).getText().toString());
                ImageView icon = list.getChildAt(i).findViewById(R.id.icon);
                assertTrue(Host.settleUntil(() -> icon.getDrawable() != null));
            }
            // the feed's order, without the excluded pano id and the isFife entry
            assertEquals(Arrays.asList("Eiffel Tower", "Sydney Opera House", "Machu Picchu"), titles);

            list.getChildAt(1).performClick();
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(StreetViewActivity.class.getName(), open.getComponent().getClassName());
            BigPlace place = (BigPlace) open.getSerializableExtra("bigPlace");
            assertEquals("pano-sydney-opera-house", place.getPanoid());
            assertEquals("sydney-opera-house", place.getKey());
        }
    }

    @Test
    public void aFeedThatIsNotJsonLeavesTheListEmptyAndNoDialog() throws Exception {
        Path feed = Files.createTempDirectory("feed");
        Files.write(feed.resolve("data.json"), "<html>moved</html>".getBytes());
        try (StandInServer standIn = Host.standIn(feed)) {
            LiveStreetActivity gallery = Robolectric.buildActivity(LiveStreetActivity.class).setup().get();
            Dialog loading = loadingDialog();
            assertTrue(Host.settleUntil(() -> !loading.isShowing()));
            assertEquals(0, ((ListView) gallery.findViewById(R.id.listView)).getAdapter().getCount());
        }
    }

    @Test
    public void withoutPlayServicesTheApiClientReportsItsFailure() throws Exception {
        try (StandInServer standIn = Host.standIn()) {
            Robolectric.buildActivity(LiveStreetActivity.class).setup();
            Host.settle(100);
        }
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("peace")) {
            reported |= item.type == Log.ERROR && item.msg.startsWith("onConnectionFailed") && item.msg.contains("SERVICE_MISSING");
        }
        assertTrue(reported);
    }

    private static Dialog loadingDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog) {
                return dialog;
            }
        }
        throw new AssertionError("no loading dialog was shown");
    }
}
