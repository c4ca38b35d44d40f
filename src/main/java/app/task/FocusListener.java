package app.task;

import android.view.View;

import wabt.webview.shell.BrowserActivity;

/** Kind 1: the search field selects its whole text when it gains focus, so typing replaces it. */
public final class FocusListener implements View.OnFocusChangeListener
{
    public final BrowserActivity activity;
    public final int kind;

    public FocusListener(BrowserActivity activity, int kind)
    {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Acts only on gaining focus. Losing focus leaves the selection as it is.
        if (hasFocus)
        {
            activity.searchInput.selectAll();
        }
    }
}
