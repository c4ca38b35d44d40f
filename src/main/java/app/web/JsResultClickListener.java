package app.web;

import android.content.DialogInterface;
import com.tencent.smtt.export.external.interfaces.JsResult;

/** A page dialog's button on the X5 view: kinds 0 and 2 cancel, 1 and 3 confirm. */
public final class JsResultClickListener implements DialogInterface.OnClickListener
{
    public final JsResult result;
    public final int kind;

    public JsResultClickListener(JsResult result, int kind)
    {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Even kinds cancel and odd kinds confirm. The result must be answered once or the page's
        // dialog call never returns.
        if (kind % 2 == 0) result.cancel();
        else result.confirm();
    }
}
