// Stand-in for the Glide image loading library (served only as an AAR) that ThemeAdapter calls: a
// request: load(Integer) takes a drawable resource, apply(RequestOptions) its options (nothing is
// cached here, so they change nothing), into(ImageView) puts the resource into the view.
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public final class RequestBuilder {
    private Integer resourceId;

    RequestBuilder() {
    }

    public RequestBuilder load(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        return this;
    }

    public void into(ImageView view) {
        view.setImageResource(resourceId);
    }
}
