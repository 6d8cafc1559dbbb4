package com.a.a;

import com.lowagie.text.HeaderFooter;

/**
 * Stand-in for the PDF library's header and footer: OpenPDF's HeaderFooter.
 */
public class r extends HeaderFooter {

    public r(ae phrase, boolean numbered) {
        super(phrase, numbered);
    }
}
