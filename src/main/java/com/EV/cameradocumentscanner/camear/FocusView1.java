/*
 * Draws a green outline, 4 pixels wide, just inside its own bounds; CameraPreview1 only switches
 * its visibility while the camera focuses.
 */
package com.EV.cameradocumentscanner.camear;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame that CameraPreview1 shows while the camera focuses.
 */
public class FocusView1 extends View {
    private final Paint paint = new Paint();

    public FocusView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset is half the stroke width, so the stroke, which is centred on the edge, stays
        // inside the view: on a 100 x 100 view it spans 0 to 100.
        canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
    }
}
