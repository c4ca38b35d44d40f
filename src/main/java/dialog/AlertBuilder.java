/*
 * Collects dialog settings in AlertParams, and create builds an AlertDialogWrapper from them. A
 * button exists only when its text is set, and an item list, if present, becomes a ListView.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import browser.app.R;

public final class AlertBuilder
{
    public final AlertParams params;
    public DialogInterface.OnDismissListener dismissListener;

    public AlertBuilder(Context context)
    {
        params = new AlertParams(context);
    }

    // An OK button, where no text was set.
    public void setPositiveListener(DialogInterface.OnClickListener listener)
    {
        params.positiveListener = listener;
        if (params.positiveText == null)
        {
            params.positiveText = params.context.getText(R.string.ok);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener)
    {
        dismissListener = listener;
    }

    public AlertDialogWrapper create()
    {
        AlertDialogWrapper dialog = new AlertDialogWrapper(params.context);
        dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        // A listener without text gives no button, which setPositiveListener avoids by filling in
        // default text.
        if (params.positiveText != null)
        {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null)
        {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        if (params.items != null)
        {
            ListView list = new ListView(params.context);
            list.setAdapter(new ArrayAdapter<>(params.context, android.R.layout.simple_list_item_1, params.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                // Dismisses before calling itemListener with the tapped row's index, so tapping
                // the second of items ["A","B"] passes 1.
                dialog.dismiss();
                params.itemListener.onClick(dialog, position);
            });
            dialog.setView(list);
        }
        // Both listeners are set even when null, which leaves the dialog with no cancel or dismiss
        // listener.
        dialog.setOnCancelListener(params.cancelListener);
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }
}
