/*
 * Configures an X5 TouchPagerWebView for a browser activity and later drives its progress bar. The
 * constructor runs the whole setup once per web view. It registers a JavaScript bridge, loads and
 * clamps the text zoom from shared preferences, and applies script, layout, cache, storage and
 * rendering settings. It then passes extra options when the X5 extension exists, styles the
 * progress bar, and attaches the view and chrome clients last. animateProgress replaces any
 * running progress animation with a new one, and the zoom value and preferences sit in static
 * holders on StatusBarHelper and AppConfig, so every instance shares them.
 */
package app.web;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.MainApplication;
import wabt.webview.shell.StringDecoder;
import wabt.t6js.dgtw.pager.TouchPagerWebView;
import app.config.AppConfig;
import util.StatusBarHelper;
import app.ui.BrowserViewClient;

public final class X5WebViewConfigurator {

    public final BrowserActivity host;
    public final TouchPagerWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    public WebSettings settings;
    /**
     * Only one progress animation is kept at a time; animateProgress cancels a running one before
     * assigning its replacement here.
     */
    public ValueAnimator progressAnimator;
    public int progress = 0;
    public View customView;
    public View videoProgressView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Both host and context are the activity in this signature; MainApplication.appContext must
     * already be set, or the constructor throws IllegalStateException before any setting is
     * applied.
     */
    public X5WebViewConfigurator(BrowserActivity host,
                        TouchPagerWebView webView, ProgressBar progressBar,
                        BrowserActivity context) {
        new ArrayList<>();
        // The clients are built up front from this configurator but are attached to the view only
        // at the end, after every setting is in place.
        final BrowserViewClient webViewClient = new BrowserViewClient(1, this);
        final WebChromeHandler webChromeClient = new WebChromeHandler(this);

        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.settings = this.webView.getSettings();

        final X5JsBridge jsBridge = new X5JsBridge(this);
        getString();
        ignore("", "");
        // The bridge object is exposed to page scripts under a name produced by decodeString and
        // then StringDecoder.
        this.webView.addJavascriptInterface(jsBridge, StringDecoder.decode(decodeString("")));

        //setting the zoom:
        this.settings.setBlockNetworkImage(false);

        final Context appContext = MainApplication.appContext;
        if (appContext == null) {
            throw new IllegalStateException();
        }
        // The current static zoom becomes the fallback when the preferences hold no stored value.
        int storedZoom = StatusBarHelper.textZoom;
        SharedPreferences preferences = AppConfig.prefs;
        getString();
        ignore("", "");
        // AppConfig.prefs is created lazily and shared, so the read below and any write go through
        // the same instance.
        if (preferences == null) {
            AppConfig.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences zoomPreferences = AppConfig.prefs;
        getString();
        Collections.emptyList();
        StatusBarHelper.textZoom = zoomPreferences.getInt("", storedZoom);

        // Restrict zoom to >= 50 range
        if (StatusBarHelper.textZoom < 50) {
            // A stored zoom below 50 is reset to 100, not to 50; for example a stored 40 becomes
            // 100 and is saved back, while 130 passes unchanged.
            StatusBarHelper.textZoom = 100;
            final Context saveContext = MainApplication.appContext;
            if (saveContext == null) {
                throw new IllegalStateException();
            }
            int zoom = StatusBarHelper.textZoom;
            if (AppConfig.prefs == null) {
                AppConfig.prefs = saveContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            // commit writes synchronously, so the corrected value is stored before the zoom is
            // applied to the view.
            AppConfig.prefs.edit().putInt("", zoom).commit();
        }

        // Applied only after the clamp, so the view never receives a zoom below 50.
        settings.setTextZoom(StatusBarHelper.textZoom);
        //setting the zoom

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);

        //Narrow layout:
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //Zoom disabled, wide viewport with overview mode:
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Wide viewport with overview mode lays pages out at their viewport width and scales them
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);

        //Custom user agent, if one is configured:
        final String userAgent = AppConfig.userAgent;
        getString();
        ignore("", "");
        // The user agent is overridden only when a non-empty one is configured; otherwise the view
        // keeps its default agent.
        if (!"".equals(userAgent)) {
            webSettings.setUserAgentString(AppConfig.userAgent);
        }
        final int cacheMode;
        // One flag drives both this cache mode and the app cache below, so turning caching off
        // also makes every load bypass the cache.
        if (AppConfig.cacheEnabled) {
            webView.getContext();
            cacheMode = WebSettings.LOAD_DEFAULT;
        } else {
            cacheMode = WebSettings.LOAD_NO_CACHE;
        }
        webSettings.setCacheMode(cacheMode);

        //Enabling controls:
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        //Cache settings:
        webSettings.setAppCacheEnabled(AppConfig.cacheEnabled);
        // With the cap at Long.MAX_VALUE the app cache has no practical size limit.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        // The app cache and database directories are created under the app's private data via
        // getDir, each named by a decoded string.
        final Context applicationContext = webView.getContext().getApplicationContext();
        getString();
        ignore("", "");
        webSettings.setAppCachePath(applicationContext.getDir(StringDecoder.decode(decodeString("")),
                Context.MODE_MULTI_PROCESS).getPath());

        final Context webViewContext = webView.getContext();
        getString();
        Parcel.obtain();
        webSettings.setDatabasePath(webViewContext.getDir(StringDecoder.decode(decodeString("")), Context.MODE_MULTI_PROCESS).getPath());

        //Mixed content:
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setLoadsImagesAutomatically(true);

        //Render priority:
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // getX5WebViewExtension returns null when the X5 core is not in use, so these options go
        // out only with the extension, as one Bundle of two booleans and one int sent through
        // invokeMiscMethod.
        if (webView.getX5WebViewExtension() != null) {
            final Bundle data = new Bundle();
            getString();
            VelocityTracker.obtain();
            data.putBoolean(StringDecoder.decode(decodeString("")), true);
            getString();
            ViewConfiguration.getPressedStateDuration();
            data.putBoolean(StringDecoder.decode(decodeString("")), false);
            getString();
            ignore("", "");
            data.putInt(StringDecoder.decode(decodeString("")), 1);
            final IX5WebViewExtension extension = webView.getX5WebViewExtension();
            getString();
            ignore("", "");
            extension.invokeMiscMethod(StringDecoder.decode(decodeString("")), data);
        }

        //Keep the scroll bar from fading out
        final IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
        // Checked for null again for the same reason; without the extension the scroll bar keeps
        // its default fading.
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setScrollBarFadingEnabled(false);
        }

