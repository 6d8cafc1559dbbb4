package com.a.a;

import com.lowagie.text.Phrase;

/**
 * Stand-in for the PDF library's phrase: OpenPDF's Phrase.
 */
public class ae extends Phrase {

    public ae(String text) {
        super(text);
    }
}
