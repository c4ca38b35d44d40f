/*
 * Routes a dialog button to an action chosen by kind when the listener is built. Kinds 1 and 4,
 * and any unknown kind, just dismiss the dialog. For kind 3, which is the tapped item's index and
 * picks the camera, the file chooser or cancel.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;

import permission.PermissionUtil;
import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.FileChooserActivity;

/**
 * Dialog buttons of the browser: 0 all-files-access settings, 1 dismiss, 2 ask for storage,
 * 3 the file-chooser choices (camera, files, cancel), 4 stay, 5 exit.
 */
public final class ActionDialogListener implements DialogInterface.OnClickListener
{
    /**
     * Request code that the camera result carries back to the activity's onActivityResult.
     */
    public static final int REQUEST_CAMERA = 11;

    public final BrowserActivity activity;
    public final int kind;

    public ActionDialogListener(BrowserActivity activity, int kind)
    {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            // Opens the system page for all-files access, scoped to this app through the package:
            // Uri.
            case 0 -> activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            case 2 -> PermissionUtil.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            case 3 -> choose(which);
            case 5 -> activity.finish();
            default -> dialog.dismiss();
        }
    }

    private void choose(int which)
    {
        if (which == 0)
        {
            // The file is named by the current time in milliseconds, for example
            // 1700000000000.jpg, and placed in the app's external pictures folder.
            File image = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + ".jpg");
            // The Uri is kept on the activity so the picture's location outlives this listener,
            // since with EXTRA_OUTPUT set the camera writes the image there.
            activity.cameraImageUri = Uri.fromFile(image);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        }
        else if (which == 1)
        {
            FileChooserActivity.openFileChooser(activity);
        }
        else
        {
            // Any other index, such as the cancel item, answers the page's pending file request
            // with nothing.
            activity.cancelFileCallbacks();
        }
    }
}
