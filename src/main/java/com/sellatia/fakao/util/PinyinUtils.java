package com.sellatia.fakao.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Sorting key for names: Latin letters as they are, a Chinese character as the initial letter of its
 * pinyin (found by its place in the Chinese collation order), others as "#".
 */
public class PinyinUtils {

    /** The first character of each initial's block in the GB collation order. */
    private static final String BOUNDS = "阿八嚓哒妸发旮哈讥咔垃妈拿噢妑七呥仨他哇夕丫匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static String getPingYin(String name) {
        if (name == null) {
            return "";
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (c < 128) {
                sb.append(Character.toLowerCase(c));
            } else if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String s = String.valueOf(c);
                char letter = '#';
                for (int i = BOUNDS.length() - 1; i >= 0; i--) {
                    if (collator.compare(s, String.valueOf(BOUNDS.charAt(i))) >= 0) {
                        letter = LETTERS.charAt(i);
                        break;
                    }
                }
                sb.append(Character.toLowerCase(letter));
            } else {
                sb.append('#');
            }
        }
        return sb.toString();
    }
}
