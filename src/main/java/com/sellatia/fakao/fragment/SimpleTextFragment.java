/*
 * Fragment that takes one text through getFragment and parses it as HTML into a TextView inside
 * the inflated scrolling layout. It falls back to a fixed placeholder when the text is null or has
 * no characters.
 */
package com.sellatia.fakao.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellatia.fakao.R;

/**
 * A page that shows one (HTML) text, scrolling when it is long.
 */
public class SimpleTextFragment extends BaseFragment {

    /**
     * The text goes into the arguments Bundle rather than a field, so it survives the fragment
     * being recreated by the system.
     */
    public static SimpleTextFragment getFragment(String text) {
        SimpleTextFragment fragment = new SimpleTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View scrollView = inflater.inflate(R.layout.fragment_simple_text, container, false);
        TextView textView = scrollView.findViewById(R.id.simple_text_tv);
        // getArguments() is null when the fragment was built without getFragment, so text is then
        // null and the placeholder shows.
        String text = getArguments() == null ? null : getArguments().getString("text");
        // TextUtils.isEmpty is true for both null and zero-length text, so Html.fromHtml is
        // reached only with at least one character.
        textView.setText(TextUtils.isEmpty(text) ? "暂无内容" : Html.fromHtml(text));
        return scrollView;
    }
}
