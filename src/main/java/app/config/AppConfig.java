/*
 * Holds the shell's settings as mutable static fields, which other classes read and may overwrite.
 * It also has helpers that relax the VM policy, write Base64 data to a file, store the trial end
 * and derive a short device code. The fields keep these defaults until something assigns them, and
 * prefs stays null until it is set.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.StringDecoder;

/** The shell's settings, as this build ships them. */
public final class AppConfig
{
    public static String homeUrl = "https://example.com/";
    public static String internalDomains = "";
    public static String userAgent = "";
    public static String customScript = "";
    public static boolean skipDefaultScript = false;
    public static boolean appendExtraScript = false;
    public static boolean cacheEnabled = true;
    public static SharedPreferences prefs;

    public static boolean fullscreen = false;
    public static String orientation = "";
    public static String statusBarColor = "";
    public static boolean allowScreenshots = true;
    public static boolean showToolbar = true;
    public static boolean showBottomBar = true;
    public static boolean backNavigates = true;
    public static boolean confirmExit = false;

    public static boolean splashEnabled = true;
    public static boolean showCountdown = true;
    public static boolean overlayLocked = false;
    public static boolean agreementEnabled = true;

    public static boolean noticeEnabled = false;
    public static String noticeText = "";
    public static String noticeUrl = "";
    public static boolean noticeDismissible = true;

    public static boolean updateCheck = false;
    public static String updateUrl = "";
    public static boolean updateForced = false;

    public static boolean trialEnabled = true;
    public static String trialStart = "12/13/2026";
    public static String trialEnd = "01/12/2027";

    public static boolean requestPermissions = false;
    public static String permissionFlags = "false,false,false,false";
    public static String umengKey = "";

    public static boolean customViewDisabled = false;
    public static boolean popupEnabled = true;
    public static boolean downloadEnabled = true;
    public static boolean menuEnabled = true;

    // Lets a file:// Uri go to the camera or to another app.
    public static void prepare(Activity activity)
    {
        // An empty builder turns on no detections, so this replaces the VM policy for the whole
        // process, not only for this activity, until something sets another.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static void onMenuRequested(Activity activity)
    {
        prepare(activity);
    }

    public static void writeToFile(String base64, String path) throws IOException
    {
        // Malformed Base64 throws IllegalArgumentException before the file is opened, so an
        // existing file at path is left as it was.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        // FileOutputStream truncates any existing file at path, and try-with-resources closes it
        // even when write fails.
        try (FileOutputStream out = new FileOutputStream(path))
        {
            out.write(data);
        }
    }

    // Stores the trial's end date where onCreate reads the expiry.
    public static void startTrial(BrowserActivity activity, String start, String end)
    {
        String expiryKey = StringDecoder.decode(BrowserActivity.decodeString(""));
        // getPreferences(0) is MODE_PRIVATE and names its file after the activity's class, so this
        // is not the package-wide file that PrefCache uses. apply writes to disk asynchronously.
        activity.getPreferences(0).edit().putString(expiryKey, end).apply();
    }

    public static String deviceCode(Context context)
    {
        // ANDROID_ID, the package name and Build.SERIAL are joined as strings, and a null ID
        // becomes the text "null".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + context.getPackageName() + Build.SERIAL;
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes());
            // BigInteger(1, ...) reads the 16 digest bytes as a positive number, and %032x keeps
            // leading zeros. A digest whose first byte is 0x0a gives "0a…", so the result is
            // always 10 hex digits.
            return String.format("%032x", new BigInteger(1, digest)).substring(0, 10);
        }
        catch (NoSuchAlgorithmException e)
        {
            // Returns the joined string unhashed.
            return id;
        }
    }
}
