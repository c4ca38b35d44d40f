/*
 * An AlertDialog made from a context, whose dismissDialog call just dismisses it.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class AlertDialogWrapper extends AlertDialog
{
    public AlertDialogWrapper(Context context)
    {
        super(context);
    }

    public void dismissDialog()
    {
        dismiss();
    }
}
