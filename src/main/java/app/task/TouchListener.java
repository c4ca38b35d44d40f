/*
 * Returns false for every touch, so the event is never consumed here and the view's own handling
 * still receives it.
 */
package app.task;

import android.view.MotionEvent;
import android.view.View;

import wabt.webview.shell.BrowserActivity;

/** Kind 1: lets every touch through to the view. */
public final class TouchListener implements View.OnTouchListener
{
    public final int kind;
    public final BrowserActivity activity;

    public TouchListener(int kind, BrowserActivity activity)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return false;
    }
}
