/*
 * Runs one of several small browser and UI jobs chosen by an integer kind, so the work can be
 * posted to a handler or executor as a plain Runnable. Each instance carries a target and an
 * argument whose types depend on the kind, and run() casts them and dispatches: loading a page,
 * handing a URL to the host or falling back to an OpenInBrowserTask, answering web-content
 * permission requests against Android runtime permissions, announcing a saved file with a dialog,
 * or showing a long toast. decodeString turns stored Base64 text into plain strings, which
 * StringDecoder then decodes further into permission names, messages and an intent action.
 */
package app.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import browser.app.R;

import java.io.File;
import java.util.concurrent.Executors;

import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.StringDecoder;

import app.ui.DownloadBridge;
import app.web.BrowserChromeClient;
import app.web.WebChromeHandler;
import dialog.AlertBuilder;
import dialog.AlertParams;
import ui.HostHolder;
import listener.ClickListener;
import util.ToastUtil;
import permission.PermissionUtil;

/**
 * All three fields are final and set once in a constructor, so a runner's inputs cannot change
 * after it is built; cases 8 and 9 pass the runner itself on to an OpenInBrowserTask.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(); 7 through 12 have their own cases and any other value shows a
     * toast.
     */
    public final int taskKind;

    /**
     * Object the job acts on; its runtime type must match the kind, for example BrowserActivity
     * for 7, HostHolder for 8, File for 12 and the message String for the default case, or the
     * cast in run() throws ClassCastException.
     */
    public final Object target;

    /**
     * Second input: a URL String for kinds 7 to 9, a permission request for 10 and 11, and a
     * Context for 12 and the default case.
     */
    public final Object argument;

    public TaskRunner(Object target, int taskKind, Object argument) {
        this.taskKind = taskKind;
        this.target = target;
        this.argument = argument;
        checkpoint();
    }

    /**
     * Sets the same three fields as the other constructor with the parameters in a different
     * order; both leave the runner in the same state.
     */
    public TaskRunner(Object argument, Object target, int taskKind) {
        this.taskKind = taskKind;
        this.argument = argument;
        this.target = target;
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
            // Base64.decode throws IllegalArgumentException on malformed input; the catch below
            // then returns the input unchanged.
            byte[] binaryData = Base64.decode(encodedText, Base64.DEFAULT);
            Thread.currentThread();
            // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
            String decodedText = new String(binaryData);
            checkpoint();
            Thread.currentThread();
            // Keeps only the text between the first and second separator; if the separator is
            // absent the array has one element, index 1 throws, and the catch returns the original
            // encoded text.
            decodedText = decodedText.split("\ue7c8d\u0113")[1];
            Looper.getMainLooper();
            checkpoint();
            ViewConfiguration.getPressedStateDuration();
            checkpoint();
            Thread.yield();
            // Unescaping runs in a fixed order: a backslash followed by a quote becomes a quote,
            // then a backslash followed by n becomes a newline, then a backslash followed by r is
            // removed; for example the text a, backslash, n, b, backslash, r ends up as a, a
            // newline, b.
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
        // Arrow-form cases do not fall through, so each kind runs only its own block.
        switch (this.taskKind)  {
            case 7 -> {
                ((BrowserActivity) this.target).loadPage((String) this.argument);
                checkpoint();
            }
            case 8 -> {
                HostHolder holder = (HostHolder) this.target;
                BrowserActivity browser = holder.host;
                // processUrl returns false when the host did not handle the URL; only then is the
                // fallback posted to the main-thread handler, with this runner as its payload and
                // kind 10.
                if (!browser.processUrl(browser.activity, (String) this.argument)) {
                    holder.host.mainHandler
                            .post(new OpenInBrowserTask(10, this));
                }

                checkpoint();
            }
            case 9 -> {
                DownloadBridge bridge = (DownloadBridge) this.target;
                BrowserActivity browser = bridge.host;
                // Same flow as kind 8, reaching the host through the download bridge and posting
                // the fallback with kind 11.
                if (!browser.processUrl(browser.activity, (String) this.argument)) {
                    bridge.host.mainHandler
                            .post(new OpenInBrowserTask(11, this));
                }

                checkpoint();
            }
            case 10 -> {
                BrowserChromeClient client = (BrowserChromeClient) this.target;
                PermissionRequest request = (PermissionRequest) this.argument;
                // getResources lists the web resources the page is asking for; each one is matched
                // below against decoded names to pick at most one Android permission.
                String[] reqResources = request.getResources();
                int defaultFlag = BrowserChromeClient.NONE;
                int resourceCount = reqResources.length;
                checkpoint();
                String requiredPermission = "";

                // The loop never breaks on a match, so when several resources match, the
                // permission set for the last matching resource wins; an empty result means no
                // runtime permission check is made.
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
                    // A resource that matches neither of these two checks is skipped by continue
                    // and leaves requiredPermission as it was; one that matches either overwrites
                    // it.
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

                // With no mapped permission, or with a null host context, control skips straight
                // to the grant at the end.
                if (!"".equals(requiredPermission)) {
                    Context hostContext = client.host.context;
                    String[] permissions = new String[] {requiredPermission};
                    if (hostContext != null) {
                        Boolean alreadyGranted;
                        // Runtime permissions exist only from Android 6.0 (API 23); on older
                        // versions the request is treated as already granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            // The array holds a single permission, so this loop checks just that
                            // one and stops as soon as it finds it missing.
                            for (String permission : permissions) {
                                if (PermissionUtil.checkPermission(hostContext, permission) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }

                            if (missing) {
                                // requestPermissions only starts the system prompt; the web
                                // request is denied just below without waiting for the user's
                                // answer. The cast requires hostContext to be an Activity,
                                // otherwise it throws ClassCastException.
                                PermissionUtil.requestPermissions((Activity) hostContext, permissions);
                                alreadyGranted = Boolean.FALSE;
                            } else {
                                alreadyGranted = Boolean.TRUE;
                            }
                        } else {
                            alreadyGranted = Boolean.TRUE;
                        }

                        // Both branches above assign alreadyGranted, so unboxing it here cannot
                        // meet a null.
                        if (!alreadyGranted) {
                            Context toastContext = client.host.context;
                            checkpoint();
                            traceEvent("x5ZjxInun4hkxJN4NVRGcThTRHc3eGl4SVBtbllQcG1aRG9yN2Ztc1lMbHBMSG90S1hEdkdMRWc4V3J3N3pFaFE9Pe6fiGTEk8eY7p+IxIk=", "x5ZjxInun4hkxJN4NVRGcThTRHc3eGl4SVBtbllQcG1aRG9yN2Ztc1lMbHBMSG90S1hEdkdMRWc4V3J3N3pFaFE9Pe6fiGTEk8eY7p+IxIk=");
                            ToastUtil.showMessage(toastContext, StringDecoder.decode(TaskRunner.decodeString("")));
                            request.deny();
                            return;
                        }
                    }
                }

                // Grants every resource the page asked for, not only the one that was mapped to a
                // permission.
                request.grant(request.getResources());
                checkpoint();
            }
            // Same flow as kind 10 for the com.tencent.smtt PermissionRequest type, with the
            // context taken from handler.configurator instead of client.host.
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
                // index is advanced before any continue, so skipping a resource still moves the
                // loop forward.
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

                // As in kind 10, an empty resourceType or a null context bypasses the check and
                // leads to the grant below.
                if (!"".equals(resourceType)) {
                    Context hostContext = handler.configurator.context;
                    String[] permissions = new String[] {resourceType};
                    if (hostContext != null) {
                        Boolean alreadyGranted;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String permission : permissions) {
                                if (PermissionUtil.checkPermission(hostContext, permission) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }

                            if (missing) {
                                // The prompt is only started here; this request is denied
                                // immediately after the toast instead of waiting for the user's
                                // choice.
                                PermissionUtil.requestPermissions((Activity) hostContext, permissions);
                                alreadyGranted = Boolean.FALSE;
                            } else {
                                alreadyGranted = Boolean.TRUE;
                            }
                        } else {
                            alreadyGranted = Boolean.TRUE;
                        }

                        if (!alreadyGranted) {
                            Context toastContext = handler.configurator.context;
                            checkpoint();
                            Parcel.obtain();
                            ToastUtil.showMessage(toastContext, StringDecoder.decode(TaskRunner.decodeString("")));
                            request.deny();
                            return;
                        }
                    }
                }

                // Reached when the permission is held, not needed, or when the SDK is below 23;
                // all requested resources are granted.
                request.grant(request.getResources());
                checkpoint();
            }
            case 12 -> {
                File downloadedFile = (File) this.target;
                Context context = (Context) this.argument;

                // Uri.fromFile builds a file-scheme URI for the saved file, which is sent as a
                // broadcast before the dialog is shown.
                Uri fileUri = Uri.fromFile(downloadedFile);
                checkpoint();
                System.currentTimeMillis();
                String action = StringDecoder.decode(TaskRunner.decodeString(""));
                Intent intent = new Intent(action, fileUri);
                context.sendBroadcast(intent);
                AlertBuilder builder = new AlertBuilder(context);
                AlertParams titleParams = builder.params;
                titleParams.title = titleParams.context.getText(R.string.file_dialog_title);
                // String.format receives the File itself, so File.toString, the file's path, fills
                // the resource's placeholder.
                String message = String.format(context.getString(R.string.file_dialog_message), downloadedFile);
                builder.params.message = message;
                // Both listeners receive this runner and are told apart by the integer: 1 for the
                // positive button and 0 for the dismiss listener.
                ClickListener positiveListener = new ClickListener(this, 1);
                AlertParams buttonParams = builder.params;
                buttonParams.positiveText = buttonParams.context.getText(R.string.file_dialog_positive);
                builder.params.positiveListener = positiveListener;
                builder.setDismissListener(new ClickListener(this, 0));
                Dialog dialog = builder.create();
                // Not cancelable, so a back press or an outside tap cannot close the dialog; only
                // its button can.
                dialog.setCancelable(false);
                dialog.show();
                checkpoint();
            }
            default ->  {
                // Here the roles are swapped: target holds the message text and argument holds the
                // Context. Any kind outside 7 to 12 ends here, so fields of other types make these
                // casts throw ClassCastException.
                Toast.makeText((Context) this.argument, (String) this.target, Toast.LENGTH_LONG).show();
                checkpoint();
            }
        }
    }
}
