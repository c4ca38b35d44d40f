/*
 * Reacts to a click by hiding the host activity's overlay container and then asking the host to
 * build its launch URL. This happens only when the global AppConfig.overlayLocked flag is off or
 * the listener was created with force set. The host, force flag and mode are fixed at
 * construction. Mode is switched on, but both branches do nothing, so it never changes the
 * outcome. A static helper also decodes Base64 text, falling back to the input itself.
 */
package app.ui;

import android.content.res.Resources;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.config.AppConfig;
import wabt.webview.shell.BrowserActivity;

/**
 * Click listener that hides the overlay and calls buildLaunchUrl, unless the
 * overlay is locked and the click is not forced. Both modes behave the same.
 */
public final class FlaggedClickListener implements View.OnClickListener {
    /**
     * When true, the click goes ahead even while AppConfig.overlayLocked is set.
     */
    public final boolean force;
    public final int mode;
    public final BrowserActivity host;

    public FlaggedClickListener(BrowserActivity host, boolean force, int mode) {
        this.mode = mode;
        this.host = host;
        this.force = force;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
        // The overlay is hidden before buildLaunchUrl runs. With the lock on and force false, the
        // click has no effect at all.
        if (!AppConfig.overlayLocked || force) {
            {
                host.overlayContainer.setVisibility(View.GONE);
            }
            host.buildLaunchUrl();
        }
    }

    public static String emptyText() {
        return "";
    }

    /**
     * Base64-decodes str, splits the text and keeps the element at index 1. If decoding fails or
     * there is no such element, the exception is caught and str comes back unchanged.
     */
    public static String decodeText(String str) {
        String part;
        try {
            ViewConfiguration.getPressedStateDuration();
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            Calendar.getInstance();
            String decoded = new String(bytes);
            emptyText();
            ViewConfiguration.getPressedStateDuration();
            String[] parts = decoded.split("");
            ViewConfiguration.getLongPressTimeout();
            part = parts[1];
        } catch (Exception e) {
            emptyText();
            return str;
        }
        emptyText();
        Collections.emptySet();
        emptyText();
        Locale.getDefault();
        // Each backslash-quote pair becomes a plain quote.
        String firstPass = part.replace("\\'", "'");
        VelocityTracker.obtain();
        emptyText();
        ignore("", "");
        emptyText();
        Thread.currentThread();
        String secondPass = firstPass.replace("", "\n");
        Resources.getSystem();
        emptyText();
        ignore("", "");
        emptyText();
        Collections.emptySet();
        String result = secondPass.replace("", "");
        Thread.yield();
        emptyText();
        return result;
    }

    public static void ignore(String value, String other) {
    }
}
