/*
 * Holds the pieces of an alert dialog: a title, a message, two labelled buttons with their
 * listeners, a list of items with one listener, and a cancel listener.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

public final class AlertParams
{
    /**
     * Fixed at construction; every other field starts null until the caller fills it in.
     */
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemListener;
    public DialogInterface.OnCancelListener cancelListener;

    public AlertParams(Context context)
    {
        this.context = context;
    }
}
