// Stand-in for FlycoTabLayout (com.flyco.tablayout): the listener the tab layouts report taps through.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
