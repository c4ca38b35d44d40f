/*
 * Handles the system view's image menu, and the X5 view's too through the static onItem that
 * ImageMenuItemListener also calls. The tapped index picks one of three actions: save through
 * DownloadBridge, copy the link, or open it in another app. onClick then dismisses the dialog.
 */
package app.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import app.ui.DownloadBridge;
import wabt.webview.shell.BrowserActivity;

/** The image menu of the system view: 0 save the image, 1 copy its link, 2 open it in a browser, 3 cancel. */
public final class ContextMenuItemListener implements DialogInterface.OnClickListener
{
    public final ContextMenuLongClickListener listener;
    public final WebView.HitTestResult result;

    public ContextMenuItemListener(ContextMenuLongClickListener listener, WebView.HitTestResult result)
    {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // getExtra holds the hit target's URL, here the image's address.
        onItem((BrowserActivity) listener.activity, which, result.getExtra());
        dialog.dismiss();
    }

    /**
     * Index 3, or any other unlisted index, does nothing here.
     */
    public static void onItem(BrowserActivity activity, int which, String url)
    {
        if (which == 0)
        {
            // Reuses the download path with only the URL: the three other strings are null and the
            // length is 0.
            new DownloadBridge(activity).onDownloadStart(url, null, null, null, 0);
        }
        else if (which == 1)
        {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The URL serves as both the clip's label and its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
        }
        else if (which == 2)
        {
            BrowserActivity.openInBrowser(activity, url);
        }
    }
}
