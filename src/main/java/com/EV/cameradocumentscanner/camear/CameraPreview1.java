/*
 * Wraps the android.hardware.Camera API in a SurfaceView. The surface callbacks open the default
 * camera and bind it to the holder when the surface appears, start the preview once the surface
 * has a size, and stop and release the camera when the surface goes. Between those callbacks the
 * public camera field is the handle that takePicture, the preview switches and autoFocus share;
 * outside them it is null. Autofocus shows the FocusView1 given to setFocusView and hides it from
 * onAutoFocus, and each picture goes to the listener given to setOnCameraStatusListener.
 */
package com.EV.cameradocumentscanner.camear;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the back camera's preview while its surface exists, and hands each picture it takes to
 * the CameraStatusListener as JPEG bytes.
 */
public class CameraPreview1 extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

    public interface CameraStatusListener {
        void onPictureTaken(byte[] data);
    }

    /** Open from surfaceCreated to surfaceDestroyed, null otherwise. */
    public Camera camera;
    private FocusView1 focusView;
    private CameraStatusListener listener;

    public CameraPreview1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here is what lets the surface callbacks below open, start and release the
        // camera; without it the camera would never open.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e("CameraPreview1", "" + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Always follows surfaceCreated, so the camera is already open; the preview starts only
        // once the surface has a size.
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            camera.stopPreview();
            camera.release();
        } catch (RuntimeException released) {
            // MainActivity's onPause has already released it, once the torch has used it.
        }
        // Cleared even when release threw, so the null checks in stopPreview, startPreview and
        // autoFocus skip the gone camera.
        camera = null;
    }

    public void takePicture() {
        // Only the JPEG callback is passed, so the listener gets compressed bytes. An open camera
        // and a set listener are both needed beforehand.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                listener.onPictureTaken(data);
            }
        });
    }

    public void stopPreview() {
        if (camera != null) camera.stopPreview();
    }

    public void startPreview() {
        if (camera != null) camera.startPreview();
    }

    /** The focus view shows until the camera reports that focusing has ended. */
    public void autoFocus() {
        // Returns quietly between surfaceDestroyed and the next surfaceCreated, when no camera is
        // open.
        if (camera == null) return;
        focusView.setVisibility(VISIBLE);
        camera.autoFocus(this);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        focusView.setVisibility(INVISIBLE);
    }

    public void setFocusView(FocusView1 focusView) {
        this.focusView = focusView;
    }

    public void setOnCameraStatusListener(CameraStatusListener listener) {
        this.listener = listener;
    }
}
