package com.a.a;

import com.lowagie.text.DocumentException;

/**
 * Stand-in for the PDF library's document exception: OpenPDF's DocumentException.
 */
public class k extends DocumentException {

    public k(Exception cause) {
        super(cause);
    }
}
