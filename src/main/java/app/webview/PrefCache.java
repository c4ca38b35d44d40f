/*
 * Mirrors the String entries of the package's default preferences file in a static Hashtable. load
 * copies them in at start, and save writes one entry to both the table and the file.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;
import java.util.Map;

/** The stored agreement values, read from the app's preferences at start. */
public final class PrefCache
{
    /**
     * Hashtable rejects null keys and values, so save with a null value throws
     * NullPointerException.
     */
    public static final Hashtable entries = new Hashtable();

    private static SharedPreferences preferences(Context context)
    {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void load(Context context)
    {
        for (Map.Entry<String, ?> entry : preferences(context).getAll().entrySet())
        {
            if (entry.getValue() instanceof String)
            {
                // Non-String values such as booleans are skipped. Entries already in the table
                // stay, since load never clears it.
                entries.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void save(Context context, String key, String value)
    {
        entries.put(key, value);
        preferences(context).edit().putString(key, value).apply();
    }
}
