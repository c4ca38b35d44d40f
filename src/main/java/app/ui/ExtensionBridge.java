package app.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import wabt.webview.shell.StringDecoder;
import wabt.webview.shell.WebViewActivity;

public final class ExtensionBridge {

    public final WebViewActivity owner;

    public ExtensionBridge(WebViewActivity activity) {
        super();
        this.owner = activity;
        getSeedValue();
    }

    public static String getSeedValue() {
        return "inad61w2kpv917geg_la5i_4x8icz";
    }

    // Base64 解码后取分隔符后的第二段并还原转义字符；解码失败时原样返回
    public static String decodeString(String encoded) {
        String decoded;
        try {
            VelocityTracker.obtain();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            VelocityTracker.obtain();
            String plain = new String(bytes);
            getSeedValue();
            noOp("\u00FA\u00FA\u010D", "\u00FA\u00FA\u010D");
            String[] parts = plain.split("\u00FA\u00FA\u010D");
            Collections.emptySet();
            decoded = parts[1];
        } catch (Exception ignored) {
            getSeedValue();
            return encoded;
        }
        getSeedValue();
        noOp("\\'", "\\'");
        getSeedValue();
        noOp("'", "'");
        decoded = decoded.replace("\\'", "'");
        System.currentTimeMillis();
        getSeedValue();
        ViewConfiguration.getPressedStateDuration();
        getSeedValue();
        noOp("\n", "\n");
        decoded = decoded.replace("\\n", "\n");
        Thread.currentThread();
        getSeedValue();
        Executors.defaultThreadFactory();
        getSeedValue();
        noOp("", "");
        decoded = decoded.replace("\\r", "");
        Looper.getMainLooper();
        getSeedValue();
        return decoded;
    }

