/*
 * Meant to be posted to the main thread, since run touches views. It puts the URL in the title
 * view, then passes the activity and URL to StringTable.setupControls.
 */
package runner;

import android.app.Activity;

import app.webview.StringTable;
import wabt.webview.shell.BrowserActivity;

/** Shows the download footer for a URL, on the main thread. */
public final class UrlOpenTask implements Runnable
{
    public final BrowserActivity activity;
    public final Activity context;
    public final String url;
    public final int kind;

    public UrlOpenTask(BrowserActivity activity, Activity context, String url, int kind)
    {
        this.activity = activity;
        this.context = context;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run()
    {
        activity.titleView.setText(url);
        StringTable.setupControls(activity, url);
    }
}
