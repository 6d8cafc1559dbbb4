/*
 * Robolectric tests of MainActivity's camera screen, built through Phone, which grants
 * permissions, registers the media provider and accelerometer and raises the preview surface. Each
 * test taps views by id, lets the main looper run, and then checks what is left behind: files
 * under MainActivity.mediaDir, the bitmap in the cropper's ImageView, layout visibilities, the
 * flash mode and focus state of the camera that CameraPreview1 holds, and the intents the activity
 * starts. JpegCamera replaces Camera.takePicture in the shooting test so that the shutter yields
 * real JPEG bytes. Native graphics mode makes bitmaps compress and decode as real pixels.
 */
package com.EV.cameradocumentscanner;

import static com.EV.cameradocumentscanner.Phone.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;

import com.EV.cameradocumentscanner.camear.CameraPreview1;
import com.EV.cameradocumentscanner.ocr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A camera that hands its JPEG callback a real 60 x 40 picture, as a device does. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, passed back to the callback as a real camera would
         * be.
         */
        @RealObject private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank 60 x 40 picture compressed at quality 90; tests check for width 60 to tell
            // that this shot reached the cropper.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The JPEG callback runs at once on the calling thread, and the shutter and raw
            // callbacks are not called.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    private static Bitmap shown(Activity activity) {
        View cropper = activity.findViewById(R.id.CropImageView);
        // The cropper library keeps the picture in its inner ImageView; before any picture is set
        // the drawable is null, and so is the result.
        BitmapDrawable image = (BitmapDrawable) ((ImageView) cropper.findViewById(com.edmodo.cropper.R.id.ImageView_image)).getDrawable();
        return image == null ? null : image.getBitmap();
    }

    private static Camera camera(Activity activity) {
        // Reads the public field, so this is null while the preview surface is down.
        return ((CameraPreview1) activity.findViewById(R.id.cameraPreviewS)).camera;
    }

    @Test
    public void startUpCopiesTheTessdataAndDefaultPictureAndReadsTheLanguages() throws Exception {
        MainActivity activity = Phone.cameraScreen();
        // Reads MainActivity's private static ocrDir by reflection; the test appends
        // "tessdata/..." to it directly, so it must end with a separator.
        String ocrDir = ReflectionHelpers.getStaticField(MainActivity.class, "ocrDir");
        assertEquals(Phone.TESSDATA_SIZE, new File(ocrDir + "tessdata/eng.traineddata").length());
        assertTrue(new File(ocrDir + "default.jpg").length() > 0);
        // A second full copy must also sit in the app's external files dir, and Phone.cameraScreen
        // waits for this copy.
        assertEquals(Phone.TESSDATA_SIZE, new File(activity.getExternalFilesDir(null), "tessdata/eng.traineddata").length());
        assertEquals(Collections.singletonList("English"), ReflectionHelpers.getField(activity, "languageNames"));
        assertEquals(Collections.singletonList("eng"), ReflectionHelpers.getField(activity, "languageCodes"));
    }

    @Test
    public void withoutTheCameraItAsksAndGrantingLaterSetsUpThePreview() {
        // Built without Phone, so no camera permission is granted: the activity must ask for it
        // and make no preview.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        assertNull(activity.cameraPreview);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The test passes request code 1 with a granted result, after which the preview and the
        // cropper must both exist.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(activity.cameraPreview);
        assertNotNull(activity.cropImageView);
    }

    @Test
    @Config(shadows = JpegCamera.class)
    public void shutterSavesTheJpegAndShowsItInTheCropper() throws Exception {
        MainActivity activity = Phone.cameraScreen();
        click(activity, R.id.btn_shutter);
        // Phone.cameraScreen emptied this folder, so exactly one file means this shot was saved.
        File[] saved = new File(MainActivity.mediaDir).listFiles();
        assertEquals(1, saved.length);
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        // Decoding fills outMimeType from the file's header, which shows that the saved bytes are
        // JPEG.
        BitmapFactory.decodeFile(saved[0].getPath(), jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        assertEquals(60, shown(activity).getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cropper_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.take_photo_layout).getVisibility());

        // A shot that cannot be saved, as when the media folder cannot be made, is still shown.
        Bitmap first = shown(activity);
        File media = new File(MainActivity.mediaDir);
        saved[0].delete();
        // The folder is deleted and a plain file of the same name is made in its place, so nothing
        // can be written into mediaDir.
        media.delete();
        assertTrue(media.createNewFile());
        try {
            // Closing the cropper goes back to the preview so that the shutter can be pressed
            // again.
            click(activity, R.id.btn_closecropper);
            click(activity, R.id.btn_shutter);
            // A different bitmap object shows that the second shot replaced the first even though
            // it could not be saved.
            assertNotSame(first, shown(activity));
            assertEquals(60, shown(activity).getWidth());
        } finally {
            // Removes the blocking file so later tests can make the folder again.
            media.delete();
        }
    }

    @Test
    public void albumShowsThePickedPictureAndACancelKeepsThePreview() throws Exception {
        MainActivity activity = Phone.cameraScreen();
        click(activity, R.id.btn_album);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled pick with no data must leave the cropper empty, the photo layout visible and
        // the preview running.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_photo_layout).getVisibility());
        assertTrue(shadowOf(camera(activity)).isPreviewing());

        // Phone.pick writes the bitmap as a PNG and answers the album request with the file's uri.
        Phone.pick(activity, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        assertEquals(60, shown(activity).getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cropper_layout).getVisibility());
    }

    @Test
    public void torchButtonTurnsTheTorchOnThenOffAlsoAfterTheUserCameBack() throws Exception {
        MainActivity activity = Phone.cameraScreen();
        click(activity, R.id.btn_close);
        // The btn_close view works as the torch switch on this screen.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        // The pause and the new surface release the old camera and open another, and
        // camera(activity) now returns the new one. The first press after coming back must turn
        // the torch on again, and the second must turn it off.
        Phone.leaveAndComeBack(activity);
        click(activity, R.id.btn_close);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        click(activity, R.id.btn_close);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
    }

    @Test
    public void rotateCyclesThroughTheQuartersAndCloseGoesBackToThePreview() throws Exception {
        MainActivity activity = Phone.cameraScreen();
        Phone.pick(activity, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        // Each press adds 90 degrees. The angle goes up to 360 and starts again at 90, never at 0,
        // and the view's rotation and rotationAngle must agree at every step.
        for (int angle : new int[]{90, 180, 270, 360, 90}) {
            click(activity, R.id.btn_rotate);
            assertEquals(angle, activity.findViewById(R.id.CropImageView).getRotation(), 0);
            assertEquals(angle, activity.rotationAngle);
        }
        click(activity, R.id.btn_closecropper);
        // Closing the cropper must restart the preview and switch the layouts back.
        assertTrue(shadowOf(camera(activity)).isPreviewing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_photo_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cropper_layout).getVisibility());
    }

    @Test
    public void cropSavesTheCropTurnedOnceAndOpensTheResultScreen() throws Exception {
        MainActivity activity = Phone.cameraScreen();
        Phone.pick(activity, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // The turn made before closing the cropper stays for the next picked picture, so the later
        // crop comes out with Angle 90.
        click(activity, R.id.btn_rotate);
        click(activity, R.id.btn_closecropper);
        Phone.pick(activity, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        Intent result = Phone.crop(activity);

        assertEquals(ShowCropperedActivity1.class.getName(), result.getComponent().getClassName());
        int width = result.getIntExtra("width", 0);
        int height = result.getIntExtra("height", 0);
        // A 200 x 100 picture turned a quarter gives a crop taller than it is wide.
        assertTrue(height > width);
        assertEquals(90, result.getIntExtra("Angle", 0));
        assertTrue(result.hasExtra("lang"));
        // The file at path and the content at the intent's data uri must both hold the turned
        // crop, with the width and height sent as extras.
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("path"));
        assertEquals(width, saved.getWidth());
        try (InputStream stored = app.getContentResolver().openInputStream(result.getData())) {
            assertEquals(height, BitmapFactory.decodeStream(stored).getHeight());
        }
        // The camera screen finishes once it has started the result screen.
        assertTrue(activity.isFinishing());

        // The next screen starts unturned.
        MainActivity next = Phone.cameraScreen();
        Phone.pick(next, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        Intent unturned = Phone.crop(next);
        assertTrue(unturned.getIntExtra("width", 0) > unturned.getIntExtra("height", 0));
    }

    @Test
    public void movingTheDeviceMakesThePreviewFocus() throws Exception {
        MainActivity activity = Phone.cameraScreen();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        View focus = activity.findViewById(R.id.view_focus);
        // The first reading, at x 0, and a change of only 0.5 on x must not request focus; the
        // jump to 1.5 that follows must request it.
        for (float x : new float[]{0f, 0.5f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, 0f, 9.8f}).build());
            assertFalse(shadowOf(camera(activity)).hasRequestedAutoFocus());
        }
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{1.5f, 0f, 9.8f}).build());
        assertTrue(shadowOf(camera(activity)).hasRequestedAutoFocus());
        assertEquals(View.VISIBLE, focus.getVisibility());
        // Reports that focusing is done, so CameraPreview1.onAutoFocus hides the focus frame.
        shadowOf(camera(activity)).invokeAutoFocusCallback(true, camera(activity));
        assertEquals(View.INVISIBLE, focus.getVisibility());
    }

    @Test
    public void exitAndBackAskToConfirmAndOnlyYesCloses() throws Exception {
        MainActivity activity = Phone.cameraScreen();
        click(activity, R.id.exit);
        // The title "Confirm" identifies the exit dialog.
        assertEquals("Confirm", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        // The negative button keeps the activity open; back then opens the same question, and only
        // its positive button finishes the activity.
        Phone.press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Phone.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
