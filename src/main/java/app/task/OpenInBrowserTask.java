package app.task;

import app.ui.DownloadBridge;
import ui.HostHolder;
import wabt.webview.shell.BrowserActivity;

/** Hands a download that the browser did not take to another app: kind 10 from the X5 view, 11 from the system view. */
public final class OpenInBrowserTask implements Runnable
{
    public final int kind;
    public final TaskRunner runner;

    public OpenInBrowserTask(int kind, TaskRunner runner)
    {
        this.kind = kind;
        this.runner = runner;
    }

    @Override
    public void run()
    {
        // Any kind other than 10 is treated as the system view, so the target must then be a
        // DownloadBridge.
        BrowserActivity host = kind == 10 ? ((HostHolder) runner.target).host : ((DownloadBridge) runner.target).host;
        // The runner's argument must be a String address.
        BrowserActivity.openInBrowser(host, (String) runner.argument);
    }
}
