/*
 * Reads up to four leading bytes and writes them as lowercase hex. It returns the extension of the
 * first signature that this hex text starts with, and "bin" for no match or a read error.
 */
package filetype;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Names a file's type from its first bytes. */
public final class FileExtensions
{
    /**
     * Each row pairs a hex prefix with an extension; no prefix here is longer than the four bytes
     * read.
     */
    private static final String[][] SIGNATURES = {
            {"89504e47", "png"}, {"ffd8ff", "jpg"}, {"47494638", "gif"}, {"25504446", "pdf"},
            {"504b0304", "zip"}, {"52494646", "webp"}, {"424d", "bmp"}};

    public FileExtensions(Context context)
    {
    }

    public static String detectExtension(File file)
    {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file))
        {
            int read = in.read(head);
            StringBuilder hex = new StringBuilder();
            // Bounded by read, not 4: a two-byte file gives four hex digits, and an empty file
            // gives -1, so the hex is empty and matches nothing.
            for (int i = 0; i < read; i++)
            {
                hex.append(String.format("%02x", head[i]));
            }
            for (String[] signature : SIGNATURES)
            {
                if (hex.toString().startsWith(signature[0]))
                {
                    return signature[1];
                }
            }
        }
        catch (IOException e)
        {
            // an unreadable file has no known type
        }
        return "bin";
    }
}
