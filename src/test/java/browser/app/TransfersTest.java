/*
 * Robolectric tests for moving files between the page and the device. They cover uploads through
 * the choice dialog on the system view, the X5 view and FileChooserActivity, data URLs saved
 * through the page's JsBridge, downloads from the web views' download listeners, the footer
 * download run by UrlOpenTask, and the long-press image menu. Helpers find the choice list in the
 * latest dialog, set the all-files storage app-op, and answer activities started for a result, so
 * each test can act out the picker or camera screen. Upload callbacks write their result into the
 * static received slot.
 */
package browser.app;

import static browser.app.StartTest.awaitDialog;
import static browser.app.StartTest.serve;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.config.AppConfig;
import app.web.JsBridge;
import browser.app.R;
import runner.UrlOpenTask;
import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.FileChooserActivity;

public class TransfersTest extends AppTest
{
    /**
     * Ten fixed bytes saved through a Base64 data URL and expected back byte for byte, so any
     * change in decoding shows up.
     */
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0};

    /**
     * One-element holder that the upload callback lambdas write into; it is static and never
     * cleared between tests, so each check follows a fresh callback.
     */
    static Object[] received = new Object[1];

    /**
     * Depth-first search of a view tree that returns the first ListView found, or null when no
     * child holds one.
     */
    static ListView list(View view)
    {
        if (view instanceof ListView)
        {
            return (ListView) view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks an item of the upload choices: 0 camera, 1 files, 2 cancel. */
    static void choose(int item)
    {
        ListView choices = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position and id are passed as the same number and the view argument is null, so the
        // dialog's item listener must work from the position alone.
        choices.performItemClick(null, item, item);
    }

    /** The device's external storage, with all-files access or without. */
    static void storage(Context context, boolean allFiles)
    {
        // Registers an external storage dir and sets the MANAGE_EXTERNAL_STORAGE app-op for this
        // app's uid to MODE_ALLOWED or MODE_IGNORED; pageSaveRefusesBadNamesAndAsksForStorage
        // shows that saving depends on it.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                context.getApplicationInfo().uid, context.getPackageName(), allFiles ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Answers the latest activity started for a result with the given Uri, or cancels it. */
    static Intent answer(Activity activity, Uri uri)
    {
        // Takes the next pending started-for-result intent, so one must have been started. A null
        // uri sends RESULT_CANCELED with no data, otherwise RESULT_OK with the uri as data. The
        // started intent is returned so callers can check which screen was asked for.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                uri == null ? null : new Intent().setData(uri));
        return started.intent;
    }

    @Test
    public void systemUploadHandsOverFileOrCameraImageOrNothing()
    {
        BrowserActivity activity = startSite();
        Uri chosen = Uri.parse("content://docs/1");
        PagesTest.chrome(activity).onShowFileChooser(activity.systemWebView, uris -> received[0] = uris, null);
        // Item 1 starts ACTION_GET_CONTENT, and the chosen content Uri reaches the page as a
        // one-element array.
        choose(1);
        assertEquals(Intent.ACTION_GET_CONTENT, answer(activity, chosen).getAction());
        assertArrayEquals(new Uri[]{chosen}, (Uri[]) received[0]);

        PagesTest.chrome(activity).onShowFileChooser(activity.systemWebView, uris -> received[0] = uris, null);
        choose(0);
        Intent camera = answer(activity, chosen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(activity.cameraImageUri, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertArrayEquals(new Uri[]{activity.cameraImageUri}, (Uri[]) received[0]);

        PagesTest.chrome(activity).onShowFileChooser(activity.systemWebView, uris -> received[0] = uris, null);
        // Cancelling the choice dialog must still call back with null. received[0] held the camera
        // array before, so assertNull passes only if the callback ran and cleared it.
        ShadowDialog.getLatestDialog().cancel();
        idle(10);
        assertNull(received[0]);
        PagesTest.chrome(activity).onShowFileChooser(activity.systemWebView, uris -> received[0] = uris, null);
        choose(1);
        // A cancelled picker result also hands the page null.
        answer(activity, null);
        assertNull(received[0]);
    }

    @Test
    @Config(shadows = AppTest.ShadowQbSdk.class, instrumentedPackages = "com.tencent.smtt.sdk.QbSdk")
    public void x5UploadHandsOverTheChosenFile()
    {
        BrowserActivity activity = startSite();
        Uri chosen = Uri.parse("content://docs/2");
        // The X5 chrome client shows the same choice dialog and delivers the chosen Uri as a
        // one-element array.
        X5PagesTest.chrome(activity).onShowFileChooser(activity.x5WebView, uris -> received[0] = uris, null);
        choose(1);
        answer(activity, chosen);
        assertArrayEquals(new Uri[]{chosen}, (Uri[]) received[0]);

        // openFileChooser's callback takes a single Uri, so the check compares the Uri itself
        // rather than an array.
        X5PagesTest.chrome(activity).openFileChooser(uri -> received[0] = uri, "image/*", "");
        choose(1);
        answer(activity, chosen);
        assertEquals(chosen, received[0]);
    }

    @Test
    public void fileChooserScreenHandsOverTheChosenFile()
    {
        FileChooserActivity activity = Robolectric.buildActivity(FileChooserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/upload"))).setup().get();
        Uri chosen = Uri.parse("content://docs/3");
        // There is no choice dialog here: the screen starts the picker at once, so answer is
        // called without choose.
        activity.webView.getWebChromeClient().onShowFileChooser(activity.webView, uris -> received[0] = uris, null);
        answer(activity, chosen);
        assertArrayEquals(new Uri[]{chosen}, (Uri[]) received[0]);
    }

    @Test
    public void pageSavesDataUrlAsTypedFile() throws Exception
    {
        BrowserActivity activity = startSite();
        // All-files access is granted first; without it the save turns into the storage request
        // checked in the next test.
        storage(activity, true);
        JsBridge bridge = (JsBridge) shadowOf(activity.systemWebView).getJavascriptInterface("");
        // the folder and the marker of an unnamed type are hidden strings: the file goes to the working folder
        File saved = new File("pic.x".replace("", ".png"));
        try
        {
            bridge.down("data:image/png;base64," + Base64.encodeToString(PNG, Base64.NO_WRAP), "pic.x");
            assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
            // After saving, the toast names the file's path through R.string.download_saved, and
            // an intent for Uri.fromFile of the saved file is started.
            assertEquals(activity.getString(R.string.download_saved, saved.getPath()), ShadowToast.getTextOfLatestToast());
            assertEquals(Uri.fromFile(saved), shadowOf(activity).getNextStartedActivity().getData());
        }
        finally
        {
            // Removes the saved file even when an assertion above fails.
            saved.delete();
        }
    }

    @Test
    public void pageSaveRefusesBadNamesAndAsksForStorage()
    {
        BrowserActivity activity = startSite();
        JsBridge bridge = (JsBridge) shadowOf(activity.systemWebView).getJavascriptInterface("");
        storage(activity, false);
        // Without all-files access, a dialog with R.string.as appears, and its positive button
        // starts the all-files access settings screen.
        bridge.down("data:text/plain;base64,YQ==", "a.txt");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.as), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        storage(activity, true);
        // The listing is taken after access is granted, so each bad save is judged only on whether
        // it added a file.
        List<String> files = Arrays.asList(new File(".").list());
        // two bad names, and a name with text that is not Base64: no file is left behind
        for (String[] save : new String[][]{{"YQ==", "noDot"}, {"YQ==", "../outside.txt"}, {"@@not*base64!!", "broken.z"}})
        {
            String name = save[1];
            bridge.down("data:text/plain;base64," + save[0], name);
            assertEquals(name, files, Arrays.asList(new File(".").list()));
            // new File(name) resolves against the working folder, so ../outside.txt is checked one
            // folder up, where it would have landed.
            assertFalse(name, new File(name).exists());
        }
    }

    static void awaitLoad(WebView page, String part) throws InterruptedException
    {
        // Polls up to 100 rounds of a 20 ms sleep plus idle(10), about 2 s, until the last loaded
        // URL contains part. String.valueOf turns a null URL into the text null, so the check
        // never throws. On timeout it returns quietly and leaves the failure to the caller's
        // assertion.
        for (int i = 0; i < 100 && !String.valueOf(shadowOf(page).getLastLoadedUrl()).contains(part); i++)
        {
            Thread.sleep(20);
            idle(10);
        }
    }

    @Test
    public void viewDownloadIsCheckedInTheBackground() throws InterruptedException
    {
        BrowserActivity activity = startSite();
        String url = "https://example.org/file.zip";
        // A download start on the system view is handled in the background and ends with a load
        // whose URL contains the file URL, plus the R.string.bb toast, so the test polls for the
        // load.
        shadowOf(activity.systemWebView).getDownloadListener().onDownloadStart(url, "", "", "application/zip", 1);
        awaitLoad(activity.systemWebView, url);
        assertTrue(shadowOf(activity.systemWebView).getLastLoadedUrl().contains(url));
        assertEquals(activity.getString(R.string.bb), ShadowToast.getTextOfLatestToast());

        // With downloadEnabled off, the same download ends with the R.string.ax toast instead,
        // which also arrives later and is polled for the same way.
        AppConfig.downloadEnabled = false;
        shadowOf(activity.systemWebView).getDownloadListener().onDownloadStart(url, "", "", "application/zip", 1);
        for (int i = 0; i < 100 && !activity.getString(R.string.ax).equals(ShadowToast.getTextOfLatestToast()); i++)
        {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals(activity.getString(R.string.ax), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void footerDownloadsIntoDownloadsAndOffersToOpen() throws Exception
    {
        HttpServer server = serve("file body");
        try
        {
            BrowserActivity activity = startSite();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.txt";
            // run() is called directly on the test thread with mode 3. The footer shows at once
            // with the URL as title and a Download button, while the saved dialog comes later and
            // is awaited.
            new UrlOpenTask(activity, activity, url, 3).run();
            assertEquals(View.VISIBLE, activity.footerView.getVisibility());
            assertEquals(url, activity.titleView.getText().toString());
            assertEquals("Download", activity.firstButton.getText().toString());
            AlertDialog saved = (AlertDialog) awaitDialog(null);
            assertNotNull(saved);
            // The file takes the URL's last path segment, report.txt, in the public Downloads
            // folder and holds the served body.
            File file = new File(android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_DOWNLOADS), "report.txt");
            assertEquals("file body", new String(Files.readAllBytes(file.toPath())));
            // The dialog's positive button starts a view of the saved file and hides the footer.
            saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(10);
            assertEquals(Uri.fromFile(file), shadowOf(activity).getNextStartedActivity().getData());
            assertEquals(View.GONE, activity.footerView.getVisibility());
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void footerCloses()
    {
        BrowserActivity activity = startSite();
        // Nothing listens on loopback port 1, so only closing is checked: thirdButton hides the
        // footer.
        new UrlOpenTask(activity, activity, "http://127.0.0.1:1/none.txt", 3).run();
        activity.thirdButton.performClick();
        assertEquals(View.GONE, activity.footerView.getVisibility());
    }

    /** Long-presses an image in the page and copies its link from the menu. */
    static void copyImageLink(BrowserActivity activity, View view)
    {
        // Used for both the system and the X5 view: the page reports an IMAGE_TYPE hit, and the
        // long-click listener must consume the press. The menu's first item is R.string.b4, and
        // item 1 copies the image URL to the clipboard and closes the menu.
        storage(activity, true);
        String image = "https://example.com/i.png";
        shadowOf(ControlsTest.page(activity)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.b4), menu.getListView().getAdapter().getItem(0).toString());
        menu.getListView().performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(image, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void longPressedImageOffersItsMenu()
    {
        BrowserActivity activity = startSite();
        copyImageLink(activity, activity.systemWebView);
    }

    @Test
    @Config(shadows = AppTest.ShadowQbSdk.class, instrumentedPackages = "com.tencent.smtt.sdk.QbSdk")
    public void x5ViewHandsDownloadsAndImagesOnToo() throws InterruptedException
    {
        BrowserActivity activity = startSite();
        WebView page = ControlsTest.page(activity);
        String url = "https://example.org/x5.zip";
        // Under the ShadowQbSdk config, the page that ControlsTest.page returns must hand
        // downloads on and offer the image menu just as the system view does.
        shadowOf(page).getDownloadListener().onDownloadStart(url, "", "", "application/zip", 1);
        awaitLoad(page, url);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains(url));
        copyImageLink(activity, page);
    }
}
