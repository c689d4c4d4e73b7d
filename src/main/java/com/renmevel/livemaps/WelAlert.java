/*
 * Content observer whose three callbacks each first offer the call to PatchProxy through the
 * static changeQuickRedirect. When the returned result reports isSupported, the callback returns
 * early, and deliverSelfNotifications returns the patched value. Otherwise each callback falls
 * back to the base ContentObserver behaviour. Notifications are dispatched on the handler given to
 * the constructor.
 */
package com.renmevel.livemaps;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.meituan.robust.patch.annotaion.Modify;

public class WelAlert extends ContentObserver {
    private Context mContext = null;
    private Handler mHandler = null;

    /**
     * Leaves mContext and mHandler at null; only the two-argument constructor fills them.
     */
    public WelAlert(Handler handler) {
        super(handler);
    }

    public WelAlert(Context context, Handler handler) {
        super(handler);
        this.mContext = context;
        this.mHandler = handler;
    }

    @Modify
    @Override
    public void onChange(boolean selfChange) {
        // selfChange is passed boxed as Byte 1 or 0, while the declared parameter type stays
        // Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 132, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onChange(selfChange);
    }

    @Override
    public boolean deliverSelfNotifications() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 133, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // The base implementation of this overload forwards to onChange(boolean), so an unpatched
        // call also passes through the patch check above.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(selfChange ? (byte) 1: (byte) 0), uri}, this, changeQuickRedirect, false, 134, new Class[]{Boolean.TYPE, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onChange(selfChange, uri);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
