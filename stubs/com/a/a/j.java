package com.a.a;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;

/**
 * Stand-in for the PDF library's document, handing on to OpenPDF's Document.
 */
public class j extends Document {

    /** Open. */
    public void a() {
        open();
    }

    /** Add a paragraph. */
    public void a(ad paragraph) throws k {
        try {
            add(paragraph);
        } catch (DocumentException e) {
            throw new k(e);
        }
    }

    /** Set the header. */
    public void a(r header) {
        setHeader(header);
    }

    /** Close. */
    public void b() {
        close();
    }
}
