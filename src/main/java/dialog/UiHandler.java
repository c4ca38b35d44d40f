/*
 * Builds the browser's page view on the main thread, choosing the X5 view when QbSdk can load its
 * core and the system WebView otherwise. Each branch adds the view at full size to the activity's
 * progress container and configures it with the progress bar found in the layout. It then attaches
 * a page client in mode 0, a download listener and a long-press handler. It records the view as
 * currentView and in the field for its own kind, so this path sets only one of x5WebView and
 * systemWebView.
 */
package dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.QbSdk;

import app.config.AppConfig;
import app.ui.BrowserViewClient;
import app.ui.DownloadBridge;
import app.ui.WebPageClient;
import app.web.WebViewConfigurator;
import app.web.X5WebViewConfigurator;
import app.webview.ContextMenuLongClickListener;
import app.webview.ImageLongClickListener;
import browser.app.R;
import ui.HostHolder;
import wabt.t6js.dgtw.pager.PagerWebView;
import wabt.t6js.dgtw.pager.TouchPagerWebView;
import wabt.webview.shell.BrowserActivity;

/** Message 1 makes the browser's web view; message 0 hides a progress bar left showing. */
public final class UiHandler extends Handler
{
    public final BrowserActivity activity;

    public UiHandler(BrowserActivity activity)
    {
        // Bound to the main looper, so messages sent from any thread touch views on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 0)
        {
            // The null check covers a message 0 that arrives before the activity has a progress
            // bar.
            if (activity.progressBar != null && activity.progressBar.getVisibility() == View.VISIBLE)
            {
                activity.progressBar.setVisibility(View.GONE);
            }
            return;
        }
        // Any code other than 0 and 1 is ignored.
        if (message.what != 1)
        {
            return;
        }
        ProgressBar progressBar = activity.findViewById(R.id.dn);
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (QbSdk.canLoadX5(activity))
        {
            TouchPagerWebView view = new TouchPagerWebView(activity);
            activity.progressContainer.addView(view, fill);
            new X5WebViewConfigurator(activity, view, progressBar, activity);
            view.setWebViewClient(new BrowserViewClient(0, activity));
            view.setDownloadListener(new HostHolder(activity));
            view.setOnLongClickListener(new ImageLongClickListener(activity, view));
            activity.currentView = view;
            activity.x5WebView = view;
        }
        else
        {
            PagerWebView view = new PagerWebView(activity);
            activity.progressContainer.addView(view, fill);
            new WebViewConfigurator(activity, view, progressBar, activity);
            view.setWebViewClient(new WebPageClient(0, activity));
            view.setDownloadListener(new DownloadBridge(activity));
            view.setOnLongClickListener(new ContextMenuLongClickListener(activity, view));
            activity.currentView = view;
            activity.systemWebView = view;
        }
        activity.setupProgressBar();
        // When the splash is enabled, no launch URL is built here.
        if (!AppConfig.splashEnabled)
        {
            activity.buildLaunchUrl();
        }
    }
}
