/*
 * Robolectric tests that start BrowserActivity under different AppConfig and stored-preference
 * setups and check what the launch shows and loads: the timed splash, the agreement overlay,
 * notice and update dialogs, the trial check, permission requests and window flags. Each test sets
 * static config before start(), then drives the activity with idle(...) and view clicks. It reads
 * the results from Robolectric shadows of the web view, dialogs, toasts and started intents. The
 * update tests use serve and awaitDialog, which TransfersTest also imports, to answer over a
 * loopback HTTP server and wait for a dialog shown from another thread.
 */
package browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.webview.PrefCache;
import browser.app.R;
import com.umeng.commonsdk.UMConfigure;
import app.ui.ExtensionBridge;
import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.FileChooserActivity;
import wabt.webview.shell.WebViewActivity;

public class StartTest extends AppTest
{
    /**
     * Reads the URL last passed to the system web view's load call through its shadow; null means
     * nothing has been loaded yet, which the splash tests rely on.
     */
    static String loaded(BrowserActivity activity)
    {
        return shadowOf(activity.systemWebView).getLastLoadedUrl();
    }

    @Test
    public void launcherShowsSplashThenSiteWithDeviceCode()
    {
        BrowserActivity activity = start();
        assertEquals(View.VISIBLE, activity.mainGroup.getVisibility());
        // The splash timing is checked in two steps: after idle(1100) the status text reads 2 and
        // no page is loaded, and only after a further idle(2500), 3600 in all, is the site loaded.
        idle(1100);
        assertEquals("2", activity.statusText.getText().toString());
        assertNull(loaded(activity));
        idle(2500);
        assertTrue(loaded(activity), loaded(activity).matches("https://example\\.com/\\?[0-9a-f]{10}"));
        assertEquals(View.GONE, activity.mainGroup.getVisibility());
        assertEquals(View.VISIBLE, activity.progressContainer.getVisibility());
    }

    @Test
    public void viewIntentOpensItsUrl()
    {
        // An ACTION_VIEW intent's data URL replaces the configured site once the same splash delay
        // has passed.
        BrowserActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a")));
        idle(3500);
        assertEquals("https://example.org/a", loaded(activity));
    }

    @Test
    public void splashSkipsAtOnce()
    {
        BrowserActivity activity = start();
        // There is no idle here: clicking R.id.dd hides the splash group and loads a page within
        // the same call.
        activity.findViewById(R.id.dd).performClick();
        assertEquals(View.GONE, activity.mainGroup.getVisibility());
        assertNotNull(loaded(activity));
    }

    @Test
    public void storedRefusalShowsAgreementWithItsDocuments()
    {
        // A stored refused value puts the agreement overlay up at start; with overlayLocked also
        // set, neither R.id.dd nor the full splash delay gets past it.
        PrefCache.entries.put("", "refused");
        AppConfig.overlayLocked = true;
        BrowserActivity activity = start();
        assertEquals(View.VISIBLE, activity.overlayContainer.getVisibility());
        activity.findViewById(R.id.dd).performClick();
        idle(3500);
        assertNull("a locked overlay keeps the splash", loaded(activity));

        // R.id.df and R.id.dg load the two bundled asset pages into activity.webView, not the site
        // view, and R.id.cw hides the secondary container again.
        activity.findViewById(R.id.df).performClick();
        assertEquals(View.VISIBLE, activity.secondaryContainer.getVisibility());
        assertEquals("file:///android_asset/agreement.html", shadowOf(activity.webView).getLastLoadedUrl());
        activity.findViewById(R.id.dg).performClick();
        assertEquals("file:///android_asset/privacy.html", shadowOf(activity.webView).getLastLoadedUrl());
        activity.findViewById(R.id.cw).performClick();
        assertEquals(View.GONE, activity.secondaryContainer.getVisibility());

        // Accepting through R.id.e4 hides the overlay and loads the site. It also overwrites the
        // refused value both in PrefCache.entries and in the browser.app_preferences shared
        // preferences, so the test checks both stores.
        activity.findViewById(R.id.e4).performClick();
        assertEquals(View.GONE, activity.overlayContainer.getVisibility());
        assertNotNull(loaded(activity));
        assertEquals("", PrefCache.entries.get(""));
        assertEquals("", RuntimeEnvironment.getApplication()
                .getSharedPreferences("browser.app_preferences", 0).getString("", null));
    }

