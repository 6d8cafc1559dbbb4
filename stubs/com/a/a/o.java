package com.a.a;

import com.lowagie.text.Font;

/**
 * Stand-in for the PDF library's font, handing on to OpenPDF's Font.
 */
public class o extends Font {

    public o(int family) {
        super(family);
    }

    public o(int family, float size, int style) {
        super(family, size, style);
    }

    /** Size. */
    public void b(float size) {
        setSize(size);
    }
}
