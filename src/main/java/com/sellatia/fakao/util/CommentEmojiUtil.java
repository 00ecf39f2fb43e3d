/*
 * Finds every "[name]" token in a message and covers it with an emoji picture from AssetsUtil,
 * drawn centred on the line by CenterImageSpan.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns "[name]" tokens of a message into emoji pictures.
 */
public class CommentEmojiUtil {

    /**
     * The name is 1 to 8 characters with no brackets. "[微笑]" matches with the name 微笑, and in
     * "[[a]" only "[a]" matches. A name of 9 characters stays as plain text.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[([^\\[\\]]{1,8})\\]");

    public static SpannableString getEmojiString(Context context, String content, float textSize) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        SpannableString result = new SpannableString(content);
        Matcher matcher = EMOJI.matcher(content);
        while (matcher.find()) {
            // AssetsUtil falls back to a yellow dot for an unknown name. Every match is therefore
            // replaced, even names with no picture.
            Drawable drawable = AssetsUtil.getEmojiNoblank(context, matcher.group(1), textSize);
            // The span covers the whole token, brackets included. EXCLUSIVE_EXCLUSIVE keeps text
            // typed at its edges outside the picture.
            result.setSpan(new CenterImageSpan(drawable, CenterImageSpan.ALIGN_FONTCENTER),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
