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
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        BrowserActivity a = activity;
        if (message.what == 0)
        {
            if (a.progressBar != null && a.progressBar.getVisibility() == View.VISIBLE)
            {
                a.progressBar.setVisibility(View.GONE);
            }
            return;
        }
        if (message.what != 1)
        {
            return;
        }
        ProgressBar progressBar = (ProgressBar) a.findViewById(R.id.dn);
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(-1, -1);
        if (QbSdk.canLoadX5(a))
        {
            TouchPagerWebView view = new TouchPagerWebView(a);
            a.progressContainer.addView(view, fill);
            new X5WebViewConfigurator(a, view, progressBar, a);
            view.setWebViewClient(new BrowserViewClient(0, a));
            view.setDownloadListener(new HostHolder(a));
            view.setOnLongClickListener(new ImageLongClickListener(a, view));
            a.currentView = view;
            a.x5WebView = view;
        }
        else
        {
            PagerWebView view = new PagerWebView(a);
            a.progressContainer.addView(view, fill);
            new WebViewConfigurator(a, view, progressBar, a);
            view.setWebViewClient(new WebPageClient(0, a));
            view.setDownloadListener(new DownloadBridge(a));
            view.setOnLongClickListener(new ContextMenuLongClickListener(a, view));
            a.currentView = view;
            a.systemWebView = view;
        }
        a.setupProgressBar();
        if (!AppConfig.splashEnabled)
        {
            a.buildLaunchUrl();
        }
    }
}
