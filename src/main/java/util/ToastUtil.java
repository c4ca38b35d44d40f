/*
 * Shows a message in a short toast for the given context.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil
{
    public static void showMessage(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
