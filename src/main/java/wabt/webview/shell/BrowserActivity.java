/*
 * Runs a single-activity browser shell: it shows an optional splash and agreement screen, then
 * loads a configured start page into one of two web view engines. It also handles navigation,
 * back-press exit, file-chooser and camera results, downloads, permission prompts and a trial
 * check. The type of currentView chooses the engine. When it is a TouchWebView, x5WebView and the
 * uriCallback/fileCallback pair are used; otherwise systemWebView and webFileCallback are used.
 * onCreate reads AppConfig flags and PrefCache entries, binds views to numbered listener objects
 * and, on the splash path, starts a countdown timer. buildLaunchUrl later composes the start URL
 * and passes it to loadPage. Result handlers deliver picked files back to whichever callback is
 * pending and then clear it, so each callback fires at most once.
 */
package wabt.webview.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import browser.app.R;

import app.build.BuildCodes;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import app.config.AppConfig;

import dialog.AlertBuilder;
import dialog.AlertDialogWrapper;
import dialog.AlertParams;
import dialog.UiHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import permission.PermissionUtil;

import runner.UrlOpenTask;

import util.StatusBarHelper;

import app.task.FocusListener;
import app.task.InputWatcher;
import app.task.TaskRunner;
import app.task.TouchListener;

import app.ui.ActionDialogListener;
import app.ui.CountdownTickTimer;
import app.ui.DialogCancelListener;
import app.ui.FlaggedClickListener;
import app.ui.NavClickListener;
import app.ui.PromptDialog;
import app.ui.SearchKeyListener;

import wabt.t6js.dgtw.pager.PagerWebView;
import wabt.t6js.dgtw.pager.TouchPagerWebView;
import wabt.webview.shell.widget.TouchWebView;

import app.web.ConfirmListener;

import app.webview.AnalyticsEvent;
import app.webview.ConfigDownloader;
import app.webview.DismissListener;
import app.webview.OpenUrlListener;
import app.webview.PrefCache;
import app.webview.StringTable;

import window.WindowFlags;

public class BrowserActivity extends Activity
{
    /**
     * The same Handler instance as MainApplication.mainHandler, read once when the activity object
     * is constructed.
     */
    public final Handler mainHandler = MainApplication.mainHandler;
    /**
     * Created in the constructor with this activity. onCreate queues message 1 on it after 10 ms,
     * and onDestroy removes all of its callbacks and messages so nothing queued runs against a
     * destroyed activity.
     */
    public final UiHandler uiHandler;

    /**
     * Used only while currentView is a TouchWebView. Every navigation method tests currentView's
     * type to choose between this view and systemWebView.
     */
    public TouchPagerWebView x5WebView;
    /**
     * Used whenever currentView is not a TouchWebView, including when currentView is null in
     * methods that do not check for null first.
     */
    public PagerWebView systemWebView;
    /**
     * Stays null until it is assigned outside this class. While it is null, loadPage returns
     * without loading, onNewIntent ignores new intents and onDestroy destroys no web view.
     */
    public ViewGroup currentView;
    public EditText searchInput;
    public TextView titleView;
    public ImageButton goBackButton, goForwardButton, refreshButton, stopButton, searchButton;
    public ImageView logoView;
    public LinearLayout progressContainer;
    public ViewGroup mainGroup;

    /**
     * buildLaunchUrl overwrites this value: first with the configured home URL, then with that URL
     * plus a query parameter carrying a device hash.
     */
    public String currentUrl = "";
    /**
     * Parsed from the launching intent's data in onCreate. When set, buildLaunchUrl loads this URL
     * instead of currentUrl. It stays null if the intent has no data or the data is not a valid
     * URL.
     */
    public URL launchUrl;

    public ProgressBar progressBar = null;
    /**
     * Multi-file chooser callback for the TouchWebView engine. It receives a Uri array, or null on
     * cancel, and is cleared after each delivery.
     */
    public ValueCallback uriCallback;
    /**
     * Single-file chooser callback for the TouchWebView engine. It receives one Uri, or null.
     * onActivityResult prefers uriCallback when both are set.
     */
    public ValueCallback fileCallback;
    /**
     * Output location of a camera capture. It is delivered to the pending callback only when the
     * camera request returns RESULT_OK.
     */
    public Uri cameraImageUri;

    /**
     * Chooser callback for the system WebView engine. It is always given a Uri array, or null, and
     * is cleared after use.
     */
    public android.webkit.ValueCallback webFileCallback;
    public BrowserActivity activity;
    /**
     * Static, so the double-press exit window in handleBackExit is shared across activity
     * instances and survives recreation of the activity.
     */
    public static long lastBackPressTime = System.currentTimeMillis();
    /**
     * Written by checkStoragePermission for its immediate answer and by onRequestPermissionsResult
     * when a runtime request completes.
     */
    public boolean storagePermissionGranted = false;

    /**
     * Holds the one permission dialog that checkStoragePermission manages. The old dialog is
     * dismissed before a new one replaces it, so prompts never stack.
     */
    public AlertDialogWrapper currentDialog;
    public View footerView;
    public FrameLayout secondaryContainer;
    public FrameLayout overlayContainer;
    public Button firstButton, secondButton, thirdButton;
    public WebView webView;
    public TextView statusText;
    /**
     * Built in onCreate from layout ae with two navigation entries. Outside touches are enabled,
     * so a tap outside the popup can dismiss it.
     */
    public PopupWindow popupWindow;

    /**
     * uiHandler is final and needs this activity, so it must be created here rather than in
     * onCreate.
     */
    public BrowserActivity()
    {
        marker();
        ViewConfiguration.getPressedStateDuration();
        uiHandler = new UiHandler(this);
        marker();
    }

