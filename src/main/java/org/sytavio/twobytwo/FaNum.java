package org.sytavio.twobytwo;

/**
 * Persian digits for the Persian texts the app shows, such as script lines and the download
 * progress message.
 */
public class FaNum {

    /**
     * Returns the text with each Latin digit 0 to 9 replaced by the Persian digit of the same
     * value, so "1 / 4" becomes "۱ / ۴". Every other character is kept.
     */
    public static String convert(String text) {
        StringBuilder converted = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            converted.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return converted.toString();
    }
}
