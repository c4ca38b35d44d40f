/*
 * Drives the browser through its buttons, search field, back key and event bus, then checks the
 * effect on the page through ShadowWebView's counters and last loaded URL. Each test starts with
 * the splash run out, so the page view already exists. page reads whichever view was made, so the
 * same checks can run against the X5 view's inner WebView.
 */
package browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.ui.PromptDialog;
import app.webview.AnalyticsEvent;
import browser.app.R;
import org.robolectric.shadows.ShadowWebView;
import wabt.webview.shell.BrowserActivity;

/** The browser's own controls on the system view; X5ControlsTest runs them on the X5 view. */
public class ControlsTest extends AppTest
{
    /** The view that the page is in: the system view, or the one inside the X5 view. */
    static WebView page(BrowserActivity activity)
    {
        // The X5 view's getView result is cast to a system WebView, so one shadow type reads both
        // paths.
        return activity.systemWebView != null ? activity.systemWebView : (WebView) activity.x5WebView.getView();
    }

    static ShadowWebView shadowPage(BrowserActivity activity)
    {
        return shadowOf(page(activity));
    }

    @Test
    public void toolbarAndBottomBarDriveThePage()
    {
        BrowserActivity activity = startSite();
        activity.updateNavButtons();
        // A fresh page has no history, so back is dimmed to alpha 120; with two entries pushed it
        // can go back and shows full alpha 255.
        assertEquals(120, activity.goBackButton.getImageAlpha());
        shadowPage(activity).pushEntryToHistory("https://example.com/1");
        shadowPage(activity).pushEntryToHistory("https://example.com/2");
        activity.updateNavButtons();
        assertEquals(255, activity.goBackButton.getImageAlpha());

        activity.goBackButton.performClick();
        activity.goForwardButton.performClick();
        activity.refreshButton.performClick();
        activity.stopButton.performClick();
        // Each of back, forward and reload is expected to reach the view exactly once.
        assertEquals(1, shadowPage(activity).getGoBackInvocations());
        assertEquals(1, shadowPage(activity).getGoForwardInvocations());
        assertEquals(1, shadowPage(activity).getReloadInvocations());

        activity.searchInput.setText("https://example.org/typed");
        activity.searchButton.performClick();
        assertEquals("https://example.org/typed", shadowPage(activity).getLastLoadedUrl());
        // The logo loads currentUrl, so the last loaded URL moves from the typed one to it.
        activity.logoView.performClick();
        assertEquals(activity.currentUrl, shadowPage(activity).getLastLoadedUrl());
    }

    @Test
    public void searchFieldLoadsOnEnterSelectsOnFocusAndNeedsText()
    {
        BrowserActivity activity = startSite();
        activity.searchInput.setText("https://example.org/enter");
        // A lone ACTION_DOWN Enter on the field loads its text just as the search button does.
        activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://example.org/enter", shadowPage(activity).getLastLoadedUrl());

        // Focus is cleared first, so requestFocus is a real focus change and selects the whole
        // text, from 0 to its length.
        activity.searchInput.clearFocus();
        activity.searchInput.requestFocus();
        assertEquals(0, activity.searchInput.getSelectionStart());
        assertEquals(activity.searchInput.length(), activity.searchInput.getSelectionEnd());

        // The search button follows the text: disabled when empty, enabled with one character.
        activity.searchInput.setText("");
        assertFalse(activity.searchButton.isEnabled());
        activity.searchInput.setText("a");
        assertTrue(activity.searchButton.isEnabled());
    }

    @Test
    public void backKeyGoesBackThenWarnsBeforeExit()
    {
        BrowserActivity activity = startSite();
        shadowPage(activity).pushEntryToHistory("https://example.com/1");
        shadowPage(activity).pushEntryToHistory("https://example.com/2");
        activity.onBackPressed();
        assertEquals(1, shadowPage(activity).getGoBackInvocations());

        // Without history the back press only warns; resetting the static lastBackPressTime to 0
        // keeps an earlier test's press from making this one look like a second press.
        shadowPage(activity).setCanGoBack(false);
        BrowserActivity.lastBackPressTime = 0;
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.b3), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void confirmExitAsksAndStaysOrExits()
    {
        // Set before start; AppTest puts the shipped value back after the test.
        AppConfig.confirmExit = true;
        BrowserActivity activity = startSite();
        activity.onBackPressed();
        // The exit prompt is the latest dialog; its ok button carries the exit label and its
        // cancel button the stay label.
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        TextView exit = dialog.findViewById(R.id.ok_button);
        TextView stay = dialog.findViewById(R.id.cancel_button);
        assertEquals(activity.getString(R.string.ak), exit.getText().toString());
        assertEquals(activity.getString(R.string.az), stay.getText().toString());
        // Stay closes the prompt and the activity keeps running; the next back press shows a new
        // prompt whose ok button finishes it.
        stay.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((PromptDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ok_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyFirstLeavesFullScreenVideo()
    {
        BrowserActivity activity = startSite();
        // The window and the flag are set by hand, as full-screen video would set them; one back
        // key then clears the flag, makes e2 visible again and still goes back once.
        activity.setFullscreen(true);
        wabt.webview.shell.MainApplication.videoFullscreen = true;
        shadowPage(activity).pushEntryToHistory("https://example.com/1");
        shadowPage(activity).pushEntryToHistory("https://example.com/2");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(wabt.webview.shell.MainApplication.videoFullscreen);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.e2).getVisibility());
        assertEquals(1, shadowPage(activity).getGoBackInvocations());
    }

    @Test
    public void postedEventLoadsItsUrlUntilTheScreenIsDestroyed()
    {
        // Built without startSite so the controller is kept for destroy; idling 3500 ms runs the
        // splash out as startSite does.
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle(3500);
        BrowserActivity activity = controller.get();
        // The assertion right after the post relies on the activity getting the event on the
        // posting thread; after destroy the activity is no longer registered.
        EventBus.getDefault().post(new AnalyticsEvent(33221, "https://example.org/event"));
        assertEquals("https://example.org/event", shadowPage(activity).getLastLoadedUrl());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
