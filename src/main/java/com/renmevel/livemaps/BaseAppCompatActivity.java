/*
 * An AppCompatActivity base class that, unless PatchProxy takes the call (ids 26 and 27), makes
 * the status bar transparent on Lollipop and later before normal creation continues.
 */
package com.renmevel.livemaps;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseAppCompatActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // The window flags are applied before super.onCreate, so they are in place when
            // AppCompat sets up its window and content.
            this.statusBarTranlucent();
            super.onCreate(savedInstanceState);
        }
    }
    

    private void statusBarTranlucent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Draw the layout behind a transparent status bar
            Window window = this.getWindow();
            // The status bar color only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why both steps surround the color
            // call.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the reported insets steady; below Lollipop the window is left unchanged.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A transparent status bar lets the layout drawn underneath show through.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
