/*
 * On click, queues a download on the shared single-thread TaskDispatcher, which keeps the network
 * and file work off the main thread. On success it posts a kind-12 TaskRunner with the saved file
 * to the main handler. On any exception it shows a toast with the exception text instead.
 */
package app.task;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.webview.StringTable;
import app.webview.TaskDispatcher;
import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.MainApplication;

/** Kind 2: downloads the URL into the downloads folder, then shows the "file saved" dialog. */
public final class TaskHolder implements View.OnClickListener
{
    public final BrowserActivity activity;
    public final String url;
    public final int kind;

    public TaskHolder(BrowserActivity activity, String url, int kind)
    {
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onClick(View view)
    {
        TaskDispatcher.getInstance().submit(this::download);
    }

    private void download()
    {
        // A file name stored in StringTable.settings under this URL wins over the URL's last path
        // segment. A null settings map counts as no entry.
        Object name = StringTable.settings == null ? null : StringTable.settings.get(url);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        File file;
        try (InputStream in = new URL(url).openStream())
        {
            file = new File(folder, name != null ? (String) name : Uri.parse(url).getLastPathSegment());
            try (OutputStream out = new FileOutputStream(file))
            {
                in.transferTo(out);
            }
        }
        catch (Exception e)
        {
            StringTable.showToast(activity, e.toString());
            return;
        }
        // This line is reached only when the whole copy finished without an exception.
        MainApplication.mainHandler.post(new TaskRunner(file, 12, activity));
    }
}
