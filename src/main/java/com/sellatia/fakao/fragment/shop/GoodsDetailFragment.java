/*
 * Shows a goods detail page by loading the URL from its arguments into a WebView, and forwards the
 * fragment's resume, pause and destroy events to that WebView. When the URL is empty, the WebView
 * is hidden and nothing is loaded.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.widget.X5WebView;

public class GoodsDetailFragment extends BaseFragment {

    String url;
    X5WebView webView;

    public static GoodsDetailFragment getInstance(String url) {
        GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        goodsDetailFragment.setArguments(bundle);
        return goodsDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        url = getArguments().getString("url");
        // If the view is rebuilt while this fragment instance lives on, the WebView from the
        // previous view is destroyed before the field points at the new one.
        if (webView != null) {
            webView.destroy();
        }
        webView = view.findViewById(R.id.web_view);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that arrive when no view has been created.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
