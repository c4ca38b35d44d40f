/*
 * One listener serves two dialogs, told apart by which constructor ran. The activity constructor
 * leaves callback null, the handler constructor leaves activity null, and onClick branches on
 * whether activity is null.
 */
package app.web;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import wabt.webview.shell.BrowserActivity;

/** On the expired-trial dialog it closes the app; on the geolocation prompt it grants the origin. */
public final class ConfirmListener implements DialogInterface.OnClickListener
{
    public final BrowserActivity activity;
    public final GeolocationPermissionsCallback callback;
    public final String origin;

    public ConfirmListener(BrowserActivity activity, String trialStart, String trialEnd)
    {
        this.activity = activity;
        this.callback = null;
        this.origin = null;
    }

    public ConfirmListener(WebChromeHandler handler, GeolocationPermissionsCallback callback, String origin)
    {
        this.activity = null;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (activity != null)
        {
            activity.finish();
        }
        else
        {
            // allow is true and retain is false, so the origin is granted for this request without
            // the choice being remembered.
            callback.invoke(origin, true, false);
        }
    }
}
