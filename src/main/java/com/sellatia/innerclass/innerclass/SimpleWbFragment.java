/*
 * Shows a page in an X5WebView loaded from the "url" argument that getInstance stores, and
 * forwards the fragment's resume, pause and destroy calls to that web view.
 */
package com.sellatia.innerclass.innerclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellatia.base.BaseFragment;
import com.sellatia.innerclass.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.X5WebView;

public class SimpleWbFragment extends BaseFragment {
    X5WebView webView;

    public SimpleWbFragment() {
    }

    /**
     * The value is stored in the arguments so it survives the fragment being recreated; an empty
     * or null value leaves the web view blank.
     */
    public static SimpleWbFragment getInstance(String url) {

        LogSaveManager.getInstance().record(Log.INFO,"/SimpleWbFragment","method:getInstance");SimpleWbFragment fragment = new SimpleWbFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogSaveManager.getInstance().record(Log.INFO,"/SimpleWbFragment","method:onCreateView");View view = inflater.inflate(R.layout.fragment_simple_wb, container, false);

        // A view can be created again for the same fragment instance, so any earlier web view is
        // destroyed before the newly inflated one replaces it.
        if (webView != null) webView.destroy();
        webView = (X5WebView) view.findViewById(R.id.web_view);

        String url = getArguments().getString("url");
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);

        return view;
    }

    @Override
    public void onResume() {

        LogSaveManager.getInstance().record(Log.INFO,"/SimpleWbFragment","method:onResume");super.onResume();
        // The null checks cover calls that arrive before onCreateView has run.
        if (webView != null) webView.onResume();
    }

    @Override
    public void onPause() {

        LogSaveManager.getInstance().record(Log.INFO,"/SimpleWbFragment","method:onPause");super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    public void onDestroy() {

        LogSaveManager.getInstance().record(Log.INFO,"/SimpleWbFragment","method:onDestroy");super.onDestroy();
        if (webView != null) webView.destroy();
    }
}
