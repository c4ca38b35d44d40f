/*
 * When a progress animation ends, reads the progress that ProgressUpdateListener last wrote into
 * the same configurator and hides that configurator's bar only if the value reached 100. Kind 0
 * casts to WebViewConfigurator, and every other kind casts to X5WebViewConfigurator.
 */
package app.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

/** Hides the progress bar once its animation has reached 100: kind 0 the system configurator, 1 the X5 one. */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter
{
    public final int kind;
    public final Object configurator;

    public ProgressAnimatorListener(int kind, Object configurator)
    {
        this.kind = kind;
        this.configurator = configurator;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        int progress = kind == 0 ? ((WebViewConfigurator) configurator).progress : ((X5WebViewConfigurator) configurator).progress;
        ProgressBar bar = kind == 0 ? ((WebViewConfigurator) configurator).progressBar : ((X5WebViewConfigurator) configurator).progressBar;
        // An animation that ended below 100, for example at 60, leaves the bar visible.
        if (progress >= 100)
        {
            bar.setVisibility(View.GONE);
        }
    }
}
