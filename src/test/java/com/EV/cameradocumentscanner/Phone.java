/*
 * Test helpers that act as the phone and the user around MainActivity. cameraScreen empties the
 * media folder, grants permissions, registers the media provider and an accelerometer, builds the
 * activity, raises its preview surface by calling the holder's callbacks directly, and waits for
 * the tessdata copy. The tap helpers click a view or a dialog button and then run the main looper
 * for 100 ms, so posted work is done before a test asserts. pick and crop drive the album and
 * cropper round trips through Robolectric's record of started activities, and MediaBitmaps makes
 * media store bitmaps come from the stored file's bytes.
 */
package com.EV.cameradocumentscanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import com.EV.cameradocumentscanner.camear.CameraPreview1;
import com.EV.cameradocumentscanner.ocr.R;
import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/** The phone's part in the tests: permissions, media store, sensor, surface and user's taps. */
final class Phone {
    /**
     * The size of the bundled tessdata asset, read from the source tree relative to the working
     * directory; copies are compared against it, and it is 0 if the file is absent.
     */
    static final long TESSDATA_SIZE = new File("src/main/assets/tessdata/eng.traineddata").length();

    /**
     * Robolectric's MediaStore.Images.Media.getBitmap hands back a blank picture of its own; a
     * phone's decodes the file that the media store holds. robolectric.properties names this.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaBitmaps {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed on every path; decodeStream returns null for bytes it cannot
            // decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * The camera screen with the camera granted, its preview surface up and its background copy
     * of the tessdata done. The media folder starts empty: the app names its pictures by the
     * second and keeps an older file of the same name, which tests within a second would hit.
     */
    static MainActivity cameraScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File[] old = new File(MainActivity.mediaDir).listFiles();
        // listFiles gives null while the folder does not exist, as on a first run, and that case
        // is treated as empty.
        for (File file : old == null ? new File[0] : old) file.delete();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before the activity is built, so that media store calls made during setup
        // find a provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // An accelerometer is added so the activity can find one and tests can send events to its
        // listeners.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric makes no real surface, so the callbacks must be called here for
        // CameraPreview1 to open the camera.
        surfaceUp(activity);
        File copy = new File(activity.getExternalFilesDir(null), "tessdata/eng.traineddata");
        // Polls every 50 ms for at most 100 rounds, about five seconds, until the copy reaches
        // full size. After that it returns anyway, so a slow copy shows up as a failed size check.
        for (int i = 0; i < 100 && copy.length() < TESSDATA_SIZE; i++) Thread.sleep(50);
        return activity;
    }

    private static ShadowSurfaceView.FakeSurfaceHolder surface(MainActivity activity) {
        // The fake holder's callback list includes the one that CameraPreview1 added in its
        // constructor.
        return shadowOf((CameraPreview1) activity.findViewById(R.id.cameraPreviewS)).getFakeSurfaceHolder();
    }

    private static void surfaceUp(MainActivity activity) {
        ShadowSurfaceView.FakeSurfaceHolder holder = surface(activity);
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            // Created then changed, in a real surface's order, because surfaceChanged starts the
            // preview on the camera that surfaceCreated opened.
            callback.surfaceChanged(holder, 0, 320, 480);
        }
    }

    /** The user leaves the app and comes back: the screen pauses and its surface goes, then both return. */
    static void leaveAndComeBack(MainActivity activity) {
        // Pause comes first, as on a device, so onPause runs before the surfaceDestroyed callback.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        for (SurfaceHolder.Callback callback : surface(activity).getCallbacks()) {
            callback.surfaceDestroyed(surface(activity));
        }
        surfaceUp(activity);
        // Resume comes after the new surface is up, when a new camera is already open.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // performClick runs the listener at once, but whatever it posts runs only here.
        idle();
    }

    /** Presses a button of the dialog that shows. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Lets the main looper run, frames and layout included. */
    static void idle() {
        // Moves the looper clock on by 100 ms and runs every task due within that time, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks the picture, saved as a PNG file, from the album. */
    static void pick(MainActivity activity, Bitmap picture) throws IOException {
        // A fixed name in the cache dir, so each pick overwrites the last picture.
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(activity, R.id.btn_album);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The activity receives the file's uri as the picked picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Crops and returns the intent that opens the result screen. */
    static Intent crop(MainActivity activity) {
        click(activity, R.id.btn_startcropper);
        // getNextStartedActivity also takes the intent off Robolectric's queue, so each call sees
        // the next start, and it gives null if nothing was started.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }
}
