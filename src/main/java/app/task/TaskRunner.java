package app.task;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.main.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executors;

import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.StringDecoder;

import app.ui.DownloadBridge;
import app.web.BrowserChromeClient;
import app.web.WebChromeHandler;
import app.webview.ChannelMap;
import ui.AlertBuilder;
import ui.AlertParams;
import ui.HostHolder;
import listener.ClickListener;
import util.ToastUtil;
import bus.BusEvent;
import bus.EventListener;
import bus.ListenerGroup;
import events.EventBus;
import events.Result;
import menu.MenuCallback;
import menu.MenuState;
import compat.LifecycleCallbacks;
import compat.PermissionUtil;
import compat.ReflectionCache;

public final class TaskRunner implements Runnable {
    public final int taskKind;

    public final Object target;

    public final Object argument;

    public TaskRunner(Object target, int taskKind, Object argument) {
        this.taskKind = taskKind;
        this.target = target;
        this.argument = argument;
        checkpoint();
    }

    public TaskRunner(Object argument, Object target, int taskKind) {
        this.taskKind = taskKind;
        this.argument = argument;
        this.target = target;
        checkpoint();
    }

    public TaskRunner(EventBus eventBus) {
        taskKind = 6;
        target = eventBus;
        argument = new ChannelMap(10);
        checkpoint();
    }

    public static void traceEvent(String label, String message) {
    }

    public static String checkpoint() {
        return "u2f2zum3bjtvpovpzcdflwripwb19nikxms";
    }

    /**
     * Decodes a Base64 payload, keeps the part after the separator and unescapes it.
     * Returns the input unchanged when it cannot be decoded.
     */
    public static String decodeString(String encodedText) {
        try {
            Thread.currentThread();
            byte[] binaryData = Base64.decode(encodedText, Base64.DEFAULT);
            Thread.currentThread();
            String decodedText = new String(binaryData);
            checkpoint();
            Thread.currentThread();
            decodedText = decodedText.split("\ue7c8d\u0113")[1];
            Looper.getMainLooper();
            checkpoint();
            ViewConfiguration.getPressedStateDuration();
            checkpoint();
            Thread.yield();
            decodedText = decodedText.replace("\\'", "\'");
            Parcel.obtain();
            checkpoint();
            ViewConfiguration.getPressedStateDuration();
            checkpoint();
            traceEvent("\n", "\n");
            decodedText = decodedText.replace("\\n", "\n");
            Parcel.obtain();
            checkpoint();
            traceEvent("\\r", "\\r");
            checkpoint();
            traceEvent("", "");
            decodedText = decodedText.replace("\\r", "");
            Looper.getMainLooper();
            checkpoint();
            return decodedText;
        } catch (Exception ignored) {
            checkpoint();
            return encodedText;
        }
    }

