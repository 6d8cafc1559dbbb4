package com.a.a.b;

import com.a.a.j;
import com.a.a.k;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import java.io.OutputStream;

/**
 * Stand-in for the PDF library's writer, handing on to OpenPDF's PdfWriter.
 */
public class dd {

    /** Writes the document to the stream from now on. */
    public static void a(j document, OutputStream out) throws k {
        try {
            PdfWriter.getInstance(document, out);
        } catch (DocumentException e) {
            throw new k(e);
        }
    }
}
