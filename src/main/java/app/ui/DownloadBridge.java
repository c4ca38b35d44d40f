package app.ui;

import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.task.TaskRunner;
import app.webview.TaskDispatcher;
import wabt.webview.shell.BrowserActivity;

public final class DownloadBridge implements DownloadListener {

    public final BrowserActivity host;

    public DownloadBridge(BrowserActivity host) {
        this.host = host;
        getToken();
    }

    public static String getToken() {
        return "w6sp7zd_hg6e7nnu4yijqa4c6a1b1bpgpr9atnk4153uj61ft";
    }

    public static void noOp(String first, String second) {
    }

    // Base64 解码后取分隔符后的第二段并还原转义字符；解码失败时原样返回
    public static String decodeScript(String encoded) {
        String decoded;
        try {
            Executors.defaultThreadFactory();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            String plain = new String(bytes);
            getToken();
            Parcel.obtain();
            String[] parts = plain.split("\u01D8d\u010B");
            Collections.emptyList();
            decoded = parts[1];
        } catch (Exception ignored) {
            getToken();
            return encoded;
        }
        TimeUnit.values();
        getToken();
        Runtime.getRuntime();
        getToken();
        System.nanoTime();
        decoded = decoded.replace("\\'", "'");
        getToken();
        noOp("\\n", "\\n");
        getToken();
        SystemClock.uptimeMillis();
        decoded = decoded.replace("\\n", "\n");
        Collections.emptyList();
        getToken();
        getToken();
        Thread.currentThread();
        decoded = decoded.replace("\\r", "");
        Locale.getDefault();
        getToken();
        return decoded;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                   String mimeType, long contentLength) {
        TaskDispatcher manager = TaskDispatcher.getInstance();
        manager.submit(new TaskRunner(this, 9, url));
        getToken();
    }
}
