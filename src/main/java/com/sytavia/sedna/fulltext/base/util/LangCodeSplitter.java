package com.sytavia.sedna.fulltext.base.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Splits a {@link java.util.Locale} string into only the languages and returns an array of that.<br>
 * Still uses the ISO 639-1 2-character-language codes
 *
 */
public class LangCodeSplitter {

    private static final Map<String, String> LANG_EXCEPTIONS_MAP = new HashMap<>();

    static {
        // Locale can report these legacy codes, so they are mapped to the current ones.
        LANG_EXCEPTIONS_MAP.put("iw", "he"); //Hebrew
        LANG_EXCEPTIONS_MAP.put("in", "id"); //Indonesian
    }

    private LangCodeSplitter() {
        // Only static usages
    }

    public static String[] splitLocale(Locale locale) {
        if (null == locale) {
            return new String[0];
        }

        // A set drops duplicates, e.g. en_US and en_GB both give en; the order of the returned
        // array is unspecified.
        Set<String> locales = new HashSet<>();
        //Split e.g. en_EN, fr_BE into regular languages
        for (String part : locale.toString().split(",")) {
            if (!part.isEmpty()) {
                String[] localeParts = part.split("_");
                // The part is non-empty, so element 0 always exists.
                String lang = localeParts[0];
                //Map legacy language codes to the current ones
                String exLang = LANG_EXCEPTIONS_MAP.get(lang);
                locales.add(exLang != null ? exLang : lang);
            }
        }
        //Return unique locales
        return locales.toArray(new String[0]);
    }
}
