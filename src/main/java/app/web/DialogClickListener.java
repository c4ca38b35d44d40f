/*
 * Handles dialog button clicks by a numeric kind: 0 ignores the click, 1 ends the process, and any
 * other kind opens a non-cancelable alert whose single button exits through a kind-1 listener.
 */
package app.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import wabt.webview.shell.StringDecoder;


public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Read only by the default branch, where it must be an Activity or the cast throws.
     */
    public final Object owner;

    public DialogClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                break;
            case 1:
                System.exit(0);
                break;
            default:
                AlertDialog createAlertDialog = new AlertDialog.Builder((Activity) owner).create();
                createAlertDialog.setMessage(StringDecoder.decode(""));
                createAlertDialog.setTitle(StringDecoder.decode(""));
                createAlertDialog.setCancelable(false);
                // Passing this as owner works because kind 1 never reads owner.
                DialogClickListener dialogClickListener = new DialogClickListener(1, this);
                createAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decode(""), dialogClickListener);
                createAlertDialog.show();
                break;
        }
    }
}
