package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import browser.app.R;

import java.util.Collections;
import java.util.Locale;

import app.config.AppConfig;
import wabt.webview.shell.BrowserActivity;
import wabt.t6js.dgtw.pager.TouchPagerWebView;

public final class ImageLongClickListener implements View.OnLongClickListener {

    public final Activity activity;
    public final WebView webView;

    public ImageLongClickListener(BrowserActivity activity, TouchPagerWebView pagerWebView) {
        this.activity = activity;
        this.webView = pagerWebView;
        getMarker();
    }

    // No-op.
    public static void trace(String a, String b) {

    }

    public static String getMarker() {
        return "kabo2a5kd80v4g5bjj2";
    }

    // Base64-decodes the input, keeps the part after the delimiter and unescapes it;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeString(String str) {
        String _filtedStr;
        try {
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            SystemClock.elapsedRealtime();
            String text = new String(data);
            getMarker();
            String metricStr = "be\u0105";
            trace(metricStr, metricStr);
            String[] decodedStr = text.split(metricStr);
            Locale.getDefault();
            _filtedStr = decodedStr[1];
        } catch (Exception ignored) {
            getMarker();
            return str;
        }
        getMarker();
        String __filtered = "\\'";
        trace(__filtered, __filtered);
        getMarker();
        __filtered = "'";
        trace(__filtered, __filtered);
        _filtedStr = _filtedStr.replace("\\'", "'");
        System.currentTimeMillis();
        getMarker();
        Resources.getSystem();
        getMarker();
        __filtered = "\n";
        trace(__filtered, __filtered);
        _filtedStr = _filtedStr.replace("\\n", "\n");
        Collections.emptyList();
        getMarker();
        __filtered = "\\r";
        trace(__filtered, __filtered);
        getMarker();
        __filtered = "";
        trace(__filtered, __filtered);
        _filtedStr = _filtedStr.replace("\\r", "");
        Resources.getSystem();
        getMarker();
        return _filtedStr;
    }

    @Override
    public final boolean onLongClick(View view) {
        Activity activity = this.activity;
        if (!((BrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult result = this.webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            if (!AppConfig.menuEnabled) {
                return true;
            }
            AppConfig.onMenuRequested(activity);
            String[] items = new String[4];
            items[0] = activity.getString(R.string.b4);
            items[1] = activity.getString(R.string.b8);
            items[2] = activity.getString(R.string.b7);
            items[3] = activity.getString(R.string.ai);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setSingleChoiceItems(items, 0, new ImageMenuItemListener(this, result))
                    .create();
            dialog.setCancelable(true);
            dialog.setTitle(activity.getString(R.string.b6));
            dialog.show();
            return true;
        }
        return false;
    }
}
