/*
 * Stand-in for Flipboard's bottom sheet library, which no registry serves. The app only names
 * the type, so it is a plain FrameLayout.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    public BottomSheetLayout(Context context) {
        super(context);
    }
}
