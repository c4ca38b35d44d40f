package browser.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.config.AppConfig;
import app.webview.PrefCache;
import com.tencent.smtt.sdk.QbSdk;
import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.MainApplication;

/** Starts the app in Robolectric and puts the shipped settings back after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    /**
     * Non-final AppConfig statics, saved before each test and written back after it.
     */
    private final Map<Field, Object> settings = new HashMap<>();

    @Before
    public void keepSettings() throws IllegalAccessException
    {
        // getFields returns only public fields; final ones can't be set back, so they are skipped.
        for (Field field : AppConfig.class.getFields())
        {
            if (!Modifier.isFinal(field.getModifiers()))
            {
                settings.put(field, field.get(null));
            }
        }
        // Static state outlives a test; cleared so one test's values don't reach the next.
        PrefCache.entries.clear();
        MainApplication.enabled = false;
        MainApplication.videoFullscreen = false;
    }

    @After
    public void restoreSettings() throws IllegalAccessException
    {
        for (Map.Entry<Field, Object> entry : settings.entrySet())
        {
            entry.getKey().set(null, entry.getValue());
        }
    }

    /** The date the given number of days from today, in the form of AppConfig.trialEnd. */
    static String daysFromToday(int days)
    {
        // Locale.US keeps the format fixed whatever the device locale; days 1 gives tomorrow's
        // date.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)));
    }

    static void idle(long millis)
    {
        // Advances the paused main looper's clock, running the tasks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher's start; the web view is made 10 ms after onCreate. */
    static BrowserActivity start(Intent intent)
    {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // 20 ms covers the 10 ms delay before the web view is made.
        idle(20);
        return activity;
    }

    static BrowserActivity start()
    {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The start, with the splash run out. */
    static BrowserActivity startSite()
    {
        BrowserActivity activity = start();
        // Idles 3.5 s more so the splash has ended.
        idle(3500);
        return activity;
    }

    /** The TBS core loads: UiHandler takes the X5 path. */
    @Implements(QbSdk.class)
    public static class ShadowQbSdk
    {
        @Implementation
        public static boolean canLoadX5(android.content.Context context)
        {
            // Tests that use this shadow get the X5 view instead of the system one.
            return true;
        }
    }
}
