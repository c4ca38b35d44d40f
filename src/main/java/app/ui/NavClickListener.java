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
        BrowserActivity a = activity;
        boolean x5 = a.currentView instanceof TouchWebView;
        switch (kind)
        {
            case 0 -> a.secondaryContainer.setVisibility(View.GONE);
            case 1 -> a.footerView.setVisibility(View.GONE);
            case 2 -> {
                a.footerView.setVisibility(View.GONE);
                BrowserActivity.openInBrowser(a, a.titleView.getText().toString());
            }
            case 3 -> a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            case 6 -> a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            case 4, 5 -> {
                if (x5 && kind == 4) a.x5WebView.goBack();
                else if (x5) a.x5WebView.goForward();
                else if (kind == 4) a.systemWebView.goBack();
                else a.systemWebView.goForward();
                a.updateNavButtons();
            }
            case 7 -> a.loadPage(a.searchInput.getText().toString());
            case 8 -> {
                if (x5) a.x5WebView.stopLoading();
                else a.systemWebView.stopLoading();
            }
            case 9 -> {
                if (x5) a.x5WebView.reload();
                else a.systemWebView.reload();
            }
            case 10 -> a.loadPage(a.currentUrl);
            case 11 -> {
                // stored under the key and value that onCreate reads back
                String key = StringDecoder.decode(BrowserActivity.decodeString(""));
                PrefCache.save(a, key, BrowserActivity.decodeString(""));
                a.overlayContainer.setVisibility(View.GONE);
                a.initAnalyticsAndPermissions();
                a.buildLaunchUrl();
            }
            case 12 -> a.finish();
            case 13, 14 -> {
                a.webView.loadUrl(kind == 13 ? "file:///android_asset/agreement.html" : "file:///android_asset/privacy.html");
                a.secondaryContainer.setVisibility(View.VISIBLE);
            }
            default -> { }
        }
    }
}
