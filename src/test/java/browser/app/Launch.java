/*
 * Unlike the tests, it asserts nothing and does not extend AppTest, so no QbSdk shadow is applied
 * and no settings are saved or restored. It prints the intent, the visible view tree, the search
 * field text, the system view's last loaded URL and any dialog still showing.
 */
package browser.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wabt.webview.shell.BrowserActivity;

/**
 * Starts the app as a launcher would (or with a VIEW intent for -Dlaunch.url), lets the splash run
 * out and prints what the screen shows. Run it with: mvn -q test -Dtest=Launch [-Dlaunch.url=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void launch()
    {
        String url = System.getProperty("launch.url");
        // A missing or empty launch.url uses the package's launch intent; any other value is
        // opened as a VIEW intent.
        Intent intent = url == null || url.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("browser.app")
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Set on both kinds of intent, so each names BrowserActivity directly.
        intent.setClassName("browser.app", BrowserActivity.class.getName());
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Four seconds of main-looper time, more than the 3500 ms the tests use to run out the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("== " + intent);
        print(activity.getWindow().getDecorView(), "");
        System.out.println("search field: \"" + activity.searchInput.getText() + "\"");
        // Prints null when the X5 path was taken, since only the system view field is read.
        System.out.println("web view loaded: " + (activity.systemWebView == null ? null
                : shadowOf(activity.systemWebView).getLastLoadedUrl()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? dialog : "none"));
    }

    private static void print(View view, String indent)
    {
        // Hidden or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // Views without an id print no #name; the others print their resource entry name.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            // Children print two spaces deeper than their parent, so the output shows the nesting.
            for (int i = 0; i < group.getChildCount(); i++)
            {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
