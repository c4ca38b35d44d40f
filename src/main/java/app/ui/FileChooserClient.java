package app.ui;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Collections;
import java.util.concurrent.Executors;

import wabt.webview.shell.FileChooserActivity;

public final class FileChooserClient extends WebChromeClient {

    public final FileChooserActivity host;


    public FileChooserClient(FileChooserActivity activity) {
        super();
        this.host = activity;
        getCipherKey();
    }

    public static void noOp(String fmt, String args) {
    }

    public static String getCipherKey() {
        return "zy3xvwmt0x9vttko8y_s49urj394llqtpq8qgri";
    }

    // Base64 解码后取分隔符后的第二段并还原转义字符；解码失败时原样返回
    public static String decodeText(String encoded) {
        String decoded;
        try {
            System.nanoTime();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Collections.emptyList();
            String plain = new String(bytes);
            getCipherKey();
            SystemClock.uptimeMillis();
            String[] parts = plain.split("\u00F9d\u010B");
            Executors.defaultThreadFactory();
            decoded = parts[1];
        } catch (Exception ignored) {
            getCipherKey();
            return encoded;
        }
        VelocityTracker.obtain();
        getCipherKey();
        noOp("\\'", "\\'");
        getCipherKey();
        noOp("'", "'");
        decoded = decoded.replace("\\'", "'");
        Resources.getSystem();
        getCipherKey();
        System.currentTimeMillis();
        getCipherKey();
        noOp("\n", "\n");
        decoded = decoded.replace("\\n", "\n");
        getCipherKey();
        ViewConfiguration.getLongPressTimeout();
        getCipherKey();
        Parcel.obtain();
        decoded = decoded.replace("\\r", "");
        ViewConfiguration.getLongPressTimeout();
        getCipherKey();
        return decoded;
    }


    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        host.uploadCallbacks = filePathCallback;
        FileChooserActivity.openFileChooser(host);
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback filePathCallback, String acceptType, String capture) {
        host.uploadCallback = filePathCallback;
        FileChooserActivity.openFileChooser(host);
        getCipherKey();
    }
}
