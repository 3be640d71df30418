/*
 * Covers the older entry points: a BaseAppActivity host that registers the service delegate and
 * reads and writes the clipboard, a BaseApplication whose onCreate fills the shared ad parameters,
 * and the Common helpers for device id, network, foreground state and toasts.
 */
package com.nf.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.nf.common.Common;
import com.nf.jni.JniBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.AdManager;
import app.testing.AppTestBase;

/** The older Unity host, the older application, and Common. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppActivityTest extends AppTestBase {

    @Test
    public void theOlderHostCopiesToTheClipboard() {
        // setup runs the host through its lifecycle, which is where the delegate gets registered.
        BaseAppActivity host = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        assertTrue(JniBase.getDelegate() instanceof com.nf.service.JniService);
        // With an empty clipboard the host returns the text "null", not a null reference.
        assertEquals("null", host.getTextFromClipboard());
        // text another app copied is read before this app has copied anything
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("data", "level 11"));
        assertEquals("level 11", host.getTextFromClipboard());
        host.copyTextToClipboard("level 12");
        assertEquals("level 12", host.getTextFromClipboard());
        // The delegate's CopyTextToClipboard command writes to the same clipboard that the host
        // reads.
        JniBase.getDelegate().customMethod("CopyTextToClipboard", "level 13");
        assertEquals("level 13", host.getTextFromClipboard());
    }

    @Test
    public void theOlderApplicationStartsTheSameWay() {
        // Clearing the parameters first makes the later assertions prove that onCreate loads them
        // again.
        AdManager.getParamHolder().paramObject = null;
        BaseApplication application = new BaseApplication() {
            {
                // A directly constructed application has no base context, so one is attached in
                // the initializer before onCreate runs.
                attachBaseContext(app());
            }
        };
        application.onCreate();
        assertSame(application, BaseApplication.mApplication);
        assertTrue(AdManager.getParamHolder().loaded);
        assertNotNull(AdManager.getParamHolder().paramObject);
    }

    @Test
    public void commonKeepsTheDeviceIdAndAnswersAboutTheApp() throws Exception {
        // Clearing the cached id forces getAndroidId to read it from the activity.
        setStatic("com.nf.common.Common", "m_androidId", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Common common = Common.getInstance();
        String id = common.getAndroidId(activity);
        assertFalse(id.isEmpty());
        // Once cached, the id is returned even for a null context.
        assertEquals(id, common.getAndroidId(null));

        assertTrue(Common.isNetworkConnected(app()));
        // A null context answers false instead of throwing.
        assertFalse(Common.isNetworkConnected(null));
        assertTrue(Common.isAppOnForeground(app()));
        Common.showToast(activity, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
