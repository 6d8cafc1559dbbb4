package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Stand-in for the Android Tesseract binding, handing each call on to the Tesseract library
 * through Tess4J.
 */
public class TessBaseAPI {
    private static final TessAPI tess = TessAPI.INSTANCE;
    private final ITessAPI.TessBaseAPI handle = tess.TessBaseAPICreate();

    /** Page segmentation modes, Tesseract's own numbers. */
    public static final class PageSegMode {
        /**
         * Only this one mode here, while the real class names them all.
         */
        public static final int PSM_AUTO = 3;
    }

    /** datapath is the folder that holds tessdata/; Tesseract itself takes tessdata/. */
    public boolean init(String datapath, String language) {
        // No folder check here, while tess-two's init throws IllegalArgumentException when
        // datapath lacks a tessdata subfolder.
        return tess.TessBaseAPIInit3(handle, new File(datapath, "tessdata").getPath(), language) == 0;
    }

    public void setPageSegMode(int mode) {
        tess.TessBaseAPISetPageSegMode(handle, mode);
    }

    /** An ARGB_8888 bitmap. */
    public void setImage(Bitmap bitmap) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        pixels.rewind();
        tess.TessBaseAPISetImage(handle, pixels, bitmap.getWidth(), bitmap.getHeight(), 4, bitmap.getRowBytes());
    }

    public String getUTF8Text() {
        Pointer text = tess.TessBaseAPIGetUTF8Text(handle);
        String result = text.getString(0, "UTF-8");
        tess.TessDeleteText(text);
        return result;
    }

    /** Frees the engine; the instance is not used again. */
    public void end() {
        tess.TessBaseAPIEnd(handle);
        tess.TessBaseAPIDelete(handle);
    }
}
