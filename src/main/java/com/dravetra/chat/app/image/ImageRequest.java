/*
 * Fluent wrapper over a Glide RequestBuilder. load and placeholder configure the request, and
 * either into method starts it.
 */
package com.dravetra.chat.app.image;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * One Glide request; each setter changes this request in place and returns it.
 */
public class ImageRequest<T> {
    private final RequestBuilder<T> builder;

    /**
     * Package-private, so requests are created only by ImageLoader.
     */
    ImageRequest(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public ImageRequest<T> load(String url) {
        builder.load(url);
        return this;
    }

    /**
     * placeholderOf turns the drawable resource id into request options applied to this builder.
     */
    public ImageRequest<T> placeholder(int resId) {
        builder.apply(RequestOptions.placeholderOf(resId));
        return this;
    }

    /**
     * Starting the load ends the chain; the Target returned is Glide's own object.
     */
    public Target<T> into(ImageView view) {
        return builder.into(view);
    }

    public <Y extends Target<T>> Y into(Y target) {
        return builder.into(target);
    }
}
