package app.webview;

/** An event posted on EventBus: 33221 loads the URL in data, 332341 tells that a video went full screen. */
public final class AnalyticsEvent
{
    public final int code;
    public final Object data;

    /**
     * Builds an event with null data; handlers reading data get null.
     */
    public AnalyticsEvent(int code)
    {
        this(code, null);
    }

    public AnalyticsEvent(int code, Object data)
    {
        this.code = code;
        this.data = data;
    }
}
