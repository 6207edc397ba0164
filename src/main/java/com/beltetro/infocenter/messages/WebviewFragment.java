package com.beltetro.infocenter.messages;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import com.beltetro.infocenter.util.DevicePermission;
import com.beltetro.timservices.webapi.model.tim.Attachment;

/**
 * Dialog that opens an attachment's URL in a web view. Content the web view cannot show is
 * handed to WebviewDownloadListener, which saves it through the DownloadManager.
 */
public class WebviewFragment extends DialogFragment {

    public static final String ATTACHMENT = "attachment";
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 39065;

    Attachment attachment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        attachment = (Attachment) getArguments().getSerializable(ATTACHMENT);

        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new WebviewDownloadListener(this));
        webView.loadUrl(attachment.getUrl());
        return webView;
    }

    /**
     * True when the storage permission is already granted; otherwise it is asked for and false is
     * returned.
     */
    boolean getExternalStorageAccess() {
        return !new DevicePermission(getActivity()).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
    }
}
