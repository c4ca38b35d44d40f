/*
 * Holds this build's version code, which ConfigDownloader compares with the update server's code,
 * and opens a local file in whichever app views its MIME type.
 */
package app.build;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class BuildCodes
{
    // This build's version code, as the manifest gives it.
    public static final int value = 1;

    public static void openFile(Context context, File file)
    {
        String name = file.getName();
        // The extension is the text after the last dot, so "report.pdf" gives "pdf". A name with
        // no dot makes lastIndexOf return -1, so the whole name is looked up instead.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // A new task is needed when context is not an Activity, because starting an activity from
        // any other context requires one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // no app opens this kind of file
        }
    }
}
