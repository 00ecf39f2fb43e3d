package com.sellatia.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: highlights, number and size texts, input checks.
 */
public class TextViewUtil {

    private static final String[] NUM = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * Colours every occurrence of key in str.
     */
    public static SpannableString setSpanColorStr(String str, String key, int color) {
        SpannableString span = new SpannableString(str == null ? "" : str);
        colorAll(span, span.toString(), key, color);
        return span;
    }

    /**
     * Colours every occurrence of each key in str with one colour.
     */
    public static SpannableString setSpanColorStr(String str, List<String> keys, int color) {
        SpannableString span = new SpannableString(str == null ? "" : str);
        if (keys != null) {
            for (String key : keys) {
                colorAll(span, span.toString(), key, color);
            }
        }
        return span;
    }

    /**
     * Colours every occurrence of keys[i] with colors[i].
     */
    public static SpannableStringBuilder setSpanColorStr(String str, List<String> keys, List<Integer> colors) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str == null ? "" : str);
        if (keys != null && colors != null) {
            for (int i = 0; i < keys.size() && i < colors.size(); i++) {
                colorAll(builder, builder.toString(), keys.get(i), colors.get(i));
            }
        }
        return builder;
    }

    private static void colorAll(android.text.Spannable span, String text, String key, int color) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        int start = text.indexOf(key);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(key, start + key.length());
        }
    }

    /**
     * The number with at most maxDigits and at least minDigits decimals, rounded half up:
     * (2.5, 2, 0) gives "2.5", (2.5, 2, 2) gives "2.50".
     */
    public static String getFloatString(double value, int maxDigits, int minDigits) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(maxDigits, RoundingMode.HALF_UP);
        String text = decimal.toPlainString();
        if (text.contains(".")) {
            int keep = text.length();
            int minEnd = text.indexOf('.') + 1 + minDigits;
            while (keep > minEnd && text.charAt(keep - 1) == '0') {
                keep--;
            }
            if (keep > 0 && text.charAt(keep - 1) == '.') {
                keep--;
            }
            text = text.substring(0, keep);
        }
        return text;
    }

    public static String getFloatString(double value, int maxDigits) {
        return getFloatString(value, maxDigits, 0);
    }

    /**
     * A rate (0.256) as a percent text ("25.6%").
     */
    public static String getPercentString(double rate, int maxDigits, int minDigits) {
        return getFloatString(rate * 100, maxDigits, minDigits) + "%";
    }

    /**
     * 1 to 99 in Chinese numerals: 12 gives "十二", 30 gives "三十".
     */
    public static String numToChinese(int num) {
        if (num < 10 && num >= 0) {
            return NUM[num];
        }
        if (num < 100 && num > 0) {
            int tens = num / 10;
            int ones = num % 10;
            return (tens == 1 ? "" : NUM[tens]) + "十" + (ones == 0 ? "" : NUM[ones]);
        }
        return String.valueOf(num);
    }

    /**
     * Bytes as "B", "KB", "MB" or "GB" text.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /**
     * Whether the text holds an emoji or another character outside the basic plane.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An eleven-digit mobile number starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Chinese characters, letters, digits and underscore only, and not empty.
     */
    public static boolean isText(String text) {
        return !TextUtils.isEmpty(text) && text.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");
    }
}
