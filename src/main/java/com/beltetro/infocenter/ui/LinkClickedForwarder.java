/*
 * Passes link events from the web view on to the fragment's linkClickedListener and then dismisses
 * the fragment. The listener is read at each event, so it must be set before any click arrives.
 */
package com.beltetro.infocenter.ui;

import com.beltetro.infocenter.messages.LinkClickedListener;

/**
 * Delegating listener for webview links.
 */
class LinkClickedForwarder implements LinkClickedListener {
    final WebViewDialogFragment fragment;

    LinkClickedForwarder(final WebViewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void unsubscribedClicked() {
        this.fragment.linkClickedListener.unsubscribedClicked();
        this.fragment.dismiss();
    }

    @Override
    public void linkClicked(final String url) {
        this.fragment.linkClickedListener.linkClicked(url);
        this.fragment.dismiss();
    }
}
