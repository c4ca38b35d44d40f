/*
 * Maps each browser button, chosen by kind, to an action on the activity. The navigation kinds go
 * to x5WebView when currentView is a TouchWebView and to systemWebView otherwise. The document
 * panel, the download footer and the agreement overlay are shown or hidden by setting their
 * containers' visibility.
 */
package app.ui;

import android.content.pm.ActivityInfo;
import android.view.View;

import app.webview.PrefCache;
import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.StringDecoder;
import wabt.webview.shell.widget.TouchWebView;

/**
 * The browser's buttons: 0 closes the document panel; 1 and 2 the download footer (close, open in
 * another app); 3 and 6 the full-screen popup (landscape, portrait); 4 back, 5 forward, 7 search,
 * 8 stop, 9 reload, 10 home; 11 agree, 12 disagree; 13 and 14 the user agreement and privacy policy.
 */
public final class NavClickListener implements View.OnClickListener
{
    public final BrowserActivity activity;
    public final int kind;

    public NavClickListener(BrowserActivity activity, int kind)
    {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view)
    {
        // This is checked on every click, so the target is whichever view is current at that
        // moment.
        boolean x5 = activity.currentView instanceof TouchWebView;
        switch (kind)
        {
            case 0 -> activity.secondaryContainer.setVisibility(View.GONE);
            case 1 -> activity.footerView.setVisibility(View.GONE);
            case 2 -> {
                activity.footerView.setVisibility(View.GONE);
                // The footer's title text is the address handed to another app.
                BrowserActivity.openInBrowser(activity, activity.titleView.getText().toString());
            }
            case 3 -> activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            case 6 -> activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            case 4, 5 -> {
                if (x5 && kind == 4) activity.x5WebView.goBack();
                else if (x5) activity.x5WebView.goForward();
                else if (kind == 4) activity.systemWebView.goBack();
                else activity.systemWebView.goForward();
                // Called after going back or forward so the buttons match the new position in the
                // history.
                activity.updateNavButtons();
            }
            case 7 -> activity.loadPage(activity.searchInput.getText().toString());
            case 8 -> {
                if (x5) activity.x5WebView.stopLoading();
                else activity.systemWebView.stopLoading();
            }
            case 9 -> {
                if (x5) activity.x5WebView.reload();
                else activity.systemWebView.reload();
            }
            case 10 -> activity.loadPage(activity.currentUrl);
            case 11 -> {
                // stored under the key and value that onCreate reads back
                String key = StringDecoder.decode(BrowserActivity.decodeString(""));
                // PrefCache updates its in-memory table and the package preferences. It does this
                // before the overlay closes and the launch URL is built.
                PrefCache.save(activity, key, BrowserActivity.decodeString(""));
                activity.overlayContainer.setVisibility(View.GONE);
                // Analytics and permissions start only after the user agrees, and the site loads
                // only after that.
                activity.initAnalyticsAndPermissions();
                activity.buildLaunchUrl();
            }
            case 12 -> activity.finish();
            case 13, 14 -> {
                // Both documents are bundled assets shown in the secondary panel, which kind 0
                // hides again.
                activity.webView.loadUrl(kind == 13 ? "file:///android_asset/agreement.html" : "file:///android_asset/privacy.html");
                activity.secondaryContainer.setVisibility(View.VISIBLE);
            }
            default -> { }
        }
    }
}
