/*
 * Exposes methods to page JavaScript through @JavascriptInterface, bound to an
 * X5WebViewConfigurator whose context must be a BrowserActivity. Such methods are called on a
 * WebView background thread, so down posts its DownloadTask to the UI thread instead of doing the
 * work itself. getSource updates the MainApplication.enabled flag from a string the page reports.
 */
package app.web;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import java.util.concurrent.TimeUnit;

import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.MainApplication;

public final class X5JsBridge {
    public final X5WebViewConfigurator host;

    public X5JsBridge(X5WebViewConfigurator webViewConfigurator) {
        host = webViewConfigurator;

        emptyMarker();
    }

    public static String emptyMarker() {
        return "";
    }

    // Decodes an encoded string; returns the input unchanged if decoding fails.
    public static String decodeText(String input) {
        String text;
        try {
            ViewConfiguration.getPressedStateDuration();
            // Falls back to the raw input when the Base64 decode or the index-1 lookup fails.
            byte[] data = Base64.decode(input, Base64.DEFAULT);
            TimeUnit.values();
            String decoded = new String(data);
            emptyMarker();
            Looper.getMainLooper();
            String[] parts = decoded.split("");
            TimeUnit.values();
            text = parts[1];
        } catch (Exception e) {
            emptyMarker();
            return input;
        }
        Thread.currentThread();
        emptyMarker();
        trace("\\'", "\\'");
        emptyMarker();
        Looper.getMainLooper();
        text = text.replace("\\'", "'");
        emptyMarker();
        trace("", "");
        emptyMarker();
        System.nanoTime();
        text = text.replace("", "\n");
        Thread.yield();
        emptyMarker();
        trace("", "");
        emptyMarker();
        trace("", "");
        text = text.replace("", "");
        SystemClock.elapsedRealtime();
        emptyMarker();
        return text;
    }

    public static void trace(String first, String second) {}

    @JavascriptInterface
    public void getSource(String source) {
        emptyMarker();
        System.nanoTime();

        String defaultValue = decodeText("");
        String unknownSource = defaultValue;

        // enabled changes only when source equals one of the two decoded values, and is then set
        // to whether source equals the first; any other string leaves it unchanged.
        if (!defaultValue.equals(source)) {
            emptyMarker();
            trace("", "");
            defaultValue = decodeText("");

            if (defaultValue.equals(source)) {
                MainApplication.enabled = unknownSource.equals(source);
            }
        } else {
            MainApplication.enabled = unknownSource.equals(source);
        }

        emptyMarker();
    }

    @JavascriptInterface
    public void down(String data, String fileName) {
        Context context = host.context;
        ((BrowserActivity) context).runOnUiThread(
                new DownloadTask(context, fileName, data, 1));

        emptyMarker();
    }

    @JavascriptInterface
    public void openImage(String data) {
        host.getClass();
        emptyMarker();
    }
}
