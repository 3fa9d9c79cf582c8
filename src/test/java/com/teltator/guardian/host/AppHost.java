package com.teltator.guardian.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.teltator.guardian.Global;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.util.app.AppStatusManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app's host under Robolectric: the backend stand-in on 127.0.0.1 with the app's URLs pointed at
 * it, the launcher start, the activities the app starts, the main looper turned while the app's
 * threads and the network work, and screenshots.
 */
public final class AppHost {
    private StubServer server;
    private final Application app;
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    private AppHost() {
        deliverCallbacksOnMainThread();
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Global.HttpServerBaseUrl = server.getBaseUrl();
        Global.OssServerBaseUrl = server.getOssBaseUrl();
        Global.CaptureGuideUrl = Global.HttpServerBaseUrl + "/capture_guide.html";
        Global.HelpUrl = Global.HttpServerBaseUrl + "/help_guardian.html";
        Global.ProtocolUrl = Global.HttpServerBaseUrl + "/protocol.html";
        // A fresh process: nothing is left from an earlier run in the same sandbox.
        setStatic(HttpService.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(com.teltator.guardian.view.voice.VoicePlayer.class, "instance", null);
        setStatic(com.teltator.guardian.view.voice.VoicePlayer.class, "mediaPlayerInstance", null);
        setStatic(com.teltator.guardian.view.voice.VoicePlayer.class, "audioManagerInstance", null);
        Global.currentGuardianDTO = null;
        Global.currentStudentDTO = null;
        Global.setTokenInfo(null);
        com.teltator.guardian.activity.MainActivity.isForeground = false;
        AppStatusManager.getInstance().setAppStatus(-1);
        // The permissions the user granted when the app asked.
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES);
        installSystemApps();
        // The device's media player knows the seeded voice notes and videos: a second long each.
        for (String media : new String[]{"seed/voice_1.wav", "seed/video_1.mp4", "seed/video_2.mp4"}) {
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                    org.robolectric.shadows.util.DataSource.toDataSource(server.getOssBaseUrl() + media),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1_000, 0));
        }
        // The device's shared storage, where the app keeps its folders.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        new File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_DCIM + "/Camera").mkdirs();
    }

    /** The device's gallery, camera and crop apps, which the app asks for pictures. */
    private void installSystemApps() {
        ShadowPackageManager packages = Shadows.shadowOf(app.getPackageManager());
        ComponentName gallery = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
        packages.addActivityIfNotPresent(gallery);
        try {
            for (IntentFilter filter : new IntentFilter[]{new IntentFilter(Intent.ACTION_PICK, "image/*"),
                    new IntentFilter(Intent.ACTION_PICK), new IntentFilter("com.android.camera.action.CROP", "image/*"),
                    new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE)}) {
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                packages.addIntentFilterForActivity(gallery, filter);
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's gallery answers the app's request with the picture the user picked. */
    public void pickPicture(Activity activity, File picture) {
        Intent request = Shadows.shadowOf(app).getNextStartedActivity();
        Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle(300);
    }

    /** The device's crop app crops the picture it was given to the asked size into the asked file. */
    public void cropPicture(Activity activity) {
        Intent request = Shadows.shadowOf(app).getNextStartedActivity();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.InputStream in = app.getContentResolver().openInputStream(request.getData());
             FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap picked = android.graphics.BitmapFactory.decodeStream(in);
            Bitmap.createScaledBitmap(picked, request.getIntExtra("outputX", 200), request.getIntExtra("outputY", 200), true)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        settle(300);
    }

    /** A picture made for a run: a solid colour, as a PNG file in the app's files. */
    public File makePicture(String name, int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return picture(name, bitmap);
    }

    /** The bitmap as a PNG file in the app's files, e.g. for the camera to take. */
    public File picture(String name, Bitmap bitmap) {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The network is down while the action runs: the backend can't be reached, then it is again. */
    public void offline(Runnable action) {
        int port = server.getPort();
        server.stop();
        action.run();
        server = StubServer.start(server.getStore(), port);
    }

    /**
     * On a device Retrofit hands the app's callbacks to the main thread; it tells a device by the VM's
     * name, which on this host is the JVM's. Its platform is chosen once, when first loaded, so it
     * is loaded here under the device's VM name.
     */
    private static void deliverCallbacksOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public static AppHost start() {
        return new AppHost();
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public StubServer server() {
        return server;
    }

    public void stop() {
        server.stop();
    }

    /** Starts the app as the launcher does, and returns the launcher activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // As on a device, a screen that finishes in onCreate goes straight to onDestroy.
            if (controller.get().isFinishing()) {
                return controller.destroy().get();
            }
            controller.start().postCreate(null).resume().visible();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the main looper until the condition holds, for at most the given time. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The last opened activity of the type, e.g. one beneath the top. */
    @SuppressWarnings("unchecked")
    public <A extends Activity> A opened(Class<A> type) {
        A found = null;
        for (Activity activity : controllers.keySet()) {
            if (type.isInstance(activity) && !activity.isFinishing()) {
                found = (A) activity;
            }
        }
        return found;
    }

    /** The activity leaves the screen and comes back, as when the user returns from another app. */
    public void leaveAndReturn(Activity activity, Runnable meanwhile) {
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = controllers.get(activity);
        controller.pause().stop();
        meanwhile.run();
        controller.restart().resume();
        settle(300);
    }

    /** Moves the app's clock on, running what falls due, as time passing on the device. */
    public void advance(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle(200);
    }

    /** Lets the app work for a while: the network, its threads and the main looper. */
    public void settle(long millis) {
        waitFor(() -> false, millis);
    }

    /** The next intent the app started for another app (dialer, installer), waiting for it; null when none. */
    public Intent nextIntent(long timeoutMillis) {
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowApp.getNextStartedActivity()) != null, timeoutMillis);
        return started[0];
    }

    /**
     * Opens the activities the app started, in the order it started them (an app may start a
     * stack at once, also from another thread), waiting for the first up to the timeout; returns the top one, or null.
     */
    public Activity next(long timeoutMillis) {
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        java.util.LinkedList<Intent> started = new java.util.LinkedList<>();
        Runnable drain = () -> { // the newest comes first from the shadow; each batch follows the earlier ones
            int batch = started.size();
            for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null; ) {
                started.add(batch, intent);
            }
        };
        waitFor(() -> {
            drain.run();
            return !started.isEmpty();
        }, timeoutMillis);
        // A stack started from another of the app's threads comes one intent after another: take the rest too.
        waitFor(() -> {
            drain.run();
            return false;
        }, started.isEmpty() ? 0 : 100);
        Activity top = null;
        for (Intent intent : started) {
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                top = open(intent);
            }
        }
        return top;
    }

    /** Saves what the activity shows as target/screens/NAME.png (with native graphics). */
    public File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
