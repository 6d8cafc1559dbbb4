package com.a.a;

import com.lowagie.text.Paragraph;

/**
 * Stand-in for the PDF library's paragraph, handing on to OpenPDF's Paragraph.
 */
public class ad extends Paragraph {

    public ad(String text) {
        super(text);
    }

    /** Alignment. */
    public void a(int alignment) {
        setAlignment(alignment);
    }

    /** Font. */
    public void a(o font) {
        setFont(font);
    }
}
