package com.sellatia.user.util;

/**
 * Text helpers of the login pages.
 */
public class Utils {

    /**
     * An 11-digit phone shown with its middle four digits hidden: 138****0001.
     */
    public static String changPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Whether the text holds an emoji or another character outside the plain text ranges.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isPlainChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPlainChar(char c) {
        return c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD);
    }
}
