/*
 * Wraps a Glide RequestManager taken from a Context or a support Fragment, and starts typed
 * requests from it. ImageRequest then configures and runs each request.
 */
package com.dravetra.chat.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry point to Glide: image requests bound to the lifecycle of a context or fragment.
 */
public class ImageLoader {
    private final RequestManager requestManager;

    /**
     * Private, so instances come only from the two with factories.
     */
    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    /**
     * Starts a Drawable request for url. A Bitmap request starts with asBitmap instead and gets
     * its url through ImageRequest.load.
     */
    public ImageRequest<Drawable> load(String url) {
        return new ImageRequest<>(requestManager.load(url));
    }

    public ImageRequest<Bitmap> asBitmap() {
        return new ImageRequest<>(requestManager.asBitmap());
    }
}