    @Test
    public void disagreeingCloses()
    {
        // With the same stored refusal, R.id.e3 finishes the activity instead of loading anything.
        PrefCache.entries.put("", "refused");
        BrowserActivity activity = start();
        activity.findViewById(R.id.e3).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeOpensItsLinkAndStaysWhenNotDismissible()
    {
        AppConfig.noticeEnabled = true;
        AppConfig.noticeText = "Read this";
        AppConfig.noticeUrl = "https://example.org/notice";
        AppConfig.noticeDismissible = false;
        BrowserActivity activity = start();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Read this", shadowOf(notice).getMessage().toString());
        // A non-dismissible notice keeps showing after its negative button, while its positive
        // button starts an activity for noticeUrl; idle(10) lets the click's posted work run
        // before each check.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("https://example.org/notice", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void dismissibleNoticeGoes()
    {
        // Only noticeEnabled is set here, so dismissibility comes from AppConfig's default, under
        // which the negative button closes the dialog.
        AppConfig.noticeEnabled = true;
        start();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(notice.isShowing());
    }

    static HttpServer serve(String body) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Polls for a newly shown dialog other than before, alternating idle(10) with a real 50 ms
     * sleep so work from a background thread can reach the main looper. The 50 rounds give about
     * 2.5 s of sleeping before it returns null, which the no-dialog test reads as nothing shown.
     */
    static Dialog awaitDialog(Dialog before) throws InterruptedException
    {
        for (int i = 0; i < 50; i++)
        {
            idle(10);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != before && dialog != null && dialog.isShowing())
            {
                return dialog;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void newerVersionShowsForcedUpdate() throws Exception
    {
        // The served body is a version line followed by a download URL; a first line of 2 brings
        // the update dialog, while the sibling test shows that 1 brings none.
        HttpServer server = serve("2\nhttps://example.org/app.apk\n");
        AppConfig.updateCheck = true;
        AppConfig.updateForced = true;
        AppConfig.updateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
        try
        {
            BrowserActivity activity = start();
            AlertDialog update = (AlertDialog) awaitDialog(null);
            assertNotNull(update);
            // A forced update can't be cancelled and hides its negative button. It keeps showing
            // after its positive button starts an activity for the download URL.
            assertFalse(shadowOf(update).isCancelable());
            assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(10);
            assertTrue("a forced update can't be passed", update.isShowing());
            assertEquals("https://example.org/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void olderVersionOrNoAnswerShowsNothing() throws Exception
    {
        HttpServer server = serve("1\nhttps://example.org/app.apk\n");
        AppConfig.updateCheck = true;
        // it starts twice: its own trial ends three days from today, so the second start isn't blocked
        AppConfig.trialEnd = daysFromToday(3);
        try
        {
            // The first URL reaches the server answering with version 1. The second points at
            // loopback port 1, where nothing answers. In both cases awaitDialog must time out with
            // null.
            for (String url : new String[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/", "http://127.0.0.1:1/"})
            {
                AppConfig.updateUrl = url;
                start();
                assertNull(url, awaitDialog(null));
            }
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void expiredTrialBlocksAndItsButtonCloses()
    {
        // Stores a past trial end in the preferences file named after BrowserActivity's full class
        // name before start, so the blocking dialog is already the latest one when start returns.
        RuntimeEnvironment.getApplication().getSharedPreferences(BrowserActivity.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("", "01/01/2020").commit();
        BrowserActivity activity = start();
        AlertDialog blocked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(blocked.isShowing());
        // The block can't be cancelled, and its negative button finishes the activity.
        assertFalse(shadowOf(blocked).isCancelable());
        blocked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runningTrialStoresItsEndAndTellsIt()
    {
        // it needs a running trial: its own ends three days from today
        AppConfig.trialEnd = daysFromToday(3);
        BrowserActivity first = start();
        // The first start copies AppConfig.trialEnd into the activity's own preferences and shows
        // no toast; the second start shows a toast but no blocking dialog while the trial still
        // runs.
        assertEquals(AppConfig.trialEnd, first.getPreferences(0).getString("", null));
        assertNull(ShadowToast.getLatestToast());
        start();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void startAsksPermissionsAndStartsUmengWhenConfigured()
    {
        AppConfig.requestPermissions = true;
        AppConfig.permissionFlags = "true,true,true,true";
        AppConfig.umengKey = "key";
        // The UMConfigure counter is read before start, so the check is for exactly one more init,
        // not an absolute count.
        int before = UMConfigure.initCount;
        BrowserActivity activity = start();
        assertEquals(before + 1, UMConfigure.initCount);
        // With all four permission flags true, a single request with code 1 carries six
        // permissions.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void screenFlagsFollowSettings()
    {
        AppConfig.fullscreen = true;
        AppConfig.allowScreenshots = false;
        AppConfig.statusBarColor = "#FF0000";
        AppConfig.orientation = "sideways";
        BrowserActivity activity = start();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // fullscreen sets FLAG_LAYOUT_NO_LIMITS and the short-edges cutout mode; allowScreenshots
        // false sets FLAG_SECURE.
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0);
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
        // The six-digit #FF0000 comes out as 0xFFFF0000, fully opaque, and the orientation setting
        // sideways gives 0, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(0xFFFF0000, activity.getWindow().getStatusBarColor());
        assertEquals(0, activity.getRequestedOrientation());
    }

    @Test
    public void extraScreensLoadTheirIntentUrl()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/x"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The extra screen's webView wraps a platform WebView reached through getView(), and that
        // inner view holds the loaded URL and the JavaScript interface named extension.
        android.webkit.WebView inner = (android.webkit.WebView) web.webView.getView();
        assertEquals("https://example.org/x", shadowOf(inner).getLastLoadedUrl());
        ExtensionBridge bridge = (ExtensionBridge) shadowOf(inner).getJavascriptInterface("extension");
        bridge.onX5ButtonClicked();
        bridge.onPageVideoClicked();
        assertNull("without an X5 core the bridge does nothing", ShadowToast.getLatestToast());

        // FileChooserActivity is built from the same intent and must load its URL the same way.
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, intent).setup().get();
        assertEquals("https://example.org/x", shadowOf((android.webkit.WebView) chooser.webView.getView()).getLastLoadedUrl());
    }
}
