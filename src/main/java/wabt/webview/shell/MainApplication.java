package wabt.webview.shell;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.webview.PrefCache;

public class MainApplication extends Application
{
    public static Handler mainHandler;
    public static int mainThreadId;
    public static Context appContext;
    // Set while a page's video is shown full screen, and by the page's getSource call.
    public static boolean enabled;
    // Set while a video is full screen: the back key leaves it first.
    public static boolean videoFullscreen;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        // onCreate runs on the main thread, so this is its id.
        mainThreadId = Process.myTid();
        appContext = this;
        // Runs before any activity starts, so entries is filled when screens read it.
        PrefCache.load(this);
    }
}
