package com.beltetro.infocenter.messages;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps e-mail links out of the web view: an unsubscribe link goes to unsubscribedClicked, any
 * other link to linkClicked.
 */
public class WebViewClientImpl extends WebViewClient {

    private LinkClickedListener linkClickedListener;

    public WebViewClientImpl(LinkClickedListener linkClickedListener) {
        this.linkClickedListener = linkClickedListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("unsubscribeemail.php?s=")) {
            linkClickedListener.unsubscribedClicked();
        } else {
            linkClickedListener.linkClicked(url);
        }
        return true;
    }
}
