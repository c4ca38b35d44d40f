package app.webview;

import android.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.build.BuildCodes;
import browser.app.R;
import wabt.webview.shell.BrowserActivity;

/**
 * The update check. The update URL answers with the newest version code on its first line and the
 * download link on its second; a newer code than this build's shows the update dialog, which can't be
 * dismissed when the update is forced.
 */
public final class ConfigDownloader implements Runnable
{
    public final BrowserActivity activity;
    public final String updateUrl;
    public final boolean forced;

    public ConfigDownloader(BrowserActivity activity, String updateUrl, boolean forced)
    {
        this.activity = activity;
        this.updateUrl = updateUrl;
        this.forced = forced;
    }

    @Override
    public void run()
    {
        // Assigned only inside the try, so every failure below returns before the dialog.
        int version;
        String link;
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(updateUrl).openConnection();
            // Both timeouts are 10 s, so a stalled server ends the check instead of holding this
            // runnable's thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)))
            {
                // An empty body makes readLine return null and trim throw; a non-number line
                // throws NumberFormatException. Both are caught below.
                version = Integer.parseInt(reader.readLine().trim());
                link = reader.readLine();
            }
        }
        catch (IOException | RuntimeException e)
        {
            return;
        }
        // An equal or older version, or a missing second line, shows no dialog.
        if (version > BuildCodes.value && link != null)
        {
            // The dialog is built on the main thread; spaces around the link are dropped.
            activity.runOnUiThread(() -> showDialog(link.trim()));
        }
    }

    /**
     * When forced: not cancelable, no negative button, and the positive button keeps the dialog
     * open.
     */
    private void showDialog(String link)
    {
        OpenUrlListener open = new OpenUrlListener(activity, link);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.b6))
                .setMessage(activity.getString(R.string.update_message))
                .setCancelable(!forced)
                .setPositiveButton(activity.getString(R.string.update_button), open);
        if (!forced)
        {
            builder.setNegativeButton(activity.getString(R.string.ai), null);
        }
        AlertDialog dialog = builder.create();
        if (forced)
        {
            // the button opens the link and leaves the dialog up
            dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(v -> open.onClick(dialog, AlertDialog.BUTTON_POSITIVE)));
        }
        dialog.show();
    }
}
