/*
 * A FrameLayout that stacks three children (a font-icon text view, a BigImageView and a plain
 * ImageView) and switches between them. Each setter makes one child visible, hides the other two,
 * and records the mode in viewType. Every constructor builds the children, then initView lays them
 * out hidden and forwards image clicks to this container, then createCallbacks registers one
 * loader callback on the BigImageView. setImageView passes that same callback when fetching remote
 * images through the shared BigImageViewer loader. The callback reads viewType to decide whether
 * to fill the ImageView or show the "image not available" text.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.beltetro.infocenter.R;

import java.io.File;

public class SMFontAwesomeImageView extends FrameLayout {
    private SMFontAwesomeTextView fontAwesomeView;
    private BigImageView bigImageView;
    private ImageView imageView;
    /**
     * This is the global BigImageViewer loader, which setImageView calls directly for remote
     * images instead of going through the BigImageView.
     */
    private ImageLoader gifImageLoader;
    private ImageLoader.Callback imageLoaderCallback;
    /**
     * Kept so the callback can start Glide requests and look up the failure string.
     */
    private Context context;

    public enum ViewTypeConstant {iconView, bigImageView, imageView}

    /**
     * Written by setIconView, setImageView and setBigImageView. It is null until one of them runs,
     * and while it is null onSuccess and onFail do nothing.
     */
    private ViewTypeConstant viewType;

    public SMFontAwesomeImageView(Context context) {
        super(context);
        fontAwesomeView = new SMFontAwesomeTextView(context);
        bigImageView = new BigImageView(context);
        imageView = new ImageView(context);
        initView(context);
        createCallbacks(bigImageView);
    }

    public SMFontAwesomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same attrs are applied to each child as well as to this layout.
        fontAwesomeView = new SMFontAwesomeTextView(context, attrs);
        bigImageView = new BigImageView(context, attrs);
        imageView = new ImageView(context, attrs);
        initView(context);
        createCallbacks(bigImageView);
    }

    public SMFontAwesomeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fontAwesomeView = new SMFontAwesomeTextView(context, attrs, defStyleAttr);
        bigImageView = new BigImageView(context, attrs, defStyleAttr);
        imageView = new ImageView(context, attrs, defStyleAttr);
        initView(context);
        createCallbacks(bigImageView);
    }

    private void initView(Context context) {
        // One MATCH_PARENT params object is shared by all three children, so each fills the whole
        // frame.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        fontAwesomeView.setLayoutParams(params);
        fontAwesomeView.setVisibility(GONE);
        fontAwesomeView.setPadding(10, 10, 10, 10);

        bigImageView.setLayoutParams(params);
        if (bigImageView.getSSIV() != null) { // FIXME: See why getSSIV returns null
            bigImageView.getSSIV().setPanEnabled(false);
            bigImageView.getSSIV().setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        }
        bigImageView.setVisibility(GONE);
        // The BigImageView shows this drawable itself when its load fails, and onFail adds a text
        // overlay above it.
        bigImageView.setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_not_available));
        // Clicks on the image children call performClick on this container, so a listener set on
        // the container fires whichever image child is showing.
        bigImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SMFontAwesomeImageView.this.performClick();
            }
        });

        imageView.setLayoutParams(params);
        imageView.setVisibility(GONE);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SMFontAwesomeImageView.this.performClick();
            }
        });

        // Later children draw on top in a FrameLayout, so the ImageView sits above the icon text,
        // which sits above the BigImageView.
        addView(bigImageView);
        addView(fontAwesomeView);
        addView(imageView);
        gifImageLoader = BigImageViewer.imageLoader();
        this.context = context;
    }

    public SMFontAwesomeTextView getFontAwesomeView() {
        return fontAwesomeView;
    }

    public BigImageView getBigImageView() {
        return bigImageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ViewTypeConstant getViewTypeConstant() {
        return viewType;
    }

    protected void createCallbacks(BigImageView bigImageView) {
        // Only onSuccess and onFail act; the cache, start, progress and finish events are ignored.
        imageLoaderCallback = new ImageLoader.Callback() {

            @Override
            public void onCacheHit(int imageType, File image) {

            }

            @Override
            public void onCacheMiss(int imageType, File image) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(File image) {
                // In imageView mode the downloaded file is handed to Glide to draw into the
                // ImageView. In bigImageView mode nothing happens here, because the BigImageView
                // renders the file itself.
                if (viewType == ViewTypeConstant.imageView) {
                    DrawableImageViewTarget viewTarget = new DrawableImageViewTarget(imageView);
                    Glide.with(context)
                            .load(image)
                            .into(viewTarget);
                }
            }

            @Override
            public void onFail(Exception error) {
                // Both image modes share one fallback: the BigImageView is made visible beneath
                // white, centred 17sp "not available" text, and the ImageView is hidden. Icon mode
                // is left untouched.
                if (viewType == ViewTypeConstant.imageView || viewType == ViewTypeConstant.bigImageView) {
                    SMFontAwesomeImageView.this.bigImageView.setVisibility(VISIBLE);
                    fontAwesomeView.setText(context.getText(R.string.image_not_available));
                    fontAwesomeView.setTextColor(Color.WHITE);
                    fontAwesomeView.setTextSize(17f);
                    fontAwesomeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    fontAwesomeView.setPadding(24, 16, 24, 16);
                    fontAwesomeView.setVisibility(VISIBLE);
                    imageView.setVisibility(GONE);
                }
            }
        };
        bigImageView.setImageLoaderCallback(imageLoaderCallback);

    }

    public void setSmallIconView(String iconString) {
        // Small preset: 40sp text with 1px padding on every side.
        setIconView(iconString, 40f, new Rect(1, 1, 1, 1));
    }

    public void setBigIconView(String iconString) {
        // Large preset: 80sp text with padding of 25px left, 20px top, 20px right and 25px bottom,
        // because Rect's arguments run left, top, right, bottom.
        setIconView(iconString, 80f, new Rect(25, 20, 20, 25));
    }

    /**
     * The Rect is used only as four padding values. textSize goes to TextView.setTextSize, so it
     * is in sp.
     */
    public void setIconView(String iconString, float textSize, Rect padding) {
        viewType = ViewTypeConstant.iconView;
        fontAwesomeView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        fontAwesomeView.setText(iconString);
        fontAwesomeView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        fontAwesomeView.setTextSize(textSize);

        bigImageView.setVisibility(GONE);
        imageView.setVisibility(GONE);
        fontAwesomeView.setVisibility(VISIBLE);
        // The container itself is made visible as well, in case a caller had hidden it.
        this.setVisibility(VISIBLE);
    }

    public void setImageView(Uri uri, boolean isRemoteImage) {
        // The mode is set before loading starts, so a callback that fires later sees image mode.
        viewType = ViewTypeConstant.imageView;
        // Remote URIs are fetched through the loader and drawn later in onSuccess; local URIs are
        // set on the ImageView at once.
        if (isRemoteImage) {
            gifImageLoader.loadImage(1,uri, imageLoaderCallback);
        } else {
            imageView.setImageURI(uri);
        }
        bigImageView.setVisibility(GONE);
        fontAwesomeView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
    }

    public void setBigImageView(Uri uri) {
        viewType = ViewTypeConstant.bigImageView;
        // The BigImageView loads the URI itself and reports to the callback registered in
        // createCallbacks.
        bigImageView.showImage(uri);

        imageView.setVisibility(GONE);
        fontAwesomeView.setVisibility(GONE);
        bigImageView.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
    }
}
