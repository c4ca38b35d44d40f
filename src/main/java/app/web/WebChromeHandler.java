/*
 * Adapts the X5 WebView's chrome callbacks to the browser UI held by an X5WebViewConfigurator,
 * which supplies the context, web view, progress bar and the slots for the fullscreen custom view
 * and its callback. Page progress drives the progress bar and reveals the web view, titles go to
 * the host's search text, and file choosers hand their callbacks to the BrowserActivity before it
 * shows its options dialog. onShowCustomView and onHideCustomView work as a pair: the first stores
 * the view and callback on the configurator, the second removes and clears them. JavaScript
 * alerts, confirms and geolocation requests are shown through PromptDialog.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.ui.PromptDialog;

import app.task.TaskRunner;

import app.webview.AnalyticsEvent;

import org.greenrobot.eventbus.EventBus;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import browser.app.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.config.AppConfig;

import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.MainApplication;
import wabt.webview.shell.StringDecoder;

public final class WebChromeHandler extends WebChromeClient {
    /**
     * Shared with the other helpers built around the same page; several methods cast its context
     * to Activity or BrowserActivity, so it has to be one.
     */
    public final X5WebViewConfigurator configurator;

    public WebChromeHandler(X5WebViewConfigurator webViewConfigurator) {
        configurator = webViewConfigurator;
        new ArrayList<>();

        txt();
    }

    public static void trace(String first, String second) {}

    // Decodes an encoded string; returns the input unchanged if decoding fails.
    public static String decodeText(String input) {
        String text;
        try {
            Collections.emptySet();
            // Uses Base64.DEFAULT flags; malformed input throws IllegalArgumentException, which
            // the catch turns into returning the input unchanged.
            byte[] data = Base64.decode(input, Base64.DEFAULT);
            Looper.getMainLooper();
            // Bytes become a string in the platform default charset.
            String decoded = new String(data);
            txt();
            Collections.emptyList();
            String[] parts = decoded.split("");
            System.nanoTime();
            // Only the element at index 1 of the split result is kept; a result with fewer than
            // two elements throws ArrayIndexOutOfBoundsException and also falls back to the raw
            // input.
            text = parts[1];
        } catch (Exception e) {
            txt();
            return input;
        }
        Locale.getDefault();
        txt();
        Calendar.getInstance();
        txt();
        trace("", "");
        text = text.replace("", "");
        Looper.getMainLooper();
        txt();
        trace("", "");
        txt();
        trace("\n", "\n");
        text = text.replace("", "\n");
        Calendar.getInstance();
        txt();
        Runtime.getRuntime();
        txt();
        text = text.replace("", "");
        SystemClock.elapsedRealtime();
        txt();
        return text;
    }

    public static String txt() {
        return "";
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        X5WebViewConfigurator config = configurator;

        // The configurator's stored progress, not the new value, decides whether to finish the
        // bar: with progress 96 and newProgress 45 it animates from 96 to 100 over 100 ms.
        int progress = config.progress;
        if (progress >= 95 && newProgress >= 40) {
            config.animateProgress(progress, 100, 100);
        }

        // From 40 on the bar is hidden; the visibility check keeps later callbacks from setting it
        // again.
        if (newProgress >= 40 && config.progressBar.getVisibility() == View.VISIBLE) {
            config.progressBar.setVisibility(View.GONE);
        }

        // The web view is revealed only from 60, so at 50 the bar is already gone while a web view
        // that is not visible stays hidden.
        if (newProgress >= 60 && config.webView.getVisibility() != View.VISIBLE) {
            config.webView.setVisibility(View.VISIBLE);
        }

        super.onProgressChanged(webView, newProgress);
        txt();
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);

        X5WebViewConfigurator config = configurator;

        config.getClass();
        BrowserActivity host = config.host;
        // With no host the title is dropped.
        if (host != null) {
            host.setSearchText(title);
        }
        txt();
    }

    @Override
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
        txt();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
        txt();
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // Posted before any view handling, so subscribers hear of every request, including ones
        // refused below.
        AnalyticsEvent event = new AnalyticsEvent(332341);
        EventBus.getDefault().post(event);
        // Both flags are set even when custom views are disabled and the request is refused;
        // onHideCustomView does not reset them.
        MainApplication.enabled = true;
        MainApplication.videoFullscreen = true;
        X5WebViewConfigurator config = configurator;
        Context ctx = config.context;

        // Fullscreen is entered only for a BrowserActivity host and only when custom views are
        // allowed.
        if (ctx instanceof BrowserActivity && !AppConfig.customViewDisabled) {
            ((BrowserActivity) ctx).setFullscreen(true);
        }

        if (AppConfig.customViewDisabled) {
            // Refusing here tells the page at once that the view is hidden; control still falls
            // through to the popup step and the super call.
            customViewCallback.onCustomViewHidden();
        } else {
            config.webView.setVisibility(View.GONE);
            // A second request while a custom view is already showing is refused and returns
            // early, so the first view and its callback stay in place and no popup is shown; the
            // web view has already been hidden just above.
            if (config.customView != null) {
                customViewCallback.onCustomViewHidden();

                super.onShowCustomView(view, customViewCallback);
                txt();

                return;
            }

            // addView throws IllegalStateException for a view that already has a parent, so the
            // view is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            LinearLayout.LayoutParams attrs = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // Added to the window's decor view at full size so it covers the whole activity; the
            // callback kept here is the one onHideCustomView later invokes.
            config.customView = view;
            ((ViewGroup) ((Activity) ctx).getWindow().getDecorView())
                    .addView(config.customView, attrs);
            config.customViewCallback = customViewCallback;
        }

        if (AppConfig.popupEnabled) {
            // Needs a BrowserActivity context; its popup is anchored below the view with id dm,
            // and a PopupHideThread is started with the same popup.
            BrowserActivity browserActivity = (BrowserActivity) ctx;
            PopupWindow popupWindow = browserActivity.popupWindow;
            popupWindow.showAsDropDown(browserActivity.findViewById(R.id.dm));
            new PopupHideThread(popupWindow).start();
        }

        super.onShowCustomView(view, customViewCallback);
        txt();
    }

    @Override
    public final void onHideCustomView() {
        // Mirrors onShowCustomView: with custom views disabled nothing was stored, so there is
        // nothing to undo.
        if (AppConfig.customViewDisabled) {
            txt();
            return;
        }

        X5WebViewConfigurator config = configurator;
        // Returns when no custom view is showing, which also makes a repeated call stop here
        // because the field is cleared below.
        if (config.customView == null) {
            txt();
            return;
        }

        Activity activity = (Activity) config.context;

        String orientation = AppConfig.orientation;
        txt();
        trace("", "");

        // Landscape is chosen only when the configured orientation equals the decoded value
        // exactly, since equals is case-sensitive; any other value gives portrait.
        int requestedOrientation = orientation.equals(decodeText(""))
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        activity.setRequestedOrientation(requestedOrientation);

        config.customView.setVisibility(View.GONE);

        Activity contextActivity = (Activity) config.context;
        ViewGroup decorView = (ViewGroup) contextActivity.getWindow().getDecorView();
        decorView.removeView(config.customView);

        // Cleared before the callback runs, so a call back into onHideCustomView from within it
        // returns at the null check.
        config.customView = null;

        config.customViewCallback.onCustomViewHidden();

        config.webView.setVisibility(View.VISIBLE);

        Context context = config.context;
        if (context instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) context;

            // Restores the app's configured fullscreen state instead of simply leaving fullscreen.
            boolean fullscreenMode = AppConfig.fullscreen;
            browserActivity.setFullscreen(fullscreenMode);
        }

        txt();
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        X5WebViewConfigurator config = configurator;
        ((BrowserActivity) config.context).fileCallback = valueCallback;

        BrowserActivity browserActivity = (BrowserActivity) config.context;
        browserActivity.showOptionsDialog();

        txt();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        X5WebViewConfigurator config = configurator;

        // Inflated once on first use and reused for every later video; it is inflated without a
        // parent, so nothing attaches it here.
        if (config.videoProgressView == null) {
            config.videoProgressView = LayoutInflater.from(
                    config.context).inflate(R.layout.ag, null);
        }

        View result = config.videoProgressView;
        txt();

        return result;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        BrowserActivity activity = (BrowserActivity) configurator.context;
        // Returning true below tells the WebView the callback will be invoked later, by the
        // activity that now holds it in uriCallback.
        activity.uriCallback = valueCallback;

        BrowserActivity current = (BrowserActivity) configurator.context;
        current.showOptionsDialog();

        return true;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        Activity host = (Activity) configurator.context;
        // The request is handed to a TaskRunner of kind 11 and run on the UI thread; this method
        // itself neither grants nor denies it.
        host.runOnUiThread(new TaskRunner(this, 11, permissionRequest));

        txt();
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
        X5WebViewConfigurator config = configurator;

        txt();
        Collections.emptyList();

        // The prefix and suffix of the HTML message come from decoded strings, with the page host
        // HTML-encoded before it is placed between them.
        String prefix = StringDecoder.decode(decodeText(""));

        try {
            PromptDialog promptDialog = new PromptDialog(config.context);
            promptDialog.message = config.context.getString(R.string.au);

            // A null or malformed page URL makes this constructor throw MalformedURLException,
            // which the catch below handles.
            URL url = new URL(config.webView.getUrl());

            StringBuilder sb = new StringBuilder(prefix).append(TextUtils.htmlEncode(url.getHost()));
            txt();
            Executors.defaultThreadFactory();

            sb.append(StringDecoder.decode(decodeText("")));

            promptDialog.htmlMessage = sb.toString();

            txt();
            String str2 = StringDecoder.decode(decodeText(""));
            // Confirming hands the callback and origin to ConfirmListener; the cancel button gets
            // a kind-0 DialogClickListener, which ignores the click.
            ConfirmListener confirmListener = new ConfirmListener(this, geolocationPermissionsCallback, origin);

            promptDialog.secondaryText = str2;
            promptDialog.okListener = confirmListener;

            txt();
            trace("", "");
            String str3 = StringDecoder.decode(decodeText(""));
            DialogClickListener dialogClickListener = new DialogClickListener(0, this);

            promptDialog.primaryText = str3;
            promptDialog.cancelListener = dialogClickListener;

            promptDialog.show();
        } catch (Exception ignored) {
            // On any failure the origin is denied, and with retain false the decision is not
            // remembered.
            geolocationPermissionsCallback.invoke(origin, false, false);
        }

        txt();
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        X5WebViewConfigurator config = configurator;
        PromptDialog promptDialog = new PromptDialog(config.context);

        String string = config.context.getString(R.string.av);

        promptDialog.message = string;
        // A null message becomes empty, and the text is HTML-encoded because it is set as the
        // dialog's HTML message.
        promptDialog.htmlMessage = TextUtils.htmlEncode(message == null ? "" : message);

        String string2 = config.context.getString(R.string.ak);
        // Codes 3 and 2 select how JsResultClickListener settles the result for the ok and cancel
        // buttons.
        JsResultClickListener okListener = new JsResultClickListener(jsResult, 3);

        promptDialog.secondaryText = string2;
        promptDialog.okListener = okListener;

        String string3 = config.context.getString(R.string.ai);
        JsResultClickListener cancelListener = new JsResultClickListener(jsResult, 2);

        promptDialog.primaryText = string3;
        promptDialog.cancelListener = cancelListener;
        promptDialog.show();

        // Returning true tells the WebView the app shows the dialog and will settle jsResult
        // itself; unlike onJsAlert, a failure while building the dialog is not caught here.
        return true;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        X5WebViewConfigurator config = configurator;

        try {
            PromptDialog promptDialog = new PromptDialog(config.context);

            String string = config.context.getString(R.string.au);
            promptDialog.message = string;

            promptDialog.htmlMessage = TextUtils.htmlEncode(message == null ? "" : message);

            String string2 = config.context.getString(R.string.ak);
            // Alerts use codes 1 and 0 for the same two buttons.
            JsResultClickListener okListener = new JsResultClickListener(jsResult, 1);

            promptDialog.secondaryText = string2;
            promptDialog.okListener = okListener;

            String string3 = config.context.getString(R.string.ai);
            JsResultClickListener cancelListener = new JsResultClickListener(jsResult, 0);

            promptDialog.primaryText = string3;
            promptDialog.cancelListener = cancelListener;

            promptDialog.show();
        } catch (Exception ignored) {
            // If the dialog cannot be built, the result is cancelled so the page's script does not
            // stay blocked waiting for it.
            jsResult.cancel();
        }
        return true;
    }
}