    public static void noOp(String fmt, String args) {
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        if (owner.webView.getX5WebViewExtension() != null) {
            getSeedValue();
            noOp("ZmbEjcO6w7rEjXc3bkZxOFNOdzd4aXhJUG1nYUxscEkxM1pXSnJhWFRsaUozbHA0dm5pcmJtZ0lIRHZHTEVnOGVjWmNTTsO6w7rEjcO8ZcSP", "ZmbEjcO6w7rEjXc3bkZxOFNOdzd4aXhJUG1nYUxscEkxM1pXSnJhWFRsaUozbHA0dm5pcmJtZ0lIRHZHTEVnOGVjWmNTTsO6w7rEjcO8ZcSP");
            Toast.makeText(owner, StringDecoder.decode(decodeString("")), Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            getSeedValue();
            noOp("x5xjxI/DusO6xI13N3p1bjRqRWo4TzhZc1NEYzNSaGJtUmhjbVJHZFd4c1UyTnlaV1Z1dzd4aXhJUEhuTzZmaU1TUMO6w7rEjcO6x5rEkQ==", "x5xjxI/DusO6xI13N3p1bjRqRWo4TzhZc1NEYzNSaGJtUmhjbVJHZFd4c1UyTnlaV1Z1dzd4aXhJUEhuTzZmaU1TUMO6w7rEjcO6x5rEkQ==");
            bundle.putBoolean(StringDecoder.decode(decodeString("")), true);
            getSeedValue();
            noOp("x5xjxJHDusO6xI1ZY2VXeEpIRHZHTEVnM04xY0hCdmNuUk1hWFJsVjI1a3c3eGl4SVBIbUdQRWtRPT3DusO6xI1jYsST", "x5xjxJHDusO6xI1ZY2VXeEpIRHZHTEVnM04xY0hCdmNuUk1hWFJsVjI1a3c3eGl4SVBIbUdQRWtRPT3DusO6xI1jYsST");
            bundle.putBoolean(StringDecoder.decode(decodeString("")), false);
            getSeedValue();
            Locale.getDefault();
            bundle.putInt(StringDecoder.decode(decodeString("")), 2);
            IX5WebViewExtension extension = owner.webView.getX5WebViewExtension();
            getSeedValue();
            SystemClock.uptimeMillis();
            extension.invokeMiscMethod(StringDecoder.decode(decodeString("")), bundle);
        }
        getSeedValue();
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        if (owner.webView.getX5WebViewExtension() != null) {
            getSeedValue();
            Resources.getSystem();
            Toast.makeText(owner, StringDecoder.decode(decodeString("")), Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            getSeedValue();
            noOp("w7nDvMSFw7rDusSNdzd6SG5NU0Z3N3hpeElOemRHRnVaR0Z5WkVaMWJHeFRZM0psWlc3RHZHTEVnMmJIbHNTRsO6w7rEjWVkxIc=", "w7nDvMSFw7rDusSNdzd6SG5NU0Z3N3hpeElOemRHRnVaR0Z5WkVaMWJHeFRZM0psWlc3RHZHTEVnMmJIbHNTRsO6w7rEjWVkxIc=");
            bundle.putBoolean(StringDecoder.decode(decodeString("")), false);
            getSeedValue();
            noOp("x5jDucSHw7rDusSNeDViRHVjU0h3N3hpeElOemRYQndiM0owVEdsMFpWZHVaTU84WXNTRHg1cGt4SWM9w7rDusSNYsO6xIk=", "x5jDucSHw7rDusSNeDViRHVjU0h3N3hpeElOemRYQndiM0owVEdsMFpWZHVaTU84WXNTRHg1cGt4SWM9w7rDusSNYsO6xIk=");
            bundle.putBoolean(StringDecoder.decode(decodeString("")), true);
            getSeedValue();
            TimeUnit.values();
            bundle.putInt(StringDecoder.decode(decodeString("")), 2);
            IX5WebViewExtension extension = owner.webView.getX5WebViewExtension();

            getSeedValue();

            noOp("ZWPEi8O6w7rEjVkySEVpOE84WXNTRGMyVjBWbWxrWlc5UVlYSmhiWFBEdkdMRWc4TzhZOFNMw7rDusSNZWHEjQ==", "ZWPEi8O6w7rEjVkySEVpOE84WXNTRGMyVjBWbWxrWlc5UVlYSmhiWFBEdkdMRWc4TzhZOFNMw7rDusSNZWHEjQ==");
            extension.invokeMiscMethod(StringDecoder.decode(decodeString("")), bundle);
        }
        getSeedValue();
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        if (owner.webView.getX5WebViewExtension() != null) {
            getSeedValue();
            noOp("YWLEjcO6w7rEjXg1ekR1Y1NOdzd4aXhJUHBvYlhwbmFMbGhvWGxoYWpsc1kvbWtxM21sTDdtcUtIbHZJL0R2R0xFZzJUSG5NU07DusO6xI3Fq2PEjw==", "YWLEjcO6w7rEjXg1ekR1Y1NOdzd4aXhJUHBvYlhwbmFMbGhvWGxoYWpsc1kvbWtxM21sTDdtcUtIbHZJL0R2R0xFZzJUSG5NU07DusO6xI3Fq2PEjw==");
            Toast.makeText(owner, StringDecoder.decode(decodeString("")), Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            getSeedValue();
            noOp("ZseWxI/DusO6xI14NWpIbHNTUHc3eGl4SU56ZEdGdVpHRnlaRVoxYkd4VFkzSmxaVzdEdkdMRWc4TzhaY1NQw7rDusSNY8O8xJE=", "ZseWxI/DusO6xI14NWpIbHNTUHc3eGl4SU56ZEdGdVpHRnlaRVoxYkd4VFkzSmxaVzdEdkdMRWc4TzhaY1NQw7rDusSNY8O8xJE=");
            bundle.putBoolean(StringDecoder.decode(decodeString("")), false);
            getSeedValue();
            Calendar.getInstance();

            bundle.putBoolean(StringDecoder.decode(decodeString("")), false);
            getSeedValue();
            ViewConfiguration.getPressedStateDuration();
            bundle.putInt(StringDecoder.decode(decodeString("")), 1);
            IX5WebViewExtension extension = owner.webView.getX5WebViewExtension();
            getSeedValue();
            Resources.getSystem();
            extension.invokeMiscMethod(StringDecoder.decode(decodeString("")), bundle);
        }
        getSeedValue();
    }

    @JavascriptInterface
    public void onX5ButtonClicked() {
        if (owner.webView.getX5WebViewExtension() != null) {
            getSeedValue();
            noOp("xavDusSDw7rDusSNdzd6dW40akVnOE84WXNTRDVieUE1WkN2V0RYbGhhamxzWS9ta3EzbWxMN21xS0hsdkkvRHZHTEVnOGVhdzd6RWd3PT3DusO6xI3Hlu6fiMSF", "xavDusSDw7rDusSNdzd6dW40akVnOE84WXNTRDVieUE1WkN2V0RYbGhhamxzWS9ta3EzbWxMN21xS0hsdkkvRHZHTEVnOGVhdzd6RWd3PT3DusO6xI3Hlu6fiMSF");
            Toast.makeText(owner, StringDecoder.decode(decodeString("")), Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            getSeedValue();
            SystemClock.uptimeMillis();
            bundle.putBoolean(StringDecoder.decode(decodeString("")), false);
            getSeedValue();
            VelocityTracker.obtain();
            bundle.putBoolean(StringDecoder.decode(decodeString("")), false);
            getSeedValue();

            noOp("7p+Ix5rEicO6w7rEjVltVEVpY084WXNTRFJHVm1ZWFZzZEZacFpHVnZVMk55WldWdXc3eGl4SU5sdzdyRWlRPT3DusO6xI3HmmXEiw==", "7p+Ix5rEicO6w7rEjVltVEVpY084WXNTRFJHVm1ZWFZzZEZacFpHVnZVMk55WldWdXc3eGl4SU5sdzdyRWlRPT3DusO6xI3HmmXEiw==");
            bundle.putInt(StringDecoder.decode(decodeString("")), 2);
            IX5WebViewExtension extension = owner.webView.getX5WebViewExtension();
            getSeedValue();

            Calendar.getInstance();

            extension.invokeMiscMethod(StringDecoder.decode(decodeString("")), bundle);
        }
        getSeedValue();
    }

}
