package wabt.webview.shell;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

import app.ui.ExtensionBridge;

/** Shows the URL of the intent that starts it in an X5 view that pages can reach through ExtensionBridge. */
public class WebViewActivity extends Activity
{
    public WebView webView;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages reach the bridge as window.extension in JavaScript.
        webView.addJavascriptInterface(new ExtensionBridge(this), "extension");
        setContentView(webView);
        // Without data the view stays blank.
        if (getIntent().getData() != null)
        {
            webView.loadUrl(getIntent().getDataString());
        }
    }
}
