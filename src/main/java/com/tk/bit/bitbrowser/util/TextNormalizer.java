package com.tk.bit.bitbrowser.util;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Text folding for search: diacritics dropped, lower case.
 */
public final class TextNormalizer {

    private TextNormalizer() {
    }

    /**
     * "Đà Nẵng Café" becomes "da nang cafe". The letter đ has no combining form, so it is mapped
     * to d by hand.
     */
    public static String unsignLowerCase(String text) {
        if (text == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}+", "").replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
    }
}
