package com.sytavia.sedna.fulltext.base.util;

import java.util.Locale;

/**
 * Normalizes a customer name to lower case plain ascii.<br>
 * German umlauts and sharp s are transliterated, spaces become underscores, a-z, 0-9 and _ are kept,
 * every other character is replaced by its hex code enclosed in dashes.
 *
 */
public class CustomerNameNormalizer
{
    public static String normalize(String in)
    {
        // Lower-casing runs first so capital letters and capital umlauts reach the branches below;
        // a null input throws a NullPointerException here.
        StringBuilder out = new StringBuilder();
        in = in.toLowerCase(Locale.GERMAN);
        for (int i = 0; i < in.length(); i++)
        {
            char c = in.charAt(i);

            // Only plain ascii is kept, umlauts are transliterated
            if ('ä' == c)
            {
                out.append("ae");
            }
            else if ('ü' == c)
            {
                out.append("ue");
            }
            else if ('ö' == c)
            {
                out.append("oe");
            }
            else if ('ß' == c)
            {
                out.append("ss");
            }
            else if (' ' == c)
            {
                out.append("_");
            }
            else if (c >= 'a' && c <= 'z')
            {
                out.append(c);
            }
            else if ((c >= '0' && c <= '9') || (c == '_')) // 0-9
            {
                out.append(c);
            }
            else
            {
                // Replace other characters with - hex unicode -
                out.append("-");
                // "%02x" pads to at least two hex digits, e.g. '.' becomes "-2e-"; chars above
                // 0xff give four digits. A '-' in the input is escaped too, so every dash in the
                // output belongs to an escape.
                out.append(String.format("%02x", (int) c));
                out.append("-");
            }
        }
        return out.toString();
    }
}
