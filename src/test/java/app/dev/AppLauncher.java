/*
 * Boots the manifest's application under Robolectric and finds its launcher activity by asking the
 * package manager which activity answers a MAIN/LAUNCHER intent for this package. It then creates,
 * starts and resumes that activity, gives it ten seconds of main-looper time, prints its content
 * view tree, and tears it down. The log stream and the debug property are set first, so the app's
 * output from its very first call reaches standard output. main runs the test method through
 * JUnitCore and ends the JVM with an exit status taken from the result.
 */
package app.dev;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric the way Android does: the manifest's application, then its
 * LAUNCHER activity, which runs for a while (the scheduled adapter loads and the remote config
 * delivery happen then) and is then paused, stopped and destroyed. The app's log, the stand-ins'
 * records and the Unity player's UnitySendMessage lines go to standard output. Not a test (no
 * "Test" in the name), so "mvn test" does not run it.
 *
 * <pre>
 *   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Set before the activity exists, so every Log call from creation onward is printed.
        ShadowLog.stream = System.out;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // the app's own switch for its debug log: the property set to the package name
        ShadowSystemProperties.override("debug.nf.show.app.logcat", pkg);
        // Limiting the intent to this package keeps other apps' launchers out of the query; the
        // same intent is handed to buildActivity, so the activity sees a real launch intent.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first match is used; with no launcher in the manifest the list is empty, get(0)
        // throws, and the run fails.
        String launcher = launchers.get(0).activityInfo.name;
        say("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        say("launcher activity from manifest: " + launcher);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
        // setup drives create, start, postCreate, resume and makes the window visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, main).setup();
        // Robolectric's main looper is paused, so work that the start posts with delays runs here
        // only, for anything due within ten seconds of looper time.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Activity activity = controller.get();
        dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        controller.pause().stop().destroy();
        // Gives work posted during teardown one second of looper time before success is reported.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        say("lifecycle: created -> resumed -> destroyed OK");
    }

    private static void dump(View v, String indent) {
        // Views without an id print with no id suffix.
        String id = v.getId() == View.NO_ID ? "" : " id=" + v.getResources().getResourceEntryName(v.getId());
        say(indent + v.getClass().getSimpleName() + id + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // Depth-first recursion with two more spaces per level: content prints at "  ", its
        // children at "    ".
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void say(String line) {
        System.out.println("[app] " + line);
    }

    /**
     * Runs {@link #launch()} through JUnit so that Robolectric sets up its Android sandbox, then
     * exits: Robolectric's main thread is a non-daemon thread that never ends.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Output is flushed explicitly, because System.exit ends the JVM straight away.
        System.out.flush();
        // Status 1 when any failure was reported, 0 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
