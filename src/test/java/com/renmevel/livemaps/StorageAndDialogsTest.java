/*
 * Runs the two SdcardUtil copies and the two LoadingDialog copies, from the earth3d and livestreet
 * packages, through the same checks. Storage state is set on the shadow environment before each
 * initSdPath call, since that call picks the folder root from it; dialogs are tracked per context.
 */
package com.renmevel.livemaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorageAndDialogsTest {

    @Test
    public void bothSdcardUtilsMakeTheirFoldersOnTheCardOrInTheCache() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the card removed, the earth3d copy roots its folders in the app cache under
        // .livemap and creates tmpDir there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        com.renmevel.livemaps.earth3d.SdcardUtil.initSdPath(activity);
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), ".livemap");
        // rootDir and tmpDir are static fields, so they hold the paths set by the last initSdPath
        // call of that class.
        assertEquals(cache.getPath(), com.renmevel.livemaps.earth3d.SdcardUtil.rootDir);
        assertTrue(new File(com.renmevel.livemaps.earth3d.SdcardUtil.tmpDir).isDirectory());

        // Mounted storage sends the livestreet copy to .livemap on the card, with a tmp folder
        // made inside it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        com.renmevel.livemaps.livestreet.utils.SdcardUtil.initSdPath(activity);
        File card = new File(Environment.getExternalStorageDirectory(), ".livemap");
        assertEquals(card.getPath(), com.renmevel.livemaps.livestreet.utils.SdcardUtil.rootDir);
        assertTrue(new File(card, "tmp").isDirectory());
    }

    @Test
    public void eachLoadingDialogShowsAndHidesOneDialogPerContext() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();

        com.renmevel.livemaps.earth3d.view.LoadingDialog.show(first);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // getInstance hands back the dialog that show put up for this context; another context
        // gets a different one.
        assertSame(shown, com.renmevel.livemaps.earth3d.view.LoadingDialog.getInstance(first));
        com.renmevel.livemaps.earth3d.view.LoadingDialog.dissmiss(first);
        assertFalse(shown.isShowing());
        assertNotSame(shown, com.renmevel.livemaps.earth3d.view.LoadingDialog.getInstance(second));

        com.renmevel.livemaps.livestreet.view.LoadingDialog.show(second);
        Dialog other = ShadowDialog.getLatestDialog();
        assertTrue(other.isShowing());
        assertSame(other, com.renmevel.livemaps.livestreet.view.LoadingDialog.getInstance(second));
        // dissmiss hides only the dialog of the context passed in.
        com.renmevel.livemaps.livestreet.view.LoadingDialog.dissmiss(second);
        assertFalse(other.isShowing());
        assertNotSame(other, com.renmevel.livemaps.livestreet.view.LoadingDialog.getInstance(first));
    }
}
