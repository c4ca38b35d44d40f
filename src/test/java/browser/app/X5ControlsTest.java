package browser.app;

import org.robolectric.annotation.Config;

/** ControlsTest on the X5 view, as UiHandler makes it where the TBS core loads. */
@Config(shadows = AppTest.ShadowQbSdk.class, instrumentedPackages = "com.tencent.smtt.sdk.QbSdk")
public class X5ControlsTest extends ControlsTest
{
}
