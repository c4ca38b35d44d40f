/*
 * Sleeps on its own thread and then posts dismiss to the main looper, since a PopupWindow is
 * changed only on the UI thread. An interrupt during the wait ends the thread without dismissing
 * the popup.
 */
package app.web;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/** Dismisses the full-screen popup a few seconds after it was shown. */
public final class PopupHideThread extends Thread
{
    public static final long DELAY_MS = 3000L;

    public final PopupWindow popupWindow;

    public PopupHideThread(PopupWindow popupWindow)
    {
        this.popupWindow = popupWindow;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(DELAY_MS);
        }
        catch (InterruptedException e)
        {
            return;
        }
        new Handler(Looper.getMainLooper()).post(popupWindow::dismiss);
    }
}
