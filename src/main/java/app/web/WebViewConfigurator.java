/*
 * Configures a PagerWebView for the browser activity and keeps the state its page and chrome
 * clients share. The constructor creates a WebPageClient, a BrowserChromeClient and a JsBridge
 * around this object, registers the bridge with JavaScript, applies the stored text zoom and fixed
 * web settings, styles the progress bar and finally installs the two clients. The public fields
 * are read and written by those collaborators, and animateProgress drives the bar's value through
 * a single replaceable animator.
 */
package app.web;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

import app.ui.WebPageClient;

import util.StatusBarHelper;

import app.config.AppConfig;

import wabt.webview.shell.BrowserActivity;
import wabt.t6js.dgtw.pager.PagerWebView;
import wabt.webview.shell.MainApplication;
import wabt.webview.shell.StringDecoder;

public final class WebViewConfigurator {
    public final Context context;
    public final PagerWebView webView;
    public final BrowserActivity host;
    public final ProgressBar progressBar;
    public View videoProgressView;
    public View customView;
    /**
     * At most one animator is kept; animateProgress stops a running one before replacing it.
     */
    public ValueAnimator progressAnimator;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public WebSettings settings;
    public int progress = 0;

    public WebViewConfigurator(BrowserActivity host, PagerWebView webView, ProgressBar progressBar,
            BrowserActivity context) {
        new ArrayList<>();
        // Both clients are created before host, webView and progressBar are assigned below.
        WebPageClient webViewClient = new WebPageClient(1, this);
        BrowserChromeClient chromeClient = new BrowserChromeClient(this);
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;

        this.context = context;
        // configureFromPreferences relies on this field being set before it runs.
        settings = webView.getSettings();

        JsBridge jsBridge = new JsBridge(this);

        emptyMarker();

        // The bridge is registered under a decoded name, through which page scripts call its
        // methods.
        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(decodeText("")));

        settings.setBlockNetworkImage(false);

        configureFromPreferences();
        configureWebSettings();

        // The bar runs from 0 to 100, matching the range passed to animateProgress.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);

        // The clients are installed last, after every setting has been applied.
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(chromeClient);

        emptyMarker();
    }

    private void configureFromPreferences() {
        Context appContext = MainApplication.appContext;
        // The application context must already be set, or construction fails with
        // IllegalStateException.
        if (appContext == null) {
            throw new IllegalStateException();
        }

        // The current in-memory zoom serves as the default when no value is stored.
        int defaultTextSize = StatusBarHelper.textZoom;

        SharedPreferences preferences = AppConfig.prefs;
        emptyMarker();
        trace("", "");
        if (preferences == null) {
            // Preferences are opened lazily and cached in AppConfig for later callers.
            AppConfig.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences currentPreferences = AppConfig.prefs;
        emptyMarker();
        Collections.emptyList();

        StatusBarHelper.textZoom = currentPreferences.getInt("", defaultTextSize);

        // Values under 50 are treated as invalid: for a stored 30, zoom becomes 100 and 100 is
        // written back, while 50 itself is kept.
        if (StatusBarHelper.textZoom < 50) {
            StatusBarHelper.textZoom = 100;
            Context storeContext = MainApplication.appContext;
            if (storeContext == null) {
                throw new IllegalStateException();
            }
            int storedTextSize = StatusBarHelper.textZoom;
            if (AppConfig.prefs == null) {
                AppConfig.prefs = storeContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            // commit writes synchronously, so the corrected value is stored before the zoom is
            // applied below.
            AppConfig.prefs.edit().putInt("", storedTextSize).commit();
        }

        settings.setTextZoom(StatusBarHelper.textZoom);
    }

    private void configureWebSettings() {
        PagerWebView targetWebView = webView;
        // Fetched from the web view again rather than taken from the field.
        WebSettings settings = targetWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);

        String userAgent = AppConfig.userAgent;
        emptyMarker();
        ViewConfiguration.getLongPressTimeout();

        // The configured user agent replaces the default only when it is not the empty string.
        if (!"".equals(userAgent)) {
            settings.setUserAgentString(AppConfig.userAgent);
        }

        // With caching on, normal cache rules apply; otherwise pages are loaded from the network
        // without the cache.
        if (AppConfig.cacheEnabled) {
            targetWebView.getContext();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        Context applicationContext = targetWebView.getContext().getApplicationContext();
        emptyMarker();
        trace("", "");
        // The returned path is discarded; getDir still creates the named directory if it does not
        // exist.
        applicationContext.getDir(StringDecoder.decode(decodeText("")), Context.MODE_MULTI_PROCESS).getPath();

        Context webViewContext = targetWebView.getContext();
        emptyMarker();
        Thread.yield();

        // This second directory is the one used as the database path.
        String databaseDirectory = webViewContext
                .getDir(StringDecoder.decode(decodeText("")), Context.MODE_MULTI_PROCESS).getPath();

        settings.setDatabasePath(databaseDirectory);
        // Secure pages may not load insecure subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Focus is requested in three ways so the web view takes focus for both key and touch
        // input.
        targetWebView.setEnabled(true);
        targetWebView.requestFocus();
        targetWebView.requestFocus(View.FOCUS_DOWN);
        targetWebView.requestFocusFromTouch();
    }

    public static void trace(String first, String second) {}

    public static String emptyMarker() {
        return "";
    }

    public final void animateProgress(int fromProgress, int toProgress, int duration) {
        ValueAnimator toRemove = this.progressAnimator;
        // Only a running animator is stopped; its update listeners are removed first so it sends
        // no further values, while its other listeners still receive the cancel and end callbacks.
        if (toRemove != null && toRemove.isRunning()) {
            toRemove.removeAllUpdateListeners();
            toRemove.cancel();
        }

        // For example animateProgress(95, 100, 100) moves from 95 to 100 over 100 ms, quickly at
        // first and slowing toward the end.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromProgress, toProgress);
        progressAnimator = valueAnimator;

        valueAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        valueAnimator.addListener(new ProgressAnimatorListener(0, this));
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());

        valueAnimator.start();
        emptyMarker();
    }

    // Decodes an encoded string; returns the input unchanged if decoding fails.
    public static String decodeText(String input) {
        String text;
        try {
            ViewConfiguration.getPressedStateDuration();
            // Same scheme as the chrome handler: default Base64 flags, platform charset and the
            // element at index 1 of the split, with any exception returning the input as given.
            byte[] data = Base64.decode(input, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            String decoded = new String(data);
            emptyMarker();
            trace("", "");
            String[] parts = decoded.split("");
            SystemClock.uptimeMillis();
            text = parts[1];
        } catch (Exception e) {
            emptyMarker();
            return input;
        }
        Runtime.getRuntime();
        emptyMarker();
        trace("\\'", "\\'");
        emptyMarker();
        trace("'", "'");
        // Escaped single quotes become plain quotes.
        text = text.replace("\\'", "'");
        Looper.getMainLooper();
        emptyMarker();
        Executors.defaultThreadFactory();
        emptyMarker();
        System.nanoTime();
        text = text.replace("", "\n");
        SystemClock.elapsedRealtime();
        emptyMarker();
        trace("", "");
        emptyMarker();
        trace("", "");
        text = text.replace("", "");
        emptyMarker();
        return text;
    }
}
