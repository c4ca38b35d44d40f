/*
 * An X5 WebView subclass that adds nothing beyond its constructor.
 */
package wabt.webview.shell.widget;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class TouchWebView extends WebView
{
    public TouchWebView(Context context)
    {
        super(context);
    }
}
