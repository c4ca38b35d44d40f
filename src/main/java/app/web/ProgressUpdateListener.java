/*
 * On each animation frame, copies the animated integer into the configurator's progress field and
 * its bar, where ProgressAnimatorListener later reads it. Kind 0 means WebViewConfigurator, and
 * any other kind means X5WebViewConfigurator.
 */
package app.web;

import android.animation.ValueAnimator;

/** Moves the progress bar and the progress field: kind 0 of the system configurator, 1 of the X5 one. */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final int kind;
    public final Object configurator;

    public ProgressUpdateListener(int kind, Object configurator)
    {
        this.kind = kind;
        this.configurator = configurator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The animator must produce Integer values, as ValueAnimator.ofInt does. Float values
        // would throw ClassCastException here.
        int value = (Integer) animation.getAnimatedValue();
        if (kind == 0)
        {
            WebViewConfigurator c = (WebViewConfigurator) configurator;
            c.progress = value;
            c.progressBar.setProgress(value);
        }
        else
        {
            X5WebViewConfigurator c = (X5WebViewConfigurator) configurator;
            c.progress = value;
            c.progressBar.setProgress(value);
        }
    }
}
