/*
 * Acts for the saved-file dialog through a TaskRunner whose argument is a context and whose target
 * is the file, and kind picks which callback does anything.
 */
package listener;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.io.File;

import app.build.BuildCodes;
import app.task.TaskRunner;
import wabt.webview.shell.BrowserActivity;

/** The "file saved" dialog: kind 1 opens the file, kind 0 (dismissed) hides the download footer. */
public final class ClickListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
    public final TaskRunner runner;
    public final int kind;

    public ClickListener(TaskRunner runner, int kind)
    {
        this.runner = runner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (kind == 1)
        {
            // Assumes runner.argument is a Context and runner.target is a File; any other type
            // throws ClassCastException.
            BuildCodes.openFile((Context) runner.argument, (File) runner.target);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The instanceof check makes a dismiss with a non-activity argument do nothing.
        if (kind == 0 && runner.argument instanceof BrowserActivity)
        {
            ((BrowserActivity) runner.argument).footerView.setVisibility(View.GONE);
        }
    }
}
