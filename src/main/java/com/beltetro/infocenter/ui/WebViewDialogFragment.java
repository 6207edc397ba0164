/*
 * Loads the given e-mail HTML into a WebView whose client reports link taps, and keeps that HTML
 * across recreation. A body object set by the caller wins. When the fragment is rebuilt without
 * one, the HTML saved in the state bundle is loaded instead.
 */
package com.beltetro.infocenter.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.messages.LinkClickedListener;
import com.beltetro.infocenter.messages.WebViewClientImpl;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;

/**
 * Shows an HTML e-mail full screen. A tapped link goes to the listener and closes the dialog;
 * the close button closes it.
 */
public class WebViewDialogFragment extends DialogFragment {
    LinkClickedListener linkClickedListener;
    private JobDetail.Email body;
    private static final String KEY_BODY_HTML = "body_html";
    /**
     * Only filled from saved state, when no body was set on this instance.
     */
    private String bodyHtml;

    public void setBody(JobDetail.Email body) {
        this.body = body;
    }

    public void setLinkClickedListener(LinkClickedListener linkClickedListener) {
        this.linkClickedListener = linkClickedListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves bodyHtml when body is unset, so the HTML survives repeated recreation.
        outState.putString(KEY_BODY_HTML, body != null ? body.body : bodyHtml);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.webview, container, false);
        WebView webView = layout.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClientImpl(new LinkClickedForwarder(this)));
        if (body == null && savedInstanceState != null) {
            bodyHtml = savedInstanceState.getString(KEY_BODY_HTML);
        }
        // With a null base URL, relative links in the HTML have no base to resolve against.
        webView.loadDataWithBaseURL(null, body != null ? body.body : bodyHtml, "text/html", "UTF-8", null);
        layout.findViewById(R.id.close).setOnClickListener(new DismissClickListener(this));
        return layout;
    }
}
