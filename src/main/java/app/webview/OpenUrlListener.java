package app.webview;

import android.content.DialogInterface;

import wabt.webview.shell.BrowserActivity;

/** The start notice's "open" button: the notice's link goes to a browser. */
public final class OpenUrlListener implements DialogInterface.OnClickListener
{
    public final BrowserActivity activity;
    public final String url;

    public OpenUrlListener(BrowserActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        BrowserActivity.openInBrowser(activity, url);
    }
}
