package app.ui;

import android.content.DialogInterface;

import wabt.webview.shell.BrowserActivity;

/** Cancelling the file-chooser choices answers the page with no file. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener
{
    public final BrowserActivity activity;

    public DialogCancelListener(BrowserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Covers cancelling by back or an outside touch, which no button listener receives.
        activity.cancelFileCallbacks();
    }
}
