/*
 * Each test starts the site and calls the page client or chrome client directly, as the view
 * would. It then checks the activity's views, the shadow's records and how each JsResult was
 * answered. ScriptShadow only records scripts and still lets them run. The helpers read
 * systemWebView, so these tests rely on the system path being taken.
 */
package browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.config.AppConfig;
import app.ui.PromptDialog;
import app.ui.WebPageClient;
import app.web.BrowserChromeClient;
import app.web.WebViewConfigurator;
import browser.app.R;
import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.MainApplication;

/** The system view's clients, as UiHandler and WebViewConfigurator set them. */
@Config(shadows = PagesTest.ScriptShadow.class)
public class PagesTest extends AppTest
{
    /** Keeps every script that a view evaluates. */
    @Implements(WebView.class)
    public static class ScriptShadow extends ShadowWebView
    {
        /**
         * Static, so it lasts across tests; the test that reads it clears it first.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback)
        {
            scripts.add(script);
            // Passes on to ShadowWebView so its own bookkeeping still runs.
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * One slot shared by every JsResult that jsResult makes, holding whichever last reported back.
     */
    static JsResult[] results = new JsResult[1];

    static JsResult jsResult()
    {
        // The receiver fires when the result is confirmed or cancelled and stores that JsResult,
        // so a test can see which one answered.
        return new JsResult(result -> results[0] = result);
    }

    /** Clicks one of the latest PromptDialog's buttons. */
    static PromptDialog click(int buttonId)
    {
        // Assumes the latest dialog is a PromptDialog; any other dialog fails with
        // ClassCastException.
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        return dialog;
    }

    static WebPageClient client(BrowserActivity activity)
    {
        // The cast holds only on the system path, where UiHandler sets a WebPageClient.
        return (WebPageClient) shadowOf(activity.systemWebView).getWebViewClient();
    }

    static BrowserChromeClient chrome(BrowserActivity activity)
    {
        return (BrowserChromeClient) shadowOf(activity.systemWebView).getWebChromeClient();
    }

    @Test
    public void linksStayInsideConfiguredDomainsOthersLeave()
    {
        BrowserActivity activity = startSite();
        // Mode 0 is the one UiHandler passes. With no internal domains, a foreign link is not
        // overridden (false); once internalDomains is example.com, other.org is overridden (true).
        assertEquals(0, client(activity).mode);
        assertFalse(client(activity).shouldOverrideUrlLoading(activity.systemWebView, "https://other.org/"));
        AppConfig.internalDomains = "example.com";
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.systemWebView, "https://other.org/"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.systemWebView.getSettings().getMixedContentMode());

        // A page's intent link starts no named screen
        BrowserActivity.openIntentUrl(activity, "intent:#Intent;component=browser.app/wabt.webview.shell.FileChooserActivity;end");
        // The started intent's component is cleared, so naming FileChooserActivity in the link
        // does not reach it.
        assertNull(shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void finishedPageRunsScriptsAndHidesProgressLater()
    {
        AppConfig.customScript = "document.body.dataset.shell = 1";
        BrowserActivity activity = startSite();
        // Cleared after start, so only this finished page's scripts are counted: three in all, one
        // of them the custom script.
        ScriptShadow.scripts.clear();
        shadowOf(activity.systemWebView).pushEntryToHistory("https://example.com/1");
        client(activity).onPageFinished(activity.systemWebView, "https://example.com/1");
        assertTrue(ScriptShadow.scripts.contains(AppConfig.customScript));
        assertEquals(3, ScriptShadow.scripts.size());
        // The single pushed entry leaves nothing to go back to, so back stays dimmed at 120.
        assertEquals(120, activity.goBackButton.getImageAlpha());
        // The bar is still shown right after the page finishes and is gone once 5000 ms of looper
        // time has run.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        idle(5000);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void progressRunsToTheEndAndTitleReachesSearchField()
    {
        BrowserActivity activity = startSite();
        WebViewConfigurator configurator = chrome(activity).host;
        // With progress preset to 96, a report of 50 leaves the bar GONE. Once the bar is shown by
        // hand, 300 ms of looper time carries the stored progress and the bar to 100 and hides the
        // bar.
        configurator.progress = 96;
        chrome(activity).onProgressChanged(activity.systemWebView, 50);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        activity.progressBar.setVisibility(View.VISIBLE);
        idle(300);
        assertEquals(100, configurator.progress);
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // A received title is written into the search field.
        chrome(activity).onReceivedTitle(activity.systemWebView, "Page title");
        assertEquals("Page title", activity.searchInput.getText().toString());
    }

    @Test
    public void alertConfirmsAndConfirmCancelsThroughPromptDialog()
    {
        BrowserActivity activity = startSite();
        JsResult alert = jsResult();
        // For the alert, the cancel button confirms it: results[0] is the alert and its result is
        // true.
        chrome(activity).onJsAlert(activity.systemWebView, "https://example.com/", "Hello", alert);
        PromptDialog dialog = click(R.id.cancel_button);
        assertEquals("Hello", ((TextView) dialog.findViewById(R.id.html_text)).getText().toString());
        assertSame(alert, results[0]);
        assertTrue(alert.getResult());
        assertFalse(dialog.isShowing());

        JsResult confirm = jsResult();
        // For the confirm, the ok button cancels it, while the earlier alert stays uncancelled.
        chrome(activity).onJsConfirm(activity.systemWebView, "https://example.com/", "Sure?", confirm);
        click(R.id.ok_button);
        assertTrue(shadowOf(confirm).wasCancelled());
        assertFalse(shadowOf(alert).wasCancelled());
    }

    @Test
    public void cameraRequestIsGranted()
    {
        BrowserActivity activity = startSite();
        // A one-element array so the anonymous request can store what it was granted.
        String[][] granted = new String[1][];
        chrome(activity).onPermissionRequest(new PermissionRequest()
        {
            public Uri getOrigin() { return Uri.parse("https://example.com"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() { }
        });
        // The video capture resource is granted just as asked.
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted[0][0]);
    }

    @Test
    public void fullScreenVideoTurnsTheScreenAndComesBack() throws InterruptedException
    {
        BrowserActivity activity = startSite();
        View video = new View(activity);
        boolean[] hidden = new boolean[1];
        // The callback records true when the chrome client calls it on hide.
        chrome(activity).onShowCustomView(video, () -> hidden[0] = true);
        // Showing the video sets videoFullscreen, hides e2, puts the video straight on the decor
        // view and shows the popup window.
        assertTrue(MainApplication.videoFullscreen);
        assertEquals(View.GONE, activity.findViewById(R.id.e2).getVisibility());
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertTrue(activity.popupWindow.isShowing());
        idle(1600);
        // After 1600 ms the requested orientation is landscape (0); clicking e6 in the popup turns
        // it to portrait (1).
        assertEquals(0, activity.getRequestedOrientation());
        activity.popupWindow.getContentView().findViewById(R.id.e6).performClick();
        assertEquals(1, activity.getRequestedOrientation());
        // The wait is in real time, not looper time; the short idle then runs what was posted,
        // after which the popup is hidden.
        Thread.sleep(3300);
        idle(10);
        assertFalse(activity.popupWindow.isShowing());

        // Hiding calls the stored callback, detaches the video, and shows e2 and the system view
        // again.
        chrome(activity).onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.e2).getVisibility());
        assertEquals(View.VISIBLE, activity.systemWebView.getVisibility());
    }
}
