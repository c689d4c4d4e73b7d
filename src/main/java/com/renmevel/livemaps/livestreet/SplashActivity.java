/*
 * Shows the splash layout, makes sure read-storage and fine-location permissions are held, and
 * then after a one-second pause opens LiveStreetActivity and closes itself. onCreate prepares the
 * sdcard path and calls verifyStoragePermissions. That method either goes straight to init or asks
 * the system for both permissions, and the answer comes back in onRequestPermissionsResult under
 * REQUEST_CODE_PERMISSION_STORAGE. A refusal shows a dialog that either opens this app's system
 * settings page or finishes the activity. Each method first offers its call to PatchProxy, and
 * when that reports isSupported the rest of the body is skipped.
 */
package com.renmevel.livemaps.livestreet;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.renmevel.livemaps.R;
import com.renmevel.livemaps.livestreet.utils.SdcardUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashActivity extends Activity {
    /**
     * Request code that ties the permission request to its result; onRequestPermissionsResult acts
     * on no other code.
     */
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 111;

    /**
     * Patch hook that PatchProxy is given at the start of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 225, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The sdcard path is set up first, before the permission check can lead to init and the
        // next screen.
        SdcardUtil.initSdPath(this);
        setContentView(R.layout.activity_splash);
        verifyStoragePermissions();
    }

    /**
     * Sleeps one second on a new thread so the splash stays visible, then starts
     * LiveStreetActivity and finishes this activity so it leaves the back stack. If the sleep is
     * interrupted, only the stack trace is printed, and neither the start nor the finish happens.
     */
    void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Thread(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 229, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    Thread.sleep(1000);
                    startActivity(new Intent(SplashActivity.this, LiveStreetActivity.class));
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Checks if the app has permission to read device storage and access fine location
     * <p>
     * If the app does not have these permissions then the user will be prompted to grant them
     */
    public void verifyStoragePermissions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Check if we have read storage and location permissions
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Both permissions must already be granted to skip the prompt; if either is missing, both
        // are requested together.
        if (permission == PackageManager.PERMISSION_GRANTED && locationPermission == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            // The answer arrives later in onRequestPermissionsResult, which calls init on success.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSION_STORAGE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 228, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_STORAGE:
                // Only grantResults[0] is checked, the answer for READ_EXTERNAL_STORAGE as the
                // first permission requested. An empty array, which the system returns when the
                // request is interrupted, counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    // On refusal the user chooses between the app's settings page, where the
                    // permission can be granted by hand, and Cancel.
                    new AlertDialog.Builder(this).setMessage("Read Sdcard permission is required!")
                            .setPositiveButton("goto permission", new DialogInterface.OnClickListener() {

                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 231, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    Intent localIntent = new Intent();
                                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // From Gingerbread on, the standard application-details action
                                    // opens this package's page through a package: URI. On Froyo
                                    // and earlier, the settings app's InstalledAppDetails class is
                                    // named directly, with the package passed as an extra.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                        localIntent.setAction(Intent.ACTION_VIEW);
                                        localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                        localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                    }
                                    startActivity(localIntent);
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 230, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Cancel ends the splash without opening the next screen.
                            finish();
                        }
                    }).create().show();
                }
                break;
        }
    }
}
