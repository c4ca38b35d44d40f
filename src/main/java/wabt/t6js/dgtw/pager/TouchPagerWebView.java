/*
 * An X5 view subclass, by way of TouchWebView, that adds nothing beyond its constructor.
 */
package wabt.t6js.dgtw.pager;

import android.content.Context;

import wabt.webview.shell.widget.TouchWebView;

public class TouchPagerWebView extends TouchWebView
{
    public TouchPagerWebView(Context context)
    {
        super(context);
    }
}
