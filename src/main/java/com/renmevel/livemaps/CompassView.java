/*
 * Draws the view's image drawable rotated about the view centre by the angle last passed to
 * updateDirection, which stores that angle and asks for a redraw. onDraw and updateDirection first
 * hand the call to PatchProxy with changeQuickRedirect, and return without running their own body
 * when the result reports isSupported.
 */
package com.renmevel.livemaps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CompassView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rotation angle in degrees, as Canvas.rotate takes it; positive values turn clockwise. It
     * starts at 0, so the image is drawn unrotated until updateDirection is called.
     */
    private float mDirection = 0;

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds the drawable fetched on the first draw; its bounds are set only once, to the view's
     * size at that moment.
     */
    private Drawable compass = null;

    @Override
    public void onDraw(Canvas canvas) {

        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 41, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == compass) {
            compass = this.getDrawable();
            compass.setBounds(0, 0, this.getWidth(), this.getHeight());
        }
        // Saving and restoring around the rotation keeps it from carrying over to anything drawn
        // on this canvas afterwards.
        canvas.save();
        // The pivot uses integer division, so for a 201 by 100 view it is (100, 50).
        canvas.rotate(mDirection, this.getWidth() / 2, this.getHeight() / 2);
        compass.draw(canvas);
        canvas.restore();
    }

    public void updateDirection(float direction) {
        if (PatchProxy.proxy(new Object[]{direction}, this, changeQuickRedirect, false, 42, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        mDirection = direction;
        invalidate();
    }
}
