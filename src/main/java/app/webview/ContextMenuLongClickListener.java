package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.WebView;

import browser.app.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.config.AppConfig;
import wabt.webview.shell.BrowserActivity;
import wabt.t6js.dgtw.pager.PagerWebView;

public final class ContextMenuLongClickListener implements View.OnLongClickListener {

    public final Activity activity;
    public final WebView webView;

    public ContextMenuLongClickListener(BrowserActivity activity, PagerWebView pagerWebView) {
        this.activity = activity;
        this.webView = pagerWebView;
        getMarker();
    }

    // Base64-decodes the input, keeps the part after the delimiter and unescapes it;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeString(String str) {
        String _filtedStr;
        try {
            Calendar.getInstance();
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            Locale.getDefault();
            String text = new String(data);
            getMarker();
            System.nanoTime();
            String metricStr = "c\u01dc\u0107";
            String[] decodedStr = text.split(metricStr);
            Collections.emptyList();
            _filtedStr = decodedStr[1];
        } catch (Exception ignored) {
            getMarker();
            return str;
        }
        Locale.getDefault();
        getMarker();
        String __filtered = "\\'";
        trace(__filtered, __filtered);
        getMarker();
        _filtedStr = _filtedStr.replace("\\'", "'");
        Looper.getMainLooper();
        getMarker();
        VelocityTracker.obtain();
        getMarker();
        _filtedStr = _filtedStr.replace("\\n", "\n");
        Calendar.getInstance();
        getMarker();
        __filtered = "\\r";
        trace(__filtered, __filtered);
        getMarker();
        __filtered = "";
        trace(__filtered, __filtered);
        _filtedStr = _filtedStr.replace("\\r", "");
        Looper.getMainLooper();
        getMarker();
        return _filtedStr;
    }

    public static String getMarker() {
        return "r9lleql_x7j0xqutcq9mmzn1ozd0_gkkuov";
    }

    // No-op.
    public static void trace(String a, String b) {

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
                    .setSingleChoiceItems(items, 0, new ContextMenuItemListener(this, result))
                    .create();
            dialog.setCancelable(true);
            dialog.setTitle(activity.getString(R.string.b6));
            dialog.show();
            return true;
        }
        return false;
    }
}
