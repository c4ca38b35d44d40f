/*
 * Each PromptDialog button gets one of these. Which 0 reports BUTTON_NEGATIVE to cancelListener,
 * and any other value reports BUTTON_POSITIVE to okListener.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

/** PromptDialog's buttons: ok_button (which 0) calls cancelListener, cancel_button (which 1) okListener; then the dialog closes. */
public final class ButtonClickListener implements View.OnClickListener
{
    public final PromptDialog dialog;
    public final int which;

    public ButtonClickListener(PromptDialog dialog, int which)
    {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view)
    {
        DialogInterface.OnClickListener listener = which == 0 ? dialog.cancelListener : dialog.okListener;
        if (listener != null)
        {
            listener.onClick(dialog, which == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        }
        // The dialog is dismissed whether or not a listener was set, and only after that listener
        // ran, so the listener still sees the dialog open.
        dialog.dismiss();
    }
}
