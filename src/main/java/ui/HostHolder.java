package ui;

import com.tencent.smtt.sdk.DownloadListener;

import app.task.TaskRunner;
import app.webview.TaskDispatcher;
import wabt.webview.shell.BrowserActivity;

/** The X5 view's download listener: hands the URL to the browser's download check in the background. */
public final class HostHolder implements DownloadListener
{
    public final BrowserActivity host;

    public HostHolder(BrowserActivity host)
    {
        this.host = host;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
    {
        // Kind 8 with this holder and the URL; headers, MIME type and length are not passed on.
        TaskDispatcher.getInstance().submit(new TaskRunner(this, 8, url));
    }
}
