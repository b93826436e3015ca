/*
 * Runs the app's start path as a tool rather than as a check. awaitStartupTask polls the stacks of
 * live threads until the application's startup task is gone. The launcher activity is then
 * resolved through the package manager and built, and a forward that finished it at once is
 * followed one step. A polling loop runs the main looper until it has stayed quiet for a while.
 * The resulting decor view is walked for its texts and drawn into a fixed-size bitmap in native
 * graphics mode.
 */
package com.nearme.note;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (README): launches the manifest's launcher intent under Robolectric, follows
 * it to the screen it opens, prints the texts on that screen and writes target/start-screen.png.
 * Not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApp.DeviceApplication.class)
public class StartApp {
    /** The app as a device starts it: its shared storage is mounted before the application starts. */
    public static class DeviceApplication extends MyApplication {
        @Override
        public void onCreate() {
            // Must run before super.onCreate, because the application's own start code runs inside
            // that call.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
        }
    }

    /** Waits until MyApplication's startup task (which also adds the welcome notes) is done. */
    public static void awaitStartupTask() throws InterruptedException {
        // A short first sleep lets the startup task's thread start. Without it the loop below
        // could find no matching frame yet and return at once.
        Thread.sleep(300);
        long end = System.currentTimeMillis() + 30000;
        // Checks every 50 ms, for up to 30 seconds, whether any live thread has an AppStartupTask
        // frame on its stack. It returns as soon as none does, or silently when the time runs out.
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays
                .stream(stack).anyMatch(frame -> frame.getClassName().equals(AppStartupTask.class.getName())))) {
            Thread.sleep(50);
        }
    }

    @Test
    public void start() throws Exception {
        awaitStartupTask();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Takes the first match. If the package declares no launcher activity, get(0) throws.
        String name = found.get(0).activityInfo.name;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher: " + name);
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // The launch intent gets the resolved class name, so the built activity receives a
        // complete launch intent as its own.
        Activity activity = Robolectric.buildActivity(cls, launch.setClassName(
                RuntimeEnvironment.getApplication(), name)).setup().get();
        // The launcher's screen may forward at once to the screen that it opens.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // A started intent is followed only if the launcher also finished itself, and only one
        // step is taken, so a longer chain of forwards stops at the second screen.
        if (next != null && activity.isFinishing()) {
            System.out.println("Opens: " + next.getComponent().getClassName());
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        // The first screen loads in the background (cursor loaders): run the main looper until
        // it has stayed empty for a while.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        // Runs until the main looper has had no pending work for 500 ms, or until 10 seconds pass.
        // Each time pending work is found it is run and the quiet timer restarts. Work posted from
        // background threads onto the paused looper only runs here.
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 500) {
            if (!ShadowLooper.shadowMainLooper().isIdle()) {
                ShadowLooper.idleMainLooper();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Uses EXACTLY specs at 1080 by 1920 so that the laid-out view matches the bitmap drawn
        // into below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.screenshot system property can override this path. The default path is
        // relative to the working directory, and its folder must already exist.
        File png = new File(System.getProperty("start.screenshot", "target/start-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with all of its
     * children, and a parent's own text is printed before its children's texts.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
