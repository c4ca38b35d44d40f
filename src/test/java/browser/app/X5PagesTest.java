/*
 * Tests of the clients set on the X5 view: BrowserViewClient decides which links stay in the view
 * and what runs when a page finishes. WebChromeHandler handles progress, titles, page dialogs,
 * geolocation and media permissions, and full-screen video. Each test starts the site, takes the
 * client from activity.x5WebView and calls its callback directly. It then checks the activity's
 * views, buttons clicked through PagesTest.click, or the answer handed to a callback object.
 */
package browser.app;

import static browser.app.PagesTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.config.AppConfig;
import app.ui.BrowserViewClient;
import app.web.WebChromeHandler;
import app.web.X5WebViewConfigurator;
import browser.app.R;
import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.MainApplication;

/** The X5 view's clients, as UiHandler and X5WebViewConfigurator set them. */
@Config(shadows = {AppTest.ShadowQbSdk.class, PagesTest.ScriptShadow.class}, instrumentedPackages = "com.tencent.smtt.sdk.QbSdk")
public class X5PagesTest extends AppTest
{
    /** A page's dialog answer: "confirm" or "cancel". */
    static final class Answer implements JsResult
    {
        /**
         * Null until the page dialog is answered; cancel and confirm each record which answer was
         * given.
         */
        String given;
        public void cancel() { given = "cancel"; }
        public void confirm() { given = "confirm"; }
    }

    static BrowserViewClient client(BrowserActivity activity)
    {
        return (BrowserViewClient) activity.x5WebView.getWebViewClient();
    }

    static WebChromeHandler chrome(BrowserActivity activity)
    {
        return (WebChromeHandler) activity.x5WebView.getWebChromeClient();
    }

    @Test
    public void linksStayInsideConfiguredDomainsOthersLeave()
    {
        BrowserActivity activity = startSite();
        // With mode 0 and the default domains, an outside link returns false and stays in the
        // view. Once internalDomains is set, a listed host returns false and others return true,
        // and qqq inside a query string doesn't count as a match.
        assertEquals(0, client(activity).mode);
        assertFalse(client(activity).shouldOverrideUrlLoading(activity.x5WebView, "https://other.org/"));
        AppConfig.internalDomains = "example.com";
        assertFalse(client(activity).shouldOverrideUrlLoading(activity.x5WebView, "https://example.com/a"));
        AppConfig.internalDomains = "qqq";
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.x5WebView, "https://other.org/"));
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.x5WebView, "https://other.org/?next=qqq"));
        // The X5 settings are expected to use mixed-content mode 1.
        assertEquals(1, activity.x5WebView.getSettings().getMixedContentMode());
    }

    @Test
    public void finishedPageRunsScriptsAndHidesProgressLater()
    {
        AppConfig.customScript = "document.body.dataset.shell = 1";
        BrowserActivity activity = startSite();
        // The shadow's script list is cleared after start, so only scripts run by this
        // onPageFinished call count.
        PagesTest.ScriptShadow.scripts.clear();
        client(activity).onPageFinished(activity.x5WebView, "https://example.com/1");
        assertTrue(PagesTest.ScriptShadow.scripts.contains(AppConfig.customScript));
        // The forward button's alpha is 120 once the page finishes, while the progress bar is
        // hidden only after idle(5000).
        assertEquals(120, activity.goForwardButton.getImageAlpha());
        idle(5000);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void progressRunsToTheEndAndTitleReachesSearchField()
    {
        BrowserActivity activity = startSite();
        X5WebViewConfigurator configurator = chrome(activity).configurator;
        // Progress starts from 96, so the reported 50 doesn't hold it back. After idle(300) the
        // configurator and the bar are at 100, and the bar, made visible by hand, is hidden again.
        configurator.progress = 96;
        chrome(activity).onProgressChanged(activity.x5WebView, 50);
        activity.progressBar.setVisibility(View.VISIBLE);
        idle(300);
        assertEquals(100, configurator.progress);
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        chrome(activity).onReceivedTitle(activity.x5WebView, "Page title");
        assertEquals("Page title", activity.searchInput.getText().toString());
    }

    @Test
    public void alertConfirmsAndConfirmCancelsThroughPromptDialog()
    {
        BrowserActivity activity = startSite();
        Answer alert = new Answer();
        chrome(activity).onJsAlert(activity.x5WebView, "https://example.com/", "<b>Hello</b>", alert);
        // Button ids and answers cross over: cancel_button on the alert gives confirm, and
        // ok_button on the confirm gives cancel. The alert body keeps the message as literal text,
        // tags included.
        TextView body = click(R.id.cancel_button).findViewById(R.id.html_text);
        assertEquals("<b>Hello</b>", body.getText().toString());
        assertEquals("confirm", alert.given);

        Answer confirm = new Answer();
        chrome(activity).onJsConfirm(activity.x5WebView, "https://example.com/", "Sure?", confirm);
        click(R.id.ok_button);
        assertEquals("cancel", confirm.given);
    }

    @Test
    public void geolocationIsGrantedOnlyWhenAllowed()
    {
        BrowserActivity activity = startSite();
        String[] granted = new String[1];
        chrome(activity).onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> granted[0] = origin + allow + retain);
        click(R.id.ok_button);
        assertNull(granted[0]);
        chrome(activity).onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> granted[0] = origin + allow + retain);
        click(R.id.cancel_button);
        assertEquals("https://example.comtruefalse", granted[0]);
    }

    @Test
    public void microphoneRequestIsGranted()
    {
        BrowserActivity activity = startSite();
        String[][] granted = new String[1][];
        // A request for audio capture alone is granted with RESOURCE_AUDIO_CAPTURE as its first
        // resource.
        chrome(activity).onPermissionRequest(new PermissionRequest()
        {
            public android.net.Uri getOrigin() { return null; }
            public String[] getResources() { return new String[]{RESOURCE_AUDIO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() { }
        });
        assertEquals(PermissionRequest.RESOURCE_AUDIO_CAPTURE, granted[0][0]);
    }

    @Test
    public void fullScreenVideoTurnsTheScreenAndComesBack()
    {
        BrowserActivity activity = startSite();
        View video = new View(activity);
        boolean[] hidden = new boolean[1];
        // Showing the custom view sets MainApplication.videoFullscreen, hides R.id.cu, adds the
        // video to the decor view and shows popupWindow. The orientation turns to 0, landscape,
        // only after idle(1600).
        chrome(activity).onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(MainApplication.videoFullscreen);
        assertEquals(View.GONE, activity.findViewById(R.id.cu).getVisibility());
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        assertTrue(activity.popupWindow.isShowing());
        idle(1600);
        assertEquals(0, activity.getRequestedOrientation());

        // Hiding calls the given callback, detaches the video and makes R.id.cu and the X5 view
        // visible again.
        chrome(activity).onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cu).getVisibility());
        assertEquals(View.VISIBLE, activity.x5WebView.getVisibility());
    }
}
