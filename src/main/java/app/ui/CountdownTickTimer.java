/*
 * Runs one of two countdowns, chosen by kind. Kind 0 shows the seconds left on statusText and,
 * when it ends, builds the launch URL only if mainGroup is still visible. Kind 1 acts only at the
 * end, turning the screen to landscape.
 */
package app.ui;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.view.View;

import wabt.webview.shell.BrowserActivity;

/** Kind 0: the splash countdown, which opens the site when it runs out. Kind 1: turns a full-screen video to landscape. */
public final class CountdownTickTimer extends CountDownTimer
{
    public final BrowserActivity activity;
    public final int kind;

    public CountdownTickTimer(BrowserActivity activity, long total, long interval, int kind)
    {
        super(total, interval);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTick(long millisLeft)
    {
        if (kind == 0)
        {
            // Rounds up to whole seconds: 2001 ms left shows 3, and 1000 ms shows 1.
            activity.statusText.setText(String.valueOf((millisLeft + 999) / 1000));
        }
    }

    @Override
    public void onFinish()
    {
        if (kind == 1)
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (activity.mainGroup.getVisibility() == View.VISIBLE)
        {
            activity.buildLaunchUrl();
        }
    }
}
