/*
 * An Activity base class whose onResume and onPause first consult PatchProxy with ids 24 and 25
 * and the shared static changeQuickRedirect, and call through to the Activity lifecycle methods
 * only when the proxy does not report the call as supported.
 */
package com.renmevel.livemaps;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }
}
