package wabt.webview.shell;

/**
 * The last step of the code's string hiding: the text is handed back as it is.
 */
public final class StringDecoder
{
    /**
     * Returns its argument unchanged, null included.
     */
    public static String decode(String text)
    {
        return text;
    }
}
