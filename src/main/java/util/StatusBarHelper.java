/*
 * Keeps a shared text zoom and tints an activity's status bar, adding the system-bar-background
 * flag first because setStatusBarColor has no effect without it.
 */
package util;

import android.app.Activity;
import android.view.WindowManager;

public final class StatusBarHelper
{
    // The web views' text zoom in percent.
    public static int textZoom = 100;

    public static void setStatusBarColor(Activity activity, int color)
    {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
