package window;

import android.view.WindowManager;

public final class WindowFlags
{
    // Lets the window reach into the display cutout (API 28+).
    public static void apply(WindowManager.LayoutParams attributes)
    {
        // Only sets the field; the attributes take effect once applied to the window.
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
