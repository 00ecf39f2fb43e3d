// Stand-in for Banner (com.youth.banner): reports a tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
