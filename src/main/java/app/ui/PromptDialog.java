package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import browser.app.R;

public final class PromptDialog extends Dialog {

    public final Context context;

    public int minWidth;
    public int height;
    public CharSequence message;
    public String htmlMessage;
    public String secondaryText;
    public String primaryText;

    public DialogInterface.OnClickListener okListener;
    public DialogInterface.OnClickListener cancelListener;

    public PromptDialog(Context context) {
        super(context, R.style.prompt_dialog);
        this.context = context;

        minWidth = 0;
        height = 300;
        message = null;
        htmlMessage = null;
        secondaryText = null;
        primaryText = null;
        okListener = null;
        cancelListener = null;
        try {
            context.getResources();
            int width = context.getResources().getDimensionPixelSize(R.dimen.prompt_dialog_width);
            minWidth = width;

            int h = ViewGroup.LayoutParams.WRAP_CONTENT;
            height = h;
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = h;
            window.setAttributes(params);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } catch (Exception ex) {
            String msg = ex.getLocalizedMessage();
            showError(context, msg);
        }
    }

    public static void showError(Context context, String msg) {
        if (context == null) {
            return;
        }

        String title = context.getString(R.string.error_title);
        String ok = context.getString(R.string.ok);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(R.drawable.dialog_icon)
                .setPositiveButton(ok, new OkClickListener())
                .create();

        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.prompt_dialog, null);
        TextView okView = view.findViewById(R.id.ok_button);
        TextView messageView = view.findViewById(R.id.message_text);
        TextView cancelView = view.findViewById(R.id.cancel_button);
        TextView htmlView = view.findViewById(R.id.html_text);

        htmlView.setText(Html.fromHtml(htmlMessage));
        messageView.setText(message);
        okView.setOnClickListener(new ButtonClickListener(this, 0));
        cancelView.setOnClickListener(new ButtonClickListener(this, 1));
        okView.setText(primaryText);
        cancelView.setText(secondaryText);

        addContentView(view, new ViewGroup.LayoutParams(minWidth, height));
    }

    @Override
    public void show() {
        Activity activity = (Activity) context;
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

        minWidth = 0;
        height = 300;
        message = null;
        htmlMessage = null;
        secondaryText = null;
        primaryText = null;
        okListener = null;
        cancelListener = null;
        try {
            context.getResources();
            int width = context.getResources().getDimensionPixelSize(R.dimen.prompt_dialog_width);
            minWidth = width;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;

            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            boolean cancelable = true;
            setCanceledOnTouchOutside(cancelable);
            setCancelable(cancelable);
        } catch (Exception ex) {
            String msg = ex.getLocalizedMessage();
            showError(context, msg);
        }
    }
}
