package app.webview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/** The start notice's dismiss button: a notice that may not be dismissed comes straight back. */
public final class DismissListener implements DialogInterface.OnClickListener
{
    public final boolean cancelable;

    public DismissListener(boolean cancelable)
    {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Showing directly would be undone by that dismissal; posting to the main looper reopens
        // the notice afterwards.
        if (!cancelable)
        {
            // the button's own dismissal runs after this listener
            new Handler(Looper.getMainLooper()).post(((Dialog) dialog)::show);
        }
    }
}
