package com.renmevel.livemaps.livestreet.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.renmevel.livemaps.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsAndImageHelperTest {
    private static final String FEED = "https://www.google.com/streetview/feed/gallery/data.json";
    private static final String THUMBNAIL = "https://geo0.ggpht.com/cbk?output=thumbnail&thumb=2&panoid=pano-eiffel-tower";
    private static final String MISSING = "https://www.google.com/streetview/feed/gallery/missing.json";

    @Test
    public void getUrlContentGivesThePage_orNullWhenItFails() throws Exception {
        // The file is read straight from disk, so the expected text and length do not depend on
        // NetUtils itself.
        byte[] feed = Files.readAllBytes(Paths.get(System.getProperty("stub.feed"), "data.json"));
        try (StandInServer standIn = Host.standIn()) {
            // The page must match the file decoded as UTF-8, and the length is the byte count. The
            // two differ whenever the feed has characters outside ASCII.
            assertEquals(new String(feed, "UTF-8"), NetUtils.getUrlContent(FEED));
            assertEquals(feed.length, NetUtils.getNetFileLength(FEED));
            assertNull(NetUtils.getUrlContent(MISSING));
            // Names under .invalid never resolve, so this covers a failed connection, not an error
            // status.
            assertNull(NetUtils.getUrlContent("https://unknown.invalid/"));
        }
    }

    @Test
    public void downloadFileWritesTheFileAndReportsItsProgress() throws Exception {
        // Two files, so the download with a listener can be compared byte for byte with the one
        // without.
        File first = File.createTempFile("feed", ".json");
        File second = File.createTempFile("feed", ".json");
        List<String> events = new ArrayList<>();
        NetUtils.DownloadListener listener = new NetUtils.DownloadListener() {
            public void onProcess(int progress) { events.add("" + progress); }
            public void onSuccessed() { events.add("success"); }
            public void onError() { events.add("error"); }
        };
        try (StandInServer standIn = Host.standIn()) {
            assertTrue(NetUtils.downloadFile(FEED, first.getPath()));
            assertTrue(NetUtils.downloadFile(FEED, second.getPath(), listener));
            // On success the listener gets 0, then 100, then a single success, with no steps in
            // between for this feed.
            assertEquals(List.of("0", "100", "success"), events);
            assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(second.toPath()));
            assertEquals(NetUtils.getUrlContent(FEED), new String(Files.readAllBytes(first.toPath()), "UTF-8"));

            // Cleared so that only the failure's events are counted below.
            events.clear();
            assertFalse(NetUtils.downloadFile(MISSING, first.getPath()));
            // A failed download returns false. The listener then gets one error and no progress,
            // not even 0.
            assertFalse(NetUtils.downloadFile(MISSING, first.getPath(), listener));
            assertEquals(List.of("error"), events);
        }
    }

    @Test
    public void netImagesAreBitmapsFor200_andNullOtherwise() throws Exception {
        try (StandInServer standIn = Host.standIn()) {
            // The thumbnail decodes 160 pixels wide. The fitting variant scales it to the
            // requested 80 by 60 box, giving a width of 80.
            assertEquals(160, NetUtils.getNetImage(THUMBNAIL).getWidth());
            assertEquals(80, NetUtils.getNetImageFitImageView(THUMBNAIL, 80, 60).getWidth());
            assertNull(NetUtils.getNetImage(MISSING));
            assertNull(NetUtils.getNetImageFitImageView(MISSING, 80, 60));
        }
    }

    @Test
    public void imageHelperShowsNetAndLocalImages_andANullUriLeavesTheView() throws Exception {
        ImageHelper images = ImageHelper.getInstance(RuntimeEnvironment.getApplication());
        ImageView net = new ImageView(RuntimeEnvironment.getApplication());
        ImageView completely = new ImageView(RuntimeEnvironment.getApplication());
        ImageView local = new ImageView(RuntimeEnvironment.getApplication());
        File file = File.createTempFile("thumbnail", ".png");
        try (StandInServer standIn = Host.standIn()) {
            // Downloaded first, so displayLocalImage has an image file on disk. Each view gets a
            // different panorama.
            assertTrue(NetUtils.downloadFile(THUMBNAIL.replace("eiffel-tower", "machu-picchu"), file.getPath()));
            images.displayNetImage(THUMBNAIL, net);
            images.displayNetImageCompletly(THUMBNAIL.replace("eiffel-tower", "sydney-opera-house"), completely, null, null);
            images.displayLocalImage(file.getPath(), local);
            // The display calls finish later, so the test waits until all three views hold a
            // drawable.
            assertTrue(Host.settleUntil(() -> net.getDrawable() != null && completely.getDrawable() != null
                    && local.getDrawable() != null));
        }
        // A known drawable is put in place and checked by identity after a 100 ms settle. A null
        // uri, through either net display call, must leave it untouched.
        ColorDrawable before = new ColorDrawable();
        net.setImageDrawable(before);
        images.displayNetImage(null, net);
        images.displayNetImageCompletly(null, net, null, null);
        Host.settle(100);
        assertSame(before, net.getDrawable());
    }
}
