/*
 * A system WebView subclass that adds nothing beyond its constructor.
 */
package wabt.t6js.dgtw.pager;

import android.content.Context;
import android.webkit.WebView;

public class PagerWebView extends WebView
{
    public PagerWebView(Context context)
    {
        super(context);
    }
}
