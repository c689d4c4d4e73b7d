package com.renmevel.livemaps.earth3d.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.renmevel.livemaps.R;

/**
 * A single shared loading dialog. The one-argument constructor casts the context to Activity, so
 * the context must be an Activity.
 */
public class LoadingDialog extends Dialog {
    private static Context preContext;

    /**
     * This constructor skips fullScreen, setContentView and preContext, so it makes a bare themed
     * dialog.
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_Dialog_Common);
        fullScreen(context);
        setContentView(R.layout.dialog_loading);
        preContext = context;
    }

    private static LoadingDialog instance;

    /**
     * A new dialog is built whenever the context changes, and after a dissmiss.
     */
    public static LoadingDialog getInstance(Context context) {
        if (instance == null || preContext != context) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }
    private void fullScreen(Context context) {
        Display d = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    public static void show(Context context) {
        getInstance(context).show();
    }

    /**
     * Dismisses the dialog that is shown, whichever context showed it, and lets go of it and of
     * its activity.
     */
    public static void dissmiss(Context context) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = null;
        preContext = null;
    }


}
