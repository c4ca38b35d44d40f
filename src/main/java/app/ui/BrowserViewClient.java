package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;


import util.StatusBarHelper;

import app.config.AppConfig;

import app.web.X5WebViewConfigurator;

import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.StringDecoder;

/**
 * Shared web view client: mode 0 serves a {@link BrowserActivity}, mode 1 a {@link X5WebViewConfigurator}.
 */
public final class BrowserViewClient extends WebViewClient {

    /**
     * Selects which host the callbacks serve. Only 0 and 1 behave consistently: onPageFinished and
     * the String form of shouldOverrideUrlLoading treat every value other than 0 like 1, while the
     * other callbacks treat every value other than 1 like 0.
     */
    public final int mode;
    /**
     * Must match mode: a BrowserActivity for mode 0 and an X5WebViewConfigurator for mode 1. Any
     * other pairing makes the casts in the callbacks throw ClassCastException.
     */
    public final Object target;

    /**
     * The pair is fixed for the client's lifetime, because both fields are final and each callback
     * reads them again on every call.
     */
    public BrowserViewClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
        placeholder();
    }

    /**
     * Decodes Base64 text and takes its second part; returns the input unchanged if that fails.
     */
    public static String decodeBase64Text(String str) {
        String s;
        try {
            Looper.getMainLooper();
            // Base64.DEFAULT accepts standard Base64 text and ignores line breaks. Malformed input
            // raises IllegalArgumentException, which the catch below turns into the unchanged
            // input.
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            // The byte-to-text step uses the platform default charset, which is UTF-8 on Android.
            String str2 = new String(bytes);
            placeholder();
            noOp("", "");
            String[] parts = str2.split("");
            Runtime.getRuntime();
            // Fewer than two parts raises ArrayIndexOutOfBoundsException. The catch handles it the
            // same way as bad Base64.
            s = parts[1];
        } catch (Exception e) {
            // Every failure inside the try, whatever the cause, yields the caller's own argument,
            // so callers never receive null or an exception from this method.
            placeholder();
            return str;
        }
        Looper.getMainLooper();
        placeholder();
        SystemClock.elapsedRealtime();
        placeholder();
        noOp("", "");
        String replaceAll = s.replace("", "");
        Calendar.getInstance();
        placeholder();
        placeholder();
        SystemClock.uptimeMillis();
        String replace2 = replaceAll.replace("", "\n");
        SystemClock.elapsedRealtime();
        placeholder();
        noOp("", "");
        placeholder();
        noOp("", "");
        String replace3 = replace2.replace("", "");
        Locale.getDefault();
        placeholder();
        return replace3;
    }

    /**
     * Returns a constant. Comparing a config value against this result tests whether that value is
     * blank.
     */
    public static String placeholder() {
        return "";
    }

    /**
     * Has an empty body, so calls to it have no effect on state.
     */
    public static void noOp(String s, String s2) {
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        // Both branches defer to the base class, so resource loads are handled identically in
        // either mode.
        switch (mode) {
            case 1 -> {
                super.onLoadResource(webView, url);
                placeholder();
                return;
            }
            default -> {
                super.onLoadResource(webView, url);
                placeholder();
                return;
            }
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Copies the fields into locals once, so the long mode 0 branch reads one consistent pair.
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0 -> {
                super.onPageFinished(webView, url);
                String string = AppConfig.statusBarColor;
                placeholder();
                String string2 = "";
                noOp("", "");
                if ((placeholder().equals(string))) {
                    // No configured color: take it from the rendered page
                    Bitmap drawingCache = webView.getDrawingCache();
                    if (drawingCache != null) {
                        // Samples the pixel at x=100, y=3, near the top edge of the page, so the
                        // status bar takes the colour of the page header. The cache is null when
                        // drawing cache is not enabled on the view, and then the colour stays
                        // unchanged.
                        StatusBarHelper.setStatusBarColor((BrowserActivity) target, drawingCache.getPixel(100, 3));
                    }
                }
                BrowserActivity browserActivity = (BrowserActivity) target;
                // Posts message 0 to the activity's UI handler to run 5000 ms later. The handler
                // code decides what that delayed message does.
                browserActivity.uiHandler.sendEmptyMessageDelayed(0, 5000L);
                // Build.VERSION.SDK is the API level as text. For example, "33" parses to 33,
                // which is at least JELLY_BEAN (16), so the navigation buttons get refreshed.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    browserActivity.updateNavButtons();
                }
                // The configured script runs only when it is non-blank. The null callback means
                // its result is discarded.
                if (!placeholder().equals(AppConfig.customScript)) {
                    browserActivity.x5WebView.evaluateJavascript(AppConfig.customScript, null);
                }
                // The built-in script runs unless the config flag turns it off. It goes to the
                // activity's own x5WebView, not necessarily the view that raised the callback.
                if (!AppConfig.skipDefaultScript) {
                    WebView webView2 = browserActivity.x5WebView;
                    placeholder();
                    Resources.getSystem();
                    webView2.evaluateJavascript(StringDecoder.decode(decodeBase64Text("")), null);
                }
                WebView webView3 = browserActivity.x5WebView;
                placeholder();
                noOp("", "");
                // Assembles a single script in three pieces: a decoded head, an optional middle,
                // and a decoded tail. The whole script is evaluated in one call.
                String decodeValue = StringDecoder.decode(decodeBase64Text(""));
                StringBuilder sb = new StringBuilder(decodeValue);
                // The middle piece stays blank unless appendExtraScript is set, so only the head
                // and tail are joined when the flag is off.
                if (AppConfig.appendExtraScript) {
                    placeholder();
                    Locale.getDefault();
                    string2 = StringDecoder.decode(decodeBase64Text(""));
                }
                StringBuilder append = sb.append(string2);
                placeholder();
                String string3 = StringDecoder.decode(decodeBase64Text(""));
                StringBuilder append2 = append.append(string3);
                String sb2 = append2.toString();
                // This script runs after every page load whatever the flags say. Only its middle
                // piece depends on configuration.
                webView3.evaluateJavascript(sb2, null);
                placeholder();
                return;
            }
            default -> {
                // Mode 1 page completion swaps the progress bar for the content and shows the page
                // title in the host's search box.
                X5WebViewConfigurator configurator = (X5WebViewConfigurator) target;
                configurator.progressBar.setVisibility(View.GONE);
                configurator.webView.setVisibility(View.VISIBLE);
                // The configurator may have no host activity. In that case the title update is
                // skipped, but the visibility changes still apply.
                BrowserActivity browserActivity2 = configurator.host;
                if (browserActivity2 != null) {
                    browserActivity2.setSearchText(webView.getTitle());
                }
                super.onPageFinished(webView, url);
                placeholder();
                return;
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // In mode 1 the search box shows the url while loading, and onPageFinished later replaces
        // it with the title. This branch skips the base-class call.
        switch (mode) {
            case 1 -> {
                X5WebViewConfigurator configurator = (X5WebViewConfigurator) target;
                BrowserActivity browserActivity = configurator.host;
                if (browserActivity != null) {
                    browserActivity.setSearchText(url);
                }
                placeholder();
                return;
            }
            default -> {
                super.onPageStarted(webView, url, favicon);
                placeholder();
                return;
            }
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        switch (mode) {
            case 1 -> {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                placeholder();
                return;
            }
            default -> {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                placeholder();
                return;
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // In mode 1 an SSL error cancels the load, so the page is not shown. In mode 0 the
        // base-class handler decides.
        switch (mode) {
            case 1 -> {
                sslErrorHandler.cancel();
                placeholder();
                return;
            }
            default -> {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                placeholder();
                return;
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Returning null in mode 1 lets the view fetch every resource itself. Mode 0 returns
        // whatever the base class provides.
        switch (mode) {
            case 1 -> {
                placeholder();
                return null;
            }
            default -> {
                WebResourceResponse shouldInterceptRequest = super.shouldInterceptRequest(webView, url);
                placeholder();
                return shouldInterceptRequest;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // In mode 1 the request form passes the url's text to the String overload, so both entry
        // points apply the same routing rules.
        switch (mode) {
            case 1 -> {
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            }
            default -> {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Following the WebViewClient contract, true means this client took the url and the view
        // must not load it, while false lets the view load it. The default is true.
        boolean z = true;
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0 -> {
                BrowserActivity browserActivity = (BrowserActivity) target;
                // The url is lowercased with the default locale before the check. Urls rejected by
                // the check are passed to openIntentUrl, and true is returned.
                if (BrowserActivity.isSafeUrl(browserActivity, url.toLowerCase())) {
                    String string = AppConfig.internalDomains;
                    placeholder();
                    noOp("", "");
                    // A blank domain list skips host filtering, so every accepted url loads in the
                    // view.
                    if (!string.equals(placeholder())) {
                        String string2 = AppConfig.internalDomains;
                        placeholder();
                        boolean matched = false;
                        // getHost is null for urls without an authority. Such urls never match any
                        // entry, so they are sent to the external browser.
                        String host = Uri.parse(url).getHost();
                        for (String str2 : string2.split("")) {
                            // The test is a case-insensitive substring match on the host. For
                            // example, the host "m.shop.test" matches the entry "shop.test".
                            if (host != null && host.toLowerCase().contains(str2.toLowerCase())) {
                                matched = true;
                                break;
                            }
                        }
                        // Urls outside the listed domains go to the external browser
                        if (!matched) {
                            BrowserActivity.openInBrowser(browserActivity.activity, url);
                            return z;
                        }
                    }
                    // Reached when the domain list is blank or a host matched, so the view loads
                    // the url itself.
                    z = false;
                } else {
                    BrowserActivity.openIntentUrl(browserActivity, url);
                }
                return z;
            }
            default -> {
                // Leaving this block loads the url in the view and restarts the progress bar
                loadInView: {
                    Uri parse;
                    boolean startsWith;
                    try {
                        placeholder();
                        Collections.emptySet();
                        if (url.startsWith(StringDecoder.decode(decodeBase64Text("")))) {
                            break loadInView;
                        }
                        placeholder();
                        noOp("", "");
                        if (url.startsWith(StringDecoder.decode(decodeBase64Text("")))) {
                            break loadInView;
                        }
                        placeholder();
                        Executors.defaultThreadFactory();
                        if (url.startsWith(StringDecoder.decode(""))) {
                            break loadInView;
                        }
                        // The parse result is needed later as the Intent data, which is why it is
                        // kept outside the try block.
                        parse = Uri.parse(url);
                        // A url without a scheme cannot be routed to another app, so it loads in
                        // the view.
                        if (TextUtils.isEmpty(parse.getScheme())) {
                            break loadInView;
                        }
                        placeholder();
                        SystemClock.uptimeMillis();
                        startsWith = url.startsWith(StringDecoder.decode(decodeBase64Text("")));
                    } catch (Exception e) {
                        // Any exception while checking prefixes falls back to loading the url in
                        // the view.
                        break loadInView;
                    }
                    placeholder();
                    noOp("", "");
                    String decodeValue = StringDecoder.decode(decodeBase64Text(""));
                    try {
                        // Each nested check tests one more prefix. Falling out of the chain means
                        // one of them matched. If none match, the innermost test returns true, and
                        // the url is neither loaded nor handed off.
                        if (!startsWith) {
                            placeholder();
                            Locale.getDefault();
                            if (!url.startsWith(StringDecoder.decode(decodeBase64Text("")))) {
                                placeholder();
                                Collections.emptySet();
                                if (!url.startsWith("")) {
                                    placeholder();
                                    noOp("", "");
                                    if (!url.startsWith(StringDecoder.decode(decodeBase64Text("")))) {
                                        placeholder();
                                        Resources.getSystem();
                                        if (!url.startsWith(StringDecoder.decode(decodeBase64Text("")))) {
                                            placeholder();
                                            noOp("", "");
                                            if (!url.startsWith(StringDecoder.decode(decodeBase64Text("")))) {
                                                placeholder();
                                                Locale.getDefault();
                                                if (!url.startsWith(StringDecoder.decode(decodeBase64Text("")))) {
                                                    placeholder();
                                                    noOp("", "");
                                                    if (!url.startsWith(StringDecoder.decode(decodeBase64Text("")))
                                                            && !url.startsWith(decodeValue)) {
                                                        placeholder();
                                                        noOp("", "");
                                                        if (!url.startsWith(StringDecoder.decode(decodeBase64Text("")))) {
                                                            return z;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        url.startsWith(decodeValue);
                        placeholder();
                        noOp("", "");
                        String decodeValue2 = StringDecoder.decode(decodeBase64Text(""));
                        // Builds an Intent from a decoded action and the parsed uri, then starts
                        // it from the configurator's context. If no activity can take it, the
                        // exception falls through to loading in the view.
                        Intent intent = new Intent(decodeValue2, parse);
                        ((X5WebViewConfigurator) target).context.startActivity(intent);
                        // The url was handed to another app, so returning true keeps the view from
                        // loading it as well.
                        return z;
                    } catch (Exception e) {
                        // Could not hand the url to another app; load it in the view instead
                    }
                }
                X5WebViewConfigurator configurator = (X5WebViewConfigurator) target;
                // Resets the stored progress before the bar is shown again, so the animation
                // starts from zero.
                configurator.progress = 0;
                ProgressBar progressBar = configurator.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                // Animates the bar from 0 to 95 over a duration of 400. Completion is signalled by
                // onPageFinished hiding the bar, not by reaching 100.
                configurator.animateProgress(0, 95, 400);
                // False makes the view load the url itself, which is the outcome of every break
                // out of loadInView.
                return false;
            }
        }
    }
}
