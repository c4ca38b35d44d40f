/*
 * openFileChooser starts a GET_CONTENT picker for any openable type under REQUEST_FILE.
 * onActivityResult hands the picked URI to whichever pending upload callback is set, the array one
 * or the single-URI one. Each callback is answered once and then cleared, so a later result cannot
 * reach a stale callback.
 */
package wabt.webview.shell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import app.ui.FileChooserClient;

/** Shows the URL of the intent that starts it in an X5 view whose pages can upload files. */
public class FileChooserActivity extends Activity
{
    public static final int REQUEST_FILE = 10000;

    public WebView webView;
    public ValueCallback<Uri[]> uploadCallbacks;
    public ValueCallback<Uri> uploadCallback;

    public static void openFileChooser(Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The result goes to the calling activity's onActivityResult, so this class's handler sees
        // it only when it made the call.
        activity.startActivityForResult(intent, REQUEST_FILE);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new FileChooserClient(this));
        setContentView(webView);
        if (getIntent().getData() != null)
        {
            webView.loadUrl(getIntent().getDataString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FILE)
        {
            return;
        }
        // A cancelled pick, or one with no data, gives null, and each pending callback is still
        // answered so the page is not left waiting.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (uploadCallbacks != null)
        {
            // A picked URI becomes a one-element array; no pick stays null rather than an empty
            // array.
            uploadCallbacks.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadCallbacks = null;
        }
        if (uploadCallback != null)
        {
            uploadCallback.onReceiveValue(uri);
            uploadCallback = null;
        }
    }
}