    @Override
    public final void run() {
        switch (this.taskKind)  {
            case 0 -> {
                OverflowPresenter presenter = (OverflowPresenter) this.target;
                MenuState menu = presenter.menu;
                if (menu != null) {
                    MenuCallback callback = menu.callback;
                    if (callback != null) {
                        callback.onModeChanged(menu);
                    }
                }
                View menuView = (View) presenter.menuView;
                if (menuView != null && menuView.getWindowToken() != null) {
                    OverflowPopup popup = (OverflowPopup) this.argument;
                    boolean shown = false;
                    if (!popup.isShowing()) {
                        if (popup.anchorView != null) {
                            popup.show(0, 0, false, false);
                            shown = true;
                        }
                    } else {
                        shown = true;
                    }
                    if (shown) {
                        presenter.overflowPopup = popup;
                    }
                }
                presenter.postedOpenRunnable = null;
                checkpoint();
            }
            case 5 -> {
                ListenerGroup group = (ListenerGroup) this.target;
                EventListener listener = (EventListener) group.owner.listener;
                BusEvent event = (BusEvent) this.argument;
                listener.onEvent(event);
                group.pending.remove(Integer.valueOf(event.id));
                checkpoint();
            }
            case 6 -> {
                Result resultWrapper = ((ChannelMap) this.argument).takeResult();
                if (resultWrapper != null) {
                    ((EventBus) this.target).deliver(resultWrapper);
                    checkpoint();
                } else {
                    checkpoint();
                    traceEvent("x5zHmMSL7p+IZMSTWk1POHhJWER2R0xFZzA1dklIQmxibVJwYm1jZ2NHOXpkQ0JoZG1GcGJHRmliR1hEdkdMRWc4V3JaY1NI7p+IZMSTxatmxIs=", "x5zHmMSL7p+IZMSTWk1POHhJWER2R0xFZzA1dklIQmxibVJwYm1jZ2NHOXpkQ0JoZG1GcGJHRmliR1hEdkdMRWc4V3JaY1NI7p+IZMSTxatmxIs=");
                    throw new IllegalStateException(StringDecoder.decode(TaskRunner.decodeString("")));
                }
            }
            case 1 -> {
                ((LifecycleCallbacks) this.argument).token = this.target;
                checkpoint();
            }
            case 2 -> {
                Application application = (Application) this.argument;
                LifecycleCallbacks callbacks = (LifecycleCallbacks) this.target;
                Thread.yield();
                application.unregisterActivityLifecycleCallbacks(callbacks);
                checkpoint();
            }
            case 3 -> {
                try {
                    Method threeParamMethod = ReflectionCache.threeParamMethod;
                    Object token = this.target;
                    Object receiver = this.argument;
                    if (threeParamMethod != null) {
                        Object[] args = new Object[3];
                        args[0] = token;
                        args[1] = Boolean.FALSE;
                        checkpoint();
                        traceEvent("x5zHnMSR7p+IZMSTWmNlWXhJdkR2R0xFZzBGd2NFTnZiWEJoZENCeVpXTnlaV0YwYVc5dXc3eGl4SVB1bjRobXhJMD3un4hkxJNhx5TEkQ==", "x5zHnMSR7p+IZMSTWmNlWXhJdkR2R0xFZzBGd2NFTnZiWEJoZENCeVpXTnlaV0YwYVc5dXc3eGl4SVB1bjRobXhJMD3un4hkxJNhx5TEkQ==");
                        args[2] = StringDecoder.decode(TaskRunner.decodeString(""));
                        Locale.getDefault();
                        threeParamMethod.invoke(receiver, args);
                    } else {
                        Method twoParamMethod = ReflectionCache.twoParamMethod;
                        Object[] args = {token, Boolean.FALSE};
                        Thread.yield();
                        twoParamMethod.invoke(receiver, args);
                    }
                } catch (RuntimeException e) {
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        String message = e.getMessage();
                        checkpoint();
                        if (message.startsWith(StringDecoder.decode(TaskRunner.decodeString("")))) {
                            throw e;
                        }
                    }
                } catch (Throwable e) {
                    checkpoint();
                    traceEvent("x5phxJPun4hkxJN4YXRoeEkzRHZHTEVnMEZqZEdsMmFYUjVVbVZqY21WaGRHOXl3N3hpeElQSG1zZVV4STg97p+IZMSTx5pjxJM=", "x5phxJPun4hkxJN4YXRoeEkzRHZHTEVnMEZqZEdsMmFYUjVVbVZqY21WaGRHOXl3N3hpeElQSG1zZVV4STg97p+IZMSTx5pjxJM=");
                    String logTag = StringDecoder.decode(TaskRunner.decodeString(""));
                    checkpoint();
                    traceEvent("ZcWrxJXun4hkxJN4NWpIbk1TUHc3eGl4SU5GZUdObGNIUnBiMjRnZDJocGJHVWdhVzUyYjJ0cGJtY2djR1Z5Wm05eWJWTjBiM0JCWTNScGRtbDBlY084WXNTRFpzTzZ4SkU97p+IZMSTZMeWxIE=", "ZcWrxJXun4hkxJN4NWpIbk1TUHc3eGl4SU5GZUdObGNIUnBiMjRnZDJocGJHVWdhVzUyYjJ0cGJtY2djR1Z5Wm05eWJWTjBiM0JCWTNScGRtbDBlY084WXNTRFpzTzZ4SkU97p+IZMSTZMeWxIE=");
                    Log.e(logTag, StringDecoder.decode(TaskRunner.decodeString("")), e);
                }
                checkpoint();
            }
            case 4 -> {
                ChannelMap port = (ChannelMap) this.target;
                androidx.fragment.app.u_2 command = (androidx.fragment.app.u_2) this.argument;
                if (command != null) {
                    checkpoint();
                    Thread.currentThread();
                    String channelKey = StringDecoder.decode(TaskRunner.decodeString(""));
                    LinkedList channelList = (LinkedList) ((HashMap) port.channels).get(channelKey);
                    if (channelList == null) {
                        synchronized (channelKey.intern()) {
                            channelList = (LinkedList) ((HashMap) port.channels).get(channelKey);
                        }
                    }

                    // Nothing is dispatched when no list is registered for the key
                    if (channelList != null) {
                        ChannelMap.dispatch(channelList, command);
                    }
                    checkpoint();
                } else {
                    checkpoint();
                    traceEvent("YcO8xI/un4hkxJNZY081eEluRHZHTEVnMlYyWlc1MElHMTFjM1FnYm05MElHSmxJRzUxYkd3aHc3eGl4SVBEdkdMRWl3PT3un4hkxJPun4hhxI8=", "YcO8xI/un4hkxJNZY081eEluRHZHTEVnMlYyWlc1MElHMTFjM1FnYm05MElHSmxJRzUxYkd3aHc3eGl4SVBEdkdMRWl3PT3un4hkxJPun4hhxI8=");
                    throw new IllegalArgumentException(StringDecoder.decode(TaskRunner.decodeString("")));
                }
            }
            case 7 -> {
                ((BrowserActivity) this.target).loadPage((String) this.argument);
                checkpoint();
            }
            case 8 -> {
                HostHolder holder = (HostHolder) this.target;
                BrowserActivity browser = (BrowserActivity) holder.host;
                if (!browser.processUrl(browser.activity, (String) this.argument)) {
                    ((BrowserActivity) holder.host).mainHandler
                            .post(new androidx.activity.e_2(10, this));
                }

                checkpoint();
            }
            case 9 -> {
                DownloadBridge bridge = (DownloadBridge) this.target;
                BrowserActivity browser = bridge.host;
                if (!browser.processUrl(browser.activity, (String) this.argument)) {
                    bridge.host.mainHandler
                            .post(new androidx.activity.e_2(11, this));
                }

                checkpoint();
            }
            case 10 -> {
                BrowserChromeClient client = (BrowserChromeClient) this.target;
                PermissionRequest request = (PermissionRequest) this.argument;
                String[] reqResources = request.getResources();
                int defaultFlag = BrowserChromeClient.DEFAULT_FLAG;
                int resourceCount = reqResources.length;
                checkpoint();
                String requiredPermission = "";

                for (int index = 0; index < resourceCount; index++) {
                    String resource = reqResources[index];
                    checkpoint();
                    traceEvent("x5bun4jEke6fiGTEk3g1Wmx4SXZEdkdMRWcwRlZSRWxQWDBOQlVGUlZVa1hEdkdMRWc4ZVlac1NO7p+IZMSTZceaxJE=", "x5bun4jEke6fiGTEk3g1Wmx4SXZEdkdMRWcwRlZSRWxQWDBOQlVGUlZVa1hEdkdMRWc4ZVlac1NO7p+IZMSTZceaxJE=");
                    if (!resource.contains(StringDecoder.decode(TaskRunner.decodeString("")))) {
                        checkpoint();
                        Executors.defaultThreadFactory();
                        if (resource.contains(StringDecoder.decode(TaskRunner.decodeString("")))) {
                            checkpoint();
                            Runtime.getRuntime();
                            requiredPermission = StringDecoder.decode(TaskRunner.decodeString(""));
                        }
                    } else {
                        checkpoint();
                        Runtime.getRuntime();
                        requiredPermission = StringDecoder.decode(TaskRunner.decodeString(""));
                    }

                    checkpoint();
                    traceEvent("x5jDvMSD7p+IZMSTeDVwanhKSER2R0xFZzFCU1QxUkZRMVJGUkY5TlJVUkpRVjlKUk1POFlzU0R4NVREdWNTVO6fiGTEk2Pun4jEgw==", "x5jDvMSD7p+IZMSTeDVwanhKSER2R0xFZzFCU1QxUkZRMVJGUkY5TlJVUkpRVjlKUk1POFlzU0R4NVREdWNTVO6fiGTEk2Pun4jEgw==");
                    if (!resource.contains(StringDecoder.decode(TaskRunner.decodeString("")))) {
                        checkpoint();
                        traceEvent("YmXEhe6fiGTEk3g1ckhsc1NUdzd4aXhJTldTVVJGVDE5RFFWQlVWVkpGdzd4aXhJUER1c2VVeEpVPe6fiGTEk8eWYcSF", "YmXEhe6fiGTEk3g1ckhsc1NUdzd4aXhJTldTVVJGVDE5RFFWQlVWVkpGdzd4aXhJUER1c2VVeEpVPe6fiGTEk8eWYcSF");
                        if (!resource.contains(StringDecoder.decode(TaskRunner.decodeString("")))) {
                            continue;
                        }
                    }

                    checkpoint();
                    traceEvent("7p+IZsSH7p+IZMSTN3ArSXc3ekVnY084WXNTRFlXNWtjbTlwWkM1d1pYSnRhWE56YVc5dUxrTkJUVVZTUWNPOFlzU0RaY084eElNPe6fiGTEk8O8ZcSH", "7p+IZsSH7p+IZMSTN3ArSXc3ekVnY084WXNTRFlXNWtjbTlwWkM1d1pYSnRhWE56YVc5dUxrTkJUVVZTUWNPOFlzU0RaY084eElNPe6fiGTEk8O8ZcSH");
                    requiredPermission = StringDecoder.decode(TaskRunner.decodeString(""));
                }

                if (!"".equals(requiredPermission)) {
                    Context hostContext = client.host.context;
                    String[] permissions = new String[] {requiredPermission};
                    if (hostContext != null) {
                        Boolean alreadyGranted;
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean missing = false;
                            for (String permission : permissions) {
                                if (PermissionUtil.checkPermission(hostContext, permission) != 0) {
                                    missing = true;
                                    break;
                                }
                            }

                            if (missing) {
                                PermissionUtil.requestPermissions((Activity) hostContext, permissions);
                                alreadyGranted = Boolean.FALSE;
                            } else {
                                alreadyGranted = Boolean.TRUE;
                            }
                        } else {
                            alreadyGranted = Boolean.TRUE;
                        }

                        if (!alreadyGranted) {
                            Context toastContext = client.host.context;
                            checkpoint();
                            traceEvent("x5ZjxInun4hkxJN4NVRGcThTRHc3eGl4SVBtbllQcG1aRG9yN2Ztc1lMbHBMSG90S1hEdkdMRWc4V3J3N3pFaFE9Pe6fiGTEk8eY7p+IxIk=", "x5ZjxInun4hkxJN4NVRGcThTRHc3eGl4SVBtbllQcG1aRG9yN2Ztc1lMbHBMSG90S1hEdkdMRWc4V3J3N3pFaFE9Pe6fiGTEk8eY7p+IxIk=");
                            ToastUtil.showMessage(toastContext, StringDecoder.decode(TaskRunner.decodeString("")));
                        }
                    }
                }

                request.grant(request.getResources());
                checkpoint();
            }
            case 11 -> {
                WebChromeHandler handler = (WebChromeHandler) this.target;
                com.tencent.smtt.export.external.interfaces.PermissionRequest request =
                        (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.argument;
                String[] permissionList = request.getResources();
                int totalResources = permissionList.length;
                checkpoint();
                traceEvent("", "");
                String resourceType = "";

                int index = 0;
                while (index < totalResources) {
                    String currentPermission = permissionList[index];
                    index++;
                    checkpoint();
                    Parcel.obtain();
                    if (!currentPermission.contains(StringDecoder.decode(TaskRunner.decodeString("")))) {
                        checkpoint();
                        traceEvent("x5xlxIXun4hkxJN4NXJEdXNTVHc3eGl4SU5OU1VSSlgxTlpVMFZZdzd4aXhJUHVuNGpIbHNTVu6fiGTEk8eaY8SF", "x5xlxIXun4hkxJN4NXJEdXNTVHc3eGl4SU5OU1VSSlgxTlpVMFZZdzd4aXhJUHVuNGpIbHNTVu6fiGTEk8eaY8SF");
                        if (currentPermission.contains(StringDecoder.decode(TaskRunner.decodeString("")))) {
                            checkpoint();
                            resourceType = StringDecoder.decode(TaskRunner.decodeString(""));
                        }
                    } else {
                        checkpoint();
                        resourceType = StringDecoder.decode(TaskRunner.decodeString(""));
                    }
                    checkpoint();
                    traceEvent("ZMeaxInun4hkxJNac081eElQRHZHTEVnMUJTVDFSRlExUkZSRjlOUlVSSlFWOUpSTU84WXNTRFpjTzV4SVU97p+IZMSTx5hhxIk=", "ZMeaxInun4hkxJNac081eElQRHZHTEVnMUJTVDFSRlExUkZSRjlOUlVSSlFWOUpSTU84WXNTRFpjTzV4SVU97p+IZMSTx5hhxIk=");
                    if (!currentPermission.contains(StringDecoder.decode(TaskRunner.decodeString("")))) {
                        checkpoint();
                        if (!currentPermission.contains(StringDecoder.decode(TaskRunner.decodeString("")))) {
                            continue;
                        }
                    }
                    checkpoint();
                    resourceType = StringDecoder.decode(TaskRunner.decodeString(""));
                }

                if (!"".equals(resourceType)) {
                    Context hostContext = handler.host.context;
                    String[] permissions = new String[] {resourceType};
                    if (hostContext != null) {
                        Boolean alreadyGranted;
                        if (Build.VERSION.SDK_INT >= 23) {
                            boolean missing = false;
                            for (String permission : permissions) {
                                if (PermissionUtil.checkPermission(hostContext, permission) != 0) {
                                    missing = true;
                                    break;
                                }
                            }

                            if (missing) {
                                PermissionUtil.requestPermissions((Activity) hostContext, permissions);
                                alreadyGranted = Boolean.FALSE;
                            } else {
                                alreadyGranted = Boolean.TRUE;
                            }
                        } else {
                            alreadyGranted = Boolean.TRUE;
                        }

                        if (!alreadyGranted) {
                            Context toastContext = handler.host.context;
                            checkpoint();
                            Parcel.obtain();
                            ToastUtil.showMessage(toastContext, StringDecoder.decode(TaskRunner.decodeString("")));
                        }
                    }
                }

                request.grant(request.getResources());
                checkpoint();
            }
            case 12 -> {
                File downloadedFile = (File) this.target;
                Context context = (Context) this.argument;

                Uri fileUri = Uri.parse(downloadedFile.getAbsolutePath());
                checkpoint();
                System.currentTimeMillis();
                String action = StringDecoder.decode(TaskRunner.decodeString(""));
                Intent intent = new Intent(action, fileUri);
                context.sendBroadcast(intent);
                AlertBuilder builder = new AlertBuilder(context);
                AlertParams titleParams = (AlertParams) builder.params;
                titleParams.title = titleParams.context.getText(R.string.file_dialog_title);
                String message = String.format(context.getString(R.string.file_dialog_message), downloadedFile);
                ((AlertParams) builder.params).message = message;
                ClickListener positiveListener = new ClickListener(this, 1);
                AlertParams buttonParams = (AlertParams) builder.params;
                buttonParams.positiveText = buttonParams.context.getText(R.string.file_dialog_positive);
                ((AlertParams) builder.params).positiveListener = positiveListener;
                builder.setDismissListener(new ClickListener(this, 0));
                Dialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
                checkpoint();
            }
            default ->  {
                Toast.makeText((Context) this.argument, (String) this.target, Toast.LENGTH_LONG).show();
                checkpoint();
            }
        }
    }
}
