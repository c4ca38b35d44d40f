/*
 * Routes WebView callbacks for two kinds of owner chosen by mode: mode 0 pairs with a
 * BrowserActivity target and mode 1 with a WebViewConfigurator. Callbacks that use target cast it
 * to match the mode, so a mismatched pair fails with ClassCastException. For the activity,
 * navigation is checked against a URL safety test and the AppConfig.internalDomains list, and a
 * finished page triggers delayed handler work, a nav-button refresh and injected scripts. For the
 * configurator, navigation decides between starting an external activity and loading in place
 * while driving a progress bar. Page start and finish then push the URL or title into the host's
 * search field.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;


import app.config.AppConfig;
import app.web.WebViewConfigurator;
import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.StringDecoder;

/**
 * WebViewClient shared by the browser activity (mode 0) and the web view
 * configurator (other modes).
 */
public final class WebPageClient extends WebViewClient {
    public final int mode;
    public final Object target;

    public WebPageClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null lets the WebView fetch the resource itself; other modes use the framework
        // default.
        switch (mode) {
            case 1:
                return null;
            default:
                return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // In mode 1 the request-based callback is funneled into the String overload so both
        // callback forms share one decision; other modes use the framework default.
        switch (mode) {
            case 1:
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0: {
                BrowserActivity browserActivity = (BrowserActivity) target;
                // A URL that fails isSafeUrl, checked in lower case, goes to openIntentUrl, and
                // returning true keeps it out of this view.
                if (!BrowserActivity.isSafeUrl(browserActivity, url.toLowerCase())) {
                    BrowserActivity.openIntentUrl(browserActivity, url);
                    return true;
                }
                String allowedHosts = AppConfig.internalDomains;
                String urlHost = Uri.parse(url).getHost();
                // An empty internalDomains value means no host restriction, so every URL that
                // passed the safety check loads here.
                if (!allowedHosts.equals("")) {
                    if (urlHost != null) {
                        String loweredHost = urlHost.toLowerCase(Locale.ROOT);
                        // Entries are trimmed and lower-cased with Locale.ROOT, like the host, so
                        // letter case never affects a match; blank entries are skipped.
                        for (String host : AppConfig.internalDomains.split("")) {
                            String allowed = host.trim().toLowerCase(Locale.ROOT);
                            if (allowed.isEmpty()) {
                                continue;
                            }
                            // A host matches when it equals the entry or ends with a dot plus the
                            // entry. For example, an entry of example.com admits m.example.com but
                            // not badexample.com.
                            if (loweredHost.equals(allowed) || loweredHost.endsWith("." + allowed)) {
                                return false;
                            }
                        }
                    }
                    // A host that matched no entry, or a URL with no host at all, is opened in the
                    // external browser instead.
                    BrowserActivity.openInBrowser(browserActivity.activity, url);
                    return true;
                }
                return false;
            }
            default: {
                WebViewConfigurator webViewConfigurator = (WebViewConfigurator) target;
                Uri uri = null;
                boolean isCustomScheme = false;
                boolean hasScheme = false;
                try {
                    // A URL starting with any of these first prefixes leaves uri null and
                    // hasScheme false, so it falls through to the in-view load below.
                    if (url.startsWith(StringDecoder.decode(decodeText("")))) {
                        // Known prefix; loads inside the web view
                    } else if (url.startsWith(StringDecoder.decode(decodeText("")))) {
                        // Known prefix; loads inside the web view
                    } else if (url.startsWith(StringDecoder.decode(""))) {
                        // Known prefix; loads inside the web view
                    } else {
                        uri = Uri.parse(url);
                        // Only a URL whose parsed scheme is non-empty becomes a candidate for
                        // external handling. isCustomScheme marks one particular prefix among
                        // those.
                        if (!TextUtils.isEmpty(uri.getScheme())) {
                            isCustomScheme = url.startsWith(StringDecoder.decode(decodeText("")));
                            hasScheme = true;
                        }
                    }
                } catch (Exception e) {
                    // Loads inside the web view
                }
                // When a scheme is present and the URL is neither the marked scheme nor any listed
                // prefix, true is returned and nothing loads. Otherwise an Intent built from a
                // decoded action and the parsed uri is started. If that throws, for example when
                // no activity can handle it, control falls through to loading in place.
                if (hasScheme) {
                    String decodeValue = StringDecoder.decode(decodeText(""));
                    try {
                        if (!isCustomScheme && !url.startsWith(StringDecoder.decode(decodeText("")))
                                && !url.startsWith("")
                                && !url.startsWith(StringDecoder.decode(decodeText("")))
                                && !url.startsWith(StringDecoder.decode(decodeText("")))
                                && !url.startsWith(StringDecoder.decode(decodeText("")))
                                && !url.startsWith(StringDecoder.decode(decodeText("")))
                                && !url.startsWith(StringDecoder.decode(decodeText("")))
                                && !url.startsWith(decodeValue)
                                && !url.startsWith(StringDecoder.decode(decodeText("")))) {
                            return true;
                        }
                        webViewConfigurator.context.startActivity(new Intent(StringDecoder.decode(decodeText("")), uri));
                        return true;
                    } catch (Exception e) {
                        // Loads inside the web view
                    }
                }
                // Before an in-view load, the progress value and bar are reset to 0 and the bar is
                // shown, then animateProgress(0, 95, 400) starts it moving. The default branch of
                // onPageFinished hides the bar again.
                webViewConfigurator.progress = 0;
                webViewConfigurator.progressBar.setProgress(0);
                webViewConfigurator.progressBar.setVisibility(View.VISIBLE);
                webViewConfigurator.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        switch (mode) {
            case 1:
                super.onLoadResource(view, url);
                return;
            default:
                super.onLoadResource(view, url);
                return;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        switch (mode) {
            case 1:
                // The configurator's host may be null. When present, its search field takes the
                // starting URL so the address bar follows navigation.
                BrowserActivity browserActivity = ((WebViewConfigurator) target).host;
                if (browserActivity != null) {
                    browserActivity.setSearchText(url);
                    return;
                }
                return;
            default:
                super.onPageStarted(view, url, icon);
                return;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0: {
                BrowserActivity browserActivity = (BrowserActivity) target;
                super.onPageFinished(view, url);
                // Queues an empty message with what 0 on the activity's uiHandler, delivered 5000
                // ms after the page finishes.
                browserActivity.uiHandler.sendEmptyMessageDelayed(0, 5000L);
                // Build.VERSION.SDK holds the API level as a string, so it is parsed before
                // comparing. Nav buttons refresh only on Jelly Bean or later.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    browserActivity.updateNavButtons();
                }
                String customScript = AppConfig.customScript;
                Locale.getDefault();
                // The custom script runs only when non-empty, and before the default and composed
                // scripts; skipDefaultScript suppresses only the default one.
                if (!"".equals(customScript)) {
                    browserActivity.systemWebView.evaluateJavascript(AppConfig.customScript, null);
                }
                if (!AppConfig.skipDefaultScript) {
                    browserActivity.systemWebView.evaluateJavascript(StringDecoder.decode(decodeText("")), null);
                }
                Thread.currentThread();
                String scriptPrefix = StringDecoder.decode(decodeText(""));
                // The last script joins a decoded prefix, an optional decoded middle part when
                // appendExtraScript is set, and a decoded suffix, and it runs on every finished
                // page.
                browserActivity.systemWebView.evaluateJavascript(new StringBuilder(scriptPrefix).append(AppConfig.appendExtraScript ? StringDecoder.decode(decodeText("")) : "").append(StringDecoder.decode(decodeText(""))).toString(), null);
                return;
            }
            default:
                WebViewConfigurator configurator = (WebViewConfigurator) target;
                // Hides the progress bar started in shouldOverrideUrlLoading and shows the web
                // view. The host's search field then shows the page title instead of the URL set
                // at page start.
                configurator.progressBar.setVisibility(View.GONE);
                configurator.webView.setVisibility(View.VISIBLE);
                if (configurator.host != null) {
                    configurator.host.setSearchText(view.getTitle());
                }
                super.onPageFinished(view, url);
                return;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (mode) {
            case 1:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            case 1:
                // In mode 1 any SSL error cancels the load, so a page with a certificate problem
                // is never shown; other modes use the framework default.
                handler.cancel();
                return;
            default:
                super.onReceivedSslError(view, handler, error);
                return;
        }
    }

    public static String emptyText() {
        return "";
    }

    /**
     * Follows the same pattern as the other decoders: it Base64-decodes str and takes the element
     * at index 1 of the split text, returning str unchanged when either step throws.
     */
    public static String decodeText(String str) {
        String part;
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            Runtime.getRuntime();
            String decoded = new String(bytes);
            emptyText();
            SystemClock.uptimeMillis();
            String[] parts = decoded.split("");
            Thread.yield();
            part = parts[1];
        } catch (Exception e) {
            emptyText();
            return str;
        }
        Runtime.getRuntime();
        emptyText();
        ignore("", "");
        emptyText();
        Runtime.getRuntime();
        String firstPass = part.replace("", "");
        ViewConfiguration.getLongPressTimeout();
        emptyText();
        ignore("", "");
        emptyText();
        ignore("\n", "\n");
        String secondPass = firstPass.replace("", "\n");
        emptyText();
        ignore("", "");
        emptyText();
        String result = secondPass.replace("", "");
        ViewConfiguration.getPressedStateDuration();
        emptyText();
        return result;
    }

    public static void ignore(String value, String other) {
    }
}
