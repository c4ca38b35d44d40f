/*
 * Watches key events on the host's search field and, when Enter is pressed down, passes the
 * field's current text to the host's loadPage. The listener always returns false, so the event is
 * never consumed and the field still gets its normal key handling. The static decodeText helper
 * decodes Base64 input and returns the input unchanged if that fails.
 */
package app.ui;

import android.content.res.Resources;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.Locale;

import wabt.webview.shell.BrowserActivity;

/**
 * Handles the URL/search field: Enter key triggers loadPage.
 */
public final class SearchKeyListener implements View.OnKeyListener {
    public final BrowserActivity owner;

    public SearchKeyListener(BrowserActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN keeps one Enter press from loading twice, since the key-up event
        // also arrives with KEYCODE_ENTER.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            owner.loadPage(owner.searchInput.getText().toString());
        }
        return false;
    }

    public static String emptyText() {
        return "";
    }

    public static void ignore(String value, String other) {
    }

    /**
     * Uses the same fallback rule as the other decoders: any exception while decoding or indexing
     * returns str itself.
     */
    public static String decodeText(String str) {
        String part;
        try {
            VelocityTracker.obtain();
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            Thread.currentThread();
            String decoded = new String(bytes);
            emptyText();
            String[] parts = decoded.split("");
            Locale.getDefault();
            part = parts[1];
        } catch (Exception e) {
            emptyText();
            return str;
        }
        Collections.emptySet();
        emptyText();
        ignore("", "");
        emptyText();
        ignore("", "");
        String firstPass = part.replace("", "");
        System.currentTimeMillis();
        emptyText();
        ignore("", "");
        emptyText();
        ignore("\n", "\n");
        String secondPass = firstPass.replace("", "\n");
        ViewConfiguration.getPressedStateDuration();
        emptyText();
        Collections.emptySet();
        emptyText();
        ignore("", "");
        String result = secondPass.replace("", "");
        Resources.getSystem();
        emptyText();
        return result;
    }
}
