package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

import wabt.webview.shell.BrowserActivity;

/** The image menu of the X5 view; its items act as on the system view. */
public final class ImageMenuItemListener implements DialogInterface.OnClickListener
{
    public final ImageLongClickListener listener;
    public final WebView.HitTestResult result;

    public ImageMenuItemListener(ImageLongClickListener listener, WebView.HitTestResult result)
    {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The item numbers mean the same as on the system view; the X5 hit result's extra is the
        // URL.
        ContextMenuItemListener.onItem((BrowserActivity) listener.activity, which, result.getExtra());
        dialog.dismiss();
    }
}
