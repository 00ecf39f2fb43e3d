// Stand-in for Tencent X5 WebView (com.tencent.smtt): a value handed back to the page (file chooser).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
