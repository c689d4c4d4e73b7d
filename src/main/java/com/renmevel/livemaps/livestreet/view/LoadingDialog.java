/*
 * Keeps one shared loading dialog per calling context: show gets it from getInstance, which builds
 * a new one when a different context asks, and dissmiss closes it and clears both static fields so
 * the next show starts fresh. getInstance, show, dissmiss and fullScreen first ask the patch hook
 * in changeQuickRedirect and skip their own body when it reports the call as handled.
 */
package com.renmevel.livemaps.livestreet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.renmevel.livemaps.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoadingDialog extends Dialog {


    private static LoadingDialog instance;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context of the dialog last built by the one-argument constructor, compared by identity in
     * getInstance; as a static field it keeps that activity referenced until dissmiss clears it.
     */
    private static Context preContext;

    /**
     * Only applies the theme: no width change, no layout and no preContext, so getInstance never
     * builds dialogs this way.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context) {

        super(context, R.style.Theme_Dialog_Common);
        // fullScreen casts the context to Activity, so a non-activity context throws
        // ClassCastException here.
        fullScreen(context);
        setContentView(R.layout.dialog_loading);
        preContext = context;
    }

    public static LoadingDialog getInstance(Context context) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 298, new Class[]{Context.class}, LoadingDialog.class);
        if (result.isSupported) {

            return (LoadingDialog) result.result;

        } else {

            // a new dialog is needed whenever the calling context changes
            if (instance == null || preContext != context) {

                instance = new LoadingDialog(context);
            }
            return instance;
        }
    }

    private void fullScreen(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 299, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the width is set, to the display width in pixels; the height is left as it was.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams thisParams = getWindow().getAttributes();
        thisParams.width = display.getWidth();
        getWindow().setAttributes(thisParams);


    }

    public static void show(Context con) {
        if (PatchProxy.proxy(new Object[]{con}, null, changeQuickRedirect, true, 300, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same context calling again reuses the dialog, so repeated shows on one activity do
        // not stack dialogs.
        getInstance(con).show();
    }

    public static void dissmiss(Context con) {

        if (PatchProxy.proxy(new Object[]{con}, null, changeQuickRedirect, true, 301, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismisses the dialog that is shown, whichever context showed it, and lets go of it and
        // of its activity.
        if (instance != null) {
            instance.dismiss();
        }
        instance = null;
        preContext = null;
    }


}
