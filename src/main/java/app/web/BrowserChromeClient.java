/*
 * Adjusts the browser UI in response to WebView chrome events. It swaps the page for a full-screen
 * video view and back, shows JavaScript alert and confirm dialogs, drives the progress bar and
 * WebView visibility while a page loads, copies the page title into the search box, and hands file
 * chooser and permission requests to the activity. Most view state is kept on the shared
 * WebViewConfigurator host. onShowCustomView must store customView and its callback there before
 * onHideCustomView can undo them. Settings and flags come from AppConfig and MainApplication
 * statics.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.ui.PromptDialog;

import app.task.TaskRunner;

import app.webview.AnalyticsEvent;

import browser.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;

import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.MainApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Web 客户端之 Chrome 客户端. 根据相关事件调整UI.
 */
public final class BrowserChromeClient extends WebChromeClient {
    
    public static final int NONE;
    
    /**
     * Every callback reads and writes view state through this host, so other code that holds the
     * same configurator sees the changes.
     */
    public final WebViewConfigurator host;
    
    static {
	NONE = 0;
    }
    
    public BrowserChromeClient(WebViewConfigurator host) {
	super();
	this.host = host;
	new ArrayList<>();
	marker();
    }
    
    // 音视频全屏播放时显示
    @Override
    public final View getVideoLoadingProgressView() {
	// Inflated on first use and cached on the host, so later calls return the same view instance.
	if (host.videoProgressView == null) {
	    host.videoProgressView = LayoutInflater.from(host.context).inflate(R.layout.ag, null);
	}
	View progressView = host.videoProgressView;
	marker();
	return progressView;
    }
    
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
	return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }
    
    // 隐藏 Video 全屏播放View
    @Override
    public final void onHideCustomView() {
	// 如果禁用全屏播放则不处理
	if (!AppConfig.customViewDisabled) {
	    // With no custom view showing there is nothing to restore. Because the view reference is
	    // cleared below, a second hide call also ends here.
	    if (host.customView == null) {
		marker();
		return;
	    }
	    Context context = host.context;
	    Activity activity = (Activity) context;
	    String orientation = AppConfig.orientation;
	    marker();
	    // The decoded setting is compared with AppConfig.orientation. Only an exact match restores
	    // landscape, and every other value gives portrait.
	    Calendar.getInstance();
	    // 按配置恢复横屏或竖屏
	    activity.setRequestedOrientation(!orientation.equals(decodeString("w7pjxI/HmMWrxI1mYWxzZceYxavEjceWZsSP")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
	            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    host.customView.setVisibility(View.GONE);
	    // 移除 Video 视图
	    ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
	    decorView.removeView(host.customView);
	    // Clearing the reference lets the next onShowCustomView attach a new view instead of
	    // refusing it at its customView check.
	    host.customView = null;
	    // 退出全屏
	    host.customViewCallback.onCustomViewHidden();
	    // 显示 Web 视图
	    host.webView.setVisibility(View.VISIBLE);
	    
	    // 恢复全屏显示
	    if (context instanceof BrowserActivity) {
		((BrowserActivity) context).setFullscreen(AppConfig.fullscreen);
	    }
	}
	marker();
    }
    
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	// If building or showing the dialog throws, the result is cancelled so the page's alert call
	// is still answered. Returning true tells WebView that this client handles the alert.
	try {
	    PromptDialog dialog = new PromptDialog(host.context);
	    dialog.message = host.context.getString(R.string.au);
	    dialog.htmlMessage = message;
	    dialog.secondaryText = host.context.getString(R.string.ak);
	    // Both buttons wrap the same JsResult, each with a distinct code, so whichever button is
	    // pressed completes the result.
	    dialog.okListener = new JsResultHandler(result, 1);
	    dialog.primaryText = host.context.getString(R.string.ai);
	    dialog.cancelListener = new JsResultHandler(result, 0);
	    dialog.show();
	} catch (Exception ignored) {
	    result.cancel();
	}
	return true;
    }
    
    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
	// There is no catch here, so once true is returned the dialog listeners alone must complete
	// the result.
	PromptDialog dialog = new PromptDialog(host.context);
	dialog.message = host.context.getString(R.string.av);
	dialog.htmlMessage = message;
	dialog.secondaryText = host.context.getString(R.string.ak);
	dialog.okListener = new JsResultHandler(result, 3);
	dialog.primaryText = host.context.getString(R.string.ai);
	dialog.cancelListener = new JsResultHandler(result, 2);
	dialog.show();
	return true;
    }
    
    // ========================================================================================================
    
    @Override
    public final void onPermissionRequest(PermissionRequest request) {
	((Activity) host.context).runOnUiThread(new TaskRunner(this, 10, request));
	marker();
    }
    
    /**
     * 页面加载进度改变时调整进度条与 Web 视图的显示
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
	// host.progress is the host's stored value, not newProgress. Example: stored 97 and new 50
	// satisfy both tests, so the bar is animated from 97 to 100.
	int progress = host.progress;
	// 页面刷新到结束或者刷新到将近结束时使用100%加载动画
	if (progress >= 95 && newProgress >= 40) {
	    host.animateProgress(progress, 100, 100);
	}
	
	// 刷新进度大于或等于40%-60%时进行进度条调整
	if (newProgress >= 40 && host.progressBar.getVisibility() == View.VISIBLE) {
	    // At 40 percent the bar is hidden. The visibility check avoids repeating the call on every
	    // later update.
	    host.progressBar.setVisibility(View.GONE);
	}
	if (newProgress >= 60 && host.webView.getVisibility() != View.VISIBLE) {
	    // The page is revealed at 60 percent. Between 40 and 59 the bar is already gone, but a
	    // hidden WebView stays hidden.
	    host.webView.setVisibility(View.VISIBLE);
	}
	
	super.onProgressChanged(view, newProgress);
	marker();
    }
    
    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
	super.onReceivedIcon(view, icon);
	marker();
    }
    
    // 接收到 Web 标题时同步
    @Override
    public final void onReceivedTitle(WebView view, String title) {
	super.onReceivedTitle(view, title);
	// host.host may be null, and then the title is simply not shown.
	BrowserActivity activity = host.host;
	if (activity != null) {
	    activity.setSearchText(title);
	}
	marker();
    }
    
    // 接收到图标 URL 时
    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
	super.onReceivedTouchIconUrl(view, url, precomposed);
	marker();
    }
    
    /**
     * Video 全屏播放时的相关处理<br>
     * 1. 隐藏 Web 视图<br>
     * 2. 为 Video 添加全屏控件并全屏播放
     */
    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
	// The event and both static flags are set before any check, so they change even when
	// full-screen video is disabled.
	AnalyticsEvent event = new AnalyticsEvent(332341);
	EventBus.getDefault().post(event);
	MainApplication.enabled = true;
	MainApplication.videoFullscreen = true;
	
	Context context = host.context;
	if (context instanceof BrowserActivity && !AppConfig.customViewDisabled) {
	    ((BrowserActivity) context).setFullscreen(true);
	}
	
	// 如果禁用全屏播放则不处理
	if (AppConfig.customViewDisabled) {
	    // When full screen is disabled, WebView is told at once that the custom view is hidden.
	    callback.onCustomViewHidden();
	} else {
	    // 隐藏 Web 视图
	    host.webView.setVisibility(View.GONE);
	    
	    // If a video view is already showing, the new one is refused through its callback. The
	    // existing view and its stored callback stay in place.
	    if (host.customView != null) {
		callback.onCustomViewHidden();
		super.onShowCustomView(view, callback);
		marker();
		return;
	    }
	    
	    // A view can have only one parent, so it is detached first; otherwise addView on the decor
	    // view would throw.
	    if (view.getParent() != null) {
		((ViewGroup) view.getParent()).removeView(view);
	    }
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    host.customView = view;
	    ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(host.customView, layoutParams);
	    // Kept so that onHideCustomView can tell WebView the view was dismissed.
	    host.customViewCallback = callback;
	}
	
	if (AppConfig.popupEnabled) {
	    // This cast assumes the context is a BrowserActivity. The popup is anchored under R.id.dm
	    // and handed to PopupHideThread.
	    BrowserActivity activity = (BrowserActivity) context;
	    PopupWindow popupWindow = activity.popupWindow;
	    popupWindow.showAsDropDown(activity.findViewById(R.id.dm));
	    
	    new PopupHideThread(popupWindow).start();
	    
	}
	
	super.onShowCustomView(view, callback);
	marker();
    }
    
    /**
     * Returning true claims the chooser. The activity holds the callback and must later invoke it
     * with the chosen files or null.
     */
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
	((BrowserActivity) host.context).webFileCallback = filePathCallback; // save the file-path callback
	((BrowserActivity) host.context).showOptionsDialog();
	return true;
    }
    
    /**
     * 解码 Base64 字符串, 取分隔符之后的部分并还原转义字符; 失败时返回原串
     */
    public static String decodeString(String encodedString) {
	// Base64-decodes the input, splits it on a three-character separator, and keeps the second
	// part. It then turns \' into a quote and \n into a newline, and drops \r. Invalid Base64 or a
	// missing separator throws, since parts[1] does not exist, and the input is returned
	// unchanged.
	String value;
	try {
	    Thread.currentThread();
	    byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
	    SystemClock.uptimeMillis();
	    // Bytes become text in the platform default charset.
	    String decoded = new String(decodedBytes);
	    marker();
	    Thread.yield();
	    String[] parts = decoded.split("\u01d8\u016b\u010d");
	    ViewConfiguration.getPressedStateDuration();
	    value = parts[1];
	} catch (Exception e) {
	    marker();
	    return encodedString;
	}
	Calendar.getInstance();
	marker();
	trace("\\'", "\\'");
	marker();
	trace("'", "'");
	String unquoted = value.replace("\\'", "'");
	Thread.yield();
	marker();
	TimeUnit.values();
	marker();
	trace("\n", "\n");
	String withNewlines = unquoted.replace("\\n", "\n");
	SystemClock.uptimeMillis();
	marker();
	ViewConfiguration.getPressedStateDuration();
	marker();
	trace("", "");
	// A literal backslash-r pair is removed rather than converted into a carriage return.
	String result = withNewlines.replace("\\r", "");
	ViewConfiguration.getPressedStateDuration();
	marker();
	return result;
    }
    
    // 返回固定的标记串
    public static String marker() {
	return "nyqgqwqyf46qwdka3il6lyr_78_ohb7fjkz5yu18nggudexa";
    }
    
    // 空实现
    public static void trace(String original, String replacement) {
    }
}
