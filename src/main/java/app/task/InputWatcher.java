/*
 * Keeps the search button's enabled state in step with whether the search field is empty. Only
 * afterTextChanged does anything.
 */
package app.task;

import android.text.Editable;
import android.text.TextWatcher;

import wabt.webview.shell.BrowserActivity;

/** Kind 1: the search button works only while the search field holds text. */
public final class InputWatcher implements TextWatcher
{
    public final BrowserActivity activity;
    public final int kind;

    public InputWatcher(BrowserActivity activity, int kind)
    {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable text)
    {
        // Runs after every edit, so clearing the field to length 0 disables the button and typing
        // one character enables it again.
        activity.searchButton.setEnabled(text.length() > 0);
    }
}
