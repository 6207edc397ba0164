// Stands in for com.github.piasy.biv.BigImageViewer (BigImageViewer): hands out the image loader,
// which fetches each image into a file through Glide (call on the main thread).
package com.github.piasy.biv;

import android.app.ActivityThread;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;
import java.io.IOException;

public final class BigImageViewer {
    private static final int TYPE_STILL_IMAGE = 1;

    // The real viewer is initialised with a loader at start; this one uses the process's application.
    private static final ImageLoader GLIDE_LOADER = new ImageLoader() {
        @Override
        public void loadImage(int requestId, final Uri uri, final Callback callback) {
            callback.onStart();
            Glide.with(ActivityThread.currentApplication()).downloadOnly().load(uri).into(new CustomTarget<File>() {
                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {
                    callback.onFinish();
                    callback.onCacheHit(TYPE_STILL_IMAGE, resource);
                    callback.onSuccess(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    callback.onFinish();
                    callback.onFail(new IOException("Couldn't load " + uri));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    };

    private BigImageViewer() {
    }

    public static ImageLoader imageLoader() {
        return GLIDE_LOADER;
    }
}
