// Stands in for com.github.piasy.biv.view.BigImageView (BigImageViewer): loads an image Uri into a
// file with the BigImageViewer loader and shows it zoomable in a SubsamplingScaleImageView, or the
// failure image when loading fails.
package com.github.piasy.biv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;

public class BigImageView extends FrameLayout {
    private SubsamplingScaleImageView ssiv;
    private ImageView failureView;
    private Drawable failureImage;
    private ImageLoader.Callback callback;

    public BigImageView(Context context) {
        super(context);
        init(context);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ssiv = new SubsamplingScaleImageView(context);
        addView(ssiv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        failureView = new ImageView(context);
        failureView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        failureView.setVisibility(GONE);
        addView(failureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SubsamplingScaleImageView getSSIV() {
        return ssiv;
    }

    public void setFailureImage(Drawable failureImage) {
        this.failureImage = failureImage;
    }

    public void setImageLoaderCallback(ImageLoader.Callback callback) {
        this.callback = callback;
    }

    public void showImage(Uri uri) {
        BigImageViewer.imageLoader().loadImage(hashCode(), uri, new ImageLoader.Callback() {
            @Override
            public void onCacheHit(int imageType, File image) {
                if (callback != null) callback.onCacheHit(imageType, image);
            }

            @Override
            public void onCacheMiss(int imageType, File image) {
                if (callback != null) callback.onCacheMiss(imageType, image);
            }

            @Override
            public void onStart() {
                if (callback != null) callback.onStart();
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) callback.onProgress(progress);
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.onFinish();
            }

            @Override
            public void onSuccess(File image) {
                failureView.setVisibility(GONE);
                ssiv.setVisibility(VISIBLE);
                ssiv.setImage(ImageSource.uri(Uri.fromFile(image)));
                if (callback != null) callback.onSuccess(image);
            }

            @Override
            public void onFail(Exception error) {
                if (failureImage != null) {
                    ssiv.setVisibility(GONE);
                    failureView.setImageDrawable(failureImage);
                    failureView.setVisibility(VISIBLE);
                }
                if (callback != null) callback.onFail(error);
            }
        });
    }
}
