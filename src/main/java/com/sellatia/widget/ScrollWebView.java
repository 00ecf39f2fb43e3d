package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView placed inside a scrolling page: it does not scroll itself, and once a page has loaded
 * it reports the page's content height in pixels so the page can size the box around it.
 */
public class ScrollWebView extends WebView {

    public interface LoadFinishCall {
        void loadFinish(int contentHeight);
    }

    private LoadFinishCall callback;

    public ScrollWebView(Context context) {
        super(context);
        init();
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The content height is only known after the page has been laid out.
                post(() -> {
                    if (callback != null) {
                        float density = getResources().getDisplayMetrics().density;
                        callback.loadFinish((int) (getContentHeight() * density));
                    }
                });
            }
        });
    }

    public void setCallback(LoadFinishCall callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
