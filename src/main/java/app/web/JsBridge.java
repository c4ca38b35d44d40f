/*
 * Exposes three methods to page JavaScript. down passes a data string and file name to a
 * DownloadTask in mode 0 on the activity's UI thread. getSource sets MainApplication.enabled when
 * the page sends one of two decoded values. openImage has no effect beyond calling marker.
 */
package app.web;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import java.util.Collections;

import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.MainApplication;

/**
 * 供页面 JavaScript 调用的原生接口
 */
public final class JsBridge {

    public final WebViewConfigurator host;

    public JsBridge(WebViewConfigurator host) {
        this.host = host;
        marker();
    }

    @JavascriptInterface
    public void down(String data, String fileName) {
        // JavaScript interface calls arrive on a WebView background thread, so the task is posted
        // to the UI thread. Note that the data argument becomes the task's url and fileName is
        // passed as-is.
        Context context = host.context;
        ((BrowserActivity) context).runOnUiThread(new DownloadTask(context, fileName, data, 0));

        marker();

    }

    @JavascriptInterface
    public void getSource(String source) {
        marker();
        trace("w7zDusSTw7ljxJF0cnVlw7ljxJHDumbEkw==", "w7zDusSTw7ljxJF0cnVlw7ljxJHDumbEkw==");
        // The first value sets enabled to true. The second sets it to defaultValue.equals(source),
        // which is false unless both decoded values match. Any other input leaves enabled
        // unchanged.
        String defaultValue = decodeString("w7zDusSTw7ljxJF0cnVlw7ljxJHDumbEkw==");
        if (defaultValue.equals(source)) {
            MainApplication.enabled = defaultValue.equals(source);
        } else {

            marker();
            trace("YseaxJXDuWPEkWZhbHNlw7ljxJHHmMeWxIE=", "YseaxJXDuWPEkWZhbHNlw7ljxJHHmMeWxIE=");

            if (decodeString("YseaxJXDuWPEkWZhbHNlw7ljxJHHmMeWxIE=").equals(source)) {
                MainApplication.enabled = defaultValue.equals(source);

            }

        }
        marker();
    }

    @JavascriptInterface
    public void openImage(String data) {
        marker();
    }

    /**
     * 解码 Base64 字符串, 取分隔符之后的部分并还原转义字符; 失败时返回原串
     */
    public static String decodeString(String encodedString) {
        // Decodes the same way as the other decodeString methods, with its own separator. Invalid
        // Base64 or a missing separator returns the input unchanged.
        String value;
        try {
            VelocityTracker.obtain();
            byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
            ViewConfiguration.getLongPressTimeout();
            String decoded = new String(decodedBytes);
            marker();
            trace("\u00f9c\u0111", "\u00f9c\u0111");
            String[] parts = decoded.split("\u00f9c\u0111");
            SystemClock.elapsedRealtime();
            value = parts[1];
        } catch (Exception e) {

            marker();
            return encodedString;

        }
        SystemClock.elapsedRealtime();
        marker();
        Collections.emptyList();
        marker();
        trace("'", "'");
        String unquoted = value.replace("\\'", "'");
        SystemClock.elapsedRealtime();
        marker();
        System.nanoTime();
        marker();
        trace("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        VelocityTracker.obtain();
        marker();
        VelocityTracker.obtain();
        marker();
        Thread.yield();
        String result = withNewlines.replace("\\r", "");
        marker();
        return result;
    }

    // 返回固定的标记串
    public static String marker() {
        return "eucya4nii3cg6pqpgkdw7f0mfou22luu39pa6m93v_q";
    }

    // 空实现
    public static void trace(String original, String replacement) {
    }

}
