package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI1;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Android Tesseract binding, handing each call on to the Tesseract library
 * through Tess4J.
 */
public class TessBaseAPI {
    private final ITessAPI.TessBaseAPI handle = TessAPI1.TessBaseAPICreate();

    /** Init: datapath is the folder that holds tessdata/. */
    public boolean a(String datapath, String language) {
        return TessAPI1.TessBaseAPIInit3(handle, datapath, language) == 0;
    }

    /** Page segmentation mode. */
    public void a(int mode) {
        TessAPI1.TessBaseAPISetPageSegMode(handle, mode);
    }

    /** Image, an ARGB_8888 bitmap. */
    public void a(Bitmap bitmap) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        TessAPI1.TessBaseAPISetImage(handle, pixels, bitmap.getWidth(), bitmap.getHeight(), 4, bitmap.getRowBytes());
    }

    /** The recognised text. */
    public String b() {
        Pointer text = TessAPI1.TessBaseAPIGetUTF8Text(handle);
        String result = text.getString(0, "UTF-8");
        TessAPI1.TessDeleteText(text);
        return result;
    }

    /** End: frees the engine; the instance is not used again. */
    public void a() {
        TessAPI1.TessBaseAPIEnd(handle);
        TessAPI1.TessBaseAPIDelete(handle);
    }
}