    /**
     * Returns true when url starts with any of four decoded prefixes, tested in order, and false
     * only when none match. A null url throws a NullPointerException on the first startsWith.
     */
    public static boolean isSafeUrl(BrowserActivity activity, String url)
    {
        marker();
        Looper.getMainLooper();
        if(!url.startsWith(StringDecoder.decode(decodeString(""))))
        {
            marker();
            ViewConfiguration.getPressedStateDuration();
            if(!url.startsWith(StringDecoder.decode(decodeString(""))))
            {
                marker();
                if(!url.startsWith(StringDecoder.decode(decodeString(""))))
                {
                    marker();
                    consumeStrings("x5rHnMSLx5zDusSVeDVURHZNU1B3N3hpeElObWFXeGxPaTh2dzd4aXhJUEhsR0xFanc9Pcecw7rElcO5Y8SN",
                            "x5rHnMSLx5zDusSVeDVURHZNU1B3N3hpeElObWFXeGxPaTh2dzd4aXhJUEhsR0xFanc9Pcecw7rElcO5Y8SN");
                    if(!url.startsWith(StringDecoder.decode(decodeString(""))))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Parses an intent: URI and clears its component and selector while adding the BROWSABLE
     * category. This way the URI cannot name an explicit target, and only activities that accept
     * browsable launches can resolve it. When nothing resolves, a replacement intent is built. If
     * url contains a decoded marker, it uses one decoded action with url as data; otherwise it
     * uses another decoded action and url. Any exception, including a failed launch, is logged
     * with tag "==" and swallowed.
     */
    public static void openIntentUrl(BrowserActivity activity, String url)
    {
        try
        {
            Intent parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            parsedIntent.setComponent(null);
            parsedIntent.setSelector(null);
            if(activity.getPackageManager().resolveActivity(parsedIntent, 0) == null)
            {
                marker();
                Resources.getSystem();
                if(url.contains(StringDecoder.decode(decodeString(""))))
                {
                    marker();
                    SystemClock.uptimeMillis();
                    String action = StringDecoder.decode(decodeString(""));
                    parsedIntent = new Intent(action);
                    parsedIntent.setData(Uri.parse(url));
                }
                else
                {
                    marker();
                    consumeStrings("x5zun4jEkcecw7rElVlzZVd4SlhEdkdMRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVXU1VWWHc3eGl4SU5tN3ArSXhJRT3HnMO6xJXDuceYxJM=",
                            "x5zun4jEkcecw7rElVlzZVd4SlhEdkdMRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVXU1VWWHc3eGl4SU5tN3ArSXhJRT3HnMO6xJXDuceYxJM=");
                    String action = StringDecoder.decode(decodeString(""));
                    Uri uri = Uri.parse(url);
                    parsedIntent = new Intent(action, uri);
                }
            }
            activity.startActivity(parsedIntent);
        }
        catch (Exception e)
        {
            marker();
            Log.e("==", e.getMessage());
        }
        marker();
    }

    /**
     * Lists the activities that match a decoded action and category. It launches url explicitly in
     * the first one whose application label contains one of three decoded substrings, then
     * returns. If none matches, or the list is empty, it falls back to a system chooser titled
     * R.string.aj. When no activity can view the URL at all, nothing is launched.
     */
    public static void openInBrowser(BrowserActivity activity, String url)
    {
        PackageManager packageManager = activity.getPackageManager();
        marker();
        consumeStrings("YmLEk8ecw7rElVpjZVV4SVBEdkdMRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVOUVVsT3c3eGl4SU5sdzd6RWd3PT3HnMO6xJVhx5bElQ==",
                "YmLEk8ecw7rElVpjZVV4SVBEdkdMRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVOUVVsT3c3eGl4SU5sdzd6RWd3PT3HnMO6xJVhx5bElQ==");
        String queryAction = StringDecoder.decode(decodeString(""));
        Intent intent = new Intent(queryAction, null);
        marker();
        Thread.yield();
        intent.addCategory(StringDecoder.decode(decodeString("")));
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        marker();
        consumeStrings("ZWHEg8ecw7rElVpjZWN4SWZEdkdMRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVXU1VWWHc3eGl4SU5tWnNTSMecw7rElWPHlMSF",
                "ZWHEg8ecw7rElVpjZWN4SWZEdkdMRWcyRnVaSEp2YVdRdWFXNTBaVzUwTG1GamRHbHZiaTVXU1VWWHc3eGl4SU5tWnNTSMecw7rElWPHlMSF");
        String viewAction = StringDecoder.decode(decodeString(""));
        if(queryIntentActivities != null && queryIntentActivities.size() > 0)
        {
            for (ResolveInfo next : queryIntentActivities)
            {
                // Lower-casing with Locale.ROOT keeps the substring test independent of the device
                // language. For example, a label "My Browser" becomes "my browser" on every
                // locale.
                String lowerCase = packageManager.getApplicationLabel(next.activityInfo.applicationInfo).toString().toLowerCase(Locale.ROOT);
                marker();
                consumeStrings("x5RkxIXHnMO6xJVaY1dyeEluRHZHTEVnMkp5YjNkelpYTER2R0xFZzJabXhJaz3HnMO6xJViYcSH",
                        "x5RkxIXHnMO6xJVaY1dyeEluRHZHTEVnMkp5YjNkelpYTER2R0xFZzJabXhJaz3HnMO6xJViYcSH");
                if(!lowerCase.contains(StringDecoder.decode(decodeString(""))))
                {
                    marker();
                    if(!lowerCase.contains(StringDecoder.decode(decodeString(""))))
                    {
                        marker();
                        Executors.defaultThreadFactory();
                        if (!lowerCase.contains(StringDecoder.decode(decodeString(""))))
                        {
                            continue;
                        }
                    }
                }
                Intent intent2 = new Intent();
                intent2.setAction(viewAction);
                intent2.setData(Uri.parse(url));
                // setClassName targets the matched activity directly, so the platform does not
                // show a disambiguation dialog.
                intent2.setClassName(next.activityInfo.packageName, next.activityInfo.name);
                activity.startActivity(intent2);
                marker();
                return;
            }
        }
        Intent intent3 = new Intent();
        intent3.setAction(viewAction);
        intent3.setData(Uri.parse(url));
        if (intent3.resolveActivity(activity.getPackageManager()) != null)
        {
            intent3.resolveActivity(activity.getPackageManager());
            activity.startActivity(Intent.createChooser(intent3, activity.getString(R.string.aj)));
        }
        marker();
    }

    /**
     * Resets the flag, then decides by API level. From API 30 it asks
     * Environment.isExternalStorageManager (all-files access). On API 23 and below it treats
     * storage as granted, because those levels have no runtime prompt for it. In between it checks
     * one decoded runtime permission. When access is missing, it shows a dialog and returns false
     * at once; any later grant only updates storagePermissionGranted.
     */
    public final boolean checkStoragePermission()
    {
        storagePermissionGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (Environment.isExternalStorageManager())
            {
                storagePermissionGranted = true;
            }
            else
            {
                // Dismisses any previously shown permission dialog first, so currentDialog always
                // refers to the dialog that is actually on screen.
                AlertDialogWrapper dialog = this.currentDialog;
                if (dialog != null)
                {
                    dialog.dismissDialog();
                    this.currentDialog = null;
                }
                AlertBuilder alertBuilder = new AlertBuilder(this);
                AlertParams alertParams = alertBuilder.params;
                alertParams.title = alertParams.context.getText(R.string.b6);
                AlertParams alertParams2 = alertBuilder.params;
                alertParams2.message = alertParams2.context.getText(R.string.as);
                // Action codes 1 and 0 tell the shared ActionDialogListener which button was
                // pressed. The older-API branch below uses code 2 and has no negative button.
                ActionDialogListener actionDialogListener = new ActionDialogListener(this, 1);
                AlertParams alertParams3 = alertBuilder.params;
                alertParams3.negativeText = alertParams3.context.getText(R.string.ai);
                alertBuilder.params.negativeListener = actionDialogListener;
                alertBuilder.setPositiveListener(new ActionDialogListener(this, 0));
                AlertDialogWrapper created = alertBuilder.create();
                this.currentDialog = created;
                created.show();
            }
        }
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
        {
            storagePermissionGranted = true;
        }
        else
        {
            marker();
            consumeStrings("w7zHmMSLx5zDusSVeDVaaXhJL0R2R0xFZzJGdVpISnZhV1F1Y0dWeWJXbHpjMmx2Ymk1WFVrbFVSVjlGV0ZSRlVrNUJURjlUVkU5U1FVZEZ3N3hpeElOaXc3ckVqdz09x5zDusSVYseWxI0=",
                    "w7zHmMSLx5zDusSVeDVaaXhJL0R2R0xFZzJGdVpISnZhV1F1Y0dWeWJXbHpjMmx2Ymk1WFVrbFVSVjlGV0ZSRlVrNUJURjlUVkU5U1FVZEZ3N3hpeElOaXc3ckVqdz09x5zDusSVYseWxI0=");
            // This is the only branch that depends on a runtime permission check; its result is
            // final only until the user answers a later request.
            if (PermissionUtil.checkPermission(this,
                    StringDecoder.decode(decodeString("")))
                    == PackageManager.PERMISSION_GRANTED)
            {
                storagePermissionGranted = true;
            }
            else
            {
                AlertDialogWrapper dialog2 = this.currentDialog;
                if (dialog2 != null)
                {
                    dialog2.dismissDialog();
                    this.currentDialog = null;
                }
                AlertBuilder alertBuilder2 = new AlertBuilder(this);
                AlertParams alertParams4 = alertBuilder2.params;
                alertParams4.title = alertParams4.context.getText(R.string.b6);
                AlertParams alertParams5 = alertBuilder2.params;
                alertParams5.message = alertParams5.context.getText(R.string.as);
                alertBuilder2.setPositiveListener(new ActionDialogListener(this, 2));
                AlertDialogWrapper created2 = alertBuilder2.create();
                this.currentDialog = created2;
                created2.show();
            }
        }
        return this.storagePermissionGranted;
    }

    /**
     * Logs a line built from requestCode, resultCode and the intent, then handles camera and
     * file-chooser results. On RESULT_CANCELED, cancelFileCallbacks runs first and nulls every
     * pending callback. The REQUEST_FILE block below therefore finds nothing pending and returns
     * early. That block relies on this order.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        marker();
        consumeStrings("Y8WrxIXHnMO6xJV3N3JEdXNTSnc3eGl4SU52YmtGamRHbDJhWFI1VW1WemRXeDBMQ0J5WlhGMVpYTjBRMjlrWlRyRHZHTEVnOGVheDVURWlRPT3HnMO6xJVkZsSH",
                "Y8WrxIXHnMO6xJV3N3JEdXNTSnc3eGl4SU52YmtGamRHbDJhWFI1VW1WemRXeDBMQ0J5WlhGMVpYTjBRMjlrWlRyRHZHTEVnOGVheDVURWlRPT3HnMO6xJVkZsSH");
        String prefix = StringDecoder.decode(decodeString(""));
        StringBuilder res = new StringBuilder(prefix).append(requestCode);
        marker();
        consumeStrings("x5xixIfHnMO6xJV3N2xteEl2RHZHTEVneXh5WlhOMWJIUkRiMlJsT3NPOFlzU0R4NXBoeElzPcecw7rElWbHmsSJ",
                "x5xixIfHnMO6xJV3N2xteEl2RHZHTEVneXh5WlhOMWJIUkRiMlJsT3NPOFlzU0R4NXBoeElzPcecw7rElWbHmsSJ");
        StringBuilder res2 = res.append(StringDecoder.decode(decodeString("")))
                .append(resultCode);
        marker();
        Thread.yield();
        String resString = res2.append(StringDecoder.decode(decodeString("")))
                .append(intent).toString();
        marker();
        Looper.getMainLooper();
        Log.e("==", resString);
        if(resultCode == RESULT_OK)
        {
            // A camera result goes to the engine that asked for it. On the TouchWebView path,
            // uriCallback takes precedence, and fileCallback is used only when no multi-file
            // callback is pending.
            if(currentView instanceof TouchWebView)
            {
                if(requestCode == ActionDialogListener.REQUEST_CAMERA)
                {
                    if(uriCallback != null)
                    {
                        uriCallback.onReceiveValue(new Uri[]{cameraImageUri});
                        uriCallback = null;
                    }
                    else if(fileCallback != null)
                    {
                        fileCallback.onReceiveValue(cameraImageUri);
                        fileCallback = null;
                    }
                }
            }
            else if(requestCode == ActionDialogListener.REQUEST_CAMERA)
            {
                if(webFileCallback != null)
                {
                    webFileCallback.onReceiveValue(new Uri[]{cameraImageUri});
                    webFileCallback = null;
                }
            }
        }
        else if(resultCode == RESULT_CANCELED)
        {
            cancelFileCallbacks();
        }
        if(requestCode == FileChooserActivity.REQUEST_FILE)
        {
            if(currentView instanceof TouchWebView)
            {
                // Returning here covers a result with nothing waiting, for example a chooser that
                // cancelFileCallbacks already answered above.
                if(fileCallback == null && uriCallback == null)
                {
                    marker();
                    return;
                }
                Uri uri = null;
                // The single-file callback gets the intent's data URI only on RESULT_OK; otherwise
                // it gets null. The multi-file path goes through handleFileChooserResult, which
                // also reads ClipData.
                if(intent != null && resultCode == RESULT_OK)
                {
                    uri = intent.getData();
                }

                if(uriCallback == null)
                {
                    if(fileCallback != null)
                    {
                        fileCallback.onReceiveValue(uri);
                        fileCallback = null;
                    }
                }
                else
                {
                    handleFileChooserResult(requestCode, resultCode, intent);
                }
            }
            else
            {
                if(webFileCallback == null)
                {
                    marker();
                    return;
                }
                if(intent != null && resultCode == RESULT_OK)
                {
                    intent.getData();
                }

                // The system-engine path always hands off to handleFileChooserResult, which builds
                // the Uri array, delivers it and clears webFileCallback.
                if(webFileCallback != null)
                {
                    handleFileChooserResult(requestCode, resultCode, intent);
                }
            }
        }
        marker();
    }

    /**
     * Goes back one history entry in the active engine when it can. Otherwise handleBackExit
     * decides whether to warn or exit. With currentView null, the instanceof test fails and the
     * null check short-circuits, so the method goes straight to handleBackExit.
     */
    @Override
    public final void onBackPressed()
    {
        if(currentView instanceof TouchWebView)
        {
            if(currentView != null && x5WebView.canGoBack())
            {
                x5WebView.goBack();
            }
            else
            {
                handleBackExit();
            }
        }
        else if(currentView != null && systemWebView.canGoBack())
        {
            systemWebView.goBack();
        }
        else
        {
            handleBackExit();
        }
        marker();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        marker();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.activity = this;
        // LAYOUT_NO_LIMITS lets the content draw under the system bars. On API 28 and later,
        // WindowFlags.apply adjusts the attributes before they are written back with
        // setAttributes.
        if(AppConfig.fullscreen)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                WindowFlags.apply(attributes);
            }
            getWindow().setAttributes(attributes);
        }
        marker();
        TimeUnit.values();

        // Applies a status bar colour only when one is configured. Color.parseColor accepts forms
        // such as "#FF0000" and throws IllegalArgumentException for text it cannot parse.
        if(!"".equals(AppConfig.statusBarColor))
        {
            StatusBarHelper.setStatusBarColor(this, Color.parseColor(AppConfig.statusBarColor));
        }
        marker();
        consumeStrings("", "");

        if(!"".equals(AppConfig.orientation))
        {
            marker();
            consumeStrings("x5hlxIvHnMO6xJV0cnVlx5zDusSVw7xhxI0=", "x5hlxIvHnMO6xJV0cnVlx5zDusSVw7xhxI0=");
            // Portrait is chosen only when the configured orientation equals a decoded value; any
            // other non-empty value means landscape. onKeyDown repeats the same rule when it
            // leaves video fullscreen.
            setRequestedOrientation(decodeString("").equals(AppConfig.orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // An intent flagged BROUGHT_TO_FRONT means an existing instance of the task was resumed.
        // Finishing here avoids running the whole setup a second time.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            finish();
            marker();
            return;
        }
        Hashtable map = PrefCache.entries;
        marker();
        Executors.defaultThreadFactory();
        String agreementKey = StringDecoder.decode(decodeString(""));
        String agreementValue;
        // Looks up the agreement state in PrefCache and falls back to a decoded default when the
        // key is missing. The cast assumes PrefCache stores String values.
        if(map.containsKey(agreementKey))
        {
            agreementValue = (String) map.get(agreementKey);
        }
        else
        {
            marker();
            consumeStrings("w7phxI/HnMO6xJVmYWxzZcecw7rElceUZMSR", "w7phxI/HnMO6xJVmYWxzZcecw7rElceUZMSR");
            agreementValue = decodeString("");
        }
        marker();
        Collections.emptySet();
        boolean accepted = agreementValue.equals(decodeString(""));
        // With the splash disabled there is no agreement screen to pass, so the user counts as
        // accepted. Analytics and permission requests then start before the layout is inflated.
        if(!AppConfig.splashEnabled)
        {
            accepted = true;
        }
        if(accepted)
        {
            initAnalyticsAndPermissions();
        }

        setContentView(R.layout.aa);
        View inflate = getLayoutInflater().inflate(R.layout.ae, null);
        this.popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setOutsideTouchable(true);
        inflate.findViewById(R.id.e5).setOnClickListener(new NavClickListener(this, 3));
        inflate.findViewById(R.id.e6).setOnClickListener(new NavClickListener(this, 6));
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        synchronized (eventBus)
        {
            registered = eventBus.isRegistered(this);
        }
        // EventBus.register throws if the same subscriber registers twice, so registration is
        // skipped when this instance is already registered.
        if(!registered)
        {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        if(intent != null)
        {
            try
            {
                // A launch intent without data makes getData() return null. The resulting
                // NullPointerException falls into the generic catch, and launchUrl stays null.
                String data = intent.getData().toString();
                this.launchUrl = new URL(data);
            }
            catch (MalformedURLException e3)
            {
                e3.printStackTrace();
            }
            catch (Exception ignored) {}
        }

        try
        {
            // Build.VERSION.SDK is the API level as a string. Parsing it and comparing with
            // HONEYCOMB enables hardware acceleration on API 11 and later.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
        catch (Exception ignored) {}

        this.mainGroup = (ViewGroup) findViewById(R.id.d9);
        this.progressContainer = (LinearLayout) findViewById(R.id.d8);
        // FLAG_SECURE blocks screenshots and screen recording of this window when the
        // configuration forbids them.
        if(!AppConfig.allowScreenshots)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        this.goBackButton = (ImageButton) findViewById(R.id.cv);
        this.goForwardButton = (ImageButton) findViewById(R.id.cy);
        this.refreshButton = (ImageButton) findViewById(R.id.cx);
        this.stopButton = (ImageButton) findViewById(R.id.cz);
        this.searchInput = (EditText) findViewById(R.id.dy);
        this.searchButton = (ImageButton) findViewById(R.id.d0);
        this.logoView = (ImageView) findViewById(R.id.cs);

        findViewById(R.id.e2).setVisibility(AppConfig.showToolbar ? View.VISIBLE : View.GONE);
        findViewById(R.id.cu).setVisibility(AppConfig.showBottomBar ? View.VISIBLE : View.GONE);
        // Each NavClickListener carries an action code (4, 5, 7, 8, 9, 10 here) that selects its
        // behaviour, so the codes must stay paired with these views.
        this.goBackButton.setOnClickListener(new NavClickListener(this, 4));
        this.goForwardButton.setOnClickListener(new NavClickListener(this, 5));
        this.searchInput.setOnKeyListener(new SearchKeyListener(this));
        this.searchButton.setOnClickListener(new NavClickListener(this, 7));
        this.searchInput.setOnFocusChangeListener(new FocusListener(this, 1));
        this.searchInput.addTextChangedListener(new InputWatcher(this, 1));
        this.stopButton.setOnClickListener(new NavClickListener(this, 8));
        this.refreshButton.setOnClickListener(new NavClickListener(this, 9));
        this.logoView.setOnClickListener(new NavClickListener(this, 10));

        // Message 1 reaches UiHandler after 10 ms, which is after onCreate has finished binding
        // the views below.
        this.uiHandler.sendEmptyMessageDelayed(1, 10L);
        if(AppConfig.noticeEnabled)
        {
            String noticeText = AppConfig.noticeText;
            String noticeUrl = AppConfig.noticeUrl;
            boolean cancelable = AppConfig.noticeDismissible;

            // The notice can never be dismissed with the back button or by tapping outside. The
            // configured cancelable flag is passed to DismissListener, which handles the negative
            // button. The positive button opens the notice URL through OpenUrlListener.
            Dialog noticeDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.b6)).setMessage(noticeText)
                    .setCancelable(false).setNegativeButton(getString(R.string.ai), new DismissListener(cancelable))
                    .setPositiveButton(getString(R.string.ak), new OpenUrlListener(this, noticeUrl)).create();
            if (!cancelable)
            {
                noticeDialog.setCancelable(false);
            }
            noticeDialog.show();
        }
        if(AppConfig.updateCheck)
        {
            String updateUrl = AppConfig.updateUrl;
            boolean updateForced = AppConfig.updateForced;
            // Above API 21, when the first decoded permission is missing, both decoded permissions
            // are requested together before the update download starts. The download does not wait
            // for the user's answer.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            {
                marker();
                Runtime.getRuntime();
                String permission = StringDecoder.decode(decodeString(""));
                if(PermissionUtil.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    marker();
                    consumeStrings("w7nHmMSBx5zDusSVdzdwaHhKUER2R0xFZzJGdVpISnZhV1F1Y0dWeWJXbHpjMmx2Ymk1U1JVRkVYMFZZVkVWU1RrRk1YMU5VVDFKQlIwWER2R0xFZzJISGxzU1THnMO6xJVkY8SD",
                            "w7nHmMSBx5zDusSVdzdwaHhKUER2R0xFZzJGdVpISnZhV1F1Y0dWeWJXbHpjMmx2Ymk1U1JVRkVYMFZZVkVWU1RrRk1YMU5VVDFKQlIwWER2R0xFZzJISGxzU1THnMO6xJVkY8SD");
                    PermissionUtil.requestPermissions(this, new String[]{StringDecoder.decode(decodeString("")),
                            permission});
                }
            }
            ConfigDownloader downloader = new ConfigDownloader(this, updateUrl, updateForced);
            // ConfigDownloader runs on its own thread, so the network work stays off the main
            // thread.
            new Thread(downloader).start();
        }
        // An expired trial only shows the blocking dialog and skips the registration check below.
        trialCheck:
        if(AppConfig.trialEnabled)
        {
            String trialStart = AppConfig.trialStart;
            String trialEnd = AppConfig.trialEnd;
            int buildCode = BuildCodes.value;
            SharedPreferences preferences2 = getPreferences(0);
            marker();
            Calendar.getInstance();
            String expiryKey = StringDecoder.decode(decodeString(""));
            marker();
            Resources.getSystem();
            // An empty stored expiry means no trial is recorded, and both the expiry dialog and
            // the toast are skipped.
            if (!preferences2.getString(expiryKey, "").equals(""))
            {
                String expiry = getPreferences(0).getString(expiryKey, "");
                // Parses the expiry with the Date(String) constructor. compareTo returns 0 or less
                // once the expiry is at or before the current time, and then the blocking dialog
                // is shown. Text that Date cannot parse throws IllegalArgumentException, which
                // nothing here catches.
                if (new Date(expiry).compareTo(new Date()) <= 0)
                {
                    AlertDialog create = new AlertDialog.Builder(this).create();
                    marker();
                    System.currentTimeMillis();
                    create.setMessage(StringDecoder.decode(decodeString("")));
                    marker();
                    System.nanoTime();
                    create.setTitle(StringDecoder.decode(decodeString("")));
                    create.setCancelable(false);
                    ConfirmListener confirmListener = new ConfirmListener(this, trialStart, trialEnd);
                    marker();
                    Resources.getSystem();
                    // Button id -2 is DialogInterface.BUTTON_NEGATIVE. Its ConfirmListener
                    // receives the trial window strings.
                    create.setButton(-2,
                            StringDecoder.decode(decodeString("")),
                            confirmListener);
                    create.show();
                    break trialCheck;
                }
                marker();
                consumeStrings("YWXEi8ecw7rElVpjTzh4SW5EdkdMRWcrYUNxT2VhaE9henFPV0dqT2VnZ2VXd2h1V2NxTU84WXNTRFltTEVpUT09x5zDusSVw7rDusSN",
                        "YWXEi8ecw7rElVpjTzh4SW5EdkdMRWcrYUNxT2VhaE9henFPV0dqT2VnZ2VXd2h1V2NxTU84WXNTRFltTEVpUT09x5zDusSVw7rDusSN");
                String toastPrefix = StringDecoder.decode(decodeString(""));
                StringBuilder sb = new StringBuilder(toastPrefix);
                marker();
                TimeUnit.values();
                String pattern = StringDecoder.decode(decodeString(""));
                DateFormat format = new SimpleDateFormat(pattern);
                String storedExpiry = getPreferences(0).getString(expiryKey, "");
                StringBuilder sb2 = sb.append(format.format(new Date(storedExpiry)));
                marker();
                consumeStrings("7p+Ix5bEj8ecw7rElVkyUEVqY084WXNTRE1PZUN1ZVdJc09hY244TzhZc1NEWnNPOHhJMD3HnMO6xJXDucecxJE=",
                        "7p+Ix5bEj8ecw7rElVkyUEVqY084WXNTRE1PZUN1ZVdJc09hY244TzhZc1NEWnNPOHhJMD3HnMO6xJXDucecxJE=");
                // A duration of 1 is Toast.LENGTH_LONG. The message is a decoded prefix, then the
                // expiry formatted with a decoded SimpleDateFormat pattern, then a decoded suffix.
                Toast.makeText(this,
                        sb2.append(StringDecoder.decode(decodeString("")))
                                .toString(), 1).show();
            }
            SharedPreferences preferences3 = getPreferences(0);
            marker();
            consumeStrings("Y8eYxJHHnMO6xJVZOE82eEkvRHZHTEVnMmx6WDNKbFoxOXZhOE84WXNTRHg1Umx4STg9x5zDusSVZWLEkw==",
                    "Y8eYxJHHnMO6xJVZOE82eEkvRHZHTEVnMmx6WDNKbFoxOXZhOE84WXNTRHg1Umx4STg9x5zDusSVZWLEkw==");
            String registeredFlag = preferences3.getString(StringDecoder.decode(decodeString("")),
                    "");
            marker();
            consumeStrings("ZceUxJPHnMO6xJV0cnVlx5zDusSVx5xmxJU=", "ZceUxJPHnMO6xJV0cnVlx5zDusSVx5xmxJU=");
            // When the stored registration flag matches a decoded value, the trial restarts only
            // if the stored device code differs from AppConfig.deviceCode. Any other flag value
            // always restarts the trial.
            if(registeredFlag.equals(decodeString("")))
            {
                SharedPreferences preferences4 = getPreferences(0);
                marker();
                consumeStrings("x5zHmsSBx5zDusSVeDViSG1NU1J3N3hpeElOdFlXTm9hVzVsWTI5a1pjTzhZc1NEeDVURHVjU1LHnMO6xJVix5rEgw==",
                        "x5zHmsSBx5zDusSVeDViSG1NU1J3N3hpeElOdFlXTm9hVzVsWTI5a1pjTzhZc1NEeDVURHVjU1LHnMO6xJVix5rEgw==");
                if(!preferences4.getString(StringDecoder.decode(decodeString("")),
                        "").equals(AppConfig.deviceCode(this)))
                {
                    AppConfig.startTrial(this, trialStart, trialEnd);
                }
            }
            else
            {
                AppConfig.startTrial(this, trialStart, trialEnd);
            }
        }
        // mainGroup is the splash area, shown only when the splash is enabled. buildLaunchUrl
        // hides it once the page starts loading.
        this.mainGroup.setVisibility(AppConfig.splashEnabled ? View.VISIBLE : View.GONE);
        new EditText(this).setOnTouchListener(new TouchListener(1, this));
        this.titleView = (TextView) findViewById(R.id.dj);
        this.firstButton = (Button) findViewById(R.id.dh);
        this.secondButton = (Button) findViewById(R.id.dk);
        this.thirdButton = (Button) findViewById(R.id.di);
        this.footerView = findViewById(R.id.d7);
        if(!AppConfig.allowScreenshots)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Without the splash, onCreate ends here. The splash views, agreement overlay, click
        // bindings and countdown below are never set up.
        if(!AppConfig.splashEnabled)
        {
            marker();
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ds);
        ImageView imageView = (ImageView) findViewById(R.id.dd);
        this.webView = (WebView) findViewById(R.id.eb);
        this.overlayContainer = (FrameLayout) findViewById(R.id.dc);
        TextView textView = (TextView) findViewById(R.id.e4);
        TextView textView2 = (TextView) findViewById(R.id.e3);
        this.secondaryContainer = (FrameLayout) findViewById(R.id.db);
        TextView textView3 = (TextView) findViewById(R.id.d3);
        this.statusText = textView3;
        // Until the agreement is accepted, the overlay is shown and the status text hidden. The
        // countdown at the end of onCreate is also skipped, so the user must act on the overlay.
        if(!accepted && AppConfig.agreementEnabled)
        {
            if (textView3 != null)
            {
                textView3.setVisibility(View.GONE);
            }
            FrameLayout frameLayout = this.overlayContainer;
            if (frameLayout != null)
            {
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            FrameLayout frameLayout2 = this.overlayContainer;
            if (frameLayout2 != null)
            {
                frameLayout2.setVisibility(View.GONE);
            }
            if(AppConfig.agreementEnabled)
            {
                Hashtable map2 = PrefCache.entries;
                marker();
                consumeStrings("x5plxIPHnMO6xJV3N2xreEpQRHZHTEVnMmhoYzBGbmNtVmxaRXhoZDhPOFlzU0R4YXRqeEpNPcecw7rElcO6xavEhQ==",
                        "x5plxIPHnMO6xJV3N2xreEpQRHZHTEVnMmhoYzBGbmNtVmxaRXhoZDhPOFlzU0R4YXRqeEpNPcecw7rElcO6xavEhQ==");
                String key2 = StringDecoder.decode(decodeString(""));
                String value2;
                // Reads a second PrefCache entry with a decoded default. When it does not match
                // the expected decoded value, a fresh BrowserActivity is started and this one
                // finished. onCreate keeps running after finish(), so the bindings below are still
                // made.
                if(map2.containsKey(key2))
                {
                    value2 = (String) map2.get(key2);
                }
                else
                {
                    marker();
                    consumeStrings("YceUxIXHnMO6xJVmYWxzZcecw7rElceWw7zEhw==", "YceUxIXHnMO6xJVmYWxzZcecw7rElceWw7zEhw==");
                    value2 = decodeString("");
                }
                marker();
                Executors.defaultThreadFactory();
                if(!value2.equals(decodeString("")))
                {
                    Intent intent2 = new Intent(this, BrowserActivity.class);
                    startActivity(intent2);
                    finish();
                }
            }
        }
        findViewById(R.id.e4).setOnClickListener(new NavClickListener(this, 11));
        findViewById(R.id.e3).setOnClickListener(new NavClickListener(this, 12));
        // FlaggedClickListener receives the acceptance state as it was in onCreate, with modes 0
        // and 1. Later changes to the agreement are not reflected in these listeners.
        findViewById(R.id.dd).setOnClickListener(new FlaggedClickListener(this, accepted, 0));
        findViewById(R.id.d3).setOnClickListener(new FlaggedClickListener(this, accepted, 1));
        findViewById(R.id.df).setOnClickListener(new NavClickListener(this, 13));
        findViewById(R.id.dg).setOnClickListener(new NavClickListener(this, 14));
        findViewById(R.id.cw).setOnClickListener(new NavClickListener(this, 0));
        this.statusText.setVisibility(View.GONE);

        // A countdown with arguments 3000 and 1000 ms in mode 0 starts only when no agreement is
        // pending. The status text shows it only when showCountdown is set.
        if(!AppConfig.agreementEnabled || accepted)
        {
            this.statusText.setVisibility(AppConfig.showCountdown ? View.VISIBLE : View.GONE);
            CountdownTickTimer timer = new CountdownTickTimer(this, 3000L, 1000L, 0);
            timer.start();
        }
        marker();
    }

    @Override
    public final void onDestroy()
    {
        // Pending UiHandler messages are removed before teardown, so a delayed message cannot
        // touch views of a destroyed activity.
        Handler handler = this.uiHandler;
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        // Unregistering stops EventBus from keeping a reference to this activity and from
        // delivering message() events after destruction.
        EventBus.getDefault().unregister(this);
        if(currentView != null)
        {
            if(this.currentView instanceof TouchWebView)
            {
                this.x5WebView.destroy();
            }
            else
            {
                this.systemWebView.destroy();
            }
        }
        super.onDestroy();
        marker();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        // Acts only on a back key pressed during video fullscreen. It clears the flag, then
        // restores the configured orientation and fullscreen mode. With backNavigates set, it also
        // steps back in history and refreshes the navigation buttons. Returning true consumes the
        // key. Every other key, and back outside video fullscreen, goes to the default handling,
        // which for back leads to onBackPressed.
        if(keyCode == KeyEvent.KEYCODE_BACK && MainApplication.videoFullscreen)
        {
            MainApplication.videoFullscreen = false;
            String orientation = AppConfig.orientation;
            marker();
            VelocityTracker.obtain();
            if(!"".equals(orientation))
            {
                String orientation2 = AppConfig.orientation;
                marker();
                Resources.getSystem();
                setRequestedOrientation(decodeString("").equals(orientation2) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setFullscreen(AppConfig.fullscreen);
            if(AppConfig.backNavigates)
            {
                if(currentView instanceof TouchWebView)
                {
                    if(currentView != null && x5WebView.canGoBack())
                    {
                        x5WebView.goBack();
                        // updateNavButtons runs only on API 16 and later, as read from
                        // Build.VERSION.SDK.
                        if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            updateNavButtons();
                        }
                        return true;
                    }
                    return super.onKeyDown(keyCode, keyEvent);
                }
                if(currentView != null && systemWebView.canGoBack())
                {
                    systemWebView.goBack();
                    if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        updateNavButtons();
                    }
                    return true;
                }
                return super.onKeyDown(keyCode, keyEvent);
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        // A new intent reuses the current page by loading its data URI into the existing view. It
        // is ignored until a web view exists or when the intent has no data.
        if(intent != null && currentView != null && intent.getData() != null)
        {
            loadPage(intent.getData().toString());
        }
        marker();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        marker();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PermissionUtil.REQUEST_CODE)
        {
            // Only the first entry of grantResults decides the flag. For example, results
            // [GRANTED, DENIED] give true. An interrupted request delivers an empty array, which
            // gives false.
            this.storagePermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        marker();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        marker();
    }

    /**
     * Composes the start URL and loads it. A comma-separated home URL such as "a.com,b.com" gives
     * each entry an equal random chance. Then "?" is appended, or "&" when the URL already has a
     * query, for example "x.com/p?a=1&". A decoded parameter name and a device id follow. The id
     * is a Settings.Secure value read under a decoded key, plus the package name and Build.SERIAL.
     * A null secure setting is concatenated as the text "null".
     */
    public final void buildLaunchUrl()
    {
        String configUrl = this.currentUrl = AppConfig.homeUrl;
        marker();
        ViewConfiguration.getLongPressTimeout();
        if(configUrl.contains(","))
        {
            String[] split = this.currentUrl.split(",");
            this.currentUrl = split[new Random().nextInt(split.length)];
        }
        StringBuilder sb = new StringBuilder().append(this.currentUrl);
        String url = this.currentUrl;
        marker();
        String separator = "?";
        consumeStrings("?", "?");
        if(url.contains("?"))
        {
            marker();
            separator = "&";
            consumeStrings("&", "&");
        }
        StringBuilder sb1 = sb.append(separator);
        marker();
        StringBuilder sb2 = sb1.append(StringDecoder.decode(decodeString("")));
        ContentResolver contentResolver = getContentResolver();
        marker();
        Thread.currentThread();
        // The id is hashed below so that only a short digest goes into the URL. If MD5 is
        // unavailable, the unhashed concatenation is appended instead.
        String predictedId = Settings.Secure.getString(contentResolver,
                StringDecoder.decode(decodeString("")))
                + getPackageName() + Build.SERIAL;
        try
        {
            marker();
            consumeStrings("MD5", "MD5");
            ViewConfiguration.getPressedStateDuration();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] bytes = predictedId.getBytes();
            Parcel.obtain();
            byte[] digest = instance.digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte value : digest)
            {
                // Masking with 255 turns a signed byte such as -1 into 255, which gives "ff". A
                // single-digit result such as "a" for 10 is padded to "0a", so every byte gives
                // exactly two characters. The first 10 hex characters cover the first five bytes
                // of the digest.
                String hexString = Integer.toHexString(value & 255);
                if (hexString.length() < 2)
                {
                    hex.append(0);
                }
                hex.append(hexString);
            }
            predictedId = hex.toString().substring(0, 10);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        this.currentUrl = sb2.append(predictedId).toString();
        this.progressContainer.setVisibility(View.VISIBLE);
        URL launch = this.launchUrl;
        // A URL from the launching intent takes precedence over the composed home URL. Even then,
        // currentUrl keeps the composed value.
        loadPage(launch == null ? this.currentUrl : launch.toString());
        this.mainGroup.setVisibility(View.GONE);
        marker();
    }

    /**
     * Answers every pending chooser callback of the active engine with null and clears it. A web
     * view chooser that never gets an answer cannot be opened again, so this must run whenever a
     * pick is abandoned.
     */
    public final void cancelFileCallbacks()
    {
        if(currentView instanceof TouchWebView)
        {
            if(uriCallback != null)
            {
                uriCallback.onReceiveValue(null);
                uriCallback = null;
            }
            if(fileCallback != null)
            {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
        else
        {
            if(webFileCallback != null)
            {
                webFileCallback.onReceiveValue(null);
                webFileCallback = null;
            }
        }
        marker();
    }

    /**
     * Decides whether a download URL is handled, and returns false when it is not. If downloads
     * are disabled, it shows a toast. URLs with one decoded prefix get a toast, and, when they
     * also carry a second prefix, a script is posted to the page. Other URLs are probed over HTTP;
     * a missing or rejected header makes the method return false. Once the probe passes, the URL
     * is opened.
     */
    public final boolean processUrl(Activity activity, String url)
    {
        if(!AppConfig.downloadEnabled)
        {
            StringTable.showToast(activity, activity.getString(R.string.ax));
            return false;
        }
        marker();
        Locale.getDefault();
        if(url.startsWith(StringDecoder.decode(decodeString(""))))
        {
            StringTable.showToast(this, activity.getString(R.string.bb));
            marker();
            consumeStrings("w7pjxI/HnMO6xJVac084eEpQRHZHTEVnMkpzYjJMRHZHTEVnOGVXeDVqRWt3PT3HnMO6xJXHlsO8xJE=",
                    "w7pjxI/HnMO6xJVac084eEpQRHZHTEVnMkpzYjJMRHZHTEVnOGVXeDVqRWt3PT3HnMO6xJXHlsO8xJE=");
            if(url.startsWith(StringDecoder.decode(decodeString(""))))
            {
                marker();
                consumeStrings("x5xmxJHHnMO6xJV3N3JGcThTVnc3eGl4SU1nWm5WdVkzUnBiMjRnWjJWMFJHNWhiV1VvY3lsN0lDQWdJQ0FnZG1GeUlHRTlaRzlqZFcxbGJuUXVaMlYwUld4bGJXVnVkSE5DZVZSaFowNWhiV1VvWENkaFhDY3BPeUFnSUhaaGNpQm9QVnduWENjN0lDQWdabTl5S0d4bGRDQnBQVEE3YVR4aExteGxibWQwYUR0cEt5c3BleUFnSUNCamIyNXpiMnhsTG14dlp5aGhXMmxkTG1oeVpXWXBPeUFnSUNCcFppaGhXMmxkTG1oeVpXWTlQVDF6S1hzZ0lDQWdJQ0FnSUNCb1BXRmJhVjB1Wkc5M2JteHZZV1E3SUNBZ0lDQnBQV0V1YkdWdVozUm9PeUFnSUNCOUlDQWdmU0FnSUdOdmJuTnZiR1V1Ykc5bktHZ3BPeUFnSUhKbGRIVnliaUJvT3lBZ2ZTQWdkbUZ5SUhKbGNYVmxjM1FnUFNCdVpYY2dXRTFNU0hSMGNGSmxjWFZsYzNRb0tUc2dJQ0FnSUNBZ0lISmxjWFZsYzNRdWIzQmxiaWhjSjBkRlZGd25MQ0JjSjhPOFlzU0RaTWVheElFPcecw7rElWNkxJM=",
                        "x5xmxJHHnMO6xJV3N3JGcThTVnc3eGl4SU1nWm5WdVkzUnBiMjRnWjJWMFJHNWhiV1VvY3lsN0lDQWdJQ0FnZG1GeUlHRTlaRzlqZFcxbGJuUXVaMlYwUld4bGJXVnVkSE5DZVZSaFowNWhiV1VvWENkaFhDY3BPeUFnSUhaaGNpQm9QVnduWENjN0lDQWdabTl5S0d4bGRDQnBQVEE3YVR4aExteGxibWQwYUR0cEt5c3BleUFnSUNCamIyNXpiMnhsTG14dlp5aGhXMmxkTG1oeVpXWXBPeUFnSUNCcFppaGhXMmxkTG1oeVpXWTlQVDF6S1hzZ0lDQWdJQ0FnSUNCb1BXRmJhVjB1Wkc5M2JteHZZV1E3SUNBZ0lDQnBQV0V1YkdWdVozUm9PeUFnSUNCOUlDQWdmU0FnSUdOdmJuTnZiR1V1Ykc5bktHZ3BPeUFnSUhKbGRIVnliaUJvT3lBZ2ZTQWdkbUZ5SUhKbGNYVmxjM1FnUFNCdVpYY2dXRTFNU0hSMGNGSmxjWFZsYzNRb0tUc2dJQ0FnSUNBZ0lISmxjWFZsYzNRdWIzQmxiaWhjSjBkRlZGd25MQ0JjSjhPOFlzU0RaTWVheElFPcecw7rElWNkxJM=");
                String scriptStart = StringDecoder.decode(decodeString(""));
                // The URL is escaped before it is placed twice inside the decoded script text, so
                // its characters cannot end the surrounding string literal.
                String scriptValue = escapeForScript(url);
                StringBuilder sb = new StringBuilder(scriptStart).append(scriptValue);
                marker();
                StringBuilder sb1 = sb.append(StringDecoder.decode(decodeString("")))
                        .append(scriptValue);
                marker();
                SystemClock.elapsedRealtime();
                String script = sb1.append(StringDecoder.decode(decodeString("")))
                        .toString();
                marker();
                consumeStrings("7p+IYcSDx5zDusSVWW1URWg4TzhZc1NEYW1GMllYTmpjbWx3ZERyRHZHTEVnMlRIbHNTSMecw7rElcWrYsSF",
                        "7p+IYcSDx5zDusSVWW1URWg4TzhZc1NEYW1GMllYTmpjbWx3ZERyRHZHTEVnMlRIbHNTSMecw7rElcWrYsSF");
                String scheme = StringDecoder.decode(decodeString(""));
                String scriptUrl = new StringBuilder(scheme).append(script).toString();
                // TaskRunner mode 7 receives the decoded scheme followed by the script. It is
                // posted to currentView so it runs on the UI thread after any pending view work.
                this.currentView.post(new TaskRunner(this, 7, scriptUrl));
            }
            return true;
        }
        try
        {
            // getHeaderFields makes the request and waits for the response. The standard library
            // forbids network I/O on Android's main thread, so callers must invoke this from a
            // background thread; the main-thread check below exists for exactly that case.
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            marker();
            ViewConfiguration.getLongPressTimeout();
            httpURLConnection.setRequestMethod("GET");
            Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
            marker();
            consumeStrings("Y8eUxIXHnMO6xJVZOE81eEluRHZHTEVnME52Ym5SbGJuUXRWSGx3WmNPOFlzU0R4NVREdWNTSsecw7rEle6fiGPEhw==",
                    "Y8eUxIXHnMO6xJVZOE81eEluRHZHTEVnME52Ym5SbGJuUXRWSGx3WmNPOFlzU0R4NVREdWNTSsecw7rEle6fiGPEhw==");
            // A missing decoded header, or one whose values contain a decoded substring, makes the
            // method return false. list.toString() joins the header values, e.g. "[value]", so the
            // substring test covers all of them.
            List<String> list = headerFields.get(StringDecoder.decode(decodeString("")));
            if(list == null)
            {
                httpURLConnection.disconnect();
                return false;
            }
            String headerText = list.toString();
            marker();
            Collections.emptyList();
            if(headerText.contains(StringDecoder.decode(decodeString(""))))
            {
                httpURLConnection.disconnect();
                return false;
            }
            marker();
            consumeStrings("x5ZjxInHnMO6xJU3cCtJWmNTTnc3eGl4SU5EYjI1MFpXNTBMVVJwYzNCdmMybDBhVzl1dzd4aXhJUHVuNGhpeEkwPcecw7rElcO6x5bEiw==",
                    "x5ZjxInHnMO6xJU3cCtJWmNTTnc3eGl4SU5EYjI1MFpXNTBMVVJwYzNCdmMybDBhVzl1dzd4aXhJUHVuNGhpeEkwPcecw7rElcO6x5bEiw==");
            List<String> list3 = headerFields.get(StringDecoder.decode(decodeString("")));
            if(list3 != null)
            {
                // A second decoded header, when present, is stored under the URL through
                // StringTable.putSetting before the connection is closed.
                StringTable.putSetting(url, list3.toString());
            }
            httpURLConnection.disconnect();
        }
        catch (Exception e3)
        {
            e3.printStackTrace();
            return false;
        }
        UrlOpenTask openTask = new UrlOpenTask(this, activity, url, 3);
        // UrlOpenTask runs at once when the calling thread is the main thread, identified by
        // comparing thread ids. Otherwise it is posted to the main handler, because it has to run
        // on the UI thread.
        if (MainApplication.mainThreadId == android.os.Process.myTid())
        {
            openTask.run();
        }
        else
        {
            MainApplication.mainHandler.post(openTask);
        }
        return true;
    }

    private static String escapeForScript(String value)
    {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ':' || c == '/' || c == '.' || c == '-' || c == '_')
            {
                out.append(c);
            }
            else
            {
                out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

    /**
     * Toggles the toolbar and bottom bar only when they are configured to show, so leaving
     * fullscreen never reveals a bar that was configured hidden. The view with id dn is always
     * toggled. Passing FLAG_FULLSCREEN as the mask makes setFlags set or clear only that one bit.
     */
    public final void setFullscreen(boolean enabled)
    {
        if(AppConfig.showToolbar)
        {
            findViewById(R.id.e2).setVisibility(!enabled ? View.VISIBLE : View.GONE);
        }
        if(AppConfig.showBottomBar)
        {
            findViewById(R.id.cu).setVisibility(!enabled ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.dn).setVisibility(!enabled ? View.VISIBLE : View.GONE);
        int flags = enabled ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        // Uses the activity field assigned in onCreate, so this method must not run before
        // onCreate.
        activity.getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        marker();
    }

    public final void loadPage(String url)
    {
        try
        {
            ViewGroup view = this.currentView;
            // With no view yet, loading is skipped silently. Exceptions thrown by either engine
            // are swallowed as well.
            if(view == null)
            {
                marker();
                return;
            }
            if(view instanceof TouchWebView)
            {
                this.x5WebView.loadUrl(url);
            }
            else
            {
                this.systemWebView.loadUrl(url);
            }
            // Focus is requested on the view so key input goes to the page after navigation.
            this.currentView.requestFocus();
        }
        catch (Exception ignored) {}

        marker();
    }

    public final void showOptionsDialog()
    {
        // AppConfig.prepare runs before the dialog is built. Action code 3 of ActionDialogListener
        // handles a chosen item by its index, 0 to 2, in the order listed. Dismissing the dialog
        // goes to DialogCancelListener.
        AppConfig.prepare(this);
        String[] items = new String[]{getString(R.string.ag), getString(R.string.at), getString(R.string.ae)};
        AlertBuilder alertBuilder = new AlertBuilder(this);
        ActionDialogListener actionDialogListener = new ActionDialogListener(this, 3);
        AlertParams alertParams = alertBuilder.params;
        alertParams.items = items;
        alertParams.itemListener = actionDialogListener;
        alertParams.cancelListener = new DialogCancelListener(this);
        alertBuilder.create().show();
        marker();
    }

    /**
     * EventBus calls this on the main thread. Code 33221 loads the event data as a URL; data that
     * is not a String throws ClassCastException. Code 332341 starts a second countdown with
     * arguments 1500 and 500 ms in mode 1. The two tests are independent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(AnalyticsEvent analyticsEvent)
    {
        int code = analyticsEvent.code;
        if(code == 33221)
        {
            loadPage((String) analyticsEvent.data);
        }
        if(analyticsEvent.code == 332341)
        {
            CountdownTickTimer timer = new CountdownTickTimer(this, 1500L, 500L, 1);
            timer.start();
        }
        marker();
    }

    public final void setupProgressBar()
    {
        ProgressBar progressBar2 = (ProgressBar) findViewById(R.id.dn);
        this.progressBar = progressBar2;
        // A maximum of 100 lets page-load percentages be passed straight to the bar.
        progressBar2.setMax(100);
        try
        {
            this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cm));
        }
        catch (Exception e)
        {
            // the default progress drawable is kept
        }
        marker();
    }

    /**
     * Two decoded strings computed once when the class is initialised. Every instance shares them.
     */
    public static final String[] sourceStrings;

    static
    {
        marker();
        Parcel.obtain();
        String[] strings = new String[2];
        strings[0] = StringDecoder.decode(decodeString(""));
        marker();
        Resources.getSystem();
        strings[1] = StringDecoder.decode(decodeString(""));
        sourceStrings = strings;
        marker();
    }

    /**
     * Initialises Umeng only when a key is configured, using device type 1 and no push secret.
     * When requestPermissions is set and the API is above 21, it reads four comma-separated flags
     * from permissionFlags and collects the permission groups that are switched on. It issues one
     * request for all of them when any one is missing.
     */
    public final void initAnalyticsAndPermissions()
    {
        String umengKey = AppConfig.umengKey;
        marker();
        Calendar.getInstance();
        if(!umengKey.equals(""))
        {
            UMConfigure.init(this, 1, null);
        }
        if(AppConfig.requestPermissions && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
        {
            String flags = AppConfig.permissionFlags;
            marker();
            System.nanoTime();
            String[] split = flags.split(",");
            List<String> arrayList = new ArrayList<>();
            boolean needsRequest = false;
            // Anything other than exactly four fields means no permissions are requested.
            // Boolean.parseBoolean ignores case but not spaces, so "true, true,true,true" switches
            // the second group off.
            if(split.length == 4)
            {
                boolean parseBoolean = Boolean.parseBoolean(split[0]);
                boolean parseBoolean2 = Boolean.parseBoolean(split[1]);
                boolean parseBoolean3 = Boolean.parseBoolean(split[2]);
                boolean parseBoolean4 = Boolean.parseBoolean(split[3]);
                if(parseBoolean)
                {
                    marker();
                    VelocityTracker.obtain();
                    String permission1 = StringDecoder.decode(decodeString(""));
                    int result = PermissionUtil.checkPermission(this, permission1);
                    marker();
                    consumeStrings("x5THnMSDx5zDusSVeDVoanhJZkR2R0xFZzJGdVpISnZhV1F1Y0dWeWJXbHpjMmx2Ymk1WFVrbFVSVjlGV0ZSRlVrNUJURjlUVkU5U1FVZEZ3N3hpeElQSG1HSEVodz09x5zDusSVx5bDvMSF",
                            "x5THnMSDx5zDusSVeDVoanhJZkR2R0xFZzJGdVpISnZhV1F1Y0dWeWJXbHpjMmx2Ymk1WFVrbFVSVjlGV0ZSRlVrNUJURjlUVkU5U1FVZEZ3N3hpeElQSG1HSEVodz09x5zDusSVx5bDvMSF");
                    String permission2 = StringDecoder.decode(decodeString(""));
                    needsRequest = !(result == PackageManager.PERMISSION_GRANTED && PermissionUtil.checkPermission(this, permission2) == PackageManager.PERMISSION_GRANTED);
                    arrayList.add(permission1);
                    arrayList.add(permission2);
                }
                if(parseBoolean2)
                {
                    marker();
                    System.currentTimeMillis();
                    String permission3 = StringDecoder.decode(decodeString(""));
                    // needsRequest stays true once set, because it is recomputed as not(previously
                    // false and this group granted). Example: group one fully granted gives false,
                    // a denied group two gives true, and groups three and four keep it true.
                    // Already granted permissions are still added to the list and requested again.
                    needsRequest = !(!needsRequest && PermissionUtil.checkPermission(this, permission3) == PackageManager.PERMISSION_GRANTED);
                    arrayList.add(permission3);
                }
                if(parseBoolean3)
                {
                    marker();
                    consumeStrings("w7ljxIfHnMO6xJV4NWJEdWNTTHc3eGl4SU5oYm1SeWIybGtMbkJsY20xcGMzTnBiMjR1VWtWRFQxSkVYMEZWUkVsUHc3eGl4SVBIbkdQRWl3PT3HnMO6xJVlx5rEiQ==",
                            "w7ljxIfHnMO6xJV4NWJEdWNTTHc3eGl4SU5oYm1SeWIybGtMbkJsY20xcGMzTnBiMjR1VWtWRFQxSkVYMEZWUkVsUHc3eGl4SVBIbkdQRWl3PT3HnMO6xJVlx5rEiQ==");
                    String permission4 = StringDecoder.decode(decodeString(""));
                    needsRequest = !(!needsRequest && PermissionUtil.checkPermission(this, permission4) == PackageManager.PERMISSION_GRANTED);
                    arrayList.add(permission4);
                }
                if(parseBoolean4)
                {
                    marker();
                    consumeStrings("x5bHmMSJx5zDusSVWm1MRWpjTzhZc1NEWVc1a2NtOXBaQzV3WlhKdGFYTnphVzl1TGtGRFEwVlRVMTlHU1U1RlgweFBRMEZVU1U5T3c3eGl4SVBIbEdMRWpRPT3HnMO6xJXDvMecxIs=",
                            "x5bHmMSJx5zDusSVWm1MRWpjTzhZc1NEWVc1a2NtOXBaQzV3WlhKdGFYTnphVzl1TGtGRFEwVlRVMTlHU1U1RlgweFBRMEZVU1U5T3c3eGl4SVBIbEdMRWpRPT3HnMO6xJXDvMecxIs=");
                    String permission5 = StringDecoder.decode(decodeString(""));
                    marker();
                    Looper.getMainLooper();
                    String permission6 = StringDecoder.decode(decodeString(""));
                    needsRequest = !(!needsRequest && PermissionUtil.checkPermission(this, permission6) == PackageManager.PERMISSION_GRANTED
                            && PermissionUtil.checkPermission(this, permission5) == PackageManager.PERMISSION_GRANTED);
                    arrayList.add(permission6);
                    arrayList.add(permission5);
                }
            }
            if(needsRequest)
            {
                PermissionUtil.requestPermissions(this, arrayList.toArray(new String[0]));
            }
        }
        marker();
    }

    /**
     * Has no side effects and returns the same constant string on every call.
     */
    public static String marker()
    {
        return "vvy7fno4f16u9ms8alrsguhq6m4450sfgq_ql32yjfb1";
    }

    // Does nothing with its arguments.
    public static void consumeStrings(String first, String second) {}

    /**
     * Takes the Base64 text, keeps the part after the first marker sequence and unescapes quotes and
     * line breaks; returns the input unchanged when it cannot be split that way.
     */
    public static String decodeString(String encoded)
    {
        String result;
        try
        {
            // Base64.decode throws IllegalArgumentException on malformed input. That exception,
            // like a missing separator that leaves no element at index 1, lands in the catch and
            // returns the input.
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            Locale.getDefault();
            String decoded = new String(decodedBytes);
            marker();
            // When the separator appears more than once, only the text between its first and
            // second occurrence is kept.
            result = decoded.split("\u01dc\u00fa\u0115")[1];
        }
        catch(Exception e)
        {
            marker();
            return encoded;
        }
        Executors.defaultThreadFactory();
        marker();
        consumeStrings("\\'", "\\'");
        marker();
        consumeStrings("'", "'");
        // The replacements run in order: an escaped quote becomes a plain quote, a literal
        // backslash-n becomes a newline, and a literal backslash-r is removed rather than turned
        // into a carriage return.
        String processed = result.replace("\\'", "'");
        marker();
        consumeStrings("\\n", "\\n");
        marker();
        SystemClock.uptimeMillis();
        processed = processed.replace("\\n", "\n");
        Locale.getDefault();
        marker();
        TimeUnit.values();
        marker();
        Calendar.getInstance();
        processed = processed.replace("\\r", "");
        Resources.getSystem();
        marker();
        return processed;
    }

    /**
     * Shows whether the active engine can go back or forward. Alpha 255 is fully opaque and 120 is
     * dimmed. The buttons stay clickable either way; only their appearance changes.
     */
    public final void updateNavButtons() {
        if (this.currentView instanceof TouchWebView) {
            if (this.x5WebView.canGoBack()) {
                this.goBackButton.setAlpha(255);
            } else {
                this.goBackButton.setAlpha(120);
            }
            if (this.x5WebView.canGoForward()) {
                this.goForwardButton.setAlpha(255);
            } else {
                this.goForwardButton.setAlpha(120);
            }
        } else {
            if (this.systemWebView.canGoBack()) {
                this.goBackButton.setAlpha(255);
            } else {
                this.goBackButton.setAlpha(120);
            }
            if (this.systemWebView.canGoForward()) {
                this.goForwardButton.setAlpha(255);
            } else {
                this.goForwardButton.setAlpha(120);
            }
        }
        marker();
    }

    /**
     * Without confirmExit, a back press starts a 2000 ms window and shows a toast, and a second
     * press inside it ends the process. Presses at t and t+1500 exit. Presses at t and t+2500 show
     * the toast again and restart the window. System.exit(0) runs after finish(), so the whole
     * process ends, not just the activity.
     */
    public final void handleBackExit() {
        if (!AppConfig.confirmExit) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                Toast.makeText(getApplicationContext(), getString(R.string.b3), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.nanoTime();
                System.exit(0);
            }
            marker();
            return;
        }
        // With confirmExit, a prompt is shown instead. ActionDialogListener codes 5 and 4 are
        // attached to its cancel and ok listeners, with R.string.ak and R.string.az as the button
        // texts.
        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.message = activity.getString(R.string.b6);
        promptDialog.htmlMessage = getString(R.string.an);
        String string = activity.getString(R.string.ak);
        ActionDialogListener exitListener = new ActionDialogListener(this, 5);
        promptDialog.primaryText = string;
        promptDialog.cancelListener = exitListener;
        String string2 = getString(R.string.az);
        ActionDialogListener stayListener = new ActionDialogListener(this, 4);
        promptDialog.secondaryText = string2;
        promptDialog.okListener = stayListener;
        promptDialog.show();
        marker();
    }

    /**
     * Builds the Uri array for the active engine's multi-file callback, delivers it and clears the
     * callback. It returns without delivering when the request code is not REQUEST_FILE or no
     * matching callback is pending.
     */
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        Uri[] others;
        if (this.currentView instanceof TouchWebView) {
            if (requestCode != FileChooserActivity.REQUEST_FILE || this.uriCallback == null) {
                marker();
                return;
            }
            if (resultCode == RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Each ClipData item fills one array slot; for example, three selected files give
                // an array of three Uris. A non-null data string replaces that array with a single
                // Uri, so the data string takes precedence when both are present.
                if (clipData != null) {
                    others = new Uri[clipData.getItemCount()];
                    for (int i3 = 0; i3 < clipData.getItemCount(); i3++) {
                        others[i3] = clipData.getItemAt(i3).getUri();
                    }
                } else {
                    others = null;
                }
                if (dataString != null) {
                    others = new Uri[]{Uri.parse(dataString)};
                }
            } else {
                // Any result other than RESULT_OK, or a missing intent, delivers null, which the
                // engine treats as cancelled.
                others = null;
            }
            this.uriCallback.onReceiveValue(others);
            this.uriCallback = null;
        } else if (requestCode == FileChooserActivity.REQUEST_FILE && this.webFileCallback != null) {
            if (resultCode == RESULT_OK && intent != null) {
                String dataString2 = intent.getDataString();
                ClipData clipData2 = intent.getClipData();
                if (clipData2 != null) {
                    others = new Uri[clipData2.getItemCount()];
                    for (int i4 = 0; i4 < clipData2.getItemCount(); i4++) {
                        others[i4] = clipData2.getItemAt(i4).getUri();
                    }
                } else {
                    others = null;
                }
                if (dataString2 != null) {
                    others = new Uri[]{Uri.parse(dataString2)};
                }
            } else {
                others = null;
            }
            this.webFileCallback.onReceiveValue(others);
            this.webFileCallback = null;
        }
        marker();
    }

    public final void notifyX5Extension() {
        // Does nothing unless the X5 view exists and exposes its extension interface. The bundle
        // holds two decoded boolean keys (true, then false) and a decoded int key set to 2. It is
        // passed to invokeMiscMethod under a decoded method name.
        if (this.x5WebView != null && this.x5WebView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            marker();
            ViewConfiguration.getPressedStateDuration();
            bundle.putBoolean(StringDecoder.decode(decodeString("")),
                    true);
            marker();
            SystemClock.uptimeMillis();
            bundle.putBoolean(StringDecoder.decode(decodeString("")),
                    false);
            marker();
            consumeStrings("x5zHmsSRx5zDusSVWWNlYXhKWER2R0xFZzBSbFptRjFiSFJXYVdSbGIxTmpjbVZsYnNPOFlzU0RZY2VVeElFPcecw7rElWVjxJM=",
                    "x5zHmsSRx5zDusSVWWNlYXhKWER2R0xFZzBSbFptRjFiSFJXYVdSbGIxTmpjbVZsYnNPOFlzU0RZY2VVeElFPcecw7rElWVjxJM=");
            bundle.putInt(StringDecoder.decode(decodeString("")),
                    2);
            IX5WebViewExtension extension = this.x5WebView.getX5WebViewExtension();
            marker();
            consumeStrings("YmHEk8ecw7rElTdwK0l4NVRFZzhPOFlzU0RjMlYwVm1sa1pXOVFZWEpoYlhQRHZHTEVnOGVZeDViRWd3PT3HnMO6xJVlYcSV",
                    "YmHEk8ecw7rElTdwK0l4NVRFZzhPOFlzU0RjMlYwVm1sa1pXOVFZWEpoYlhQRHZHTEVnOGVZeDViRWd3PT3HnMO6xJVlYcSV");
            extension.invokeMiscMethod(StringDecoder.decode(decodeString("")),
                    bundle);
        }
        marker();
    }

    /**
     * Puts text into the search field, then loads at most one decoded URL. The first of four
     * decoded substrings found in text, checked in order, selects the matching URL. When text
     * contains none of them, nothing is loaded.
     */
    public final void setSearchText(String text)
    {
        this.searchInput.setText(text);
        marker();
        SystemClock.elapsedRealtime();
        if(!text.contains(StringDecoder.decode(decodeString(""))))
        {
            marker();
            consumeStrings("ZcWrxJHHnMO6xJVZc2VheEpYRHZHTEVnK2FKdnVTNGplV0lzT2U5a2VtaHRjTzhZc1NEeDVyRHVzU0LHnMO6xJVkx5zEkw==",
                    "ZcWrxJHHnMO6xJVZc2VheEpYRHZHTEVnK2FKdnVTNGplV0lzT2U5a2VtaHRjTzhZc1NEeDVyRHVzU0LHnMO6xJVkx5zEkw==");
            if(!text.contains(StringDecoder.decode(decodeString(""))))
            {
                marker();
                consumeStrings("x5TFq8STx5zDusSVeGF0a3hJUER2R0xFZ3pRd05DQXRJT2FKdnVTNGplV0lzT2FXaCtTN3R1YUlsdWVicnVXOWxlT0Fnc084WXNTRHg1cGx4SU09x5zDusSVxatjxJU=",
                        "x5TFq8STx5zDusSVeGF0a3hJUER2R0xFZ3pRd05DQXRJT2FKdnVTNGplV0lzT2FXaCtTN3R1YUlsdWVicnVXOWxlT0Fnc084WXNTRHg1cGx4SU09x5zDusSVxatjxJU=");
                if(!text.contains(StringDecoder.decode(decodeString(""))))
                {
                    marker();
                    Collections.emptyList();
                    if(text.contains(StringDecoder.decode(decodeString(""))))
                    {
                        marker();
                        Runtime.getRuntime();
                        loadPage(StringDecoder.decode(decodeString("")));
                    }
                }
                else
                {
                    marker();
                    Runtime.getRuntime();
                    loadPage(StringDecoder.decode(decodeString("")));
                }
            }
            else
            {
                marker();
                Runtime.getRuntime();
                loadPage(StringDecoder.decode(decodeString("")));
            }
        }
        else
        {
            marker();
            Runtime.getRuntime();
            loadPage(StringDecoder.decode(decodeString("")));
        }
        marker();
    }
}
