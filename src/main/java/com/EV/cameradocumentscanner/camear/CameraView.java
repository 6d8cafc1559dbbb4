/*
 * Opens the camera with the given id as soon as the view is built and holds it until release(),
 * which must be called to free it.
 */
package com.EV.cameradocumentscanner.camear;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

/**
 * A camera surface that holds the camera it was made for open until release().
 */
public class CameraView extends SurfaceView {

    public enum ScaleMode { FitToParent }

    private final Camera camera;

    public CameraView(Context context, int cameraId, ScaleMode scaleMode) {
        super(context);
        camera = Camera.open(cameraId);
    }

    public void release() {
        camera.release();
    }
}
