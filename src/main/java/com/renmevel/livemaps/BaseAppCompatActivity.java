package com.renmevel.livemaps;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseAppCompatActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // The window flags are set before super.onCreate, so they are already in place when a
            // subclass sets its content view.
            this.statusBarTranlucent();
            super.onCreate(savedInstanceState);
        }
    }
    

    private void statusBarTranlucent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE).isSupported) {
            // setStatusBarColor exists only from API 21, hence the SDK check. Older versions keep
            // the default status bar.
            return;
        } else if(Build.VERSION.SDK_INT >= 21){
            // Draw the layout behind a transparent status bar
            Window window = this.getWindow();
            window.clearFlags(67108864);
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(-2147483648);
            // Color 0 is fully transparent, so the layout drawn underneath shows through.
            window.setStatusBarColor(0);
        }
    }
}
