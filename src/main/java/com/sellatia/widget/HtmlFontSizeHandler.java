package com.sellatia.widget;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Handles the &lt;font-size&gt; tag for Html.fromHtml: the text inside it is set at the given
 * size in px.
 */
public class HtmlFontSizeHandler implements Html.TagHandler {

    private static final String TAG = "font-size";
    private final int size;
    private int startIndex;

    public HtmlFontSizeHandler(float size) {
        this.size = (int) size;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!TAG.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            startIndex = output.length();
        } else if (output.length() > startIndex) {
            output.setSpan(new AbsoluteSizeSpan(size), startIndex, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
