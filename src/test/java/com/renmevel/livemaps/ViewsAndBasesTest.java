/*
 * Exercises small views and base classes one at a time: the compass's turned drawing, read back
 * pixel by pixel; AboutWebView's script bridge and page client; WelAlert's change forwarding; and
 * the window setup of the two base activities. Each test builds its own objects, so none shares
 * state with another.
 */
package com.renmevel.livemaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsAndBasesTest {

    @Test
    public void compassDrawsItsDrawableTurnedAboutTheCentre() {
        // A face split down the middle, left half red and right half blue, so any turn shows up as
        // a colour change at a fixed pixel.
        Bitmap face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.BLUE);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 100; y++) {
                face.setPixel(x, y, Color.RED);
            }
        }
        CompassView compass = new CompassView(RuntimeEnvironment.getApplication());
        compass.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), face));
        compass.layout(0, 0, 100, 100);
        assertEquals(Color.RED, draw(compass).getPixel(10, 50));
        // Turning 180 about the centre (50, 50) maps (10, 50) to the source pixel (90, 50), which
        // is blue; isDirty shows the update also asked for a redraw.
        compass.updateDirection(180);
        assertTrue(compass.isDirty());
        assertEquals(Color.BLUE, draw(compass).getPixel(10, 50));
        // Red at (50, 10) means that at 90 the red half is drawn across the top.
        compass.updateDirection(90);
        assertEquals(Color.RED, draw(compass).getPixel(50, 10));
    }

    /**
     * Renders the view into a fresh 100 by 100 bitmap so its pixels can be read back.
     */
    private static Bitmap draw(View view) {
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void aboutWebViewRunsScriptsWithItsBridgeAndKeepsNavigationInTheView() throws Exception {
        AboutWebView web = new AboutWebView(RuntimeEnvironment.getApplication());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        assertEquals("test", ((AboutWebView.InJavaScriptLocalObj) bridge).getAlert("a", "b", "c"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView loads the URL itself instead of handing it off.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.google.com/"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // onPageFinished reports through System.out, so output is captured for this one call and
        // restored in finally even if it throws.
        System.setOut(new PrintStream(printed, true));
        try {
            client.onPageFinished(web, "https://www.google.com/");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("doFinished"));
    }

    @Test
    public void welAlertPassesChangesOnAsTheFrameworkDoes() {
        List<Boolean> changes = new ArrayList<>();
        // The anonymous subclass records each onChange(boolean) before calling super, so the list
        // shows what the two-argument call forwarded.
        WelAlert alert = new WelAlert(RuntimeEnvironment.getApplication(), new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                changes.add(selfChange);
                super.onChange(selfChange);
            }
        };
        assertFalse(alert.deliverSelfNotifications());
        alert.onChange(true, Uri.parse("content://settings/system"));
        // Exactly one entry, true: the Uri overload passed selfChange on once.
        assertEquals(List.of(true), changes);
    }

    @Test
    public void baseActivitiesRunTheirLifecycle_andTheAppCompatOneHasATransparentStatusBar() {
        // Only that the lifecycle runs through pause and resume without throwing is checked.
        Robolectric.buildActivity(BaseActivity.class).setup().pause().resume();
        Window window = Robolectric.buildActivity(BaseAppCompatActivity.class).setup().get().getWindow();
        // A status bar colour of 0 is fully transparent; the flags need system bar backgrounds
        // drawn and translucent status cleared, and the UI visibility must be exactly stable plus
        // fullscreen layout.
        assertEquals(0, window.getStatusBarColor());
        int flags = window.getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                window.getDecorView().getSystemUiVisibility());
    }
}
