package com.lorvira.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.BackgroundExecutor;

/**
 * Runs the app as the system does, under Robolectric: starts the launcher (SplashScreen),
 * lets time pass (the main looper's clock, and real time for the network and the fragment
 * transitions, which run on other threads) and starts each activity the current one asks for.
 */
public class AppDriver {

    /** How the system's permission questions are answered: allowed, unless a test sets this false. */
    public boolean allowPermissions = true;

    /** The started activities, the current one last. */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    public Activity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Starts the manifest's launcher activity with the given intent and runs until the app has
     * settled.
     */
    public Activity launch(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        intent.setComponent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
        start(intent);
        settle();
        return current();
    }

    /** The background tasks started so far finish (they run one after the other). */
    public void finishBackgroundTasks() {
        final AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
        runUntil(() -> last.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * Ends the started activities as the system does when the app goes away, so that nothing of
     * them (receivers, screens) outlives the test.
     */
    public void close() {
        if (!activities.isEmpty()) {
            activities.removeLast().pause().stop().destroy();
        }
        while (!activities.isEmpty()) {
            activities.removeLast().destroy();
        }
    }

    /** The current activity is made again from its saved state, as a rotation does. */
    public void recreate() {
        activities.getLast().recreate();
        settle();
    }

    public Activity current() {
        return activities.getLast().get();
    }

    /**
     * Runs until nothing is left to do: no queued fragment transition, no activity to start, an
     * idle main looper for half a second of real time; gives up after 20 seconds.
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + 20000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            boolean busy = step();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return;
            }
        }
    }

    /**
     * Runs until the condition holds; false when it does not within 20 seconds.
     */
    public boolean runUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private boolean step() {
        // a feed cell still binding on its own thread (PostBindThread) sets its click listeners there
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || BackgroundExecutor.getInstance().getQueueSize() > 0
                || Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getClass().getSimpleName().equals("PostBindThread"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(current()).getNextStartedActivity();
        if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            // The system's permission question, answered as a user who allows (granted, and the answer
            // - each result PERMISSION_GRANTED, 0 - sent back to the activity), or who denies.
            String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            if (allowPermissions) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            shadowOf(current()).receiveResult(next, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            busy = true;
        } else if (next != null && next.getComponent() == null) {
            // a screen of the system or of another app (a browser, a mail app): not started here
            busy = true;
        } else if (next != null) {
            // As the system does: the starting activity stops, or goes away if it is finishing.
            if (current().isFinishing()) {
                activities.removeLast().pause().stop().destroy();
            } else {
                activities.getLast().pause().stop();
            }
            start(next);
            busy = true;
        } else if (current().isFinishing() && activities.size() > 1) {
            // Back: the finished activity goes away and the one under it comes to the front.
            activities.removeLast().pause().stop().destroy();
            activities.getLast().restart().resume();
            busy = true;
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return busy;
    }

    private void start(Intent intent) {
        try {
            activities.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Does what a browser does with the page the WebView was given: asks for it and, when the
     * answer sends it on, offers the next address to the view's client. The address the answer
     * names, or null.
     */
    public String followRedirect(WebView webView) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (location != null) {
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);
            settle();
        }
        return location;
    }

    /**
     * The visible fragments of the current activity, outermost first (class names).
     */
    public List<String> visibleFragments() {
        List<String> names = new ArrayList<>();
        if (current() instanceof FragmentActivity) {
            addVisible(((FragmentActivity) current()).getSupportFragmentManager().getFragments(), names);
        }
        return names;
    }

    private static void addVisible(List<Fragment> fragments, List<String> names) {
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                names.add(fragment.getClass().getName());
                addVisible(fragment.getChildFragmentManager().getFragments(), names);
            }
        }
    }

    /**
     * The texts shown on screen, in layout order.
     */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        addTexts(current().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void addTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the current screen into a PNG (needs @GraphicsMode(NATIVE) on the test class).
     */
    public File screenshot(File file) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
