// Replacement of the youth Banner library for this app: the page click listener (0-based page).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
