// Stand-in for Tencent X5 WebView (com.tencent.smtt): the full-screen custom view callback type.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
