package com.sellatia.fakao.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A page that shows one (HTML) text, scrolling when it is long.
 */
public class SimpleTextFragment extends BaseFragment {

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
        ScrollView scrollView = new ScrollView(getContext());
        TextView textView = new TextView(getContext());
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextSize(16);
        textView.setTextColor(0xFF333333);
        String text = getArguments() == null ? null : getArguments().getString("text");
        textView.setText(TextUtils.isEmpty(text) ? "暂无内容" : Html.fromHtml(text));
        scrollView.addView(textView);
        return scrollView;
    }
}
