package app.webview;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import wabt.webview.shell.BrowserActivity;

/** The start notice's and the update dialog's "open" button: the link goes to the app that views it. */
public final class OpenUrlListener implements DialogInterface.OnClickListener
{
    public final BrowserActivity activity;
    public final String url;

    public OpenUrlListener(BrowserActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Also the forced update's button handler, so it leaves the dialog up.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            // With no app to view the URI this throws ActivityNotFoundException, caught below.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (ActivityNotFoundException e)
        {
            // nothing on the device views this link
        }
    }
}