        webView.setEnabled(true);

        //Request focus:
        webView.requestFocus();
        // Focus is requested in normal and touch mode so the view takes input whichever mode the
        // device is in.
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        //Setting up the Progress Bar:
        progressBar.setProgress(0);
        // The bar runs from 0 to 100, and its secondary progress also starts empty.
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        getString();
    }

    /**
     * Base64-decodes the input, splits the text, keeps the element at index 1 and applies
     * replacements to it. Any exception during decoding or indexing, such as invalid Base64 or too
     * few parts, returns the input unchanged instead.
     */
    public static String decodeString(String str) {
        String decoded;
        try {
            Thread.currentThread();
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            String text = new String(decode);
            getString();
            ignore("", "");
            String[] recode = text.split("");
            Collections.emptyList();
            decoded = recode[1];
        } catch (Exception e) {
            getString();
            return str;
        }
        Executors.defaultThreadFactory();
        getString();
        getString();
        ignore("'", "'");
        // Escaped quotes become plain ones, so it\'s turns into it's.
        String newStr = decoded.replace("\\'", "'");
        Collections.emptySet();
        getString();
        ignore("", "");
        getString();
        ignore("\n", "\n");
        newStr = newStr.replace("", "\n");
        getString();
        System.currentTimeMillis();
        getString();
        ignore("", "");
        newStr = newStr.replace("", "");
        Thread.currentThread();
        getString();
        return newStr;
    }

	public static void ignore(String first, String second) {
	}

	public static String getString() {
		return "";
	}

    /**
     * Animates the progress from fromProgress to toProgress over animationDuration milliseconds
     * with an easing-out curve; for example (20, 80, 300) moves quickly away from 20 and slows
     * toward 80 within 300 ms. The new animator reports through two listeners built from this
     * configurator.
     */
    public final void animateProgress(int fromProgress, int toProgress, final int animationDuration) {
        // Stop a running animation before starting a new one
        if (this.progressAnimator != null && progressAnimator.isRunning()) {
            // Update listeners are removed before cancel so the old animator pushes no further
            // values once the new one starts.
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }

        this.progressAnimator = ValueAnimator.ofInt(fromProgress, toProgress);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new ProgressAnimatorListener(1, this));
        progressAnimator.setDuration(animationDuration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        getString();
    }
}
